/*
 * Shows the signed-in user's account name, avatar and three balance values, and sends row taps to
 * the account screens. onCreateView binds the widgets and requests user info. It then fills the
 * account text and avatar from CarBaseConfig and requests balances; reActive repeats all of these
 * steps except the user-info request. Results arrive later through handleStateMessage, which acts
 * only while the static exeHandler flag is true. Coming back from the person screen reloads the
 * avatar, and coming back from the orders screen reloads the balances; the two request codes tell
 * these cases apart.
 */
package com.garratia.easycar.ui.home.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.android.volley.toolbox.ImageLoader;
import com.android.volleyex.VolleyMgr;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.auth.IAuthLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.mine.AboutActivity;
import com.garratia.easycar.ui.mine.AccountSafeActivity;
import com.garratia.easycar.ui.mine.MyOrderActivity;
import com.garratia.easycar.ui.mine.MyParkActivity;
import com.garratia.easycar.ui.mine.MyVoucherActivity;
import com.garratia.easycar.ui.mine.MyWashActivity;
import com.garratia.easycar.ui.mine.PersonActivity;
import com.garratia.ucarknow.R;

public class HomeMineFragment extends HomeBaseFragment {

	/**
	 * onActivityResult uses these codes to tell which launched screen is returning, so the two
	 * values must differ.
	 */
	private static final int REQUEST_CODE_PERSON = 1000;
	private static final int REQUEST_CODE_ORDERS =1001;
	
	private ImageView ivLogo;
	private TextView tvAccount;
	private IUserLogic userLogic;
	private IAuthLogic authLogic;

	private TextView tvParkQuanAccount;
	private TextView tvWashQuanAccount;
	private TextView tvVoucherAccount;

	private Dialog logoutDialog;
	/**
	 * Static, so one flag is shared by every instance; while it is false, handleStateMessage drops
	 * every message.
	 */
	public static boolean exeHandler = false;

	public static HomeMineFragment newInstance() {
		HomeMineFragment fragment = new HomeMineFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home_mine, null);
		initUI(v);
		initData();
		// userLogic is assigned in initLogics, which must already have run, or this call throws a
		// NullPointerException.
		userLogic.getUserInfo();
		// initUI must come first, because these two methods write into tvAccount and ivLogo.
		// Filling them from stored config shows cached values before any request answers.
		updateUserAccount();
		updateUserLogo();
		userLogic.getAccounts();
		return v;
	}

	private void initUI(View v) {
		TextView tvTitle = (TextView)v.findViewById(R.id.tv_title);
		if(tvTitle!=null){
			tvTitle.setText(R.string.home_mine);
		}
		
		ivLogo = (ImageView)v.findViewById(R.id.item_people_icon);
		tvAccount = (TextView)v.findViewById(R.id.item_people_phone);

		tvParkQuanAccount = (TextView)v.findViewById(R.id.item_park_detail);
		tvWashQuanAccount = (TextView)v.findViewById(R.id.item_wash_detail);
		tvVoucherAccount = (TextView)v.findViewById(R.id.item_voucher_detail);

		initEvent(v);
	}

	private void initEvent(View v) {
		// Every row reports to this fragment's onClick, which switches on the view id.
		View item = v.findViewById(R.id.item_people);
		item.setOnClickListener(this);
		v.findViewById(R.id.item_park).setOnClickListener(this);
		v.findViewById(R.id.item_wash).setOnClickListener(this);
		v.findViewById(R.id.item_voucher).setOnClickListener(this);
		v.findViewById(R.id.item_my_account).setOnClickListener(this);
		v.findViewById(R.id.item_account_safe).setOnClickListener(this);
		v.findViewById(R.id.item_about).setOnClickListener(this);
		v.findViewById(R.id.exit).setOnClickListener(this);
	}

	private void initData() {
		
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
		// The base class runs before this fragment refreshes its account text, avatar and
		// balances.
		super.reActive();
		updateUserAccount();
		updateUserLogo();
		userLogic.getAccounts();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		authLogic = getLogicByInterfaceClass(IAuthLogic.class);
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}

	@Override
	protected void handleStateMessage(Message message) {
		// The early return also skips the base class's handling of the message.
		if (!exeHandler)return;
		super.handleStateMessage(message);
		switch (message.what) {
		case LogicMsg.User.USER_GET_USER_INFO_OK:
			// user info loaded
			updateUserLogo();
			break;
		case LogicMsg.User.USER_GET_ACCOUNTS_OK:
			// account balances loaded
			try{
			// The cast and the reads of the nested details fields sit inside the try. A payload of
			// another type, or null details, is therefore swallowed and the three texts keep their
			// old values.
			AccountsResult accounts = (AccountsResult) message.obj;
			if(accounts!=null){
				tvParkQuanAccount.setText(DataFormatter.formatWithYuan(getActivity(), accounts.details.parkingBalance, false));
				tvWashQuanAccount.setText(DataFormatter.formatWithYuan(getActivity(),accounts.details.washingBalance,false));
				tvVoucherAccount.setText(DataFormatter.formatWithYuan(getActivity(),accounts.details.ticketBalance,false));
			}
			}catch(Exception e){
			}
			break;
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.item_people:
			// Every row except About needs checkLogin to return true; otherwise the tap opens
			// nothing.
			if (checkLogin()) {
				startActivityForResult(new Intent(getActivity(), PersonActivity.class), REQUEST_CODE_PERSON);
			}
			break;
		case R.id.item_park:
			if (checkLogin()) {
				startActivity(new Intent(getActivity(), MyParkActivity.class));
			}
			break;

		case R.id.item_wash:
			if (checkLogin()) {
				startActivity(new Intent(getActivity(),MyWashActivity.class));
			}
			break;

		case R.id.item_voucher:
			if(checkLogin()){
				startActivity(new Intent(getActivity(),MyVoucherActivity.class));
			}
			break;

		case R.id.item_my_account:
			if (checkLogin()) {
				startActivityForResult(new Intent(getActivity(), MyOrderActivity.class),REQUEST_CODE_ORDERS);
			}
			break;
		case R.id.item_account_safe:
			if(checkLogin()) {
				startActivity(new Intent(getActivity(), AccountSafeActivity.class));
			}
			break;
		case R.id.item_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;

		case R.id.exit:
			try {
				// The dialog is built once, on the first tap, and the same instance is shown on
				// later taps.
				if (logoutDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(com.baidu.navisdk.R.id.nsdk_rg_space_search_close_via_btn);
					builder.setMessage(com.baidu.navisdk.R.id.bnav_rg_hud_enter);
					builder.setPositiveButton(com.baidu.navisdk.R.id.bnav_rg_nextroad_progress, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Only the positive button logs out; the negative button just closes
							// the dialog.
							authLogic.doLogout();
						}
					});
					builder.setNegativeButton(com.baidu.navisdk.R.id.bnav_rg_route_info_panel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
						}
					});
					logoutDialog = builder.create();
				}
				// Any exception from building or showing the dialog is swallowed, so the tap then
				// does nothing.
				logoutDialog.show();
			} catch (Exception e) {
			}
			break;
		}
	}

	private void updateUserAccount() {
		// Both account and cookie must be non-empty for the account to be shown. For example, an
		// account with an empty cookie still shows the fixed placeholder text.
		if (TextUtils.isEmpty(CarBaseConfig.getAccount()) || TextUtils.isEmpty(CarBaseConfig.getCookie())) {
			tvAccount.setText("未登录");
		} else {
			tvAccount.setText(CarBaseConfig.getAccount());
		}
	}

	private void updateUserLogo() {
		String logoUrl = CarBaseConfig.getString("user_thumb");
		// A null or empty URL leaves ivLogo unchanged. Passing 0 for both image ids means Volley
		// sets no default image and no error image.
		if (StringUtil.isNotEmpty(logoUrl)) {
			VolleyMgr.getImageManager().getImage(logoUrl, ImageLoader.getImageListener(ivLogo, 0, 0));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// resultCode is not checked, so the refresh runs even when the launched screen was
			// cancelled.
			if (requestCode == REQUEST_CODE_PERSON) {
				updateUserLogo();
			} else if(requestCode==REQUEST_CODE_ORDERS){
				userLogic.getAccounts();
			}
		} catch (Exception e) {
		}
	}
}
