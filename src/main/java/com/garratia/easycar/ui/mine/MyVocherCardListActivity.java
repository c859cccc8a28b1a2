/*
 * Shows the user's vouchers in a pull-to-refresh list topped by a header row with the voucher
 * balance passed in the launching intent. Each pull-down, and the first load in onCreate, asks
 * IUserLogic for the first page; each pull-up asks for the next page through the shared
 * PageControl. Results come back as messages to handleStateMessage, which replaces or appends
 * adapter data and then uses the page size to decide whether pull-up stays enabled. Tapping a
 * voucher row opens its detail screen, and tapping the header opens MyVoucherActivity.
 */
package com.garratia.easycar.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garratia.easycar.api.model.ThirdVocher;
import com.garratia.easycar.api.model.ThirdVoucherResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.adapter.MyVocherCardListAdapter;
import com.garratia.easycar.utils.PageControl;
import com.garratia.ucarknow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyVocherCardListActivity 
 * @Description: 我的代金券
 */
public class MyVocherCardListActivity extends CarBaseActivity{

	/**
	 * Row count of a full page: a reply with fewer rows is read as the last page, and pull-up
	 * loading is switched off.
	 */
	private static final int PAGE_MAX_NUMBER = 10;

	private IUserLogic userLogic;
	private List<ThirdVocher> datas;
	private MyVocherCardListAdapter mAdapter;
	private PullToRefreshListView mListView;
	private PageControl mPageControl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vocher_list);
		initUI();
		
		// The refresh listeners set up in initUI read mPageControl only when a pull happens, so
		// creating it after initUI is fine, but it must exist before the first request below.
		mPageControl = new PageControl();
		userLogic.getThirdVocher(mPageControl.first());
	}
	
	@Override
	protected void initLogics() {
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}

	@Override
	protected int getLable() {
		return R.string.voucher;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		mListView = (PullToRefreshListView) findViewById(R.id.vocher_card_listview);
		
		// The header is a voucher-card row reused to show the balance; its inner card layout sends
		// clicks to onClick.
		View mHeadView = LayoutInflater.from(this).inflate(R.layout.item_voucher_card, null);
		TextView vocherBalance = (TextView) mHeadView.findViewById(R.id.voucher_card_money);
		mHeadView.findViewById(R.id.vocher_card_layout).setOnClickListener(this);
		String vocherFee = getIntent().getStringExtra("vocherBalance");//代金券金额
		// A missing or empty extra, as judged by StringUtil.isNotEmpty, shows "0" rather than a
		// blank balance.
		if(!StringUtil.isNotEmpty(vocherFee)){
			vocherFee = "0";
		}
		vocherBalance.setText(vocherFee);
		datas = new ArrayList<ThirdVocher>();
		mAdapter = new MyVocherCardListAdapter(this, datas);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The headers (the balance one has its own click handling) are no cards. Row
				// positions include header views, so the header count is subtracted to get the
				// adapter index.
				if(position>=mListView.getRefreshableView().getHeaderViewsCount()){
					ListView list = mListView.getRefreshableView();
					int headerCount = list.getHeaderViewsCount();
					ThirdVocher bean = mAdapter.getItem(position - headerCount);
					Intent intent = new Intent(MyVocherCardListActivity.this,MyVocherCardDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("vocherCard", bean);
					intent.putExtras(bundle);
					MyVocherCardListActivity.this.startActivity(intent);
				}
			}
		});
		// The header is added before setAdapter, which older ListView versions required for header
		// views.
		mListView.getRefreshableView().addHeaderView(mHeadView);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				userLogic.getThirdVocher(mPageControl.first());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				userLogic.getThirdVocher(mPageControl.next());
			}
		});
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		List<ThirdVocher> thirdVoucherList = null;
		switch (msg.what) {
			//查询代金券信息
			case LogicMsg.User.USER_GET_THIRD_VOCHER_OK:
				thirdVoucherList = getThirdList(msg.obj);
				// An empty or unreadable first page clears the list, but only when rows are
				// showing, so an already empty adapter is not reset.
				if(thirdVoucherList == null || thirdVoucherList.isEmpty()){
					if(!mAdapter.isEmpty()){
						mAdapter.setData(new ArrayList<ThirdVocher>());
					}
				}else{
					// New data replaces the adapter only when mPageControl.success accepts
					// msg.arg1 with the row count.
					if(mPageControl.success(msg.arg1, thirdVoucherList.size())){
						mAdapter.setData(thirdVoucherList);
					}
				}
				// Stops the refresh spinner on both success paths; the failure cases below do the
				// same so it never stays spinning.
				mListView.onRefreshComplete();
				updateListMode(thirdVoucherList);
				break;
				
			case LogicMsg.User.USER_GET_THIRD_VOCHER_FAIL:
				mListView.onRefreshComplete();
				// mPageControl.error is given msg.arg1 so the paging state can account for the
				// failed request.
				mPageControl.error(msg.arg1);
				showErrorMsg(msg.obj, R.string.error_network_404);
				break;
				
			//更多
			case LogicMsg.User.USER_GET_THIRD_VOCHER_MORE_OK:
				thirdVoucherList = getThirdList(msg.obj);
				// An empty "more" page adds nothing, and updateListMode below then turns off
				// pull-up.
				if(thirdVoucherList != null && !thirdVoucherList.isEmpty()){
					if(mPageControl.success(msg.arg1, thirdVoucherList.size())){
						mAdapter.addData(thirdVoucherList);
					}
				}
				mListView.onRefreshComplete();
				updateListMode(thirdVoucherList);
				break;
				
			case LogicMsg.User.USER_GET_THIRD_VOCHER_MORE_FAIL:
				mListView.onRefreshComplete();
				mPageControl.error(msg.arg1);
				showErrorMsg(msg.obj, R.string.error_network_404);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * For example, 7 rows gives PULL_FROM_START only, so no further page is requested; 10 rows
	 * gives BOTH. A null list counts as the last page.
	 */
	private void updateListMode(List<ThirdVocher> thirdVoucherList) {
		if(thirdVoucherList == null || thirdVoucherList.isEmpty() || thirdVoucherList.size() < PAGE_MAX_NUMBER){
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	
	// returns null when the result does not hold an account list
	private List<ThirdVocher> getThirdList(Object object){
		List<ThirdVocher> v = null;
		// The cast and the field chain are inside the try, so a null msg.obj, a null data field or
		// another result type all end as a null return instead of a crash.
		try{
			v = ((ThirdVoucherResult)object).data.accounts;
		}catch(Exception e){
			
		}
		return v;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
			// Reached from the balance header set up in initUI.
			case R.id.vocher_card_layout:
				//跳转到代金券
				Intent intent = new Intent(this,MyVoucherActivity.class);
				this.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
