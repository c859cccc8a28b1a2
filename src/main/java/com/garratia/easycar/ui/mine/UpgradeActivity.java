/*
 * Presents an available app update passed in the Intent as the "version" extra, and closes at once
 * if it is missing. The info panel shows the title and description, and the bottom bar's two
 * buttons go to doLeft and doRight, whose actions depend on version.forceupdate. A forced update
 * either downloads in the foreground with a progress panel or quits, while an optional one is
 * deferred or handed to askNowBehind after the screen closes. Download progress, success, pause
 * and failure arrive through handleStateMessage. upgradeLogic is told the window is open on each
 * onResume and closed in finish.
 */
package com.garratia.easycar.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.upgrade.IUpgradeLogic;
import com.garratia.easycar.logic.upgrade.model.UpgradeVersion;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.DialogBottomBar;
import com.garratia.ucarknow.R;

public class UpgradeActivity extends CarBaseActivity{
	private IUpgradeLogic upgradeLogic;
	private View panelInfo,panelProgress;
	private TextView tvTitle, tvDetail, tvProgressText;
	private DialogBottomBar dialogBottomBar;
	private ProgressBar progressBar;
	
	private UpgradeVersion version;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		
		initUI();
		
		// initData needs both the views from initUI and a non-null version, hence this order and
		// the early return.
		version = (UpgradeVersion) getIntent().getSerializableExtra("version");
		if (version == null) {
			// finish() also runs here, so setPopUpgradeWindow(false) is called even when no
			// version was given.
			finish();
			return;
		}
		
		initData();
	}
	
	@Override
	protected void initLogics() {
		upgradeLogic = (IUpgradeLogic) this.getLogicByInterfaceClass(IUpgradeLogic.class);
	}
	
	@Override
	protected int getLable() {
		return 0;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//--更新窗口已启动--
		upgradeLogic.setPopUpgradeWindow(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initUI() {
		super.initUI();
		panelInfo = findViewById(R.id.ll_info);
		panelProgress = findViewById(R.id.ll_progress);
		tvTitle = (TextView) findViewById(R.id.title);
		tvDetail = (TextView) findViewById(R.id.detail);
		dialogBottomBar =  (DialogBottomBar) findViewById(R.id.bottom);
		dialogBottomBar.setDialogConfirmListener(new DialogBottomBar.DialogConfrimListener() {
			@Override
			public void onRight() {
				doRight();
			}
			@Override
			public void onLeft() {
				doLeft();
			}
		});
		
		progressBar = (ProgressBar) findViewById(R.id.progress);
		tvProgressText = (TextView) findViewById(R.id.progress_text);
	}

	private void initData(){
		tvTitle.setText(String.format(getString(R.string.upgrade_title), version.version));
		tvDetail.setText(String.format(getString(R.string.upgrade_detail), version.description));
		
		// Only the left label differs: upgrade_exit for a forced update, upgrade_later otherwise.
		if (version.forceupdate){
			dialogBottomBar.setLeftText(R.string.upgrade_exit);
			dialogBottomBar.setRightText(R.string.upgrade_now);
		} else {
			dialogBottomBar.setLeftText(R.string.upgrade_later);
			dialogBottomBar.setRightText(R.string.upgrade_now);
		}
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		
		switch (msg.what) {
		//--下载进度--
		case LogicMsg.UpgradeMessage.UPGRADE_PKG_PROCESS:
			try {
				// Integer percent, e.g. arg1 350 of arg2 1000 gives 35; an exception here, such as
				// arg2 being 0, is swallowed and the bar keeps its last value.
				updateProgress(msg.arg1 * 100 / msg.arg2);
			} catch (Exception e) {}
			break;
		case LogicMsg.UpgradeMessage.UPGRADE_PKG_SUCCESS:
			finish();
			break;
		case LogicMsg.UpgradeMessage.UPGRADE_PKG_PAUSE:
			showToast(msg.arg2);
			break;
		case LogicMsg.UpgradeMessage.UPGRADE_PKG_FAIL:
			// A failure returns to the info panel, so the user can choose again.
			showInfoPanel();
			showToast(msg.arg2);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from the progress panel returns to the info panel without calling upgradeLogic;
			// from the info panel it acts like the left button.
			if (isProgressPanelShow())
				showInfoPanel();
			else
				doLeft();
			// The event is consumed, so the default back handling does not close the activity.
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);

		return result;
	}
	
	@Override
	public void finish() {
		//--更新窗口已关闭--
		upgradeLogic.setPopUpgradeWindow(false);
		super.finish();
	}
	
	private void doLeft(){
		if (version.forceupdate){
			finish();
			quit(false);
		} else {
			// For an optional update the version is passed to askNextTime before the screen
			// closes.
			upgradeLogic.askNextTime(version);
			finish();
		}
	}
	
	private void doRight(){
		if (version.forceupdate){
			// Progress is reset to 0% before the panel appears, so a value from an earlier attempt
			// is not shown.
			updateProgress(0);
			showProgressPanel();
			upgradeLogic.askNowFront(version);
		} else{
			// The screen closes before askNowBehind is called with the version.
			finish();
			upgradeLogic.askNowBehind(version);
		}
	}
	
	private void showInfoPanel(){
		panelInfo.setVisibility(View.VISIBLE);
		panelProgress.setVisibility(View.GONE);
	}
	
	private void showProgressPanel(){
		panelInfo.setVisibility(View.GONE);
		panelProgress.setVisibility(View.VISIBLE);
	}
	
	private boolean isProgressPanelShow(){
		// Panel visibility doubles as state: onKeyDown reads it to choose between returning to the
		// info panel and doLeft.
		return panelProgress.getVisibility() == View.VISIBLE;
	}
	
	private void updateProgress(int percent){
		progressBar.setProgress(percent);
		// The label is the integer plus a percent sign, e.g. 35 shows "35%".
		tvProgressText.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
	}
}
