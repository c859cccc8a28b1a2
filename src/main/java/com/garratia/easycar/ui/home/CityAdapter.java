/*
 * Renders a City list and shows a letter header on the first row of each initial. getView gets the
 * row's section from getSectionForPosition, then asks getPositionForSection for the first row with
 * that section, and shows the header only when the two positions match. The list must already be
 * sorted by sortLetters, for example with PinyinComparator, so that each letter heads one
 * contiguous block.
 */
package com.garratia.easycar.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garratia.easycar.model.City;
import com.garratia.easycar.ui.view.adapter.CarBaseListAdapter;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 城市列表适配器：每个首字母的第一个城市上方显示该字母。
 */
public class CityAdapter extends CarBaseListAdapter<City> implements SectionIndexer {

	public CityAdapter(Context context, List<City> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; its two TextViews are cached in
		// the tag, so later calls skip findViewById.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_city, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView.findViewById(R.id.item_city_letter);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		City item = getItem(position);
		// 该字母第一次出现的位置显示字母标题
		int section = getSectionForPosition(position);
		// Visibility is set in both branches because a recycled row may still show a header from
		// its previous position.
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(item.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(item.getName());

		return convertView;
	}

	/**
	 * 位置所在分组的首字母（char 值）
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first letter, so "B" gives 66. A null or empty
		// sortLetters throws here.
		return getItem(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为 section 的第一个城市的位置，没有时返回 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// This scans every item on each call, so rendering one row costs time proportional to the
		// list length.
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// Returns no section objects; only the position/section mapping above is provided.
		return null;
	}

	private static class ViewHolder {
		public TextView tvLetter;
		public TextView tvName;
	}
}
