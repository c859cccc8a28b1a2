/*
 * Lists road rescue orders in a ListView filled with five default-constructed RoadOrderDetail
 * objects through RoadOrderDetailListAdapter. The header back button finishes the screen, and the
 * action button opens RoadPayOrderActivity.
 */
package com.garratia.easycar.ui.road;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.garratia.easycar.model.RoadOrderDetail;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.adapter.RoadOrderDetailListAdapter;
import com.garratia.ucarknow.R;

import java.util.ArrayList;

/**
 * 
 * Description:道路救援订单列表
 * ClassName:			RoadListActivity             
 *
 */
public class RoadListActivity extends CarBaseActivity {
	private ListView mListView;
	private ArrayList<RoadOrderDetail> mDatas;
	private RoadOrderDetailListAdapter mListAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_list);
		initUI();
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected int getLable() {
		return R.string.road_list;
	}

	@Override
	protected void initUI() {
		super.initUI();
		mListView=(ListView) findViewById(R.id.list);
		mDatas=new ArrayList<>();
		// The count of five fixes the number of rows; the adapter receives this same list.
		for(int i=0;i<5;i++){
			mDatas.add(new RoadOrderDetail());
		}
		mListAdapter=new RoadOrderDetailListAdapter(this, mDatas);
		mListView.setAdapter(mListAdapter);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		// Back and action ids are handled here after the base class has seen the click.
		case R.id.back:
			finish() ;
			break ;
		case R.id.action:
			startActivity(new Intent(this, RoadPayOrderActivity.class));
			break ;
		default:
			break ;
		}
	}
}
