/*
 * Binds store branch records into list rows that show name, phone and address, and turns each
 * row's phone and address icons into actions. getView reuses inflated rows through a ViewHolder
 * kept in the view tag. On every bind it attaches new listener objects that capture that branch's
 * phone number, or its address and name. The address listener opens a map app through intents
 * built by BaiduUrlApi when the coordinates pass its checks; otherwise it offers a download link
 * or shows a toast. The phone listener asks for confirmation in a dialog before opening the
 * dialer, and both listeners work through the hosting activity captured in the constructor.
 */
package com.garratia.easycar.ui.view.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.model.Address;
import com.garratia.easycar.api.model.StoreBranch;
import com.garratia.easycar.sdk.baidu.BaiduUrlApi;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

import java.util.List;

public class StoreBranchListAdapter extends CarBaseListAdapter<StoreBranch>
		implements View.OnClickListener {

	/**
	 * Hosting activity used to start intents, build dialogs and show toasts; the constructor
	 * requires the passed Context to be a CarBaseActivity, or the cast throws ClassCastException.
	 */
	CarBaseActivity activity;
	/**
	 * Built on the first address click made without the map app installed, then reused for every
	 * row, which works because its content does not depend on the branch.
	 */
	Dialog mapDialog;
	/**
	 * Replaced by a new dialog on each click that carries a valid phone number.
	 */
	AlertDialog dialDialog;

	public StoreBranchListAdapter(Context context, List<StoreBranch> datas) {
		super(context, datas);
		activity = (CarBaseActivity) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its views looked up; a recycled row fetches the same
		// holder from its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_store_branch,
					parent, false);
			holder = new ViewHolder();
			holder.ivPhone = (ImageView) convertView
					.findViewById(R.id.fendian_click_phone);
			holder.ivAddress = (ImageView) convertView
					.findViewById(R.id.fendian_click_address);
			holder.tvPhoneInfo = (TextView) convertView
					.findViewById(R.id.branch_phone); 
			holder.tvAddressInfo = (TextView) convertView
					.findViewById(R.id.branch_address);
			holder.head_info = (TextView) convertView.findViewById(R.id.branch_head_info);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StoreBranch item = getItem(position);
		if (item != null) {
			holder.tvPhoneInfo.setText(item.telphone);
			holder.tvAddressInfo.setText(item.address.toString());
			// Listeners are replaced on every bind, because a recycled row would otherwise act on
			// the branch it showed last.
			holder.ivPhone.setOnClickListener(new TelephontListener(item.telphone));
			holder.ivAddress.setOnClickListener(new LocationListener(item.address,item.name));
			holder.head_info.setText(item.name);
		}

		return convertView;
	}

	private static class ViewHolder {
		public ImageView ivPhone;
		public ImageView ivAddress;
		public TextView  tvPhoneInfo;
		public TextView tvAddressInfo;
		public TextView head_info;
	}

	@Override
	public void onClick(View v) {
	}

	class LocationListener implements View.OnClickListener {

		Address address;
		String name;
		public LocationListener(Address address,String name) {
			this.address = address;
			this.name = name;
		}

		@Override
		public void onClick(View v) {

			try {
				// Both coordinates must be non-empty and pass BaiduUrlApi.check before any map
				// action happens; otherwise the user only sees a toast.
				if (!TextUtils.isEmpty(address.longitude)
						&& !TextUtils.isEmpty(address.latitude)
						&& BaiduUrlApi.check(address.longitude,
								address.latitude)) {
					
					
					// When the map app is present, the intent from BaiduUrlApi.maker carries the
					// coordinates, the branch name and the formatted address; when it is absent, a
					// dialog offers the download link instead.
					if (BaiduUrlApi.isInstallBaidu(activity)) {
						activity.startActivity(BaiduUrlApi.maker(
								address.longitude, address.latitude, name,
								address.toString()));
					} else {
						if(mapDialog==null)
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle(com.baidu.navisdk.R.id.nsdk_rg_space_search_close_via_btn);
							builder.setMessage(com.baidu.navisdk.R.id.bnav_rg_ui_container);
							builder.setPositiveButton(com.baidu.navisdk.R.id.bnav_rg_nextroad_progress,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Opens the download address from BaiduUrlApi in
											// whatever app handles ACTION_VIEW for that URI.
											Uri uri = Uri.parse(BaiduUrlApi.getBaiduApkUrl());  
											Intent it = new Intent(Intent.ACTION_VIEW,uri);  
											activity.startActivity(it); 
										}
									});
							builder.setNegativeButton(com.baidu.navisdk.R.id.bnav_rg_route_info_panel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							mapDialog = builder.create();
						}
						mapDialog.show();
					}
				} else {
					activity.showToast(R.string.store_no_longitude_latitude);
				}
			} catch (Exception e) {}

		}
	}


	class TelephontListener implements View.OnClickListener {
		String phoneNum;
		public TelephontListener(String phoneNum) {
			this.phoneNum = phoneNum;
		}

		@Override
		public void onClick(View v) {
			try {

				// Numbers rejected by StringUtil.isPhoneNumber never reach the dialer; the user
				// gets a toast instead.
				if (StringUtil.isPhoneNumber(phoneNum)) {
					// Built per click so message and dialed number match this branch
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(com.baidu.navisdk.R.id.nsdk_rg_space_search_close_via_btn);
					builder.setMessage(activity.getString(com.baidu.navisdk.R.id.bnav_rg_turn_info_panel)
							+ phoneNum);
					builder.setPositiveButton(com.baidu.navisdk.R.id.bnav_rg_nextroad_progress,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// ACTION_DIAL only puts the number into the dialer, so the
									// user still has to place the call there.
									Intent intent = new Intent(
											Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									activity.startActivity(intent);
								}
							});
					builder.setNegativeButton(com.baidu.navisdk.R.id.bnav_rg_route_info_panel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					dialDialog = builder.create();
					dialDialog.show();
				} else {
					activity.showToast(R.string.store_no_telphone);
				}
			} catch (Exception e) {}

		}
	}

}
