/*
 * Service tab fragment. onCreateView inflates the layout, sets the title if the layout has one,
 * and sends clicks on both entries to this fragment's onClick. onClick then starts either the
 * nearby parking screen or the road rescue list screen.
 */
package com.garratia.easycar.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garratia.easycar.ui.park.ParkNearbyActivity;
import com.garratia.easycar.ui.road.RoadListActivity;
import com.garratia.ucarknow.R;

/**
 * “服务”标签：进入附近停车和道路救援订单。
 */
public class HomeServiceFragment extends HomeBaseFragment {

	/**
	 * Sets no arguments; the fragment carries no state of its own.
	 */
	public static HomeServiceFragment newInstance() {
		HomeServiceFragment fragment = new HomeServiceFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout params of the root element are not applied by a
		// container.
		View v = inflater.inflate(R.layout.fragment_home_service, null);
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
		// The title view is optional in this layout.
		if (tvTitle != null) {
			tvTitle.setText(R.string.home_service);
		}
		// Both entry views must exist in the layout; otherwise findViewById returns null and this
		// line throws.
		v.findViewById(R.id.item_service_park_nearby).setOnClickListener(this);
		v.findViewById(R.id.item_service_road_list).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View view) {
		// The base class handles the click first, and then this class dispatches on the view id.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.item_service_park_nearby:
			startActivity(new Intent(getActivity(), ParkNearbyActivity.class));
			break;
		case R.id.item_service_road_list:
			startActivity(new Intent(getActivity(), RoadListActivity.class));
			break;
		}
	}
}
