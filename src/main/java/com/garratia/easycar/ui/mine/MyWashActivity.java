/*
 * Lists the user's wash voucher history page by page and shows the washing balance. onCreate
 * requests the first page and the account data; pull-down asks again with mPageControl.first() and
 * pull-up with mPageControl.next(). Replies come back in handleStateMessage: a first-page success
 * replaces the adapter data and shows either the list body or the empty view, a load-more success
 * appends, and failures stop the refresh, report to mPageControl and show an error. Pull-up is
 * turned off when a load-more returns nothing and turned back on by each first-page success.
 */
package com.garratia.easycar.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.R;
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

public class MyWashActivity extends CarBaseActivity{
	private TextView tvQuanTotalAccount;
	
	private PageControl mPageControl;
	private PullToRefreshListView mListView;
	private QuanHistoryListAdapter mListAdapter;
	
	private IUserLogic userLogic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_space_search);
		initUI();
		
		// Created after initUI, but the refresh listener only reads it when the user pulls, which
		// happens after onCreate has returned.
		mPageControl = new PageControl();
		userLogic.getWashQuanHistoryList(mPageControl.first());
		userLogic.getAccounts();
	}

	@Override
	protected void initLogics() {
		userLogic = (IUserLogic) this.getLogicByInterfaceClass(IUserLogic.class);
	}

	@Override
	protected int getLable() {
		return com.garratia.ucarknow.R.string.car_wash;
	}

	@Override
	protected void initUI() {
		super.initUI();
		
		tvQuanTotalAccount =  (TextView) findViewById(com.garratia.ucarknow.R.id.statistics_amount_total);
		
		mListView = (PullToRefreshListView) findViewById(com.garratia.ucarknow.R.id.list);
		// Starts with no data; the first USER_GET_WASH_LIST_OK reply fills it.
		mListAdapter = new QuanHistoryListAdapter(this, null);
		mListView.setAdapter(mListAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				userLogic.getWashQuanHistoryList(mPageControl.first());
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				userLogic.getWashQuanHistoryList(mPageControl.next());
			}
		});
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);

		switch (msg.what) {
		//--获取账户--
		case LogicMsg.User.USER_GET_ACCOUNTS_OK:
			try {
				AccountsResult result = (AccountsResult) msg.obj;
				// A null result keeps the old text, and any exception, for example from null
				// details, is swallowed.
				if (result != null) 
					tvQuanTotalAccount.setText(DataFormatter.formatMoney(result.details.washingBalance));
			} catch (Exception e) {}
			break;
		//--洗车券历史--
		case LogicMsg.User.USER_GET_WASH_LIST_OK:
			QuanHistoryListResult refreshResult = (QuanHistoryListResult) msg.obj;
			// checkEmpty runs on every first-page reply, before and apart from
			// mPageControl.success, so a null or empty list always shows view_empty.
			checkEmpty(refreshResult);
			// Data is replaced only when the list is present and mPageControl.success, given the
			// message's arg1 and the item count, returns true; otherwise the adapter keeps its old
			// rows.
			if (refreshResult != null && refreshResult.list != null && 
				mPageControl.success(msg.arg1, refreshResult.list.size()))
				mListAdapter.setData(refreshResult.list);
			// The refresh is stopped on every reply, success or failure, or the list would stay in
			// its refreshing state.
			mListView.onRefreshComplete();
			// Re-enables pull-up after an earlier empty load-more left only pull-down.
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case LogicMsg.User.USER_GET_WASH_LIST_FAIL:
			mListView.onRefreshComplete();
			// The failed request's arg1 is reported to mPageControl, matching what success
			// receives on the OK path.
			mPageControl.error(msg.arg1);
			showErrorMsg(msg.obj, com.garratia.ucarknow.R.string.error_network_404);
			break;
		//--加载更多--
		case LogicMsg.User.USER_GET_WASH_LIST_MORE_OK:
			QuanHistoryListResult moreResult = (QuanHistoryListResult) msg.obj;
			if (moreResult != null && moreResult.list != null && 
				mPageControl.success(msg.arg1, moreResult.list.size()))
				mListAdapter.addData(moreResult.list);
			mListView.onRefreshComplete();
			// For example, a page with 0 items sets PULL_FROM_START, leaving only pull-down until
			// the next first-page success sets BOTH again.
			if (moreResult == null || moreResult.list == null || moreResult.list.size() == 0)
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		case LogicMsg.User.USER_GET_WASH_LIST_MORE_FAIL:
			mListView.onRefreshComplete();
			mPageControl.error(msg.arg1);
			showErrorMsg(msg.obj, com.garratia.ucarknow.R.string.error_network_404);
			break;
		}	
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case com.garratia.ucarknow.R.id.back:
			finish();
			break;
		}
	}
	
	private void checkEmpty(QuanHistoryListResult result){
		if (result == null ||
			result.list == null || 
			result.list.size() <= 0) {
			// After this call exactly one of view_body and view_empty is visible.
			findViewById(com.garratia.ucarknow.R.id.view_body).setVisibility(View.GONE);
			findViewById(com.garratia.ucarknow.R.id.view_empty).setVisibility(View.VISIBLE);
		} else {
			findViewById(com.garratia.ucarknow.R.id.view_body).setVisibility(View.VISIBLE);
			findViewById(com.garratia.ucarknow.R.id.view_empty).setVisibility(View.GONE);
		}
	}
}
