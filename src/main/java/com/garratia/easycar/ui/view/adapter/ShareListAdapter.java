/*
 * Binds Share entries to rows holding an icon and a name. A ViewHolder stored in the row's tag
 * means the two child views are looked up only when a row is first inflated.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garratia.easycar.model.Share;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 分享目标列表：图标和名称。
 */
public class ShareListAdapter extends CarBaseListAdapter<Share> {

	public ShareListAdapter(Context context, List<Share> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_share, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.item_share_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_share_name);
			// The holder travels with the view, so a recycled convertView always carries the
			// holder that was created for it here.
			convertView.setTag(holder);
		} else {
			// The cast holds only because every row this adapter returns was tagged in the branch
			// above.
			holder = (ViewHolder) convertView.getTag();
		}

		Share item = getItem(position);
		if (item != null) {
			holder.ivIcon.setImageResource(item.iconRes);
			holder.tvName.setText(item.textRes);
		}
		return convertView;
	}

	/**
	 * It is static, so it holds no reference to the adapter. There is exactly one per inflated
	 * row.
	 */
	private static class ViewHolder {
		public ImageView ivIcon;
		public TextView tvName;
	}
}
