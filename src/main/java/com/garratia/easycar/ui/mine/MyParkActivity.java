/*
 * Shows the parking voucher balance and a paged, pull-to-refresh history list. On creation it
 * requests the first history page and the account data, whose replies may arrive in either order.
 * A first-page reply switches between the list and the empty view, then replaces the rows if
 * PageControl accepts it. A later page appends rows, and an empty or missing later page turns off
 * pull-up. The accounts reply fills the balance label.
 */
package com.garratia.easycar.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.QuanHistoryListResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.adapter.QuanHistoryListAdapter;
import com.garratia.easycar.utils.PageControl;
import com.garratia.ucarknow.R;

public class MyParkActivity extends CarBaseActivity {
	
	private IUserLogic userLogic;
	private TextView tvQuanTotalAccount;
	private QuanHistoryListAdapter mListAdapter;
	private PageControl mPageControl;
	private PullToRefreshListView mListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_rg_route_desc_window);
		initUI();
		// Created before the two requests below and before any pull can reach the listeners that
		// call it.
		mPageControl = new PageControl();
		userLogic.getParkQuanHistoryList(mPageControl.first());
		userLogic.getAccounts();
	}
	
	@Override
	protected void initLogics() {
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}
	
	@Override
	protected int getLable() {
		return R.string.car_park;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		tvQuanTotalAccount = (TextView) findViewById(R.id.statistics_amount_total);
		mListView = (PullToRefreshListView) findViewById(R.id.list);
		mListAdapter = new QuanHistoryListAdapter(this, null);
		mListView.setAdapter(mListAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				userLogic.getParkQuanHistoryList(mPageControl.first());
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Every pull-up requests mPageControl.next(). An empty or missing reply then
				// switches the list to pull-from-start, which stops further pull-up until a
				// first-page reply restores BOTH.
				userLogic.getParkQuanHistoryList(mPageControl.next());
			}
		});
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case LogicMsg.User.USER_GET_PARK_LIST_OK: {
				QuanHistoryListResult result = (QuanHistoryListResult) msg.obj;
				// Runs on every first-page reply, including a null result, which shows the empty
				// view.
				checkEmpty(result);
				if (result != null && result.list != null) {
					if (mPageControl.success(msg.arg1, result.list.size())) {
						mListAdapter.setData(result.list);
					}
				}
				mListView.onRefreshComplete();
				// BOTH re-enables pull-up after a later page turned it off.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
			case LogicMsg.User.USER_GET_PARK_LIST_FAIL: {
				mListView.onRefreshComplete();
				mPageControl.error(msg.arg1);
				showErrorMsg(msg.obj, R.string.error_network_404);
			}
			break;
			case LogicMsg.User.USER_GET_PARK_LIST_MORE_OK: {
				QuanHistoryListResult result = (QuanHistoryListResult) msg.obj;
				if (result != null && result.list != null) {
					// Rows are appended only when PageControl accepts the reply matching the
					// request value in arg1.
					if (mPageControl.success(msg.arg1, result.list.size())) {
						mListAdapter.addData(result.list);
					}
				}
				mListView.onRefreshComplete();
				if (result != null && result.list != null) {
					if (result.list.size() == 0) {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
			}
			break;
			case LogicMsg.User.USER_GET_PARK_LIST_MORE_FAIL: {
				mListView.onRefreshComplete();
				// The failed request is reported to PageControl so its paging state matches what
				// was actually loaded.
				mPageControl.error(msg.arg1);
				showErrorMsg(msg.obj, R.string.error_network_404);
			}
			break;
			// The balance is result.details.parkingBalance, passed through
			// DataFormatter.formatMoney. If details is null or the cast fails, the exception is
			// caught and the label keeps its previous text.
			case LogicMsg.User.USER_GET_ACCOUNTS_OK:
				try {
					AccountsResult result = (AccountsResult) msg.obj;
					if (result != null) {
						tvQuanTotalAccount.setText(DataFormatter.formatMoney(result.details.parkingBalance));
					}
				} catch (Exception e) {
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
	 * Shows the list body when there is at least one item. It shows the empty view for a null
	 * result, a null list or zero items. It is called only for first-page replies, so a failed
	 * load leaves the current view as it was.
	 */
	private void checkEmpty(QuanHistoryListResult result) {
		if (result != null && result.list != null && result.list.size() > 0) {
			findViewById(R.id.view_body).setVisibility(View.VISIBLE);
			findViewById(R.id.view_empty).setVisibility(View.GONE);
		} else {
			findViewById(R.id.view_body).setVisibility(View.GONE);
			findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
		}
	}
}
