/*
 * Shows the user's sale orders under two tabs, all orders and unused ones, each backed by its own
 * fragment in one shared container. Every tab change from the radio group goes through
 * switchFragment. It hides each fragment created so far, then adds the chosen one on first use or
 * shows it again later. It commits the transaction and then updates the tab text and indicator.
 * Fragments are created lazily and kept, so switching back shows the existing instance rather than
 * a new one.
 */
package com.garratia.easycar.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.baidu.navisdk.R;
import com.garratia.easycar.ui.base.CarBaseFragmentActivity;
import com.garratia.easycar.ui.view.FlowRadioGroup;

/**
 * @ClassName:MySaleOrderActivity
 * @Description 我的订单界面
 * 
 */
public class MySaleOrderActivity extends CarBaseFragmentActivity {

	/**
	 * These are tab keys passed to switchFragment and updateTab, not view ids.
	 */
	private static final int TAB_ALL = 0;
	private static final int TAB_NO_USE = 1;

	private FragmentManager fragmentManager;
	private ImageView allStatusView;
	private ImageView noUseStautsView;
	private CheckedTextView allCheck;
	private CheckedTextView noUserCheck;
	private SaleOrderAllFragment allFragment;
	private SaleOrderNoUseFragment noUserFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_ui_layout);
		initUI();
		// The manager must be set before switchFragment begins a transaction on it. The first tab
		// is opened here directly because the default radio button is checked before the listener
		// exists.
		fragmentManager = getSupportFragmentManager();
		switchFragment(TAB_ALL);
	}

	@Override
	protected void initLogics() {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garratia.easycar.ui.base.CarBaseFragmentActivity#getLable()
	 */
	@Override
	protected int getLable() {
		return com.garratia.ucarknow.R.string.my_sale_order;
	}

	@Override
	protected void initUI() {
		super.initUI();
		findViewById(com.garratia.ucarknow.R.id.name_edit_input).setVisibility(View.GONE);
		initTabs();
		allStatusView = (ImageView) findViewById(com.garratia.ucarknow.R.id.tab_all_status);
		noUseStautsView = (ImageView) findViewById(com.garratia.ucarknow.R.id.tab_no_use_status);
		allCheck = (CheckedTextView) findViewById(com.garratia.ucarknow.R.id.tab_all_tv);
		noUserCheck = (CheckedTextView) findViewById(com.garratia.ucarknow.R.id.tab_no_use_tv);
	}

	private void initTabs() {
		FlowRadioGroup group = (FlowRadioGroup) findViewById(com.garratia.ucarknow.R.id.radio_group);
		RadioButton rb = (RadioButton) group.findViewById(com.garratia.ucarknow.R.id.radio_all);
		// This is checked before the listener is attached, so it does not trigger switchFragment
		// itself.
		rb.setChecked(true);
		group.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
				// The group's current checked id is read rather than checkedId. Ids other than the
				// two tab buttons are ignored.
				int i = group.getCheckedRadioButtonId();
				if (i == com.garratia.ucarknow.R.id.radio_all) {
					switchFragment(TAB_ALL);
				} else if (i == com.garratia.ucarknow.R.id.radio_no_use) {
					switchFragment(TAB_NO_USE);
				}
			}
		});
	}

	private void switchFragment(int tabId) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing fragment first leaves only the selected one visible in the shared
		// container. Example: from TAB_ALL, choosing TAB_NO_USE for the first time hides
		// allFragment, then creates and adds noUserFragment. Switching back hides both and shows
		// allFragment again.
		hideFragments(transaction);
		switch (tabId) {
		case TAB_ALL:
			if (allFragment == null) {
				allFragment = SaleOrderAllFragment
						.newInstance();
				transaction.add(com.garratia.ucarknow.R.id.sale_order_tab_content, allFragment);
			} else {
				transaction.show(allFragment);
			}
			break;
		case TAB_NO_USE:
			if (noUserFragment == null) {
				noUserFragment = SaleOrderNoUseFragment.newInstance();
				transaction.add(com.garratia.ucarknow.R.id.sale_order_tab_content, noUserFragment);
			} else {
				transaction.show(noUserFragment);
			}
			break;
		// An unknown key shows no fragment, and updateTab then clears both tabs.
		default:
			break;
		}
		transaction.commit();
		updateTab(tabId);
	}

	/**
	 * For TAB_ALL or TAB_NO_USE, exactly one tab is checked and only its status image is visible.
	 */
	private void updateTab(int tabId) {
		allCheck.setChecked(TAB_ALL == tabId);
		noUserCheck.setChecked(TAB_NO_USE == tabId);

		allStatusView.setVisibility(TAB_ALL == tabId ? View.VISIBLE : View.GONE);
		noUseStautsView.setVisibility(TAB_NO_USE == tabId ? View.VISIBLE
				: View.GONE);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (allFragment != null) {
			transaction.hide(allFragment);
		}
		if (noUserFragment != null) {
			transaction.hide(noUserFragment);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.garratia.easycar.ui.base.CarBaseFragmentActivity#handleStateMessage(android
	 * .os.Message)
	 */
	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case com.garratia.ucarknow.R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

}
