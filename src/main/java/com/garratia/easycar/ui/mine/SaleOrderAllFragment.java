/*
 * Shows all of the user's sale orders in a pull-to-refresh list that loads page by page.
 * onCreateView builds the list, wires a no-network view, creates the PageControl and requests the
 * first page while a loading dialog shows. Pull-down and the no-network view both request the
 * first page again, and pull-up requests the next one. Replies arrive in handleStateMessage, which
 * replaces or appends rows, toggles the no-network view and closes the loading dialog. Tapping a
 * row opens the order's detail screen with its store and order ids.
 */
package com.garratia.easycar.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.api.model.GetSaleOrderListResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseFragment;
import com.garratia.easycar.ui.view.adapter.MySaleOrderListAdapter;
import com.garratia.easycar.utils.PageControl;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 商品订单  全部
 */
public class SaleOrderAllFragment extends CarBaseFragment {

	private PullToRefreshListView mListView;
	private MySaleOrderListAdapter mListAdapter;
	
	private IUserLogic userLogic;
	private PageControl mPageControl;
	
	private View noNetWork;
	
	public static SaleOrderAllFragment newInstance(){
		SaleOrderAllFragment fragment = new SaleOrderAllFragment();
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent; initList must run before the request below so
		// that the reply finds a list and an adapter to fill.
		View v = inflater.inflate(R.layout.fragment_sale_order_all, null);
		
		initList(v);
		
		noNetWork = v.findViewById(R.id.no_network);
		noNetWork.setOnClickListener(this);
		
		// Created after initList: the refresh listeners read mPageControl only when a pull
		// happens.
		mPageControl = new PageControl();
		userLogic.getSaleOrderList(mPageControl.first());
		
		showLoadingDialog();
		
		return v;
	}
	
	private void initList(View v){
		mListView = (PullToRefreshListView) v.findViewById(R.id.list);
		// The adapter starts with no data; the first successful reply fills it through setData.
		mListAdapter = new MySaleOrderListAdapter(getActivity(), null);
		mListView.setAdapter(mListAdapter);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				userLogic.getSaleOrderList(mPageControl.first());
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				userLogic.getSaleOrderList(mPageControl.next());
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				ListView list = mListView.getRefreshableView();
				int headerCount = list.getHeaderViewsCount();
				// Subtracting the list's header count turns the clicked position into an adapter
				// index.
				GetSaleOrderListResult.Data.SaleOrderItem item = mListAdapter.getItem(pos - headerCount);
				Intent intent = new Intent(getActivity(),MySaleOrderDetailActivity.class);
				intent.putExtra("storeId", item.storeId);
				intent.putExtra("orderId", item.orderId);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void initLogics() {
		super.initLogics();
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.no_network:
				showLoadingDialog();
				// Retry after a failure starts over from the first page, with the loading dialog
				// shown again until the reply arrives.
				userLogic.getSaleOrderList(mPageControl.first());
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		
		List<GetSaleOrderListResult.Data.SaleOrderItem> dlist = null;
		
		switch(msg.what){
			case LogicMsg.User.USER_GET_SALE_ORDER_LIST_OK:
				dlist = getItemList(msg.obj);
				// A null list leaves the current rows in place; otherwise they are replaced only
				// when mPageControl.success accepts msg.arg1 and the count.
				if(dlist != null){
					if(mPageControl.success(msg.arg1, dlist.size())){
						mListAdapter.setData(dlist);
					}
				}
				noNetWork.setVisibility(View.GONE);
				mListView.onRefreshComplete();
				// A first-page success always re-enables pull-up, even after an earlier "more"
				// reply switched it off.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				dismissLoadingDialog();
				break;
				
			case LogicMsg.User.USER_GET_SALE_ORDER_LIST_FAIL:
				showErrorMsg(msg.obj, R.string.error_network_404);
				
				// The no-network view stays visible until a later first-page success hides it.
				noNetWork.setVisibility(View.VISIBLE);
				mListView.onRefreshComplete();
				mPageControl.error(msg.arg1);
				dismissLoadingDialog();
				break;
				
			case LogicMsg.User.USER_GET_SALE_ORDER_LIST_MORE_OK:
				dlist = getItemList(msg.obj);
				
				if(dlist != null){
					if(mPageControl.success(msg.arg1, dlist.size())){
						mListAdapter.addData(dlist);
					}
				}
				mListView.onRefreshComplete();
				// A null or empty "more" page is read as the end of the list and turns off
				// pull-up; a non-empty page of any size keeps it on.
				if(dlist == null || dlist.isEmpty()){
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				break;
				
			// A failed "more" request only stops the spinner and tells PageControl; no message or
			// no-network view is shown.
			case LogicMsg.User.USER_GET_SALE_ORDER_LIST_MORE_FAIL:
				mListView.onRefreshComplete();
				mPageControl.error(msg.arg1);
				break;
				
			default:
				break;
		}
	}
	
	private List<GetSaleOrderListResult.Data.SaleOrderItem> getItemList(Object obj){
		// A null obj passes the cast and returns null; a result with no data or no orderitems also
		// returns null.
		GetSaleOrderListResult result = (GetSaleOrderListResult) obj;
		if(result != null && result.data != null && result.data.orderitems != null){
			return result.data.orderitems;
		}else{
			return null;
		}
	}
}
