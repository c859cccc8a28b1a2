/*
 * Lists the step instructions of a planned route under a title, both read from the intent extras
 * "routeNodeTitle" and "routeNodelist". Both extras are required, because the title is read with
 * toString and the list is cast straight to List<String>.
 */
package com.garratia.easycar.ui.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

import java.util.List;

public class WayPointsActivity extends CarBaseActivity {

    private ListView mListView;
    private WayPointsListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_nodes);
        initViews();
    }
    
    private void initViews(){
    	// Calls the base initUI directly, since this class does not override it.
    	super.initUI();
    	initList();
    	TextView route_nodes_title = (TextView) findViewById(R.id.route_nodes_title);
    	route_nodes_title.setText(getIntent().getExtras().getString("routeNodeTitle").toString());
    }
    
    private void initList() {
        mListView = (ListView) findViewById(R.id.route_nodes_list);
        // The list arrives as the serialized ArrayList of instruction strings built by
        // RouteMapActivity.
        mListAdapter = new WayPointsListAdapter(this, (List<String>)getIntent().getExtras().getSerializable("routeNodelist"));
        mListView.setAdapter(mListAdapter);
    }

    @Override
    public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
			// The action view also just closes the screen, the same as back.
			case R.id.tv_action:
				this.finish();
				break;
			default:
				break;
		}
    }

	@Override
	protected int getLable() {
		return R.string.route_node_detail;
	}

	@Override
	protected void initLogics() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
