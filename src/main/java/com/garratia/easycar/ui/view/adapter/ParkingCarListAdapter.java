/*
 * Binds each Car to a single TextView row that shows its plate. A null item gets empty text, so a
 * recycled row does not keep an old plate.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.api.model.Car;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 停车时可选的车辆列表，每行显示车牌。
 */
public class ParkingCarListAdapter extends CarBaseListAdapter<Car> {

	public ParkingCarListAdapter(Context context, List<Car> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of item_parking_car must be a TextView, because the view is cast to it
			// directly.
			convertView = layoutInflater.inflate(R.layout.item_parking_car, parent, false);
		}
		Car item = getItem(position);
		((TextView) convertView).setText(item != null ? item.plate : "");
		return convertView;
	}
}
