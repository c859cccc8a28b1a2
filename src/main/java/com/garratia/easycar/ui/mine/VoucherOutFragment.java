/*
 * Shows a pull-to-refresh list of voucher transfer-out history records, loaded in pages through
 * IUserLogic. onCreateView inflates the list, creates a PageControl and requests the first page.
 * Pull-down asks for the first page again and pull-up for the next. The asynchronous results are
 * handled in handleStateMessage, where first pages replace the adapter rows and further pages are
 * appended. userLogic comes from initLogics and must be set before onCreateView issues the first
 * request.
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
import com.garratia.easycar.api.model.VoucherHistoryListResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseFragment;
import com.garratia.easycar.ui.view.adapter.VoucherOutHistoryListAdapter;
import com.garratia.easycar.utils.PageControl;
import com.garratia.ucarknow.R;

/**
 * 
 * 功能描述: 点券转出明细Fragment<br/>
 * 
 */
public class VoucherOutFragment extends CarBaseFragment {

	private PullToRefreshListView mListView;
	private VoucherOutHistoryListAdapter mListAdapter;
	/**
	 * Holds the paging state that the requests, both pull listeners and the result handlers share.
	 * It is only read by the listeners once a pull happens, so creating it after initList is fine.
	 */
	private PageControl mPageControl;
	private IUserLogic userLogic;

	public static VoucherOutFragment newInstance() {
		VoucherOutFragment fragment = new VoucherOutFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_voucher_out, null);
		initList(v);
		mPageControl = new PageControl();
		userLogic.getVoucherOutHistoryList(mPageControl.first());
		return v;
	}

	private void initList(View v) {
		mListView = (PullToRefreshListView) v.findViewById(R.id.list);
		// The adapter is empty until the first page result is delivered.
		mListAdapter = new VoucherOutHistoryListAdapter(getActivity(), null);
		mListView.setAdapter(mListAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						userLogic.getVoucherOutHistoryList(mPageControl
								.first());
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						userLogic.getVoucherOutHistoryList(mPageControl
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
		case LogicMsg.User.USER_GET_VOUCHER_OUT_LIST_OK:
			VoucherHistoryListResult listResult = (VoucherHistoryListResult) message.obj;
			// The rows are set only when the result and its list are present and
			// PageControl.success accepts the returned arg1 together with the row count.
			if (listResult != null && listResult.list != null
					&& mPageControl.success(message.arg1, listResult.list.size())) {
				mListAdapter.setData(listResult.list);
			}
			mListView.onRefreshComplete();
			// Both pull directions are enabled again after a first page, undoing any
			// PULL_FROM_START left by an empty further page.
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		// 第一页加载失败
		case LogicMsg.User.USER_GET_VOUCHER_OUT_LIST_FAIL:
			mListView.onRefreshComplete();
			// On failure, the returned arg1 goes to PageControl.error after the spinner stops.
			mPageControl.error(message.arg1);
			break;
		// 加载更多成功，无更多数据时只允许下拉刷新
		case LogicMsg.User.USER_GET_VOUCHER_OUT_LIST_MORE_OK:
			VoucherHistoryListResult autoListResult = (VoucherHistoryListResult) message.obj;
			// A further page is appended, not set, so the rows already shown stay above the new
			// ones.
			if (autoListResult != null && autoListResult.list != null
					&& mPageControl.success(message.arg1, autoListResult.list.size())) {
				mListAdapter.addData(autoListResult.list);
			}
			mListView.onRefreshComplete();
			// A null result or 0 rows means there is no more data, so only pull-down stays
			// available. A later successful first page switches the mode back to BOTH.
			if(autoListResult == null || autoListResult.list ==null || autoListResult.list.size()==0)
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		// 加载更多失败
		case LogicMsg.User.USER_GET_VOUCHER_OUT_LIST_MORE_FAIL:
			mListView.onRefreshComplete();
			mPageControl.error(message.arg1);
			break;
		default:
			break;
		}
	}

}
