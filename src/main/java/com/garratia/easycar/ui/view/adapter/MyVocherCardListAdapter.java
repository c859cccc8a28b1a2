/*
 * List adapter for third-party vouchers that shows each voucher's title and a status line, reusing
 * rows through a ViewHolder stored in the view tag. The voucher state decides both the status text
 * and whether the row layout and title are enabled.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.api.model.ThirdVocher;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 第三方代金券列表适配器
 */
public class MyVocherCardListAdapter extends CarBaseListAdapter<ThirdVocher> {

    public MyVocherCardListAdapter(Context context, List<ThirdVocher> datas) {
        super(context, datas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThirdVocher bean = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_vocher_other_card, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = convertView.findViewById(R.id.vocher_other_card_layout);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.vocher_other_card_title);
            viewHolder.tvDes = (TextView) convertView.findViewById(R.id.vocher_other_card_des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(bean.getTitle());
        //过期  消费  可用 三种状态
        if (bean.getState().equals("expired")) {
            // State "expired" shows the expired label and disables both the row layout and the
            // title. getState() must not return null, because equals is called on it.
            viewHolder.tvDes.setText("已过期");
            viewHolder.itemLayout.setEnabled(false);
            viewHolder.tvTitle.setEnabled(false);
        } else if (bean.getState().equals("consumed")) {
            viewHolder.tvDes.setText("已消费");
            viewHolder.itemLayout.setEnabled(false);
            viewHolder.tvTitle.setEnabled(false);
        } else {
            // Any state other than "expired" or "consumed" counts as usable, so the expiry date is
            // shown and the row is re-enabled. A recycled row that was disabled would otherwise
            // stay greyed out.
            viewHolder.tvDes.setText(bean.getExpireDate());
            viewHolder.itemLayout.setEnabled(true);
            viewHolder.tvTitle.setEnabled(true);
        }
        return convertView;
    }

    /**
     * Holds the title, description and layout views of one row so a recycled row needs no
     * findViewById.
     */
    static final class ViewHolder {
        TextView tvTitle;
        TextView tvDes;
        View itemLayout;
    }
}
