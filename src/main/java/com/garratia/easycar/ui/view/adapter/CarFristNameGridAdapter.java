/*
 * Shows each plate-prefix string as a single TextView cell and marks the cell at selectPosition as
 * selected, so the item layout's selected state can draw the highlight.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 车牌前缀网格，选中的前缀高亮；selectPosition 为 -1 时没有选中项。
 */
public class CarFristNameGridAdapter extends CarBaseListAdapter<String> {

	private int selectPosition = -1;

	public CarFristNameGridAdapter(Context context, List<String> datas) {
		super(context, datas);
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		// Any value that matches no position, such as -1, leaves every cell unselected.
		this.selectPosition = selectPosition;
		// Redraws the visible cells so the old selection loses its highlight and the new one gains
		// it.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_car_first_name, parent, false);
		}
		TextView tvName = (TextView) convertView;
		tvName.setText(getItem(position));
		// This is set on every bind, not only on inflate, because a recycled cell keeps the
		// selected state of the row it showed before.
		tvName.setSelected(position == selectPosition);
		return convertView;
	}
}
