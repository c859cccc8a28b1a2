/*
 * Navigation screen that reads start_name and end_name from the launching Intent's extras and
 * writes them into the start and end labels through format string resources.
 */
package com.garratia.easycar.ui.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

/**
 * 导航页：显示导航 SDK 交给 onJumpToNavigator 的行程（起点、终点）和引导文字。
 */
public class BNavigatorActivity extends CarBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bnavigator);
		initUI();
		initData();
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected int getLable() {
		return R.string.navigator_title;
	}

	/**
	 * Each name goes through StringUtil.getString before formatting, so a missing key reaches the
	 * format through that helper and not as a raw null.
	 */
	private void initData() {
		Bundle config = getIntent().getExtras();
		// When there are no extras, an empty Bundle is used, so the getString calls below return
		// null instead of failing on a null Bundle.
		if (config == null) {
			config = new Bundle();
		}
		((TextView) findViewById(R.id.navigator_start)).setText(
				getString(R.string.navigator_start, StringUtil.getString(config.getString("start_name"))));
		((TextView) findViewById(R.id.navigator_end)).setText(
				getString(R.string.navigator_end, StringUtil.getString(config.getString("end_name"))));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
