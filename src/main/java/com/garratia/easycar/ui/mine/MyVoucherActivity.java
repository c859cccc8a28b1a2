/*
 * Shows a two-tab voucher screen with the ticket balance above it. onCreate sets the layout and
 * runs initUI, which wires the FlowRadioGroup. It then takes the support fragment manager, opens
 * the first tab and asks userLogic for the account data. Tab changes go through switchFragment,
 * which creates each tab's fragment once, keeps it in a field and afterwards only hides or shows
 * it; updateTab then syncs the underline views and checked labels. The account reply arrives later
 * in handleStateMessage as USER_GET_ACCOUNTS_OK and fills the balance text.
 */
package com.garratia.easycar.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.base.CarBaseFragmentActivity;
import com.garratia.easycar.ui.view.FlowRadioGroup;

public class MyVoucherActivity extends CarBaseFragmentActivity{
	/**
	 * Tab keys shared by switchFragment and updateTab; any other value hides both fragments and
	 * clears both tab markers.
	 */
	private static final int TAB_IN = 1;
	private static final int TAB_OUT = 2;
	
	private TextView tvVoucherAccount;
	private IUserLogic userLogic;
	
	/**
	 * Created lazily on the first selection of its tab and reused afterwards, so each tab's
	 * fragment survives switching.
	 */
	private VoucherInFragment inFragment;
	private VoucherOutFragment outFragment;
	private FragmentManager fragmentManager;
	
	private View tabLineIn,tabLineOut;
	private CheckedTextView checkTextIn,checkTextOut;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_selectpt_view);
		initUI();

		// Must be set before switchFragment, which begins its transaction on it; initTab checks
		// rbIn before it installs the listener, so no switch can run before this line.
		fragmentManager = getSupportFragmentManager();
		
		switchFragment(TAB_IN);
		// The result comes back asynchronously as a message handled in handleStateMessage.
		userLogic.getAccounts();
	}

	protected void initUI() {
		super.initUI();
		
		tvVoucherAccount = (TextView) findViewById(com.garratia.ucarknow.R.id.statistics_amount_total);
		
		initTab();
	}

	@Override
	protected int getLable() {
		return com.garratia.ucarknow.R.string.voucher;
	}

	@Override
	protected void initLogics() {
		// userLogic must be set before onCreate calls getAccounts on it.
		userLogic = (IUserLogic) this.getLogicByInterfaceClass(IUserLogic.class);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void initTab(){
		FlowRadioGroup rg = (FlowRadioGroup) findViewById(com.garratia.ucarknow.R.id.radio_group);
		RadioButton rbIn = (RadioButton) rg.findViewById(com.garratia.ucarknow.R.id.radio_in);
		// Checked before the listener is attached, so this does not call switchFragment; onCreate
		// opens TAB_IN itself.
		rbIn.setChecked(true);		
		rg.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
				int id = group.getCheckedRadioButtonId();
				// Ids other than the two tab buttons are ignored.
				if (id == com.garratia.ucarknow.R.id.radio_in) 
					switchFragment(TAB_IN);
				else if (id == com.garratia.ucarknow.R.id.radio_out)
					switchFragment(TAB_OUT);
			}
		});
		tabLineIn = (View) findViewById(com.garratia.ucarknow.R.id.tab_in_line);
		checkTextIn = (CheckedTextView) findViewById(com.garratia.ucarknow.R.id.tab_in_text);
		tabLineOut = (View) findViewById(com.garratia.ucarknow.R.id.tab_out_line);
		checkTextOut =(CheckedTextView)  findViewById(com.garratia.ucarknow.R.id.tab_out_text);
	}
	
	private void switchFragment(int index){
		FragmentTransaction ft = fragmentManager.beginTransaction();
		
		// Hiding every existing fragment first leaves only the one shown or added below visible.
		hideFragments(ft);
		
		switch (index) {
		case TAB_IN:
			if (inFragment == null) {
				inFragment = VoucherInFragment.newInstance();
				// Added to the content container on first use; later calls only show it again.
				ft.add(com.garratia.ucarknow.R.id.content, inFragment);
			} else
				ft.show(inFragment);
			break;
		case TAB_OUT:
			if (outFragment == null) {
				outFragment = VoucherOutFragment.newInstance();
				ft.add(com.garratia.ucarknow.R.id.content, outFragment);
			} else
				ft.show(outFragment);
			break;
		default:
			break;
		}
		
		// commit() schedules the transaction rather than running it at once, while updateTab
		// changes the markers right away.
		ft.commit();
		
		updateTab(index);
	}
	
	private void hideFragments(FragmentTransaction ft){
		if (inFragment != null)
			ft.hide(inFragment);
		
		if (outFragment != null)
			ft.hide(outFragment);
	}
	
	private void updateTab(int index){
		// For TAB_OUT (2) the in-line becomes INVISIBLE and its label unchecked, the out-line
		// VISIBLE and checked; INVISIBLE keeps the line's space, so the layout does not shift.
		tabLineIn.setVisibility(index == TAB_IN ? View.VISIBLE : View.INVISIBLE);
		checkTextIn.setChecked(index == TAB_IN);
		tabLineOut.setVisibility(index == TAB_OUT ? View.VISIBLE : View.INVISIBLE);
		checkTextOut.setChecked(index == TAB_OUT);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		
		switch (msg.what) {
		//--获取账户--
		case LogicMsg.User.USER_GET_ACCOUNTS_OK:
			try {
				// A null result leaves the text unchanged, and any exception here, such as a wrong
				// object type or null details, is swallowed, so the previous balance stays.
				AccountsResult result = (AccountsResult) msg.obj;
				if (result != null) 
					tvVoucherAccount.setText(DataFormatter.formatMoney(result.details.ticketBalance));
			} catch (Exception e) {}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case com.garratia.ucarknow.R.id.back:
			finish();
			break;
		}
	}
}
