/*
 * Binds District names into single-TextView grid cells and marks the cell at selectAreaIndex as
 * selected. A null district shows empty text.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.api.model.District;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 停车区域网格，selectAreaIndex 位置的区域高亮（默认第一项“附近”）。
 */
public class ParkAreaGridAdapter extends CarBaseListAdapter<District> {

	/**
	 * This is a public field with no setter, so nothing here redraws the grid when it changes.
	 * After assigning it, the caller must call notifyDataSetChanged for the highlight to move.
	 */
	public int selectAreaIndex = 0;

	public ParkAreaGridAdapter(Context context, List<District> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_park_area, parent, false);
		}
		TextView tvName = (TextView) convertView;
		District item = getItem(position);
		tvName.setText(item != null ? item.name : "");
		// This is reset on every bind because a recycled cell keeps its previous selected state.
		tvName.setSelected(position == selectAreaIndex);
		return convertView;
	}
}
