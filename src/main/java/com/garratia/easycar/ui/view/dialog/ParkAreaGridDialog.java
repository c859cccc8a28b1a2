/*
 * A full-width panel at the top of the screen for choosing a district. Its grid always starts with
 * a "nearby" entry, followed by the districts the caller passes in. A tap reports the district,
 * shows its name in the title, records the chosen index in the adapter and closes the panel. A
 * button, if the layout has one, opens the road segment map with the roads given to show(List).
 * The back control dismisses the panel and also finishes the host activity. The context must be an
 * Activity, because it is cast to Activity for the window manager and for finish.
 */
package com.garratia.easycar.ui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.garratia.easycar.api.model.District;
import com.garratia.easycar.api.model.RoadSegment;
import com.garratia.easycar.ui.park.RoadSegmentMapActivity;
import com.garratia.easycar.ui.view.adapter.ParkAreaGridAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParkAreaGridDialog extends BaseDialog {
	private ParkAreaGridAdapter mListAdapter;
	private GridView mGridView;
	private ImageView iv_expand;
	private TextView tvTitle;
	private List<District> mDatas = new ArrayList<District>();
	private OnSelectListener onSelectListener;
	private View contentView;
	/**
	 * Set only by show(List). A plain show() keeps the previous list, or null if show(List) was
	 * never called.
	 */
	private List<RoadSegment> roads;

	public ParkAreaGridDialog(final Context context, List<District> districts,
			OnSelectListener onSelectListener) {
		super(context, R.string.nsdk_string_rg_nav_direction_west);
		// 设置默认值
		District district = new District();
		// Index 0 is always this synthetic "nearby" district with the park_nearby label, so caller
		// districts start at grid position 1.
		district.name = context.getText(com.garratia.ucarknow.R.string.park_nearby).toString();
		// A null districtId marks the "nearby" entry, and the listener receives it like any other
		// district.
		district.districtId = null;
		mDatas.add(district);
		if (districts != null && districts.size() > 0) {
			mDatas.addAll(districts);
		}
		this.onSelectListener = onSelectListener;

		contentView = View.inflate(context, com.garratia.ucarknow.R.layout.dialog_park_area, null);
		initView(context, contentView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}

	private void initView(final Context context, View view) {
		// 设置全屏宽度，顶部展示
		WindowManager windowManager = ((Activity) context).getWindowManager();
		// Stretches the window to the full display width, removes the decor padding and pins the
		// window to the top. This is done in the constructor, before the first show.
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setGravity(Gravity.TOP);
		lp.width = display.getWidth(); // 设置宽度
		getWindow().setAttributes(lp);
		// 顶部 进入地图按钮
		TextView tv_action = (TextView) view.findViewById(com.garratia.ucarknow.R.id.tv_action);
		// The action button is optional in the layout. When it is present, its text is set to
		// blank spaces and its background comes from the navigation SDK drawable.
		if (tv_action != null) {
			tv_action.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_tollgate);
			tv_action.setText("  ");
			tv_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, RoadSegmentMapActivity.class);
					// The list passed to show(List) is cast to Serializable for the
					// "roadSegmentlist" extra, so the caller's list type must be serializable.
					// When no list was given, the extra is left out.
					if (roads != null)
						intent.putExtra("roadSegmentlist", (Serializable) roads);
					context.startActivity(intent);
				}
			});
		}
		// Unlike a tap on the title, this closes the panel and also finishes the host activity.
		view.findViewById(com.garratia.ucarknow.R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				((Activity) context).finish();
			}
		});
		tvTitle = (TextView) view.findViewById(com.garratia.ucarknow.R.id.tv_title);
		// The title starts as the "nearby" label, which matches the entry at index 0.
		tvTitle.setText(com.garratia.ucarknow.R.string.park_nearby);
		// 标题栏展开图标
		iv_expand = (ImageView) view.findViewById(com.garratia.ucarknow.R.id.iv_expand);
		iv_expand.setImageResource(R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
		iv_expand.setVisibility(View.VISIBLE);
		view.findViewById(com.garratia.ucarknow.R.id.title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mGridView = (GridView) view.findViewById(com.garratia.ucarknow.R.id.dialog_grid);
		if (mDatas == null) {
			mDatas = new ArrayList<District>();
		}
		mListAdapter = new ParkAreaGridAdapter(context, mDatas);
		mGridView.setAdapter(mListAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The title is updated to the tapped district's name after the listener runs, so
				// it reflects the last selection the next time the panel opens.
				District area = mListAdapter.getItem(position);
				if (onSelectListener != null) {
					onSelectListener.onSelect(area);
				}
				tvTitle.setText(area.name);
				// The chosen position is stored in the adapter's selectAreaIndex, for example 0
				// when "nearby" is tapped.
				mListAdapter.selectAreaIndex = position;
				dismiss();
			}
		});

	}

	/**
	 * 选择行政区域回调
	 */
	public interface OnSelectListener {
		void onSelect(District area);
	}

	/**
	 * Store the roads before calling super.show(), so the map button has them when it is tapped.
	 */
	public void show(List<RoadSegment> roads) {
		this.roads = roads;
		super.show();
	}
}
