/*
 * Lists stores page by page in a pull-to-refresh list, and opens a store's detail or a map of the
 * loaded stores. onCreateView binds the views and asks storeLogic for the first page. Pulling down
 * asks for the first page again, and pulling up asks for the next; mPageControl produces these
 * page arguments and checks each result. Results arrive in handleStateMessage, gated by the static
 * exeHandler flag. A first-page success replaces the list, a first-page failure swaps in the
 * no-network view, and later pages are appended. A location listener stores the device position
 * both on the adapter and on the application.
 */
package com.garratia.easycar.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.base.framework.app.BaseApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.CarApplication;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.Store;
import com.garratia.easycar.api.model.StoreListResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.store.IStoreLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.store.StoreDetailActivity;
import com.garratia.easycar.ui.store.StoreMapActivity;
import com.garratia.easycar.ui.view.StoreAreaPopupWindow;
import com.garratia.easycar.ui.view.adapter.StoreListAdapter;
import com.garratia.easycar.utils.PageControl;
import com.garratia.ucarknow.R;

import java.io.Serializable;
import java.util.List;

public class HomeStoreFragment extends HomeBaseFragment {
	private PullToRefreshListView mListView;
	private StoreListAdapter mListAdapter;
	private IStoreLogic storeLogic;
	private PopupWindow mStoreAreaPopupWindow;
	private View mTopBar;
	private IUserLogic userLogic;

	private LinearLayout noNetworkView;

	/**
	 * 首页显示的商家集合
	 */
	private List<Store> stores;

	public static boolean exeHandler = false;

	/**
	 * Created in onCreateView; the refresh listeners and the retry button depend on it, so they
	 * only work after that.
	 */
	private PageControl mPageControl;

	public static HomeStoreFragment newInstance() {
		HomeStoreFragment fragment = new HomeStoreFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private LocationClient mLocationClient;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home_store, null);
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
		if (tvTitle != null) {
			tvTitle.setText(R.string.home_store);
		}
		TextView tv_action = (TextView) v.findViewById(R.id.tv_action);
		if (tv_action != null) {
			tv_action.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_tollgate);
			tv_action.setText("  " );
			tv_action.setOnClickListener(this);
		}

		// The client is shared from the application object rather than created by this fragment.
		mLocationClient = ((BaseApplication)getActivity().getApplication()).mLocationClient;
		mTopBar = v.findViewById(R.id.top_bar);

		noNetworkView = (LinearLayout) v.findViewById(R.id.no_network);
		v.findViewById(R.id.retry_refresh).setOnClickListener(this);

		initList(v);

		mPageControl = new PageControl();
		storeLogic.searchStoreList(null, mPageControl.first());
		return v;
	}
	/**
	 * Sets high-accuracy mode, bd09ll coordinates, a 1000 ms scan interval and address lookup.
	 * Each call registers a new listener, so calling it twice adds two listeners.
	 */
	public void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		int span=1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		LocationListener mMyLocationListener=new LocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
	}
	public class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null){
				// A null callback also stops the client, so the next fix needs a fresh start.
				mLocationClient.stop();
			}else{
				// A fix is kept only when it has a city; either way the client is stopped after
				// this first callback.
				if(!TextUtils.isEmpty(location.getCity())){
					mListAdapter.my_location=new LatLng(location.getLatitude(), location.getLongitude());
					// The adapter and the application now hold the same LatLng object.
					CarApplication.getInstance().currentLatLng=mListAdapter.my_location;
				}
				mLocationClient.stop();
			}
		}
	}

	private void initPopStoreArea(final View v) {
		mStoreAreaPopupWindow = new StoreAreaPopupWindow(getActivity(), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing an area only closes the popup; the list is not filtered here.
				mStoreAreaPopupWindow.dismiss();
			}
		});
		View title = v.findViewById(R.id.title);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mStoreAreaPopupWindow != null) {
					if (mStoreAreaPopupWindow.isShowing()) {
						mStoreAreaPopupWindow.dismiss();
					} else {
						// The title toggles the popup below mTopBar.
						mStoreAreaPopupWindow.showAsDropDown(mTopBar);
					}
				}
			}
		});
	}

	private void initList(final View v) {
		mListView = (PullToRefreshListView) v.findViewById(R.id.store_list);
		View viewTipBar = LayoutInflater.from(getActivity()).inflate(R.layout.layout_store_tip_bar, null);
		// This header shifts list positions, which the item click handler must correct for.
		mListView.getRefreshableView().addHeaderView(viewTipBar);
		
		mListAdapter = new StoreListAdapter(getActivity(), null);
		if(CarApplication.getInstance().currentLatLng!=null){
			mListAdapter.my_location = CarApplication.getInstance().currentLatLng;
		}
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// position counts header rows, so the header count is subtracted from it.
					// Tapping a header gives an index below zero, which the null check or the
					// catch absorbs.
					Store store = mListAdapter.getItem(position - mListView.getRefreshableView()
							.getHeaderViewsCount());
					if (store != null) {
						Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
						intent.putExtra("store", store);
						startActivity(intent);
					}
				} catch (Exception e) {
				}
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets to the first page; a success replaces the adapter data.
				storeLogic.searchStoreList("", mPageControl.first());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The answer comes back as a STORE_SEARCH_LIST_MORE message and is appended to the
				// list.
				storeLogic.searchStoreList("", mPageControl.next());
			}
		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void reActive() {
		super.reActive();
		// 读取账户余额
		userLogic.getAccounts();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
		storeLogic = getLogicByInterfaceClass(IStoreLogic.class);
	}

	@Override
	protected void handleStateMessage(Message message) {
		if (!exeHandler)
			return;
		super.handleStateMessage(message);
		switch (message.what) {
		case LogicMsg.User.USER_GET_ACCOUNTS_OK:
			// account balances loaded
			try {
				// The balances are cast but not shown anywhere.
				AccountsResult obj = (AccountsResult) message.obj;
			} catch (Exception e) {
			}
			break;
		case LogicMsg.Store.STORE_SEARCH_LIST_MORE_OK:
			// next page of stores loaded
			StoreListResult res = (StoreListResult) message.obj;
			// arg1 carries the page the request was for. Rows are appended only when
			// mPageControl.success accepts that page and the row count.
			if (res != null && res.data.rows != null && mPageControl.success(message.arg1, res.data.rows.size())) {
				mListAdapter.addData(res.data.rows);
			}
			mListView.onRefreshComplete();
			// A missing or empty page turns off pull-up, which stops further page loads until a
			// first-page success restores BOTH.
			if (res == null || res.data.rows == null || res.data.rows.size() == 0) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			break;
		case LogicMsg.Store.STORE_SEARCH_LIST_MORE_FAIL:
			// loading next page failed
			mListView.onRefreshComplete();
			// The failed page number goes back to mPageControl.
			mPageControl.error(message.arg1);
			break;
		case LogicMsg.Store.STORE_SEARCH_LIST_OK:
			// first page of stores loaded
			mListView.setVisibility(View.VISIBLE);
			noNetworkView.setVisibility(View.GONE);
			StoreListResult result = (StoreListResult) message.obj;
			if (result != null && result.data.rows != null && mPageControl.success(message.arg1, result.data.rows.size())) {
				mListAdapter.setData(result.data.rows);
				stores = result.data.rows;
			}
			mListView.onRefreshComplete();
			// Turns pull-up back on after an empty page had turned it off.
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
			break;
		case LogicMsg.Store.STORE_SEARCH_LIST_FAIL:
			// loading first page failed
			mListView.setVisibility(View.GONE);
			noNetworkView.setVisibility(View.VISIBLE);
			mListView.onRefreshComplete();
			mPageControl.error(message.arg1);
			break;
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_action:
				Intent intent = new Intent(getActivity(), StoreMapActivity.class);
				// stores may still be null here. The cast throws at runtime if the list's concrete
				// class is not Serializable.
				intent.putExtra("storelist", (Serializable)stores);
				startActivity(intent);
				break;
			case R.id.retry_refresh:
				// Reloads the first page; a success hides noNetworkView again.
				storeLogic.searchStoreList(null, mPageControl.first());
        break;
		}
	}

}
