/*
 * Shows the app name and version, and offers a manual update check, a feedback screen and a store
 * rating page. A version check shows a loading dialog and asks the upgrade logic to check. The
 * answer arrives later as a state message. That message closes the dialog and either shows a toast
 * or opens UpgradeActivity with the version that was found.
 */
package com.garratia.easycar.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.base.utils.VersionUtil;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.upgrade.IUpgradeLogic;
import com.garratia.easycar.logic.upgrade.model.UpgradeVersion;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

public class AboutActivity extends CarBaseActivity {
	
	/**
	 * Set in initLogics. doCheckVersion starts a check through it, and the outcome comes back
	 * through handleStateMessage, not as a return value.
	 */
	private IUpgradeLogic upgradeLogic;
	private TextView tvVersion;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_common_dialog);
		initUI();
		initData();
	}
	
	@Override
	protected void initLogics() {
		upgradeLogic = getLogicByInterfaceClass(IUpgradeLogic.class);
	}
	
	@Override
	protected int getLable() {
		return R.string.about;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		listenView(R.id.item_check_verison);
		listenView(R.id.item_guide);
		listenView(R.id.item_feedback);
		listenView(R.id.item_score);
		tvVersion = (TextView) findViewById(R.id.item_version);
	}
	
	private void initData() {
		String appName = getString(com.baidu.navisdk.R.id.network_cancle_tv);
		// The label is the string, two spaces, "V", then the package version name, so version name
		// 2.1 gives the string followed by "  V2.1".
		tvVersion.setText(appName + "  V" + VersionUtil.getVersionName(this));
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case LogicMsg.UpgradeMessage.UPGRADE_CFG_NO_NEW_VERSION_MANUAL: // 已是最新版本
			{
				dismissLoadingDialog();
				showToast(R.string.version_check_no_new);
			}
				break;
			case LogicMsg.UpgradeMessage.UPGRADE_CFG_HAS_NEW_VERSION_MANUAL: // 检测到新版本
			{
				dismissLoadingDialog();
				Intent intent = new Intent(this, UpgradeActivity.class);
				// msg.obj is cast to UpgradeVersion and passed on under the extra key "version".
				intent.putExtra("version", (UpgradeVersion) msg.obj);
				startActivity(intent);
			}
				break;
			case LogicMsg.UpgradeMessage.UPGRADE_CFG_FAIL_MANUAL: // 检测失败
			{
				dismissLoadingDialog();
				showToast(R.string.version_check_error);
			}
				break;
			default:
				dismissLoadingDialog();
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.item_check_verison:
				doCheckVersion();
				break;
			case R.id.item_feedback:
				startActivity(new Intent(this, FeedbackActivity.class));
				break;
			case R.id.item_score:
				// Opens the store page for this package through a market URI. If no installed app
				// handles it, startActivity throws, and the catch turns that into a toast instead
				// of a crash.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (Exception e) {
					showToast("没有安装任何Android市场。");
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
	 * The dialog is shown before the request, because handleStateMessage dismisses it whatever
	 * reply arrives.
	 */
	private void doCheckVersion() {
		showLoadingDialog();
		upgradeLogic.checkUpgradeFromSetting();
	}
}
