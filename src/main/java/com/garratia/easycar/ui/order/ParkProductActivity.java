/*
 * Lists parking-ticket products and opens ParkBuyOrderActivity for the checked one. onCreate reads
 * backToMe, binds the views, and then requests the list from buyLogic; BUY_GET_PARK_LIST_OK fills
 * the adapter and checks the first row. The action views call doCreateOrder, which reads the
 * ListView's checked position. The order screen's RESULT_OK or RESULT_CANCELED is passed back to
 * this screen's caller before it closes, while the back button reports RESULT_CODE_BACK.
 * ParkPayOrderDetailActivity refreshes the balance only on RESULT_OK.
 */
package com.garratia.easycar.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.model.QuanProduct;
import com.garratia.easycar.api.model.QuanProductListResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.buy.IBuyLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.ClearableEditText;
import com.garratia.easycar.ui.view.InertCheckBox;
import com.garratia.easycar.ui.view.adapter.ParkProductListAdapter;
import com.garratia.ucarknow.R;

public class ParkProductActivity extends CarBaseActivity {
	/**
	 * This request code is matched in onActivityResult to recognise the order screen's result.
	 */
	public static final int REQUEST_CODE_MAKE_ORDER = 1000;
	/**
	 * A custom code distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller can tell a
	 * back-button exit apart.
	 */
	public static final int RESULT_CODE_BACK = 3001;

	private IBuyLogic buyLogic;

	private ListView mListView;
	private ParkProductListAdapter mListAdapter;

	private TextView tvAction;

	private boolean backToMe = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_product);
		backToMe = getIntent().getBooleanExtra("backToMe", false);
		initUI();
		showLoadingDialog();
		buyLogic.getParkQuanBuyList();
	}

	protected void initLogics() {
		buyLogic = getLogicByInterfaceClass(IBuyLogic.class);
	}

	protected int getLable() {
		return R.string.park;
	}

	protected void initUI() {
		super.initUI();
		tvAction = (TextView) findViewById(R.id.tv_action);
		tvAction.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_parking_tv);
		mListView = (ListView) findViewById(R.id.park_list);
		TextView footerView = (TextView) findViewById(R.id.park_tip);
		footerView.setText("温馨提示：停车券仅用来支付停车产生的费用，充值后不支持退款。");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvAction.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s);
			}
		});
		mListAdapter = new ParkProductListAdapter(this, null);
		mListView.setAdapter(mListAdapter);
	}

	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.Buy.BUY_GET_PARK_LIST_OK:
			dismissLoadingDialog();
			QuanProductListResult result = (QuanProductListResult) msg.obj;
			// A null result leaves the list empty without a toast. A non-empty list gets its first
			// row checked, which gives doCreateOrder a default choice.
			if (result != null) {
				mListAdapter.setData(result.list);
				if (result.list != null && result.list.size() > 0) {
					tvAction.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s);
					mListView.setItemChecked(0, true);
				}
			}
			break;
		case LogicMsg.Buy.BUY_GET_PARK_LIST_FAIL:
			dismissLoadingDialog();
			showToast(R.string.quan_list_error);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.back:
			setResult(RESULT_CODE_BACK);
			finish();
			break;
		case R.id.action:
		case R.id.tv_action:
			doCreateOrder();
			break;
		default:
			break;
		}
	}

	private void doCreateOrder() {
		int position = mListView.getCheckedItemPosition();
		// getCheckedItemPosition gives -1 when nothing is checked, and that falls through to the
		// not-selected toast; a null product at a valid position does nothing at all.
		if (position >= 0 && position < mListAdapter.getCount()) {
			QuanProduct product = mListAdapter.getItem(position);
			if (product != null) {
				Intent i = new Intent(ParkProductActivity.this, ParkBuyOrderActivity.class);
				i.putExtra("product", product);
				startActivityForResult(i, REQUEST_CODE_MAKE_ORDER);
			}
		} else {
			showToast(R.string.quan_list_not_selected);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The order screen's result is passed on to this screen's caller, and any other result
		// code leaves this screen open.
		if (requestCode == REQUEST_CODE_MAKE_ORDER) {
			if (resultCode == RESULT_OK) {
				// 成功返回
				if (backToMe) {
					setResult(RESULT_OK);
					finish();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			} else if (resultCode == RESULT_CANCELED) {
				// 取消
				if (backToMe) {
					setResult(RESULT_CANCELED);
					finish();
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		}
	}

	/**
	 * An expandable row for a typed amount. Checking it clears every list row's check, so a list
	 * product and a custom amount are never checked at the same time.
	 */
	private class CustomAmountView {

		private View view;

		private InertCheckBox check;
		private ClearableEditText edit;
		private TextView text;

		private LayoutInflater layoutInflater;

		public CustomAmountView(Context context) {
			layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.item_quan_buy_footer, null);
			initView();
		}

		public View getView() {
			return view;
		}

		private void initView() {
			check = (InertCheckBox) view.findViewById(R.id.custom_amount_check);
			edit = (ClearableEditText) view.findViewById(R.id.custom_amount_edit);
			text = (TextView) view.findViewById(R.id.custom_amount_text);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCheck(true);
				}
			});
		}

		public void setCheck(boolean checked) {
			if (checked) {
				check.setChecked(true);
				text.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
				// With every row unchecked, getCheckedItemPosition returns -1, so doCreateOrder
				// would then show the not-selected toast.
				int count = mListAdapter.getCount();
				for (int i = 0; i < count; i++) {
					mListView.setItemChecked(i, false);
				}

				String input = edit.getText().toString();
				// Focus and the keyboard are requested only while the field is empty, so checking
				// again with an amount already typed does not pop up the keyboard.
				if (StringUtil.isNullOrEmpty(input)) {
					edit.requestFocus();
					showSoftInput(edit);
				}
			} else {
				check.setChecked(false);

				String input = edit.getText().toString();
				// When unchecked, the collapsed text shows a placeholder if nothing was typed;
				// otherwise it shows the money label, a space and the input, for example the label
				// followed by " 50".
				if (StringUtil.isNullOrEmpty(input)) {
					text.setText(R.string.park_other_amount);
				} else {
					text.setText(getString(R.string.money) + " " + input);
				}
				text.setVisibility(View.VISIBLE);
				edit.setVisibility(View.GONE);
				hideSoftInput(edit);
			}
		}
	}

}
