/*
 * Shows a list of car types read from the car_types string array and passes the tapped type to a
 * caller's listener. The content view is inflated and wired in the constructor and attached in
 * onCreate, so the list is built before the first show. Each tap calls the listener, if one was
 * given, and then dismisses the dialog.
 */
package com.garratia.easycar.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.navisdk.R;
import com.garratia.easycar.model.CarType;
import com.garratia.easycar.ui.view.adapter.CarTypeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarTypeDialog extends BaseDialog {
	private CarTypeListAdapter mListAdapter;
	private ListView mListView;
	private List<CarType> mDatas;
	private OnSelectListener onSelectListener;
	private View contentView;

	public CarTypeDialog(Context context, OnSelectListener onSelectListener) {
		super(context, R.string.nsdk_string_rg_nav_direction_west);
		this.onSelectListener = onSelectListener;
		contentView = View.inflate(context, com.garratia.ucarknow.R.layout.dialog_car_type, null);
		initView(context, contentView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}

	private void initView(Context context, View view) {
		mListView = (ListView) view.findViewById(com.garratia.ucarknow.R.id.dialog_list);
		mDatas = new ArrayList<>();
		// Each array entry becomes one CarType in array order, so a row's position equals that
		// string's index in car_types.
		String[] types = context.getResources().getStringArray(com.garratia.ucarknow.R.array.car_types);
		for (String type : types) {
			mDatas.add(new CarType("", type));
		}

		mListAdapter = new CarTypeListAdapter(context, mDatas);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener receives the adapter's item at the tapped position. The dialog
				// closes after the callback even when no listener was supplied.
				CarType type = mListAdapter.getItem(position);
				if (onSelectListener != null) {
					onSelectListener.onSelect(type);
				}
				dismiss();
			}
		});

		// Marks position 1, the second car type, as checked in the list's check state when the
		// dialog is built.
		mListView.setItemChecked(1, true);
	}

	public interface OnSelectListener {
		void onSelect(CarType type);
	}

}
