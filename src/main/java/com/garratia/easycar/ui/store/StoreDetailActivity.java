/*
 * Shows one store's name, phone, address, photos, the services it sells and a link to its
 * branches. onCreate takes the Store from the "store" extra, fills the basic fields at once and
 * then requests the full StoreDetail by id through IStoreLogic. handleStateMessage receives that
 * reply and fills in the sales list, the photo pager and the branch bar. Taps open a dial dialog,
 * the map screen, the photo album, the branch list or the wash product screen, each passing data
 * taken from the Store or the StoreDetail.
 */
package com.garratia.easycar.ui.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.android.volley.toolbox.ImageLoader;
import com.android.volleyex.VolleyMgr;
import com.garratia.easycar.api.model.Store;
import com.garratia.easycar.api.model.StoreDetail;
import com.garratia.easycar.api.model.StoreDetailResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.store.IStoreLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.order.WashProductActivity;
import com.garratia.easycar.ui.view.LinearListView;
import com.garratia.easycar.ui.view.adapter.StoreImageLocalAdapter;
import com.garratia.easycar.ui.view.adapter.StoreSaleListAdapter;
import com.garratia.ucarknow.R;
import com.viewpagerindicator.IconPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreDetailActivity extends CarBaseActivity {

	private Dialog dialDialog;

	private Dialog mapDialog;

	private ImageView ivStoreLogo;

	private TextView tvStoreName;

	private TextView tvStorePhone;

	private TextView tvStoreAddress;

	private LinearListView mListView;

	private StoreSaleListAdapter mListAdapter;

	private View viewBranchesBar;

	private TextView tvBranches;

	private View viewSaleContainer;

	private IStoreLogic storeLogic;

	/**
	 * Set from the intent in onCreate and used by the fields, the dialer and the map, while
	 * mStoreDetail stays null until a detail reply with a non-null details field arrives.
	 */
	private Store mStore;

	private StoreDetail mStoreDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_detail);
		mStore = (Store) getIntent().getSerializableExtra("store");
		// Without a Store there is nothing to show or request, so the screen closes at once.
		if (mStore != null) {
			initUI();
			initData();
			// The loading dialog is dismissed in handleStateMessage on both the OK and the FAIL
			// message.
			showLoadingDialog();
			storeLogic.getStoreDetail(mStore.id);
		} else {
			finish();
		}
	}

	@Override
	protected void initLogics() {
		storeLogic = getLogicByInterfaceClass(IStoreLogic.class);
	}

	@Override
	protected int getLable() {
		return R.string.store;
	}

	@Override
	protected void initUI() {
		super.initUI();
		ivStoreLogo = (ImageView) findViewById(R.id.store_logo);
		tvStoreName = (TextView) findViewById(R.id.store_name);
		tvStorePhone = (TextView) findViewById(R.id.store_phone);
		tvStoreAddress = (TextView) findViewById(R.id.store_address);
		listenView(R.id.store_logo);
		listenView(R.id.store_phone_icon);
		listenView(R.id.store_phone_layout);
		listenView(R.id.store_address_icon);
		listenView(R.id.store_address_layout);
		listenView(R.id.buy_wash_quan);
		// Tapping a sale row opens StoreSaleDetailActivity with that row's item under the "sale"
		// extra.
		mListView = (LinearListView) findViewById(R.id.store_sale_list);
		mListView
				.setOnItemClickListener(new LinearListView.OnItemClickListener() {

					@Override
					public void onItemClick(LinearListView parent, View view,
							int position, long id) {
						try {
							Intent intent = new Intent(StoreDetailActivity.this,
									StoreSaleDetailActivity.class);
							// Any failure while starting is caught and logged, so the tap then
							// does nothing.
							intent.putExtra("sale", mListAdapter.getItem(position));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		viewBranchesBar = findViewById(R.id.store_branches_see);
		listenView(R.id.store_branches_see);
		tvBranches = (TextView) findViewById(R.id.store_brancher_number);
		viewSaleContainer = findViewById(R.id.store_sale_container);
		listenView(R.id.store_branches_see);
	}

	private void initData() {
		tvStoreName.setText(mStore.name);
		tvStorePhone.setText(mStore.telphone);
		tvStoreAddress.setText(mStore.address.toString());
		// The sales adapter starts empty and receives the services when the detail reply arrives.
		mListAdapter = new StoreSaleListAdapter(this, null);
		mListView.setAdapter(mListAdapter);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.Store.STORE_GET_DETAIL_OK:
			dismissLoadingDialog();
			StoreDetailResult detailResult = (StoreDetailResult) msg.obj;
			// Each null check skips only its own section, so a detail without services still gets
			// its photos and branch count handled.
			if (detailResult != null) {
				mStoreDetail = detailResult.details;
				if (mStoreDetail != null) {
					if (mStoreDetail.services != null) {
						mListAdapter.setData(mStoreDetail.services);
						viewSaleContainer.setVisibility(View.VISIBLE);
					}
					// Needs at least one photo whose first url is set. The first url is then
					// requested for the logo view while that view is hidden, and all photos feed
					// the pager and its icon indicator. In any other case the logo view is shown.
					if (mStoreDetail.photos != null
							&& mStoreDetail.photos.size() > 0
							&& mStoreDetail.photos.get(0).url != null) {
						ivStoreLogo.setVisibility(View.GONE);
						VolleyMgr.getImageManager().getImage(
								mStoreDetail.photos.get(0).url,
								ImageLoader.getImageListener(ivStoreLogo,
										com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_normal,
										com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_normal));
						final StoreImageLocalAdapter mAdapter = new StoreImageLocalAdapter(
								this, mStoreDetail.photos);
						ViewPager mPager = (ViewPager) findViewById(R.id.pager);
						mPager.setAdapter(mAdapter);
						final IconPageIndicator mPageIndicator = (IconPageIndicator) findViewById(R.id.indicator);
						mPageIndicator.setViewPager(mPager);
						mPageIndicator
								.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

									@Override
									public void onPageSelected(int position) {

									}

									@Override
									public void onPageScrolled(int position,
											float positionOffset, int positionOffsetPixels) {

									}

									@Override
									public void onPageScrollStateChanged(
											int state) {

									}
								});
					} else {
						ivStoreLogo.setVisibility(View.VISIBLE);
					}
					// storeCount decides whether the branch bar is shown and what number it
					// displays.
					updateBranchedNumber(mStoreDetail.storeCount);
				}
			}
			break;
		// On failure only the loading dialog closes, and the screen keeps the name, phone and
		// address already filled from the Store.
		case LogicMsg.Store.STORE_GET_DETAIL_FAIL:
			dismissLoadingDialog();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vId = v.getId();
		switch (vId) {
		case R.id.store_logo:
			// Opens the album only after the detail has loaded and either it has photos or the
			// Store has a thumbnail URL. For example, zero photos with a non-empty thumbUrl still
			// opens it.
			if (mStoreDetail != null
					&& (mStoreDetail.photos != null
							&& mStoreDetail.photos.size() > 0 || StringUtil
								.isNotEmpty(mStore.thumbUrl))) {
				Intent intent = new Intent(this, StoreImageActivity.class);
				intent.putExtra("storedetail", mStoreDetail);
				startActivity(intent);
			}
			break;
		case R.id.store_phone_layout:
			callPhone();
			break;
		case R.id.store_phone_icon:
			callPhone();
			break;
		case R.id.store_address_layout:
			forwardAddressMap();
			break;
		case R.id.store_address_icon:
			forwardAddressMap();
			break;
		case R.id.store_branches_see:
			// StoreBranchActivity reads the groupId for its request from the detail passed here.
			Intent i = new Intent(this, StoreBranchActivity.class);
			i.putExtra("storedetail", mStoreDetail);
			startActivity(i);
			break;
		case R.id.buy_wash_quan:
			// The wash product screen opens only when checkLogin returns true.
			if (this.checkLogin()) {
				Intent intent = new Intent(this, WashProductActivity.class);
				startActivity(intent);
			}
			break;
			
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the single store in a list under the "storelist" extra. Any exception while starting
	 * the map is swallowed, so the tap then does nothing.
	 */
	private void forwardAddressMap() {
		try {
			Intent intent = new Intent(StoreDetailActivity.this,
					StoreMapActivity.class);
			List<Store> stores = new ArrayList<Store>();
			stores.add(mStore);
			intent.putExtra("storelist", (Serializable) stores);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Only a number that StringUtil.isPhoneNumber accepts gets the dialog, and any other number
	 * shows a no-phone toast. The dialog is built once and reused, so its message keeps the number
	 * from the first build. Confirming opens the dialer with a tel: URI filled in rather than
	 * calling directly.
	 */
	private void callPhone() {
		try {
			if (StringUtil.isPhoneNumber(mStore.telphone)) {

				// 弹窗确定打电话
				if (dialDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(com.baidu.navisdk.R.id.nsdk_rg_space_search_close_via_btn);
					builder.setMessage(getString(com.baidu.navisdk.R.id.bnav_rg_turn_info_panel)
							+ mStore.telphone);
					builder.setPositiveButton(com.baidu.navisdk.R.id.bnav_rg_nextroad_progress,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(Intent.ACTION_DIAL,
											Uri.parse("tel:"+mStore.telphone));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							});
					builder.setNegativeButton(com.baidu.navisdk.R.id.bnav_rg_route_info_panel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					dialDialog = builder.create();
				}
				dialDialog.show();
			}

			else {
				showToast(R.string.store_no_telphone);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The bar shows only for more than one store. A count of 3 is formatted into the branches
	 * string as "3" and the bar is shown, while a count of 0 or 1 hides it.
	 */
	private void updateBranchedNumber(int count) {
		if (count > 1) {
			tvBranches.setText(String.format(getString(R.string.store_branches_format), String.valueOf(count)));
			viewBranchesBar.setVisibility(View.VISIBLE);
		} else {
			viewBranchesBar.setVisibility(View.GONE);
		}
	}

}
