/*
 * Drives the Service tab and the road screens under Robolectric, using the AppTestBase helpers as
 * this file uses them: start launches a screen, click presses a view, next opens the screen the
 * previous one asked for, and text, texts and toast read what is on show. Each test builds its own
 * screens, and serviceTab is the shared setup. The last test logs in and buys through IBuyLogic
 * first, so that the detail screen has a real order id to load.
 */
package com.garratia.easycar.ui.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garratia.easycar.AppTestBase;
import com.garratia.easycar.api.model.Order;
import com.garratia.easycar.api.model.QuanBuyResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.buy.IBuyLogic;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.easycar.ui.park.ParkNearbyActivity;
import com.garratia.ucarknow.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Service tab and the road screens, as far as their code goes (no road endpoint exists). */
public class RoadJobsTest extends AppTestBase {

	/**
	 * Returns the home screen with the Service tab selected; performClick goes through the radio
	 * button, so its listener switches the tab before the items are looked up.
	 */
	private static HomeActivity serviceTab() {
		HomeActivity home = start(HomeActivity.class, null);
		((RadioButton) home.findViewById(R.id.radio_service)).performClick();
		waitFor("the tab", () -> true);
		return home;
	}

	@Test
	public void serviceTabOpensNearbyParkingAndRoadOrders() {
		HomeActivity home = serviceTab();
		click(home, R.id.item_service_park_nearby);
		// getNextStartedActivity takes the intent off the queue, so the next assertion sees only
		// the intent from the second click.
		assertEquals(ParkNearbyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home, R.id.item_service_road_list);
		assertEquals(RoadListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void roadQueryTakesTypeAndPlate() {
		HomeActivity home = start(HomeActivity.class, null);
		click(home, R.id.item_road_fee);
		RoadQueryActivity query = next(home, RoadQueryActivity.class);
		// Before any choice, the screen shows the default car type and plate prefix.
		assertEquals("小型汽车", text(query, R.id.item_car_type_detail));
		assertEquals("桂", text(query, R.id.plate_title));

		click(query, R.id.item_car_type);
		Dialog types = ShadowDialog.getLatestDialog();
		ListView list = (ListView) types.findViewById(R.id.dialog_list);
		// Position 0 is not the default type, so the changed detail text shows the pick was
		// applied, and the dialog must have closed by itself.
		list.performItemClick(null, 0, 0);
		assertEquals("大型汽车", text(query, R.id.item_car_type_detail));
		assertFalse(types.isShowing());

		click(query, R.id.item_car_number_choice);
		// The plate-prefix picker is a PopupWindow, not a Dialog, so it is read from the
		// application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The gray bar dims the screen only while the popup is up.
		assertEquals(View.VISIBLE, query.findViewById(R.id.gray_bar).getVisibility());
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.grid);
		grid.performItemClick(null, 0, 0);
		// Tapping a grid cell alone does not change the prefix; only submit applies the picked
		// cell and closes the popup.
		popup.getContentView().findViewById(R.id.submit).performClick();
		waitFor("the popup", () -> !popup.isShowing());
		assertEquals("京", text(query, R.id.plate_title));
		assertEquals(View.GONE, query.findViewById(R.id.gray_bar).getVisibility());

		((EditText) query.findViewById(R.id.plate_no)).setText("A12345");
		// Even with type, prefix and plate filled in, the query ends in the "not supported yet"
		// toast.
		click(query, R.id.road_query_do);
		assertEquals("该功能暂不支持，敬请期待", toast());
	}

	@Test
	public void roadListOpensTheRoadOrder() {
		// clicked hands back the same activity, so the click and the read of the started screen
		// fit in one expression.
		RoadListActivity roads = next(clicked(serviceTab(), R.id.item_service_road_list), RoadListActivity.class);
		ListView list = (ListView) roads.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(texts(roads).contains("道路救援订单"));
		click(roads, R.id.action);
		RoadPayOrderActivity order = next(roads, RoadPayOrderActivity.class);
		assertEquals(View.GONE, order.findViewById(R.id.order_do).getVisibility());
		assertTrue(text(order, R.id.order_road_amount).endsWith("0.00"));
	}

	/**
	 * Clicks the view, then returns the activity it was given, for chaining.
	 */
	private static Activity clicked(Activity a, int id) {
		click(a, id);
		return a;
	}

	@Test
	public void roadOrderInvoiceTogglesAndChecksItsFields() {
		RoadOrderDetailActivity detail = start(RoadOrderDetailActivity.class, null);
		CheckBox box = (CheckBox) detail.findViewById(R.id.order_detail_bill_checkbox);
		View bill = detail.findViewById(R.id.order_detail_bill_input_layout);
		// The height is measured while the invoice fields are open, so the later reopening can be
		// checked against it.
		int full = bill.getHeight();
		assertTrue(box.isChecked());
		assertTrue(full > 0);

		click(detail, R.id.order_detail_bill_choice_layout);
		assertFalse(box.isChecked());
		// Half a second of main-looper time lets the collapse animation run, which ends with a
		// layout height of 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0, bill.getLayoutParams().height);
		// shut, the fields are not checked
		ShadowToast.reset();
		click(detail, R.id.order_detail_btn_pay);
		assertNull(toast());

		click(detail, R.id.order_detail_bill_choice_layout);
		assertTrue(box.isChecked());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(full, bill.getLayoutParams().height);

		// The fields are checked in a fixed order (address, name, phone, phone format), and each
		// fill moves the toast on to the next message.
		click(detail, R.id.order_detail_btn_pay);
		assertEquals("发票邮寄地址不能为空", toast());
		((EditText) detail.findViewById(R.id.order_detail_bill_address)).setText("民族大道100号");
		click(detail, R.id.order_detail_btn_pay);
		assertEquals("发票收件人姓名不能为空", toast());
		((EditText) detail.findViewById(R.id.order_detail_bill_name)).setText("张三");
		click(detail, R.id.order_detail_btn_pay);
		assertEquals("发票收件人手机号不能为空", toast());
		((EditText) detail.findViewById(R.id.order_detail_bill_phone)).setText("12");
		click(detail, R.id.order_detail_btn_pay);
		assertEquals("手机号格式不正确", toast());
		// good input: doPay is empty, nothing follows
		((EditText) detail.findViewById(R.id.order_detail_bill_phone)).setText("13800138000");
		ShadowToast.reset();
		click(detail, R.id.order_detail_btn_pay);
		assertNull(toast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void roadPayOrderDetailLoadsTheOrder() throws Exception {
		// A real order comes from buying item 2001; its id is read from the BUY_QUAN_OK message.
		loggedIn("13800001101");
		logic(IBuyLogic.class).buyQuan("2001");
		Order order = new Order();
		order.id = ((QuanBuyResult) await(LogicMsg.Buy.BUY_QUAN_OK).obj).orderid;
		order.status = Order.STATUS_SUCCEED;
		RoadPayOrderDetailActivity detail = start(RoadPayOrderDetailActivity.class, new Intent().putExtra("order", order));
		// shown closed as the extra says, then open as the server's order is still to pay
		waitFor("the order", () -> detail.findViewById(R.id.order_do).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.order_close).getVisibility());

		// An id the server does not know makes the load fail, which shows the order_detail_error
		// string as a toast.
		order.id = "nope";
		start(RoadPayOrderDetailActivity.class, new Intent().putExtra("order", order));
		waitFor("the failure", () -> RuntimeEnvironment.getApplication().getString(R.string.order_detail_error).equals(toast()));
	}
}
