/*
 * Shows a pull-to-refresh list of voucher transfer-in history records, fetched page by page
 * through IUserLogic. onCreateView builds the list and requests the first page. Pulling down asks
 * for the first page again and pulling up asks for the next page, each page value coming from the
 * shared PageControl. Results arrive later as state messages in handleStateMessage, where a first
 * page replaces the rows and a further page is appended. The code relies on initLogics having set
 * userLogic before onCreateView runs, because the first request and both listeners use it.
 */
package com.garratia.easycar.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.api.model.QuanHistoryListResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseFragment;
import com.garratia.easycar.ui.view.adapter.QuanHistoryListAdapter;
import com.garratia.easycar.utils.PageControl;
import com.garratia.ucarknow.R;

/**
 * 
 * 功能描述: 点券转入明细Fragment<br/>
 * 
 */
public class VoucherInFragment extends CarBaseFragment {

	private PullToRefreshListView mListView;
	private QuanHistoryListAdapter mListAdapter;
	/**
	 * Shared by the first request, both pull listeners and the result handlers. It is created
	 * after initList, which works because the listeners read it only when a pull happens.
	 */
	private PageControl mPageControl;
	private IUserLogic userLogic;

	public static VoucherInFragment newInstance() {
		VoucherInFragment fragment = new VoucherInFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_voucher_in, null);
		initList(v);
		mPageControl = new PageControl();
		userLogic.getVoucherInHistoryList(mPageControl.first());
		return v;
	}

	private void initList(View v) {
		mListView = (PullToRefreshListView) v.findViewById(R.id.list);
		// The adapter starts with no data, so rows appear only after a page result arrives.
		mListAdapter = new QuanHistoryListAdapter(getActivity(), null);
		mListView.setAdapter(mListAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						userLogic.getVoucherInHistoryList(mPageControl
								.first());
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						userLogic.getVoucherInHistoryList(mPageControl
								.next());
					}

				});
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		// 第一页加载成功
		case LogicMsg.User.USER_GET_VOUCHER_IN_LIST_OK:
			QuanHistoryListResult listResult = (QuanHistoryListResult) message.obj;
			// The row count and the arg1 that came back with the result go to PageControl, and the
			// rows replace the adapter data only if success returns true.
			if (listResult != null && listResult.list != null
					&& mPageControl.success(message.arg1, listResult.list.size())) {
				mListAdapter.setData(listResult.list);
			}
			// The spinner is stopped whether or not the rows were accepted.
			mListView.onRefreshComplete();
			// Pull-up is allowed again here, because an earlier empty page may have limited the
			// list to PULL_FROM_START.
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		// 第一页加载失败
		case LogicMsg.User.USER_GET_VOUCHER_IN_LIST_FAIL:
			mListView.onRefreshComplete();
			// PageControl gets the failed request's arg1 so it can take the failed page into
			// account.
			mPageControl.error(message.arg1);
			break;
			
		// 加载更多成功，无更多数据时只允许下拉刷新
		case LogicMsg.User.USER_GET_VOUCHER_IN_LIST_MORE_OK:
			QuanHistoryListResult moreResult = (QuanHistoryListResult) message.obj;
			if (moreResult != null && moreResult.list != null
					&& mPageControl.success(message.arg1, moreResult.list.size())) {
				mListAdapter.addData(moreResult.list);
			}
			mListView.onRefreshComplete();
			// An empty or missing further page turns off pull-up. For example, a next page with 0
			// rows leaves only pull-down, which sets BOTH again once a first page succeeds.
			if(moreResult == null || moreResult.list ==null || moreResult.list.size()==0)
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		// 加载更多失败
		case LogicMsg.User.USER_GET_VOUCHER_IN_LIST_MORE_FAIL:
			mListView.onRefreshComplete();
			mPageControl.error(message.arg1);
			break;
		default:
			break;
		}
	}

}
