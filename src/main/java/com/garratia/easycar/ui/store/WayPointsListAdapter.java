/*
 * List adapter for route step strings. Each row shows a 1-based step number and the step text, and
 * recycled rows are reused through a ViewHolder kept in the view tag.
 */
package com.garratia.easycar.ui.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.ui.view.adapter.CarBaseListAdapter;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 路线的行驶步骤列表：序号和该步的说明。
 */
public class WayPointsListAdapter extends CarBaseListAdapter<String> {

	public WayPointsListAdapter(Context context, List<String> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_way_point, parent, false);
			holder = new ViewHolder();
			holder.tvIndex = (TextView) convertView.findViewById(R.id.item_way_point_index);
			holder.tvText = (TextView) convertView.findViewById(R.id.item_way_point_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Numbers are 1-based, so position 0 shows "1". String.valueOf is needed because an int
		// passed to setText is read as a resource id.
		holder.tvIndex.setText(String.valueOf(position + 1));
		holder.tvText.setText(getItem(position));
		return convertView;
	}

	private static class ViewHolder {
		public TextView tvIndex;
		public TextView tvText;
	}
}
