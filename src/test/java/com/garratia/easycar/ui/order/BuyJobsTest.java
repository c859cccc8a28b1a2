/*
 * Drives the order screens end to end under Robolectric. Each test logs in its own mobile number
 * and walks from HomeActivity through a product list, an order form and the third-party payment
 * screen, then checks toasts, result codes and the balances SERVER reports afterwards. Navigation,
 * clicks and waiting come from PayJobsTestBase, so each step clears the messages before it acts
 * and then waits for the logic message or screen it expects. The tests share SERVER and the AliPay
 * answer flag, so the paid answer is switched back off in a finally block.
 */
package com.garratia.easycar.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.android.app.sdk.AliPay;
import com.garratia.easycar.api.model.Account;
import com.garratia.easycar.api.model.QuanProduct;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.ucarknow.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** Park and wash cards bought through Alipay, and a car wash paid by scan. */
public class BuyJobsTest extends PayJobsTestBase {

	@Test
	public void buyParkCardFromHome() throws Exception {
		// user() adds no park card credit for 0, so the 50.0 checked near the end is expected to
		// come from this purchase.
		user("13900001001", 0);
		HomeActivity home = start(HomeActivity.class, null);
		press(home, R.id.item_car_park);
		ParkProductActivity products = next(home, ParkProductActivity.class);
		// press() cleared the messages, so this waits for the list answer that the click brought,
		// not an older one.
		await(LogicMsg.Buy.BUY_GET_PARK_LIST_OK);
		assertTrue(texts(products).containsAll(java.util.Arrays.asList("停车卡50元", "停车卡100元")));
		press(products, R.id.action); // the first is chosen
		ParkBuyOrderActivity buy = next(products, ParkBuyOrderActivity.class);
		assertEquals("2001", ((QuanProduct) buy.getIntent().getSerializableExtra("product")).id);
		press(buy, R.id.order_do);
		// opened() polls until the order form has started another screen, because the payment
		// screen may open only after press() has returned.
		ThirdPayActivity third = opened(buy, ThirdPayActivity.class);
		// The order id is kept to ask SERVER later whether the order was paid, and the intent is
		// reused to reopen the payment screen.
		String orderId = third.getIntent().getStringExtra("orderId");
		assertTrue(texts(third).contains("￥50.00"));
		// the Alipay stand-in answers unpaid: the screen shows the status and stays
		press(third, R.id.thirdpay_ali_client);
		toastIs("6001");
		assertFalse(third.isFinishing());
		// The paid answer is on only around the second press; the finally puts it back so later
		// tests get the unpaid answer again, even if returned() fails.
		AliPay.answerPaidForTests(true);
		try {
			press(third, R.id.thirdpay_ali_client);
			// returned() waits for the payment screen to finish and then feeds its result to the
			// order form, which closes in turn.
			returned(buy, third);
		} finally {
			AliPay.answerPaidForTests(false);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(third).getResultCode());
		// The result goes up one more level: the order form hands RESULT_OK to the product list,
		// which then closes too.
		returned(products, buy);
		finished(products);
		assertEquals(Activity.RESULT_OK, shadowOf(products).getResultCode());
		// Alipay's notice reaches the server: the card is credited
		assertTrue(SERVER.alipayPaid(orderId));
		assertEquals(50.0, balance().parkingBalance, 0.001);
		// a paid order gets no second order string
		third = start(ThirdPayActivity.class, third.getIntent());
		press(third, R.id.thirdpay_ali_client);
		toastIs("支付参数有误");
	}

	@Test
	public void washCardChoiceAndCancelledPayment() throws Exception {
		user("13900001002", 0);
		HomeActivity home = start(HomeActivity.class, null);
		press(home, R.id.item_car_wash);
		WashProductActivity products = next(home, WashProductActivity.class);
		await(LogicMsg.Buy.BUY_GET_WASH_LIST_OK);
		ListView list = (ListView) products.findViewById(R.id.park_list);
		// With no row checked, the action button must be refused with the choose-a-product toast,
		// and no screen opens.
		list.clearChoices();
		press(products, R.id.action);
		assertEquals("请选择要购买的产品", toast());
		// Clicking position 1, the second product, selects the 200 card; its payment screen shows
		// ￥180.00, so the price paid can differ from the card's face value.
		list.performItemClick(list.getChildAt(1), 1, 1);
		press(products, R.id.action);
		WashBuyOrderActivity buy = next(products, WashBuyOrderActivity.class);
		assertTrue(texts(buy).contains("洗车卡200元"));
		press(buy, R.id.order_do);
		ThirdPayActivity third = opened(buy, ThirdPayActivity.class);
		assertTrue(texts(third).contains("￥180.00"));
		// Back asks for confirmation; the positive button leaves, so the payment screen finishes
		// and the order form gets RESULT_CANCELED and finishes as well.
		press(third, R.id.back);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		returned(buy, third);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(buy).getResultCode());
		assertTrue(buy.isFinishing());
		// The park product list is checked the same way, so both lists refuse the action when
		// nothing is chosen.
		ParkProductActivity park = start(ParkProductActivity.class, null);
		await(LogicMsg.Buy.BUY_GET_PARK_LIST_OK);
		((ListView) park.findViewById(R.id.park_list)).clearChoices();
		press(park, R.id.action);
		assertEquals("请选择要购买的产品", toast());
	}

	@Test
	public void washPayByScan() throws Exception {
		user("13900001003", 0);
		// The 100 under "003" is what the pay screen shows as 洗车卡余额：100.00; the 10 under "004" is
		// credited before the voucher checkbox is checked to be enabled.
		SERVER.credit("13900001003", "003", 100);
		SERVER.credit("13900001003", "004", 10);
		HomeActivity home = start(HomeActivity.class, null);
		WashPayOrderActivity pay = scan(home, "003|101|标准洗车", WashPayOrderActivity.class);
		await(LogicMsg.Pay.PAY_CREATE_WASH_ORDER_OK);
		assertTrue(texts(pay).containsAll(java.util.Arrays.asList("标准洗车", "￥30.00", "洗车卡余额：100.00")));
		CheckBox voucher = (CheckBox) pay.findViewById(R.id.order_voucher_isuse);
		assertTrue(voucher.isEnabled());
		// Checking the voucher recomputes the total: ￥30.00 less ￥5.00 gives the ￥25.00 asserted
		// next.
		voucher.setChecked(true);
		assertTrue(texts(pay).containsAll(java.util.Arrays.asList("￥25.00", "-￥5.00")));
		press(pay, R.id.order_do);
		await(LogicMsg.Pay.PAY_SUBMIT_ORDER_OK);
		// paidWithBeep needs both a PaySuccessDialog shown and a vibration of more than zero
		// milliseconds.
		assertTrue(paidWithBeep(pay));
		finished(pay);
		Account account = balance();
		// The wash balance drops by the discounted price: 100 - 25 = 75.
		assertEquals(75.0, account.washingBalance, 0.001);
		assertEquals(55.0, account.ticketBalance, 0.001);
	}

	@Test
	public void washPayShortBalance() throws Exception {
		user("13900001004", 0);
		// A balance of 10 is below the ￥30.00 the same code costs in washPayByScan, so the pay
		// button is hidden and the amount warning shown.
		SERVER.credit("13900001004", "003", 10);
		HomeActivity home = start(HomeActivity.class, null);
		WashPayOrderActivity pay = scan(home, "003|101|标准洗车", WashPayOrderActivity.class);
		await(LogicMsg.Pay.PAY_CREATE_WASH_ORDER_OK);
		assertEquals(View.GONE, pay.findViewById(R.id.order_do).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.order_warn_amount).getVisibility());
		// The charge button opens the wash card list with backToMe set to true in its intent.
		press(pay, R.id.order_charge_do);
		WashProductActivity products = next(pay, WashProductActivity.class);
		assertTrue(products.getIntent().getBooleanExtra("backToMe", false));
	}

	/**
	 * Polls until the latest toast equals the text, because the payment answer and its toast may
	 * come after press() has returned.
	 */
	private static void toastIs(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}
}
