/*
 * A paged, pull-to-refresh list of the user's orders. PageControl tracks paging: first() is
 * requested on creation and on pull-down, and next() on pull-up while hasMore() is true. Replies
 * come as state messages. The request value in arg1 goes back to PageControl.success with the item
 * count, and only when that call accepts is the list replaced (first page) or appended (later
 * page). Tapping an order opens a detail screen picked by the order's channel. A RESULT_OK reply
 * carrying an orderId tells the adapter which order to update.
 */
package com.garratia.easycar.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.api.model.Order;
import com.garratia.easycar.api.model.OrderListResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.order.ParkBuyOrderDetailActivity;
import com.garratia.easycar.ui.order.ParkPayOrderDetailActivity;
import com.garratia.easycar.ui.order.WashBuyOrderDetailActivity;
import com.garratia.easycar.ui.order.WashPayOrderDetailActivity;
import com.garratia.easycar.ui.view.adapter.MyOrderListAdapter;
import com.garratia.easycar.utils.PageControl;
import com.garratia.ucarknow.R;

public class MyOrderActivity extends CarBaseActivity {
	
	/**
	 * Lets onActivityResult recognise returns from any of the four order detail screens.
	 */
	private static final int REQUEST_CODE_ORDER_DETAIL = 1000;
	
	private IUserLogic userLogic;
	private PullToRefreshListView mListView;
	private MyOrderListAdapter mListAdapter;
	private PageControl mPageControl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_rg_more_horizontal_list_item);
		initUI();
		// Must exist before the first request and before any pull gesture reaches the refresh
		// listeners that call it.
		mPageControl = new PageControl();
		userLogic.getOrderList(mPageControl.first());
	}
	
	@Override
	protected void initLogics() {
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}
	
	@Override
	protected int getLable() {
		return R.string.my_order;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		mListAdapter = new MyOrderListAdapter(this, null);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, cast to int, is what onItem uses as the adapter index.
				onItem((int) id);
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				userLogic.getOrderList(mPageControl.first());
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mPageControl.hasMore()) {
					userLogic.getOrderList(mPageControl.next());
				} else {
					// With no further pages, no request is sent; the refresh indicator is closed
					// at once so it doesn't keep spinning.
					mListView.onRefreshComplete();
				}
			}
		});
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case LogicMsg.User.USER_GET_ORDER_LIST_OK: {
				OrderListResult result = (OrderListResult) msg.obj;
				if (result != null && result.list != null) {
					// Rows are replaced only when PageControl accepts the reply for the request in
					// arg1.
					if (mPageControl.success(msg.arg1, result.list.size())) {
						mListAdapter.setData(result.list);
					}
				}
				mListView.onRefreshComplete();
				// Setting BOTH turns pull-up back on after a later page came back empty and
				// switched the list to pull-from-start only.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
			case LogicMsg.User.USER_GET_ORDER_LIST_FAIL: {
				mListView.onRefreshComplete();
				// Reports the failed request to PageControl using arg1, then shows an error built
				// from msg.obj and a string resource.
				mPageControl.error(msg.arg1);
				showErrorMsg(msg.obj, R.string.error_network_404);
			}
			break;
			case LogicMsg.User.USER_GET_ORDER_LIST_MORE_OK: {
				OrderListResult result = (OrderListResult) msg.obj;
				if (result != null && result.list != null) {
					if (mPageControl.success(msg.arg1, result.list.size())) {
						mListAdapter.addData(result.list);
					}
				}
				mListView.onRefreshComplete();
				// An empty or missing later page switches the list to pull-down only. Pull-up
				// stays off until a first-page reply sets BOTH again.
				if (result != null && result.list != null) {
					if (result.list.size() == 0) {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
			}
			break;
			case LogicMsg.User.USER_GET_ORDER_LIST_MORE_FAIL: {
				mListView.onRefreshComplete();
				mPageControl.error(msg.arg1);
				showErrorMsg(msg.obj, R.string.error_network_404);
			}
			break;
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Chooses the detail screen by channel; an order with any other channel opens nothing. Any
	 * exception thrown here, for example from a null channel or an index the adapter rejects, is
	 * caught and ignored, so the tap does nothing.
	 */
	private void onItem(int position) {
		try {
			Order order = mListAdapter.getItem(position);
			if (order != null) {
				Class<?> target = null;
				if (order.channel.equals(Order.CHANNEL_PARK_BUY)) { // 停车券
					target = ParkBuyOrderDetailActivity.class;
				} else if (order.channel.equals(Order.CHANNEL_WASH_BUY)) { // 洗车券
					target = WashBuyOrderDetailActivity.class;
				} else if (order.channel.equals(Order.CHANNEL_PARK_PAY)) { // 停车订单
					target = ParkPayOrderDetailActivity.class;
				} else if (order.channel.equals(Order.CHANNEL_WASH_PAY)) { // 洗车订单
					target = WashPayOrderDetailActivity.class;
				}
				if (target != null) {
					Intent intent = new Intent(this, target);
					intent.putExtra("order", order);
					startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a RESULT_OK return from a detail screen with data. It hands the returned
		// "orderId" to the adapter's success method.
		if (requestCode == REQUEST_CODE_ORDER_DETAIL && resultCode == RESULT_OK && data != null) {
			String orderId = data.getStringExtra("orderId");
			mListAdapter.success(orderId);
		}
	}
}
