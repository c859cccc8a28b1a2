/*
 * Logs in fresh accounts and drives the Mine tab's screens: profile, cars, park and wash cards,
 * vouchers, orders, sale orders, voucher cards, about and feedback. Balances and orders are set up
 * on SERVER and through the app's logics before a screen opens. The helpers wait for texts and
 * toasts, count list rows without headers, tap rows by data index, and play a pull-to-refresh by
 * setting the library's private state and calling its listener. Child screens are followed with
 * next or by handing a result intent back through receiveResult, and close destroys a finished
 * screen so it stops reacting to later logic messages.
 */
package com.garratia.easycar.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garratia.easycar.AppTestBase;
import com.baidu.mapapi.map.MapView;
import com.garratia.easycar.api.model.Account;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.GetOrderSNResult;
import com.garratia.easycar.api.model.Order;
import com.garratia.easycar.api.model.Store;
import com.garratia.easycar.api.model.WashCreateOrderInput;
import com.garratia.easycar.api.model.WashCreateOrderResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.buy.IBuyLogic;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.easycar.ui.order.ParkBuyOrderDetailActivity;
import com.garratia.easycar.ui.order.ParkPayOrderDetailActivity;
import com.garratia.easycar.ui.order.ThirdPayActivity;
import com.garratia.easycar.ui.order.WashPayOrderDetailActivity;
import com.garratia.easycar.ui.order.WashProductActivity;
import com.garratia.easycar.ui.store.StoreEvaluateListActivity;
import com.garratia.easycar.ui.store.StoreMapActivity;
import com.garratia.ucarknow.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

/** The Mine tab's jobs after login, through the screens, against the API stand-in. */
public class MineJobsTest extends AppTestBase {

	/** Logged in, Home started as the Logo screen starts it, the Mine tab chosen and its balances shown. */
	private HomeActivity mine(String mobile) throws Exception {
		// Home is started directly after login, and the wait for 0.00 makes sure the balances have
		// been shown before the test credits anything.
		loggedIn(mobile);
		HomeActivity home = start(HomeActivity.class, null);
		click(home, R.id.radio_mine);
		waitText(home, str(R.string.format_yuan, "0.00"));
		return home;
	}

	static String str(int id, Object... args) {
		// Formats a string resource with arguments the way the screens do, so asserts compare with
		// the exact text shown.
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	static void waitText(final Activity a, final String text) {
		// The failure message lists the screen's texts as they were when the wait began, which
		// shows what was there instead.
		waitFor("\"" + text + "\" on " + a.getClass().getSimpleName() + " " + texts(a), new Callable<Boolean>() {
			public Boolean call() {
				return texts(a).contains(text);
			}
		});
	}

	static void waitToast(final String text) {
		// The last toast in the message is the one showing when the wait began.
		waitFor("toast " + text + " (last " + toast() + ")", new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	/** A finished screen goes away as the system destroys it, so it no longer gets the logics' messages. */
	static void close(Activity a) throws Exception {
		// performDestroy is not public, so it is reached through reflection; it runs the destroy
		// steps the system would run for a finished screen.
		Method destroy = Activity.class.getDeclaredMethod("performDestroy");
		destroy.setAccessible(true);
		destroy.invoke(a);
	}

	static PullToRefreshListView list(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	/** The rows of the list's own adapter (the pull-to-refresh and other headers left out). */
	static int rows(PullToRefreshListView lv) {
		ListAdapter adapter = lv.getRefreshableView().getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
		// unwrapping gives the data rows only.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter.getCount();
	}

	static void tapRow(PullToRefreshListView lv, int row) {
		ListView l = lv.getRefreshableView();
		// A data row index is shifted by the header count to get the list position; the idle then
		// runs any work the click posted.
		int pos = row + l.getHeaderViewsCount();
		l.performItemClick(null, pos, l.getAdapter().getItemId(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A pull released past the threshold, as PullToRefreshBase handles ACTION_UP; waits until the spinner stops. */
	@SuppressWarnings("unchecked")
	static void pull(final PullToRefreshListView lv, boolean up) throws Exception {
		PullToRefreshBase.Mode mode = lv.getMode();
		// Only a direction the current mode offers can be pulled: pull-up needs a mode that shows
		// the footer loader, pull-down one that shows the header loader.
		assertTrue("pull " + (up ? "up" : "down") + " offered in " + mode,
				up ? mode.showFooterLoadingLayout() : mode.showHeaderLoadingLayout());
		Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		current.setAccessible(true);
		// The current mode is set before the state, so the REFRESHING state below applies to the
		// chosen end of the list.
		current.set(lv, up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
		Method setState = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
		setState.setAccessible(true);
		// The boolean[] matches the varargs parameter of setState.
		setState.invoke(lv, PullToRefreshBase.State.REFRESHING, new boolean[] {true});
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(lv);
		// The listener is then called as a released pull would call it; the screen's load ends the
		// refresh, which the wait below watches.
		if (up) {
			l.onPullUpToRefresh(lv);
		} else {
			l.onPullDownToRefresh(lv);
		}
		waitFor("the spinner to stop", new Callable<Boolean>() {
			public Boolean call() {
				return !lv.isRefreshing();
			}
		});
	}

	/** A wash order (channel 002) of the stand-in's store sale 101 (标准洗车, 30 元, 5 元 voucher allowed). */
	String washOrder() {
		// The order is created through the logic, and messages are cleared afterwards so later
		// awaits do not match its message; the order id comes from the result's details.
		logic(IPayLogic.class).createWashOrder(WashCreateOrderInput.parse("003|101|标准洗车"));
		WashCreateOrderResult r = (WashCreateOrderResult) await(LogicMsg.Pay.PAY_CREATE_WASH_ORDER_OK).obj;
		messages.clear();
		return r.details.id;
	}

	@Test
	public void mineTabShowsAccountAndBalances() throws Exception {
		String m = "13600000101";
		HomeActivity home = mine(m);
		// The account's mobile appears on the Mine tab.
		assertTrue(texts(home).contains(m));
		SERVER.credit(m, "002", 20);
		SERVER.credit(m, "003", 35.5);
		SERVER.credit(m, "004", 8);
		// back from the orders screen the balances are asked again
		click(home, R.id.item_my_account);
		Intent orders = shadowOf(home).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
		// Returning RESULT_CANCELED with no data is enough for Home to ask for the balances again.
		shadowOf(home).receiveResult(orders, Activity.RESULT_CANCELED, null);
		waitText(home, str(R.string.format_yuan, "35.50"));
		assertTrue(texts(home).contains(str(R.string.format_yuan, "20.00")));
		assertTrue(texts(home).contains(str(R.string.format_yuan, "58.00")));
	}

	@Test
	public void profileAvatarAndName() throws Exception {
		HomeActivity home = mine("13600000102");
		click(home, R.id.item_people);
		PersonActivity person = next(home, PersonActivity.class);
		waitText(person, "13600000102");

		// avatar: picked from the gallery, uploaded and set
		click(person, R.id.item_people);
		Intent pick = shadowOf(person).getNextStartedActivity();
		File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
		FileOutputStream out = new FileOutputStream(img);
		// A small file is written to the cache directory and returned as the gallery pick, which
		// the person screen uploads.
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		out.close();
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		waitToast(str(R.string.person_logo_succeed));
		// The stored thumb URL points at the upload path of the local server.
		assertTrue(CarBaseConfig.getString("user_thumb").startsWith("http://127.0.0.1:" + SERVER.getPort() + "/upload/"));

		// name: empty refused, then saved
		click(person, R.id.item_name);
		Intent nameIntent = shadowOf(person).getNextStartedActivity();
		// The name editor is started from the intent the person screen sent, so it gets the extras
		// that screen passes.
		NameEditActivity edit = start(NameEditActivity.class, nameIntent);
		onlyOwnPart(edit, R.id.radio_group, 0);
		// An empty name is refused with the hint as a toast, and the editor stays open.
		type(edit, R.id.name_edit_input, "");
		click(edit, R.id.action);
		assertEquals(str(R.string.name_edit_hint), toast());
		assertFalse(edit.isFinishing());
		type(edit, R.id.name_edit_input, "老李");
		click(edit, R.id.action);
		waitFor("name saved", edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The person screen reloads after the result and shows the new name.
		shadowOf(person).receiveResult(nameIntent, Activity.RESULT_OK, null);
		waitText(person, "老李");
	}

	@Test
	public void carsAddedListedAndDeleted() throws Exception {
		HomeActivity home = mine("13600000103");
		click(home, R.id.item_people);
		PersonActivity person = next(home, PersonActivity.class);
		click(person, R.id.item_car_add);
		Intent addIntent = shadowOf(person).getNextStartedActivity();
		MyCarAddActivity add = start(MyCarAddActivity.class, addIntent);
		// plate checks
		type(add, R.id.plate_no, "A123");
		click(add, R.id.action);
		assertEquals(str(R.string.car_plate_input_error), toast());
		type(add, R.id.plate_no, "A12345");
		// Each of the three frames is refused with the same toast, and the assert message names
		// the frame that failed.
		for (String frame : new String[] {"12345", "AB1234", "12345A7"}) {
			type(add, R.id.item_car_frame_detail, frame);
			click(add, R.id.action);
			assertEquals(frame, str(R.string.voucher_column_chejia_error), toast());
		}
		type(add, R.id.item_car_frame_detail, "123456");
		click(add, R.id.action);
		waitFor("car added", add::isFinishing);
		assertEquals(str(R.string.car_add_succeed), toast());
		shadowOf(person).receiveResult(addIntent, Activity.RESULT_OK, null);
		waitText(person, "桂A12345");
		// the same plate again is refused by the server
		MyCarAddActivity again = start(MyCarAddActivity.class, addIntent);
		type(again, R.id.plate_no, "A12345");
		click(again, R.id.action);
		waitToast(str(R.string.car_add_error));

		// swipe and delete
		View delete = person.findViewById(R.id.item_car_one_swipe_delete);
		// The row's delete view is clicked directly, with no swipe gesture.
		delete.performClick();
		waitToast(str(R.string.car_del_succeed));
		assertFalse(texts(person).contains("桂A12345"));
	}

	@Test
	public void parkAndWashCardsShowBalanceAndPagedHistory() throws Exception {
		String m = "13600000104";
		HomeActivity home = mine(m);
		click(home, R.id.item_wash);
		MyWashActivity wash = next(home, MyWashActivity.class);
		// A new account has no wash records, so the empty view shows and the body is hidden.
		waitFor("empty view", () -> wash.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, wash.findViewById(R.id.view_body).getVisibility());

		// Eleven park credits of 1 to 11 sum to 66, the park balance awaited below, and give 11
		// history rows: 10 on the first page and 1 on the second.
		for (int i = 1; i <= 11; i++) {
			SERVER.credit(m, "002", i);
		}
		SERVER.credit(m, "003", 30);
		click(home, R.id.item_park);
		MyParkActivity park = next(home, MyParkActivity.class);
		waitText(park, "66.00");
		PullToRefreshListView lv = list(park, R.id.list);
		waitFor("first page", () -> rows(lv) == 10);
		pull(lv, true);
		assertEquals(11, rows(lv));
		// A further pull finds nothing more, so the rows stay at 11 and pull-up is switched off.
		pull(lv, true);
		assertEquals(11, rows(lv));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());

		click(home, R.id.item_wash);
		// A new wash screen is opened, since the first one loaded its data when the account was
		// empty.
		MyWashActivity wash2 = next(home, MyWashActivity.class);
		waitText(wash2, "30.00");
		waitText(wash2, "30.0");
		// The wash screen shows only the wash card, not the park total.
		assertFalse(texts(wash2).contains("66.00"));
		assertEquals(1, rows(list(wash2, R.id.list)));
	}

	@Test
	public void vouchersInAndOut() throws Exception {
		String m = "13600000105";
		HomeActivity home = mine(m);
		SERVER.credit(m, "004", 10);
		SERVER.credit(m, "003", 50);
		String order = washOrder();
		// submitOrder gets 5 here and 0 in the sale-order test; the out tab below lists 5.0
		// against the wash product.
		logic(IPayLogic.class).submitOrder(order, 5);
		await(LogicMsg.Pay.PAY_SUBMIT_ORDER_OK);
		click(home, R.id.item_voucher);
		MyVoucherActivity voucher = next(home, MyVoucherActivity.class);
		waitText(voucher, "55.00");
		waitText(voucher, "10.0");
		assertTrue(texts(voucher).contains("50.0"));
		// The out tab shows the spending record and not the 10.0 credit.
		click(voucher, R.id.radio_out);
		waitText(voucher, "标准洗车");
		assertTrue(texts(voucher).contains("5.0"));
		assertFalse(texts(voucher).contains("10.0"));
	}

	@Test
	public void ordersPagedAndOpenedByChannel() throws Exception {
		String m = "13600000106";
		HomeActivity home = mine(m);
		SERVER.credit(m, "002", 5);
		// One easy-park bill, one wash order and 11 purchases make 13 orders: 10 on the first page
		// and 3 on the second.
		logic(IPayLogic.class).easyBPark("民族大道", "张三", "桂A12345", 3);
		await(LogicMsg.Pay.PAY_PARK_EASY_OK);
		washOrder();
		for (int i = 1; i <= 11; i++) {
			final int n = i;
			// Ten purchases of product 2001 and an eleventh of 3001.
			logic(IBuyLogic.class).buyQuan(i < 11 ? "2001" : "3001");
			// Each round waits for its own purchase to succeed before the next request; n is a
			// final copy of i for the lambda.
			waitFor("purchase " + i, () -> count(LogicMsg.Buy.BUY_QUAN_OK) == n);
		}

		click(home, R.id.item_my_account);
		MyOrderActivity orders = next(home, MyOrderActivity.class);
		PullToRefreshListView lv = list(orders, R.id.list);
		waitFor("first page", () -> rows(lv) == 10);
		pull(lv, true);
		assertEquals(13, rows(lv));
		pull(lv, true);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());

		// a card purchase (003) is paid through Alipay; back with the order paid, its row shows done
		tapRow(lv, 1);
		// peek leaves the intent in the queue for next below, and it is kept so the detail's
		// result can be returned to the list later.
		Intent open = shadowOf(orders).peekNextStartedActivity();
		ParkBuyOrderDetailActivity buy = next(orders, ParkBuyOrderDetailActivity.class);
		waitText(buy, "停车卡50元");
		click(buy, R.id.order_do);
		Intent pay = shadowOf(buy).getNextStartedActivity();
		assertEquals(ThirdPayActivity.class.getName(), pay.getComponent().getClassName());
		String buyId = pay.getStringExtra("orderId");
		// The server marks the order paid, as a completed outside payment would.
		assertTrue(SERVER.alipayPaid(buyId));
		shadowOf(buy).receiveResult(pay, Activity.RESULT_OK, null);
		assertTrue(buy.isFinishing());
		Intent back = shadowOf(buy).getResultIntent();
		assertEquals(buyId, back.getStringExtra("orderId"));
		// The order id handed back marks that row succeeded, which the next assert reads from the
		// adapter.
		shadowOf(orders).receiveResult(open, Activity.RESULT_OK, back);
		assertEquals(Order.STATUS_SUCCEED, ((Order) lv.getRefreshableView().getAdapter().getItem(1 + lv.getRefreshableView().getHeaderViewsCount())).status);
		close(buy);

		// a parking bill (001) is paid from the park card
		tapRow(lv, 12);
		ParkPayOrderDetailActivity parkPay = next(orders, ParkPayOrderDetailActivity.class);
		waitText(parkPay, str(R.string.park_card_remain, "55.00"));
		click(parkPay, R.id.order_do);
		waitToast(str(R.string.order_pay_succeed));
		assertTrue(parkPay.isFinishing());
		close(parkPay);

		// a wash bill (002) with an empty wash card asks for a top-up
		tapRow(lv, 11);
		WashPayOrderDetailActivity washPay = next(orders, WashPayOrderDetailActivity.class);
		waitText(washPay, str(R.string.wash_card_remain, "0.00"));
		// With 0.00 on the wash card only the charge button shows; the pay button is hidden.
		assertEquals(View.VISIBLE, washPay.findViewById(R.id.order_charge_do).getVisibility());
		assertEquals(View.GONE, washPay.findViewById(R.id.order_do).getVisibility());
		// topped up (the wash card bought, a voucher credited), back: paid from card and voucher
		SERVER.credit(m, "003", 30);
		SERVER.credit(m, "004", 5);
		click(washPay, R.id.order_charge_do);
		Intent topUp = shadowOf(washPay).getNextStartedActivity();
		assertEquals(WashProductActivity.class.getName(), topUp.getComponent().getClassName());
		// The top-up screen is opened with backToMe set; the test answers it with RESULT_OK
		// itself.
		assertTrue(topUp.getBooleanExtra("backToMe", false));
		shadowOf(washPay).receiveResult(topUp, Activity.RESULT_OK, null);
		waitText(washPay, str(R.string.wash_card_remain, "30.00"));
		click(washPay, R.id.order_voucher_isuse);
		// With the voucher used, 25.00 is left to pay: the 30 price less the 5 voucher of the sale
		// washOrder uses.
		assertTrue(texts(washPay).contains(str(R.string.format_money, "25.00")));
		click(washPay, R.id.order_do);
		waitFor("wash bill paid " + texts(washPay), () -> washPay.isFinishing());
		messages.clear();
		logic(IUserLogic.class).getAccounts();
		Account left = ((AccountsResult) await(LogicMsg.User.USER_GET_ACCOUNTS_OK).obj).details;
		// 30 on the wash card less the 25 paid leaves 5.
		assertEquals(5.0, left.washingBalance, 0.001);
		assertEquals(50.0, left.ticketBalance, 0.001);
	}

	@Test
	public void orderListAndDetailErrors() throws Exception {
		String m = "13600000107";
		HomeActivity home = mine(m);
		click(home, R.id.item_my_account);
		MyOrderActivity orders = next(home, MyOrderActivity.class);
		PullToRefreshListView lv = list(orders, R.id.list);
		// The first list message is awaited, since an empty list has no row to wait for.
		waitFor("first page", () -> find(LogicMsg.User.USER_GET_ORDER_LIST_OK) != null);
		pull(lv, false);
		// Pull-down on an account with no orders reloads zero rows.
		assertEquals(0, rows(lv));
		// no more pages: pull-up sends nothing and the spinner stops
		pull(lv, true);

		// a detail the server does not know
		Order unknown = new Order();
		unknown.id = "999999";
		unknown.channel = "003";
		start(ParkBuyOrderDetailActivity.class,
				new Intent().putExtra("order", unknown));
		waitToast(str(R.string.order_detail_error));

		// the server's refusal is shown by its code
		SERVER.disableUser(m);
		pull(lv, false);
		waitToast(str(R.string.error_msg_user_disable));
	}

	/**
	 * Counts the received messages of one kind, so repeated purchases can be told apart by their
	 * number.
	 */
	int count(int what) {
		int n = 0;
		for (android.os.Message msg : messages) {
			if (msg.what == what) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void saleOrdersListedByStateWithStoreMapEvaluationsAndPhone() throws Exception {
		String m = "13600000108";
		loggedIn(m);
		// 60 on the wash card pays two wash orders of 30.
		SERVER.credit(m, "003", 60);
		String used = washOrder();
		logic(IPayLogic.class).submitOrder(used, 0);
		await(LogicMsg.Pay.PAY_SUBMIT_ORDER_OK);
		String open = washOrder();
		logic(IPayLogic.class).submitOrder(open, 0);
		await(LogicMsg.Pay.PAY_SUBMIT_ORDER_OK);
		logic(IUserLogic.class).getSaleSN(used);
		// The SN of one order is consumed at the server, which makes that order used while the
		// other stays open.
		assertTrue(SERVER.consumeSn(((GetOrderSNResult) await(LogicMsg.User.USER_GET_SALE_SN_OK).obj).data.SN));

		MySaleOrderActivity sales = start(MySaleOrderActivity.class, null);
		waitText(sales, "已消费");
		assertTrue(texts(sales).contains("未消费"));
		onlyOwnPart(sales, R.id.name_edit_input, R.id.sale_order_tab_content);
		// The unused tab hides the used order; the all tab then shows both again.
		click(sales, R.id.radio_no_use);
		waitText(sales, "未消费");
		assertFalse(texts(sales).contains("已消费"));
		click(sales, R.id.radio_all);

		PullToRefreshListView all = list(sales, R.id.list);
		// Row 0 is the open order, as its id in the detail shows.
		tapRow(all, 0);
		MySaleOrderDetailActivity detail = next(sales, MySaleOrderDetailActivity.class);
		waitText(detail, "标准洗车");
		assertTrue(texts(detail).contains("星光汽车美容(民族大道店)"));
		assertTrue(texts(detail).contains(open));
		assertTrue(texts(detail).contains("4"));
		onlyOwnPart(detail, R.id.news_list, 0);

		click(detail, R.id.sale_order_detail_store_address);
		StoreMapActivity map = next(detail, StoreMapActivity.class);
		// The map gets one overlay for the store.
		assertEquals(1, ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().size());
		// the map's store opens its detail by id
		assertEquals("1", ((Store) ((List<?>) map.getIntent().getSerializableExtra("storelist")).get(0)).id);
		click(detail, R.id.sale_order_detail_store_score_layout);
		assertEquals("1", next(detail, StoreEvaluateListActivity.class).getIntent().getStringExtra("storeId"));
		click(detail, R.id.sale_order_detail_store_phone);
		// The phone number first asks for confirmation; its positive button starts an ACTION_DIAL
		// with a tel URI once the main looper has run.
		AlertDialog dial = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("提示", shadowOf(dial).getTitle().toString());
		assertEquals("确定拨打电话：07715550001", shadowOf(dial).getMessage().toString());
		dial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:07715550001", call.getDataString());
	}

	@Test
	public void saleOrderErrorsOfferRetry() throws Exception {
		String m = "13600000109";
		loggedIn(m);
		MySaleOrderDetailActivity detail = start(MySaleOrderDetailActivity.class,
				new Intent().putExtra("orderId", "999999").putExtra("storeId", "1"));
		// An unknown order id shows the retry view, and clicking the address with no store loaded
		// must not throw.
		waitFor("retry view", () -> detail.findViewById(R.id.no_network).getVisibility() == View.VISIBLE);
		click(detail, R.id.sale_order_detail_store_address);
		close(detail);

		SERVER.disableUser(m);
		MySaleOrderActivity sales = start(MySaleOrderActivity.class, null);
		waitToast(str(R.string.error_msg_user_disable));
		// A refused list load also leaves the retry view shown.
		assertEquals(View.VISIBLE, sales.findViewById(R.id.no_network).getVisibility());
	}

	@Test
	public void voucherCardsListedWithStateAndOpened() throws Exception {
		String m = "13600000110";
		loggedIn(m);
		MyVocherCardListActivity cards = start(MyVocherCardListActivity.class,
				new Intent().putExtra("vocherBalance", "12.00"));
		waitText(cards, "已过期");
		assertTrue(texts(cards).contains("已消费"));
		assertTrue(texts(cards).contains("12.00"));
		PullToRefreshListView lv = list(cards, R.id.vocher_card_listview);
		assertEquals(3, rows(lv));
		// With three cards loaded, pull-up is off.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());

		// the balance header is no card
		ListView l = lv.getRefreshableView();
		// The last header is the balance header, and clicking it opens nothing; the balance layout
		// itself opens the voucher screen.
		l.performItemClick(null, l.getHeaderViewsCount() - 1, 0);
		assertEquals(null, shadowOf(cards).getNextStartedActivity());
		click(cards, R.id.vocher_card_layout);
		next(cards, MyVoucherActivity.class);

		tapRow(lv, 0);
		MyVocherCardDetailActivity detail = next(cards, MyVocherCardDetailActivity.class);
		List<String> shown = texts(detail);
		assertTrue(shown.toString(), shown.contains("合作洗车店免费洗车券"));
		assertTrue(shown.contains("到店出示二维码或券号使用，每次限用一张，不找零。"));
		// The expiry date is shown as four, two and two digits separated by dashes.
		assertTrue(((TextView) detail.findViewById(R.id.vocher_detail_expire_data)).getText().toString()
				.matches("\\d{4}-\\d{2}-\\d{2}"));

		SERVER.disableUser(m);
		pull(lv, false);
		waitToast(str(R.string.error_msg_user_disable));
	}

	@Test
	public void aboutChecksForUpdatesAndSendsFeedback() throws Exception {
		String m = "13600000111";
		HomeActivity home = mine(m);
		click(home, R.id.item_about);
		AboutActivity about = next(home, AboutActivity.class);
		assertTrue(texts(about).contains(str(R.string.app_name) + "  V1.0"));
		// The finally block sets the latest version back to 2, so later tests see it whatever
		// fails here.
		try {
			// A latest version of 1 is nothing newer for the installed app, while 2 offers the
			// upgrade screen.
			SERVER.setLatestVersion(1, false);
			click(about, R.id.item_check_verison);
			waitToast(str(R.string.version_check_no_new));
			SERVER.setLatestVersion(2, false);
			click(about, R.id.item_check_verison);
			waitFor("upgrade offered", () -> shadowOf(about).peekNextStartedActivity() != null);
			assertTrue(texts(next(about, UpgradeActivity.class)).contains(str(R.string.upgrade_title, "2.0")));
			// the server refuses the check (a build without a version code)
			shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).setLongVersionCode(0);
			click(about, R.id.item_check_verison);
			waitToast(str(R.string.version_check_error));
		} finally {
			SERVER.setLatestVersion(2, false);
		}

		click(about, R.id.item_feedback);
		FeedbackActivity feedback = next(about, FeedbackActivity.class);
		click(feedback, R.id.action);
		// Empty feedback is refused with the hint as a toast.
		assertEquals(str(R.string.feedback_hint), toast());
		type(feedback, R.id.edit_feedback_input, "希望增加发票功能");
		click(feedback, R.id.action);
		waitToast(str(R.string.feedback_succeed));
		assertTrue(feedback.isFinishing());
		close(feedback);
		// With the user disabled, the send fails with a toast and the screen stays open for
		// another try.
		SERVER.disableUser(m);
		FeedbackActivity again = start(FeedbackActivity.class, null);
		type(again, R.id.edit_feedback_input, "再次反馈");
		click(again, R.id.action);
		waitToast(str(R.string.feedback_error));
		assertFalse(again.isFinishing());
	}
}
