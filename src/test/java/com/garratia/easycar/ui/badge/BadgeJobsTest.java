/*
 * Runs badge parking and scan-to-pay from the Home screen, end to end, with the app's logics
 * talking to the local SERVER whose balances and clock each test sets first. Each test logs in its
 * own mobile through user, whose second argument appears as the park-card balance (20 shows as
 * 停车卡余额：20.00). The first field of a scanned code picks the screen; the test then presses through
 * the screens and checks toasts, popup texts, the Home badge, the stored last park id and the card
 * balance the server keeps.
 */
package com.garratia.easycar.ui.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garratia.easycar.CarEnv;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.BParkInput;
import com.garratia.easycar.api.model.BParkOutResult;
import com.garratia.easycar.api.model.DParkCreateInfoInput;
import com.garratia.easycar.api.model.Park;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.easycar.ui.mine.MyOrderActivity;
import com.garratia.easycar.ui.order.B2ParkPayOrderActivity;
import com.garratia.easycar.ui.order.BParkPayOrderActivity;
import com.garratia.easycar.ui.order.DParkPayOrderActivity;
import com.garratia.easycar.ui.order.OutCarSuccessActivity;
import com.garratia.easycar.ui.order.PayJobsTestBase;
import com.garratia.easycar.ui.order.ParkProductActivity;
import com.garratia.ucarknow.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/** Badge parking (park in, park out, easy park) and pay by scan, from the Home tab against the stand-in. */
public class BadgeJobsTest extends PayJobsTestBase {

	@Test
	public void parkInFromHomeScan() throws Exception {
		user("13900000901", 20);
		// The car is added through the logic first, so the park-in screen has a saved plate to
		// preselect.
		logic(IUserLogic.class).addCar("桂A12345");
		await(LogicMsg.User.USER_ADD_CAR_OK);
		HomeActivity home = start(HomeActivity.class, null);
		// With no parking stored the badge is hidden; it shows once a park id is stored and hides
		// again after park-out.
		assertEquals(View.GONE, home.findViewById(R.id.badge).getVisibility());
		// A 002 code opens the badge main screen; the fields after the prefix are separated by |.
		BParkMainActivity main = scan(home, "002|张三|民族大道|1", BParkMainActivity.class);
		await(LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_OK);
		press(main, R.id.park_in);
		BParkInActivity in = next(main, BParkInActivity.class);
		showsText(in, "A12345"); // the saved car is chosen
		assertTrue(texts(in).contains("民族大道"));
		press(in, R.id.park_in);
		returned(main, in);
		returned(home, main);
		// A successful park-in stores the parking's id under the account; after park-out it is the
		// empty string again.
		assertFalse(CarBaseConfig.getLastParkID(CarBaseConfig.getAccount()).isEmpty());
		assertEquals(View.VISIBLE, home.findViewById(R.id.badge).getVisibility());
		// a second parking waits for the first to end
		main = scan(home, "002|张三|民族大道|1", BParkMainActivity.class);
		press(main, R.id.park_in);
		// The stored parking blocks a second park-in, and the refusal comes as a toast while the
		// main screen stays.
		assertEquals("您还有未结束的停车，请先出车", toast());
	}

	@Test
	public void parkInRefusals() throws Exception {
		user("13900000902", 0);
		HomeActivity home = start(HomeActivity.class, null);
		// no park card yet
		BParkMainActivity main = scan(home, "002|张三|民族大道|1", BParkMainActivity.class);
		await(LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_FAIL);
		// With no card and a zero balance, fetching park-in info fails and a pop asks for a first
		// top-up; its OK button leads to the product screen.
		assertEquals("第一次使用需充值后才能停车", popText());
		parkPop().findViewById(R.id.new_park_dialog_ok).performClick();
		assertNotNull(next(main, ParkProductActivity.class));
		// a card, but less than 2 left: the code 004 screen asks for a recharge
		SERVER.credit("13900000902", "002", 1);
		// A 004 code opens the park-in screen directly and fills the plate from the code's last
		// field, shown without its one-character prefix.
		BParkInActivity in = scan(home, "004|2016-01-01 10:00|1|民族大道|张三|桂A12345", BParkInActivity.class);
		await(LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_FAIL);
		assertEquals("您的余额不足", popText());
		assertEquals("A12345", ((TextView) in.findViewById(R.id.plate_no)).getText().toString());
		// no car typed, then a wrong plate: nothing is sent
		SERVER.credit("13900000902", "002", 9);
		main = scan(home, "002|张三|民族大道|1", BParkMainActivity.class);
		press(main, R.id.park_in);
		in = next(main, BParkInActivity.class);
		press(in, R.id.park_in);
		assertEquals("车牌号格式不正确", toast());
		press(in, R.id.plate_title);
		View popup = shadowOf(in.getApplication()).getLatestPopupWindow().getContentView();
		((GridView) popup.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		popup.findViewById(R.id.submit).performClick();
		assertEquals("京", ((TextView) in.findViewById(R.id.plate_title)).getText().toString());
		((EditText) in.findViewById(R.id.plate_no)).setText("A12");
		press(in, R.id.park_in);
		assertEquals("车牌号格式不正确", toast());
		assertFalse(in.isFinishing());
		// the server out of reach: the screen says so and closes
		System.setProperty("car.server", "http://127.0.0.1:1");
		try {
			CarEnv.getInstance().init();
			in = start(BParkInActivity.class, new Intent().putExtra("bParkInput",
					DParkCreateInfoInput.parse("004|2016-01-01 10:00|1|民族大道|张三|桂A12345")));
			finished(in);
			assertEquals("网络请求超时，请稍后重试", toast());
		} finally {
			System.setProperty("car.server", "http://127.0.0.1:" + SERVER.getPort());
			CarEnv.getInstance().init();
		}
	}

	@Test
	public void parkInByCodeThenOutFromBadgeBoard() throws Exception {
		user("13900000903", 20);
		// The server clock is pinned to the park-in time carried in the 004 code, so the elapsed
		// time starts at zero.
		long t0 = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2016-01-01 10:00").getTime();
		SERVER.setClock(t0);
		// Home is built through a controller so the test can pause and resume it; after the resume
		// the badge shows the stored parking.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		BParkInActivity in = scan(home, "004|2016-01-01 10:00|1|民族大道|张三|桂A12345", BParkInActivity.class);
		await(LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_OK);
		press(in, R.id.park_in);
		finished(in);
		controller.pause().resume();
		idle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.badge).getVisibility());
		assertEquals("00:00:00", ((TextView) home.findViewById(R.id.badge_time)).getText().toString());
		SERVER.setClock(t0 + 65 * 60000); // 65 minutes: 3 元
		press(home, R.id.badge);
		BParkOutActivity out = next(home, BParkOutActivity.class);
		showsText(out, "3.0元");
		assertTrue(texts(out).contains("桂A12345"));
		// in service hours the collector's code must be scanned: a code of another car, of another road
		press(out, R.id.park_out);
		// This 001 code carries another plate than the parked car, which is the refusal shown.
		scanned(out, "001|S9|6.0|民族大道|2016-01-01 09:00|2016-01-01 11:00|120|张三|桂B99999");
		assertEquals("出车二维码车牌号和停车时不一致", toast());
		press(out, R.id.park_out);
		// A 002 code of another badge and road: refused as not the badge scanned at park-in.
		scanned(out, "002|李四|双拥路|1");
		assertEquals("和停车时扫描的工牌不是同一个", toast());
		press(out, R.id.park_out);
		scanned(out, "002|张三|民族大道|1");
		// Only the badge scanned at park-in lets park-out go on to the pay screen.
		B2ParkPayOrderActivity pay = opened(out, B2ParkPayOrderActivity.class);
		assertTrue(texts(pay).contains("停车卡余额：20.00"));
		press(pay, R.id.order_do);
		parkPop().findViewById(R.id.new_park_dialog_ok).performClick();
		returned(out, pay);
		returned(home, out);
		assertTrue(paidWithBeep(pay));
		assertEquals("", CarBaseConfig.getLastParkID(CarBaseConfig.getAccount()));
		assertEquals(View.GONE, home.findViewById(R.id.badge).getVisibility());
		// 20 on the card less the 3 元 fee leaves 17.
		assertEquals(17.0, balance().parkingBalance, 0.001);
	}

	@Test
	public void parkOutRefusals() throws Exception {
		user("13900000904", 0);
		// The clock is set late in the evening, which puts this parking outside service hours, so
		// park-out below asks for no scan.
		long night = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2016-01-01 23:00").getTime();
		SERVER.setClock(night);
		logic(IPayLogic.class).inBPark("民族大道", "张三", "桂A12345", "002");
		await(LogicMsg.Pay.PAY_PARK_IN_OK);
		// With the stored start time set to zero, the screen counts the time from zero and shows a
		// fee of 1.0元.
		CarBaseConfig.setLastParkStartTime(CarBaseConfig.getAccount(), 0);
		// no start stored: the time counts from zero
		BParkOutActivity out = start(BParkOutActivity.class, new Intent()
				.putExtra("bParkId", CarBaseConfig.getLastParkID(CarBaseConfig.getAccount())));
		showsText(out, "1.0元");
		// out of service hours no scan is asked; the balance is short
		press(out, R.id.park_out);
		await(LogicMsg.User.USER_GET_ACCOUNTS_OK);
		// The zero-balance account cannot cover the fee, so a pop shows instead of the pay screen.
		assertEquals("您的余额不足", popText());
		// the parking's detail never loaded: no exit on a fee still "计算中"
		out = start(BParkOutActivity.class, new Intent().putExtra("bParkId", "0")
				.putExtra("bParkInput", BParkInput.parse("002|张三|民族大道|1")).putExtra("carnum", "桂A12345"));
		// Park id 0 is no parking the server has, so the detail load fails, the fee keeps its
		// waiting text and the time stays at zero.
		await(LogicMsg.Pay.PAY_PARK_DETAIL_FAIL);
		assertTrue(texts(out).contains("正在计算中...."));
		assertEquals("00:00:00", ((TextView) out.findViewById(R.id.park_time)).getText().toString());
		press(out, R.id.park_out);
		assertEquals("获取信息不全不允许出车", toast());
	}

	@Test
	public void easyPark() throws Exception {
		user("13900000905", 20);
		HomeActivity home = start(HomeActivity.class, null);
		BParkMainActivity main = scan(home, "002|张三|民族大道|1", BParkMainActivity.class);
		press(main, R.id.park_out);
		BParkEasyActivity easy = next(main, BParkEasyActivity.class);
		EditText amount = (EditText) easy.findViewById(R.id.park_amount);
		press(easy, R.id.park_easy);
		// The amount is checked before the plate, so an empty amount is refused first.
		assertEquals("请输入金额", toast());
		amount.setText("5");
		press(easy, R.id.park_easy);
		assertEquals("车牌号格式不正确", toast());
		((TextView) easy.findViewById(R.id.plate_title)).setText("桂");
		((EditText) easy.findViewById(R.id.plate_no)).setText("A12345");
		// 50 is more than the 20 on the card, so the accounts fetch ends in the short-balance pop;
		// cancel leaves the easy-park screen open.
		amount.setText("50");
		press(easy, R.id.park_easy);
		await(LogicMsg.User.USER_GET_ACCOUNTS_OK);
		assertEquals("您的余额不足", popText());
		parkPop().findViewById(R.id.new_park_dialog_cancel).performClick();
		amount.setText("5");
		press(easy, R.id.park_easy);
		B2ParkPayOrderActivity pay = opened(easy, B2ParkPayOrderActivity.class);
		press(pay, R.id.order_do);
		parkPop().findViewById(R.id.new_park_dialog_ok).performClick();
		returned(easy, pay);
		finished(easy);
		// 20 less the 5 paid leaves 15.
		assertEquals(15.0, balance().parkingBalance, 0.001);
	}

	@Test
	public void payByScan() throws Exception {
		user("13900000906", 20);
		HomeActivity home = start(HomeActivity.class, null);
		String code = "001|S100|6.0|双拥路|2016-01-01 09:00|2016-01-01 11:00|120|王五|桂A12345";
		DParkPayOrderActivity pay = scan(home, code, DParkPayOrderActivity.class);
		await(LogicMsg.User.USER_GET_ACCOUNTS_OK);
		assertTrue(texts(pay).contains("停车卡余额：20.00"));
		press(pay, R.id.order_do);
		// The positive button of the latest alert confirms the payment; the order is created after
		// it.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		await(LogicMsg.Pay.PAY_CREATE_DPARK_ORDER_OK);
		final Activity paying = pay;
		// pay is reassigned further down, so the lambda captures a final copy of it.
		waitFor("paid", () -> paidWithBeep(paying));
		// while it pays: what the card has and what it gives
		List<String> shown = texts(pay);
		assertTrue(shown.toString(), shown.contains("停车卡余额：20.00") && shown.contains("￥6.00"));
		finished(pay);
		// 20 less the 6.0 carried in the code leaves 14.
		assertEquals(14.0, balance().parkingBalance, 0.001);
		// the same ticket again
		pay = scan(home, code, DParkPayOrderActivity.class);
		await(LogicMsg.User.USER_GET_ACCOUNTS_OK);
		press(pay, R.id.order_do);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Scanning the same code again makes the creation of a second order for the same ticket
		// fail, with a toast.
		await(LogicMsg.Pay.PAY_CREATE_DPARK_ORDER_FAIL);
		assertEquals("订单创建失败", toast());
	}

	@Test
	public void payByScanRefusals() throws Exception {
		user("13900000907", 0);
		HomeActivity home = start(HomeActivity.class, null);
		String code = "001|S200|6.0|双拥路|2016-01-01 09:00|2016-01-01 11:00|120|王五|桂A12345";
		DParkPayOrderActivity pay = scan(home, code, DParkPayOrderActivity.class);
		await(LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_OK);
		// With no park card the pay-count fetch ends in an alert; its negative button closes the
		// pay screen.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no card yet
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		finished(pay);
		SERVER.credit("13900000907", "002", 5);
		// The received messages are cleared so the next await cannot match one left from the first
		// visit.
		messages.clear();
		pay = scan(home, code, DParkPayOrderActivity.class);
		await(LogicMsg.User.USER_GET_ACCOUNTS_OK);
		// 5 on the card is less than the 6.0 in the code, so the short-balance alert shows and its
		// positive button opens the product screen.
		AlertDialog short_ = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("停车卡余额不足，是否去充值？", shadowOf(short_).getMessage().toString());
		press(short_, DialogInterface.BUTTON_POSITIVE);
		assertNotNull(opened(pay, ParkProductActivity.class));
		// opened without an order: the card's balance is shown, with no amount to compare
		messages.clear();
		DParkPayOrderActivity bare = start(DParkPayOrderActivity.class,
				new Intent().putExtra("account", CarBaseConfig.getAccount()));
		await(LogicMsg.User.USER_GET_ACCOUNTS_OK);
		waitFor("the balance", () -> texts(bare).contains("停车卡余额：5.00"));
	}

	@Test
	public void payGivenOrderAndOutCarSuccess() throws Exception {
		user("13900000908", 20);
		logic(IPayLogic.class).easyBPark("民族大道", "张三", "桂A12345", 4);
		// The order id from the easy-park result is what the pay screen shows and pays.
		String orderId = ((BParkOutResult) await(LogicMsg.Pay.PAY_PARK_EASY_OK).obj).orderid;
		Park park = new Park();
		park.section = "民族大道";
		park.amount = 4;
		BParkPayOrderActivity pay = start(BParkPayOrderActivity.class, new Intent().putExtra("park", park)
				.putExtra("orderId", orderId).putExtra("account", balance()));
		assertTrue(texts(pay).contains(orderId));
		press(pay, R.id.order_do);
		finished(pay);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		OutCarSuccessActivity done = start(OutCarSuccessActivity.class, null);
		// 20 less the 4 paid shows as 16.00.
		showsText(done, "当前停车卡余额：16.00元");
		press(done, R.id.activity_see_park_card);
		assertNotNull(next(done, MyOrderActivity.class));
		press(done, R.id.activity_put_money);
		assertNotNull(next(done, ParkProductActivity.class));
	}
}
