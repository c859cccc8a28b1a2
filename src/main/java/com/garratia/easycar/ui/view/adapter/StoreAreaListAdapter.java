/*
 * Binds StoreArea entries to rows with a name and a count, caching both TextViews in a ViewHolder
 * kept as the row's tag. The count view appears or disappears according to the sign of the area's
 * count.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.model.StoreArea;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 商家区域列表：区域名和商家数，数量为负（全城）时不显示数量。
 */
public class StoreAreaListAdapter extends CarBaseListAdapter<StoreArea> {

	public StoreAreaListAdapter(Context context, List<StoreArea> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_store_area, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_store_area_name);
			holder.tvCount = (TextView) convertView.findViewById(R.id.item_store_area_count);
			// Because the tag is set only here, the cast in the else branch relies on every
			// recycled row having come from this method.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StoreArea item = getItem(position);
		if (item != null) {
			holder.tvName.setText(item.name);
			// Zero still shows, as "0"; only a negative count hides the view. For example, a count
			// of 12 reads "12", while -1 makes the view GONE.
			if (item.count >= 0) {
				holder.tvCount.setText(String.valueOf(item.count));
				// Visibility is reset on every bind because a recycled row may come from an area
				// whose count was hidden.
				holder.tvCount.setVisibility(View.VISIBLE);
			} else {
				holder.tvCount.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		public TextView tvName;
		public TextView tvCount;
	}
}
