/*
 * Inflates one item_road_order row per order and binds nothing from the RoadOrderDetail. Every row
 * therefore shows only what the layout itself contains, and a recycled row is returned unchanged.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garratia.easycar.model.RoadOrderDetail;
import com.garratia.ucarknow.R;

import java.util.ArrayList;

/**
 * 道路救援订单列表。订单还没有字段，每行只显示订单标题。
 */
public class RoadOrderDetailListAdapter extends CarBaseListAdapter<RoadOrderDetail> {

	public RoadOrderDetailListAdapter(Context context, ArrayList<RoadOrderDetail> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_road_order, parent, false);
		}
		return convertView;
	}
}
