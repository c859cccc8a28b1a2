/*
 * Binds each Car to a CheckedTextView row that shows its plate. A null item gets empty text, so a
 * recycled row never keeps another car's plate.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.garratia.easycar.api.model.Car;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 车辆选择列表，每行显示车牌，选中状态由 ListView 的单选控制。
 */
public class CarSelectListAdapter extends CarBaseListAdapter<Car> {

	public CarSelectListAdapter(Context context, List<Car> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout's root must be a CheckedTextView, because the whole view is cast to
			// it below.
			convertView = layoutInflater.inflate(R.layout.item_check_row, parent, false);
		}
		Car item = getItem(position);
		((CheckedTextView) convertView).setText(item != null ? item.plate : "");
		return convertView;
	}
}
