/*
 * Adapter for nearby parking POIs from the Baidu map search. Each row shows the POI name and
 * address, plus its distance from the location held in CarApplication's currentLatLng. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.garratia.easycar.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garratia.easycar.CarApplication;
import com.garratia.ucarknow.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 附近停车场列表适配器
 */
public class ParkNearbyAdapter extends CarBaseListAdapter<PoiInfo> {

	private Context context;

	/**
	 * Formats kilometres to two decimals; for example, 1234.5 metres becomes 1.2345 km and is
	 * shown as "1.23 km".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public ParkNearbyAdapter(Context context, List<PoiInfo> datas) {
		super(context, datas);
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.item_poi_info, null);
			viewHolder = new ViewHolder();
			viewHolder.tvPoiInfoName = (TextView) view.findViewById(R.id.item_poiinfo_name);
			viewHolder.tvPoiInfoDistance = (TextView) view.findViewById(R.id.item_poiinfo_distance);
			viewHolder.tvPoiInfoAddress = (TextView) view.findViewById(R.id.item_poiinfo_address);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		PoiInfo info = getItem(position);
		// A null item leaves the row's views untouched, so a recycled row keeps whatever text it
		// showed before.
		if (info != null) {
			viewHolder.tvPoiInfoName.setText(info.name);
			if (CarApplication.getInstance().currentLatLng != null) {
				// The distance comes back in metres, which is why it is divided by 1000 and
				// labelled km.
				double distance = DistanceUtil.getDistance(info.location,
						CarApplication.getInstance().currentLatLng);
				viewHolder.tvPoiInfoDistance.setText(df.format(distance / 1000) + " km");
			} else {
				// "未知" is shown when no current location has been recorded yet, since there is
				// nothing to measure from.
				viewHolder.tvPoiInfoDistance.setText("未知");
			}
			viewHolder.tvPoiInfoAddress.setText(info.address);
		}

		return view;
	}

	private static class ViewHolder {

		public TextView tvPoiInfoName, tvPoiInfoDistance, tvPoiInfoAddress;

	}
}
