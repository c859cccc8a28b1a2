/*
 * Hosts four tab fragments in one container and switches between them through a radio group. It
 * also schedules an upgrade check and asks for confirmation before exiting on back. switchFragment
 * creates each fragment on first use, hides every fragment it has created, then adds or shows the
 * chosen one. It sets the static exeHandler flags so only the visible main, store or mine fragment
 * is flagged. tabCurrent holds the last tab shown, so a refused Mine tab can re-check the previous
 * radio. onCreate must run initUI before switchFragment, because updateTab uses the tab views.
 * fragmentManager must also be set before that first switch.
 */
package com.garratia.easycar.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.RadioButton;

import com.android.base.utils.TimerUtil;
import com.baidu.navisdk.R;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.upgrade.IUpgradeLogic;
import com.garratia.easycar.logic.upgrade.model.UpgradeVersion;
import com.garratia.easycar.ui.base.CarBaseFragmentActivity;
import com.garratia.easycar.ui.home.fragment.HomeMainFragment;
import com.garratia.easycar.ui.home.fragment.HomeMineFragment;
import com.garratia.easycar.ui.home.fragment.HomeServiceFragment;
import com.garratia.easycar.ui.home.fragment.HomeStoreFragment;
import com.garratia.easycar.ui.mine.UpgradeActivity;
import com.garratia.easycar.ui.view.FlowRadioGroup;

public class HomeActivity extends CarBaseFragmentActivity implements View.OnClickListener {

	private static final int TAB_MAIN = 1;
	private static final int TAB_STORE = 2;
	private static final int TAB_SERVICE = 3;
	private static final int TAB_MINE = 4;

	/**
	 * Set only by updateTab, after a switch has been committed.
	 */
	private int tabCurrent = TAB_MAIN;

	private FragmentManager fragmentManager;

	private HomeMainFragment mainFragment;
	private HomeStoreFragment storeFragment;
	private HomeServiceFragment serviceFragment;
	private HomeMineFragment mineFragment;

	private CheckBox checkBoxMain;
	private CheckedTextView checkTextMain;

	private CheckBox checkBoxStore;
	private CheckedTextView checkTextStore;

	private CheckBox checkBoxService;
	private CheckedTextView checkTextService;

	private CheckBox checkBoxMine;
	private CheckedTextView checkTextMine;

	private IUpgradeLogic upgradeLogic;
	private Dialog exitDialog;
	FlowRadioGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_bubble_view);
		initUI();
		fragmentManager = getSupportFragmentManager();
		switchFragment(TAB_MAIN);
		checkVersion();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// The new intent is stored first so getIntent returns it. The park flag is set only when
		// the main fragment already exists and the "roadSegmentParkOpt" extra equals "1".
		if (mainFragment != null && getIntent().getExtras() != null) {
			if ("1".equals(getIntent().getExtras().getString("roadSegmentParkOpt"))) {
				mainFragment.parkStopFlag = 1; // 表示路段停车
			}
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initUI() {
		super.initUI();
		initTab();
	}

	@Override
	protected int getLable() {
		return R.id.network_cancle_tv;
	}

	@Override
	protected void initLogics() {
		upgradeLogic = getLogicByInterfaceClass(IUpgradeLogic.class);
	}

	private void initTab() {
		group = (FlowRadioGroup)findViewById(com.garratia.ucarknow.R.id.radio_group);
		((RadioButton)group.findViewById(com.garratia.ucarknow.R.id.radio_main)).setChecked(true);
		group.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(FlowRadioGroup group, int checkedId)
			{
				// The id is read back from the group rather than taken from checkedId. Any id
				// other than the four tab radios is ignored.
				int index = group.getCheckedRadioButtonId();
				if(index == com.garratia.ucarknow.R.id.radio_main)
				{
					switchFragment(TAB_MAIN);
				}
				else if(index == com.garratia.ucarknow.R.id.radio_store)
				{
					switchFragment(TAB_STORE);
				}
				else if(index == com.garratia.ucarknow.R.id.radio_service)
				{
					switchFragment(TAB_SERVICE);
				}
				else if(index == com.garratia.ucarknow.R.id.radio_mine)
				{
					switchFragment(TAB_MINE);
				}
			}
		});

		checkBoxMain = (CheckBox) findViewById(com.garratia.ucarknow.R.id.tab_main_icon);
		checkTextMain = (CheckedTextView) findViewById(com.garratia.ucarknow.R.id.tab_main_text);
		checkBoxStore = (CheckBox) findViewById(com.garratia.ucarknow.R.id.tab_store_icon);
		checkTextStore = (CheckedTextView) findViewById(com.garratia.ucarknow.R.id.tab_store_text);
		checkBoxService = (CheckBox) findViewById(com.garratia.ucarknow.R.id.tab_service_icon);
		checkTextService = (CheckedTextView) findViewById(com.garratia.ucarknow.R.id.tab_service_text);
		checkBoxMine = (CheckBox) findViewById(com.garratia.ucarknow.R.id.tab_mine_icon);
		checkTextMine = (CheckedTextView) findViewById(com.garratia.ucarknow.R.id.tab_mine_text);
	}

	private void switchFragment(int index) {
		// The Mine tab needs a login. If the user is not logged in, no fragment changes and the
		// radio of tabCurrent is checked again.
		if (index == TAB_MINE && !checkLogin()) {
			FlowRadioGroup group = (FlowRadioGroup) findViewById(com.garratia.ucarknow.R.id.radio_group);
			// There is no branch for tabCurrent == TAB_MINE; in that case no radio is re-checked.
			if (tabCurrent == TAB_MAIN) {
				((RadioButton) group.findViewById(com.garratia.ucarknow.R.id.radio_main)).setChecked(true);
			} else if (tabCurrent == TAB_STORE) {
				((RadioButton) group.findViewById(com.garratia.ucarknow.R.id.radio_store)).setChecked(true);
			} else if (tabCurrent == TAB_SERVICE) {
				((RadioButton) group.findViewById(com.garratia.ucarknow.R.id.radio_service)).setChecked(true);
			}

		} else {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Hiding every fragment created so far leaves only the chosen one visible after
			// commit.
			hideFragments(transaction);
			switch (index) {
				case TAB_MAIN:
					// The exeHandler flags are static and shared by every instance, so each tab
					// case sets all three explicitly.
					HomeStoreFragment.exeHandler = false;
					HomeMainFragment.exeHandler = true;
					HomeMineFragment.exeHandler = false;
					if (mainFragment == null) {
						mainFragment = HomeMainFragment.newInstance();
						transaction.add(com.garratia.ucarknow.R.id.content, mainFragment);
					} else {
						// reActive is called only on a reused fragment. A newly created one is
						// just added.
						mainFragment.reActive();
						transaction.show(mainFragment);
					}
					break;
				case TAB_STORE:
					HomeStoreFragment.exeHandler = true;
					HomeMainFragment.exeHandler = false;
					HomeMineFragment.exeHandler = false;
					if (storeFragment == null) {
						storeFragment = HomeStoreFragment.newInstance();
						transaction.add(com.garratia.ucarknow.R.id.content, storeFragment);
					} else {
						storeFragment.reActive();
						transaction.show(storeFragment);
					}
					break;
				case TAB_SERVICE:
					// The service tab leaves the exeHandler flags as the previous tab set them.
					if (serviceFragment == null) {
						serviceFragment = HomeServiceFragment.newInstance();
						transaction.add(com.garratia.ucarknow.R.id.content, serviceFragment);
					} else {
						transaction.show(serviceFragment);
					}
					break;
				case TAB_MINE:
					HomeStoreFragment.exeHandler = false;
					HomeMainFragment.exeHandler = false;
					HomeMineFragment.exeHandler = true;
					if (mineFragment == null) {
						mineFragment = HomeMineFragment.newInstance();
						transaction.add(com.garratia.ucarknow.R.id.content, mineFragment);
					} else {
						mineFragment.reActive();
						transaction.show(mineFragment);
					}
					break;
			}

			// commit only schedules the transaction. updateTab runs at once and does not wait for
			// it.
			transaction.commit();

			updateTab(index);
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}

		if (storeFragment != null) {
			transaction.hide(storeFragment);
		}

		if (serviceFragment != null) {
			transaction.hide(serviceFragment);
		}

		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}

	}

    /**
     * Checks only the icon and text of the given tab and unchecks the other three pairs. For index
     * 2, only the store pair ends up checked.
     */
    private void updateTab(int index) {
        this.tabCurrent = index;
		checkBoxMain.setChecked(index == TAB_MAIN);
        checkTextMain.setChecked(index == TAB_MAIN);
        checkBoxStore.setChecked(index == TAB_STORE);
        checkTextStore.setChecked(index == TAB_STORE);
        checkBoxService.setChecked(index == TAB_SERVICE);
        checkTextService.setChecked(index == TAB_SERVICE);
        checkBoxMine.setChecked(index == TAB_MINE);
        checkTextMine.setChecked(index == TAB_MINE);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			// 网络或服务出错时退出
			case LogicMsg.Auth.AUTH_LOGOUT_OK:
			// A logout that succeeds and one that fails both end the same way: quit(true), then
			// finish.
			case LogicMsg.Auth.AUTH_LOGOUT_FAIL:
				quit(true);
				finish();
				break;
			// 收到新版本消息
			case LogicMsg.UpgradeMessage.UPGRADE_CFG_HAS_NEW_VERSION_AUTO:
				activityRecvAutoVersionMsg();
				break;
		}
	}

	/**
	 * The upgrade check runs 5000 ms later through TimerUtil. upgradeLogic is tested for null when
	 * the task runs, not when it is scheduled.
	 */
	private void checkVersion() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (upgradeLogic != null) {
					upgradeLogic.checkUpgradeFromRun();
				}
			}
		};
		TimerUtil.putDelayTask(runnable, 5000);
	}

	/**
	 * Opens UpgradeActivity with the cached version under "version". Nothing happens if
	 * upgradeLogic or the cached version is null.
	 */
	private void activityRecvAutoVersionMsg() {
		if (upgradeLogic != null) {
			UpgradeVersion vesionModel = upgradeLogic.getTempCacheVersion();
			if (vesionModel != null) {
				Intent intent = new Intent(this, UpgradeActivity.class);
				intent.putExtra("version", vesionModel);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (exitDialog == null)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.id.nsdk_rg_space_search_close_via_btn);
					builder.setMessage(R.id.bnav_rg_hud_enter);
					builder.setPositiveButton(R.id.bnav_rg_nextroad_progress, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							quit(false);
						}
					});
					builder.setNegativeButton(R.id.bnav_rg_route_info_panel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					exitDialog = builder.create();
				}

				exitDialog.show();
				// Returning true consumes back, so the activity stays until the user confirms. If
				// building or showing the dialog throws, control falls through to the default back
				// handling.
				return true;
			} catch (Exception e) {
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
