/*
 * Shows a full-width popup with a grid of plate prefixes read from the area string-array resource,
 * so the user can mark one and then close the popup with a submit button. The grid adapter holds
 * the selected index. getFirstName and setFirstName convert between that index and the prefix
 * string through mFirstNames, which has the same order as the adapter's rows.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.garratia.easycar.ui.view.adapter.CarFristNameGridAdapter;
import com.garratia.ucarknow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌前缀选择
 */

public class CarFirstNamePopupWindow extends PopupWindow {

	private View mView;

	private CarFristNameGridAdapter mGridAdapter;

	private GridView mGridView;

	private List<String> mFirstNames;

	/**
	 * This constructor sets up no content, list or adapter, so getFirstName returns an empty
	 * string and setFirstName has no effect.
	 */
	public CarFirstNamePopupWindow(Context context) {
		super(context);

	}

	@SuppressWarnings("deprecation")
	public CarFirstNamePopupWindow(Context context, View.OnClickListener onClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mView = inflater.inflate(R.layout.popwindow_car_firstname, null);

		setContentView(mView);

		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup receives key and touch input while it is open.
		setFocusable(true);

		setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_ar_button);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		setOutsideTouchable(false);

		initGrid(context, onClick);

	}

	private void initGrid(Context context, View.OnClickListener onClick) {

		// The resource array is copied into a list so that indexOf and get can map between a
		// prefix and its grid position.
		mFirstNames = new ArrayList<String>();
		String[] names = context.getResources().getStringArray(R.array.area);
		for (int i = 0, size = names.length; i < size; i++) {
			mFirstNames.add(names[i]);
		}

		mGridAdapter = new CarFristNameGridAdapter(context, mFirstNames);

		mGridView = (GridView) mView.findViewById(R.id.grid);
		mGridView.setAdapter(mGridAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only moves the highlight and redraws the grid; the chosen prefix is read
				// later through getFirstName.
				mGridAdapter.setSelectPosition(position);
				mGridAdapter.notifyDataSetChanged();
			}
		});

		View btnSubmit = mView.findViewById(R.id.submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Returns the prefix at the adapter's selected index. If the lookup throws, for example
	 * because the index is outside the list, it returns an empty string.
	 */
	public String getFirstName() {
		String firstName = "";
		try {
			firstName = mFirstNames.get(mGridAdapter.getSelectPosition());
		} catch (Exception e) {
		}

		return firstName;
	}

	public void setFirstName(String firstName) {
		try {
			// A prefix not in the list gives indexOf -1, which becomes the selected index, and
			// getFirstName then returns an empty string. No notifyDataSetChanged is called here.
			mGridAdapter.setSelectPosition(mFirstNames.indexOf(firstName));
		} catch (Exception e) {
		}
	}
}
