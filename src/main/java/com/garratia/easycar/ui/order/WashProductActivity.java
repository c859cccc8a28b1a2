/*
 * Lists purchasable wash voucher products fetched through buyLogic, and opens WashBuyOrderActivity
 * for the row the user selects. onCreate reads the backToMe flag and requests the list; the result
 * handler fills the adapter and pre-checks the first row. When started with backToMe, this screen
 * passes the order screen's OK or canceled result back to its own caller and finishes, so the
 * caller can refresh. The inner CustomAmountView manages an inflated footer row that switches
 * between a summary text and an amount editor, clearing the list's checks while it is active.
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
import com.garratia.easycar.ui.view.adapter.WashProductListAdapter;
import com.garratia.ucarknow.R;

/**
 * 洗护商品列表页
 * 
 */
public class WashProductActivity extends CarBaseActivity {

	public static final int REQUEST_CODE_MAKE_ORDER = 1000;

	private IBuyLogic buyLogic;
	private TextView tvAction;
	private ListView mListView;
	private WashProductListAdapter mListAdapter;

	/**
	 * Set only from the launching intent's extra; it decides whether an order result closes this
	 * screen.
	 */
	private boolean backToMe = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_product);

		backToMe = getIntent().getBooleanExtra("backToMe", false);

		initUI();

		// The dialog is dismissed by both the OK and the FAIL message for this request.
		showLoadingDialog();
		buyLogic.getWashQuanBuyList();
	}

	@Override
	protected void initLogics() {
		buyLogic = getLogicByInterfaceClass(IBuyLogic.class);
	}

	@Override
	protected int getLable() {
		return R.string.park;
	}

	@Override
	protected void initUI() {
		super.initUI();
		
		tvAction = (TextView) findViewById(R.id.tv_action);
		tvAction.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_parking_tv);
		mListView = (ListView) findViewById(R.id.park_list);
		((TextView) findViewById(R.id.park_tip)).setText("温馨提示：无忧券用于在商盟中购买商品，充值后不支持退款。");
		// A row tap only changes the action button's background; the chosen row is read later
		// through getCheckedItemPosition in doCreateOrder.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				tvAction.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s);
			}
		});

		mListAdapter = new WashProductListAdapter(this, null);
		mListView.setAdapter(mListAdapter);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.Buy.BUY_GET_WASH_LIST_OK:
			dismissLoadingDialog();
			QuanProductListResult result = (QuanProductListResult) msg.obj;
			// The list is handed to the adapter even when it is null, and the first row is
			// pre-checked only for a non-empty list.
			if (result != null) {
				mListAdapter.setData(result.list);
			}
			if (result != null && result.list != null && result.list.size() > 0) {
				tvAction.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s);
				// Pre-checking row 0 means pressing the action button without tapping a row orders
				// the first product.
				mListView.setItemChecked(0, true);	
			}
			break;
		case LogicMsg.Buy.BUY_GET_WASH_LIST_FAIL:
			dismissLoadingDialog();
			showToast(R.string.quan_list_error);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.action:
			doCreateOrder();
			break;
		}
	}

	private void doCreateOrder() {
		// No checked row yields a negative position, and a position beyond the adapter's count is
		// treated the same way; both show the not-selected toast.
		int selectItem = mListView.getCheckedItemPosition();
		if (selectItem < 0 || selectItem >= mListAdapter.getCount()) {
			showToast(R.string.quan_list_not_selected);
			return;
		}
		QuanProduct product = mListAdapter.getItem(selectItem);
		if (product != null) {
			Intent intent = new Intent(WashProductActivity.this,
					WashBuyOrderActivity.class);
			intent.putExtra("product", product);
			startActivityForResult(intent, REQUEST_CODE_MAKE_ORDER);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with other request codes, or with codes other than OK and CANCELED, are ignored,
		// and without backToMe this screen stays open.
		if (requestCode == REQUEST_CODE_MAKE_ORDER) {
			if (resultCode == RESULT_OK) {
				if (backToMe) {
					setResult(RESULT_OK);
					finish();
				}
			} else if (resultCode == RESULT_CANCELED) {
				if (backToMe) {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		}
	}

	/**
	 * Wraps the inflated footer row with a checkbox, a summary text and an amount editor; tapping
	 * anywhere on the row calls setCheck(true).
	 */
	private class CustomAmountView {

		private LayoutInflater layoutInflater;
		private View view;
		private InertCheckBox check;
		private TextView text;
		private ClearableEditText edit;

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

		/**
		 * Checking shows the editor, clears every list check so the footer and a list row are
		 * never both selected, and focuses the editor with the keyboard only when it is empty.
		 * Unchecking shows the money label plus a space plus the typed value, or the placeholder
		 * when empty, and hides the keyboard.
		 */
		public void setCheck(boolean checked) {
			if (checked) {
				check.setChecked(true);
				text.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);

				int count = mListAdapter.getCount();
				for (int i = 0; i < count; i++) {
					mListView.setItemChecked(i, false);
				}

				String value = edit.getText().toString();
				if (StringUtil.isNullOrEmpty(value)) {
					edit.requestFocus();
					showSoftInput(edit);
				}
			} else {
				check.setChecked(false);
				String value = edit.getText().toString();
				if (StringUtil.isNullOrEmpty(value)) {
					text.setText(R.string.park_other_amount);
				} else {
					text.setText(new StringBuilder(
							WashProductActivity.this.getString(R.string.money))
							.append(" ").append(value).toString());
				}
				text.setVisibility(View.VISIBLE);
				edit.setVisibility(View.GONE);

				hideSoftInput(edit);
			}
		}

	}
}
