/*
 * Renders history entries showing buy date, amount and expiry date. A missing expiry date shows a
 * fixed no-expiry text in place of a date. Disabled or expired entries have all three text views
 * disabled and the line view shown. Active entries get the reverse.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.model.QuanHistoryListResult;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

import java.util.List;

public class QuanHistoryListAdapter extends CarBaseListAdapter<QuanHistoryListResult.QuanHistory> {

    public QuanHistoryListAdapter(Context context, List<QuanHistoryListResult.QuanHistory> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_quan_history_item, null);
            holder = new ViewHolder();

            holder.time = (TextView) convertView.findViewById(R.id.column_time);
            holder.amount = (TextView) convertView.findViewById(R.id.column_amount);
            holder.date = (TextView) convertView.findViewById(R.id.column_date);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QuanHistoryListResult.QuanHistory detail = getItem(position);
        // Dates go through DataFormatter, while the amount is shown as its plain String.valueOf
        // text.
        holder.time.setText(DataFormatter.formatDateyyyyMMdd(detail.buyDate));
        holder.amount.setText(String.valueOf(detail.amount));

        // isNullOrEmpty covers both a null and an empty expiredDate.
        if (StringUtil.isNullOrEmpty(detail.expiredDate)) {
            holder.date.setText(R.string.car_park_expire_no);
        } else {
            holder.date.setText(DataFormatter.formatDateyyyyMMdd(detail.expiredDate));
        }

        // Either flag alone is enough: disabled false with expired true still disables the row.
        // Both branches set every view, so recycled rows never keep the old state.
        if (detail.disabled || detail.expired) {
            holder.time.setEnabled(false);
            holder.amount.setEnabled(false);
            holder.date.setEnabled(false);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.time.setEnabled(true);
            holder.amount.setEnabled(true);
            holder.date.setEnabled(true);
            holder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        public TextView time;
        public TextView amount;
        public TextView date;
        public View line;
    }
}
