/*
 * Binds each CarType to a CheckedTextView row that shows its name. A null item gets empty text, so
 * a recycled row never keeps an earlier type's name.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.garratia.easycar.model.CarType;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 车辆类型列表，行的选中状态由 ListView 的单选控制。
 */
public class CarTypeListAdapter extends CarBaseListAdapter<CarType> {

	public CarTypeListAdapter(Context context, List<CarType> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of item_check_row must be a CheckedTextView, because the whole view is cast
			// to it below.
			convertView = layoutInflater.inflate(R.layout.item_check_row, parent, false);
		}
		CarType item = getItem(position);
		((CheckedTextView) convertView).setText(item != null ? item.name : "");
		return convertView;
	}
}
