/*
 * Renders news rows showing a full timestamp bar, a short date, a title, and either the body text
 * or a cover image. When an item has an imageUrl, the cover is requested through the shared image
 * manager and replaces the body. A footer view appears only on the last row.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volleyex.VolleyMgr;
import com.garratia.easycar.api.model.News;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

import java.util.List;

public class NewsListAdapter extends CarBaseListAdapter<News> {

    public NewsListAdapter(Context context, List<News> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_news, null);
            holder = new ViewHolder();

            holder.tvTimeBar = (TextView) convertView.findViewById(R.id.item_news_timebar);
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_news_time);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_news_title);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.item_news_desc);
            holder.ivCover = (ImageView) convertView.findViewById(R.id.item_news_cover);
            holder.viewLast = convertView.findViewById(R.id.item_news_last);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        News item = getItem(position);
        // A null item leaves the row's old text in place, but the row still gets the last-row
        // check below.
        if (item != null) {
            holder.tvTimeBar.setText(DataFormatter.formatDateyyyyMMddHHmm(item.createDate));
            holder.tvTime.setText(DataFormatter.formatDateYueRi(item.createDate));
            holder.tvTitle.setText(item.title);
            holder.tvDesc.setText(item.body);
            // Resets the row to body shown and cover hidden first, because a recycled row may
            // still hold the opposite state from an item with an image.
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.ivCover.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.imageUrl)) {
                // The same drawable is used as the loading placeholder and the error image.
                VolleyMgr.getImageManager().getImage(item.imageUrl, ImageLoader.getImageListener(holder.ivCover,
                        com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_normal
                        , com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_normal));
                holder.ivCover.setVisibility(View.VISIBLE);

                holder.tvDesc.setVisibility(View.GONE);
            }
        }

        // True only for the final position. With 5 items, position 4 shows the footer and
        // positions 0 to 3 hide it.
        if (position >= getCount() - 1) {
            holder.viewLast.setVisibility(View.VISIBLE);
        } else {
            holder.viewLast.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {

        public TextView tvTimeBar;
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvDesc;
        public ImageView ivCover;
        public View viewLast;
    }
}
