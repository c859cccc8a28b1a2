/*
 * Lists the caller's Car objects for a single choice and hands the tapped car to a listener. The
 * view is inflated and filled in the constructor, then attached in onCreate. The layout is the
 * same one used for the car type list. Each tap calls the listener, when it is non-null, and then
 * dismisses the dialog.
 */
package com.garratia.easycar.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.navisdk.R;
import com.garratia.easycar.api.model.Car;
import com.garratia.easycar.ui.view.adapter.CarSelectListAdapter;

import java.util.List;

public class CarsDialog extends BaseDialog {
	private CarSelectListAdapter mListAdapter;
	private ListView mListView;
	private OnSelectListener onSelectListener;
	private View contentView;

	public CarsDialog(Context context, List<Car> cars, OnSelectListener onSelectListener) {
		super(context, R.string.nsdk_string_rg_nav_direction_west);
		this.onSelectListener = onSelectListener;
		contentView = View.inflate(context, com.garratia.ucarknow.R.layout.dialog_car_type, null);
		initView(context, contentView, cars);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}

	private void initView(Context context, View view, List<Car> cars) {
		mListView = (ListView) view.findViewById(com.garratia.ucarknow.R.id.dialog_list);
		// The adapter is built on the list passed to the constructor, so row positions follow that
		// list's order.
		mListAdapter = new CarSelectListAdapter(context, cars);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Car car = mListAdapter.getItem(position);
				if (onSelectListener != null) {
					onSelectListener.onSelect(car);
				}
				dismiss();
			}
		});

		// Pre-checks position 0, the first car in the given list.
		mListView.setItemChecked(0, true);
	}

	public interface OnSelectListener {
		void onSelect(Car car);
	}

}
