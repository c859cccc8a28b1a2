/*
 * Renders voucher history entries as rows of pay date, amount and description text, reusing
 * inflated rows through a ViewHolder kept in the view tag.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.api.model.VoucherHistoryListResult.VoucherHistory;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

import java.util.List;

public class VoucherOutHistoryListAdapter extends
		CarBaseListAdapter<VoucherHistory> {

	public VoucherOutHistoryListAdapter(Context context,
			List<VoucherHistory> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.layout_quan_history_item, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.column_time);
			holder.amount = (TextView) convertView
					.findViewById(R.id.column_amount);
			holder.desc = (TextView) convertView.findViewById(R.id.column_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VoucherHistory detail = getItem(position);
		// payDate is passed through DataFormatter.formatDateyyyyMMdd rather than shown raw.
		holder.time.setText(DataFormatter.formatDateyyyyMMdd(detail.payDate));
		// String.valueOf keeps the call on setText's text overload; a bare int would select
		// setText(int), which expects a string resource id.
		holder.amount.setText(String.valueOf(detail.amount));
		holder.desc.setText(detail.body);

		return convertView;
	}

	private static class ViewHolder {
		public TextView time;
		public TextView amount;
		public TextView desc;
	}
}
