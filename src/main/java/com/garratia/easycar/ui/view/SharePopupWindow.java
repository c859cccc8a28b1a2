/*
 * Shows a popup list of four share targets, each a Share built from an icon and a string resource,
 * and passes row clicks to the caller's listener. The constructor sizes the window and sets its
 * background before initList fills the list. A touch listener on the content closes the popup when
 * a tap ends below the list.
 */
package com.garratia.easycar.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garratia.easycar.model.Share;
import com.garratia.easycar.ui.view.adapter.ShareListAdapter;
import com.garratia.ucarknow.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow {

	private View mView;

	private ListView mListView;

	private ShareListAdapter mListAdapter;

	@SuppressWarnings("deprecation")
	public SharePopupWindow(Context context) {
		super(context);
	}

	public SharePopupWindow(Context context, AdapterView.OnItemClickListener listener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mView = inflater.inflate(R.layout.popwindow_share, null);

		setContentView(mView);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);

		setOutsideTouchable(false);

		initList(context, listener);
	}

	@SuppressWarnings("deprecation")
	private void initList(Context context, AdapterView.OnItemClickListener listener) {

		mListView = (ListView) mView.findViewById(R.id.pop_list);
		// The listener receives the clicked position. The row order below is fixed, so position 0
		// is always the first Share added.
		mListView.setOnItemClickListener(listener);

		List<Share> list = new ArrayList<Share>();
		list.add(new Share(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_route_desc_end_point,
				R.string.share_wx));
		list.add(new Share(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_disabled,
				R.string.share_wx_timeline));
		list.add(new Share(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_route_desc_bg_below,
				R.string.share_sina_weibo));
		list.add(new Share(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_route_desc_bg_above,
				R.string.share_qq_weibo));

		mListAdapter = new ShareListAdapter(context, list);
		mListView.setAdapter(mListAdapter);

		// Returns true for every event, so the root consumes all touches, and only an ACTION_UP
		// below the list's bottom edge dismisses. For example, with the list bottom at 400 px, a
		// release at y 450 closes the popup and a release at y 300 does not.
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mListView.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
