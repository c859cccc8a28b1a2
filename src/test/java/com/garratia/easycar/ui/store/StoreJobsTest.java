/*
 * Runs each store job through its screens: the Store tab list with its offline retry and paging,
 * the store detail with its album, phone, map, sales, wash card and branches, the store map and
 * route screens, the evaluations, and paying a sale with voucher, card and Alipay. Tests set up
 * server state with loggedIn and SERVER.credit, then wait for on-screen conditions made by the
 * Callable helpers at the bottom (hasText, toastIs, visible, rows). The fixtures store1 and
 * sale101 hold the fields the screens read, so intents built from them match what the list and
 * detail would pass. pull calls the list's private refresh listener in place of a drag gesture.
 */
package com.garratia.easycar.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureActivity;

import com.alipay.android.app.sdk.AliPay;
import com.baidu.mapapi.map.MapView;
import com.garratia.easycar.AppTestBase;
import com.garratia.easycar.CarApplication;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.Address;
import com.garratia.easycar.api.model.Sale;
import com.garratia.easycar.api.model.Store;
import com.garratia.easycar.api.model.StoreDetail;
import com.garratia.easycar.api.model.WashCreateOrderInput;
import com.garratia.easycar.ui.order.WashPayOrderActivity;
import com.garratia.easycar.ui.order.WashProductActivity;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.ucarknow.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The store jobs, each through its screens against the API stand-in. */
public class StoreJobsTest extends AppTestBase {

	@Test
	public void storeListNearbyPagedOpensDetailAndMap() throws Exception {
		final HomeActivity home = start(HomeActivity.class, null);
		// The store list sorts by distance, so the location fix must be known before the tab
		// loads.
		waitFor("a fix", new Callable<Boolean>() {
			public Boolean call() {
				return CarApplication.getInstance().currentLatLng != null;
			}
		});
		// offline first: the list gives way to the retry view, which loads once the server answers
		CarBaseConfig.setServerAddress("http://127.0.0.1:1");
		home.findViewById(R.id.radio_store).performClick();
		waitFor("retry view", visible(home, R.id.no_network));
		pointAtServer();
		home.findViewById(R.id.retry_refresh).performClick();
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.store_list)).getRefreshableView();
		// rows counts only data rows (adapter count minus header and footer views), so 10 means
		// one full first page.
		waitFor("first page", rows(list, 10));
		assertEquals(View.GONE, home.findViewById(R.id.no_network).getVisibility());
		// The first data item follows the header views and is the nearest store; its distance is
		// whole metres with an "m" suffix.
		Store nearest = (Store) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("星光汽车美容(民族大道店)", nearest.name);
		assertTrue(nearest.distance, nearest.distance.matches("\\d+m"));
		// A pull up asks for the next page, which adds two stores: 10 + 2 = 12.
		pull((PullToRefreshListView) home.findViewById(R.id.store_list), false);
		waitFor("second page", rows(list, 12));
		// a row reused for a store without a thumbnail does not keep the last store's
		int first = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(first, null, list);
		ImageView icon = (ImageView) row.findViewById(R.id.item_store_icon);
		waitFor("the thumbnail", () -> icon.getDrawable() instanceof BitmapDrawable);
		((Store) list.getAdapter().getItem(first + 1)).thumbUrl = null;
		list.getAdapter().getView(first + 1, row, list);
		assertFalse(icon.getDrawable() instanceof BitmapDrawable);

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", ((Store) detail.getSerializableExtra("store")).id);
		// The action button opens the map with every loaded store, so the extra holds all 12.
		home.findViewById(R.id.tv_action).performClick();
		Intent map = shadowOf(home).getNextStartedActivity();
		assertEquals(StoreMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(12, ((List<?>) map.getSerializableExtra("storelist")).size());
	}

	@Test
	public void storeDetailFillsAndOpensItsScreens() throws Exception {
		loggedIn("13900000702");
		StoreDetailActivity a = start(StoreDetailActivity.class, new Intent().putExtra("store", store1()));
		waitFor("services", hasText(a, "精致洗车"));
		assertTrue(texts(a).contains("查看全部3家分店"));
		// The detail's pager has three pages here.
		assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());

		// the logo opens the album (the screen hides it once photos load: left as the code has it)
		a.findViewById(R.id.store_logo).performClick();
		// a device hands the screen a copy of the extras; the album adds the thumbnail to its copy
		StoreImageActivity album = start(StoreImageActivity.class, parcelled(shadowOf(a).getNextStartedActivity()));
		// The page text is the 1-based current page over the total, so item 2 reads "3/4".
		assertEquals("1/4", text(album, R.id.page_text));
		((ViewPager) album.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals("3/4", text(album, R.id.page_text));

		a.findViewById(R.id.store_phone_layout).performClick();
		// The phone row asks for confirmation first; the dial intent comes only after the positive
		// button.
		confirm();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:07715550001", dial.getDataString());

		a.findViewById(R.id.store_address_layout).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(StoreMapActivity.class.getName(), map.getComponent().getClassName());
		// The address row opens the map with this one store only.
		assertEquals(1, ((List<?>) map.getSerializableExtra("storelist")).size());

		((ViewGroup) a.findViewById(R.id.store_sale_list)).getChildAt(1).performClick();
		Intent sale = shadowOf(a).getNextStartedActivity();
		assertEquals(StoreSaleDetailActivity.class.getName(), sale.getComponent().getClassName());
		assertEquals("102", ((Sale) sale.getSerializableExtra("sale")).id);

		a.findViewById(R.id.buy_wash_quan).performClick();
		assertEquals(WashProductActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.store_branches_see).performClick();
		StoreBranchActivity b = next(a, StoreBranchActivity.class);
		ListView list = ((PullToRefreshListView) b.findViewById(R.id.list)).getRefreshableView();
		waitFor("branches", rows(list, 3));
		// Headers come first, so this is the third branch.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
		assertEquals("星光汽车美容(江南店)", text(row, R.id.branch_head_info));
		row.findViewById(R.id.fendian_click_phone).performClick();
		confirm();
		assertEquals("tel:07715550003", shadowOf(b).getNextStartedActivity().getDataString());
		// without the map app its download page is offered; with it the app shows the branch
		row.findViewById(R.id.fendian_click_address).performClick();
		confirm();
		assertEquals(Intent.ACTION_VIEW, shadowOf(b).getNextStartedActivity().getAction());
		// Installing a package with the map app's name makes the second address tap open that app
		// directly, with the branch's coordinates in its data.
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		shadowOf(b.getPackageManager()).installPackage(baidu);
		row.findViewById(R.id.fendian_click_address).performClick();
		Intent marker = shadowOf(b).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", marker.getPackage());
		assertTrue(marker.getDataString(), marker.getDataString().contains("location=22.7923,108.3012"));
	}

	@Test
	public void storeDetailErrors() throws Exception {
		// Store 99 is unknown to the server and has no phone, so the detail load fails and the
		// phone icon has nothing to dial.
		Store none = store1();
		none.id = "99";
		none.telphone = null;
		StoreDetailActivity a = start(StoreDetailActivity.class, new Intent().putExtra("store", none));
		// The load is over once a dialog has been shown and then dismissed.
		waitFor("detail refused", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// After a failed load, the sales section stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.store_sale_container).getVisibility());
		a.findViewById(R.id.store_phone_icon).performClick();
		waitFor("no phone", toastIs("暂无联系电话"));
		// not logged in: the wash-card button asks for a login
		a.findViewById(R.id.buy_wash_quan).performClick();
		assertEquals("com.garratia.ucarknow.page.login", shadowOf(a).getNextStartedActivity().getAction());
		// An unknown group id makes the branch list fail with a "failed to get" toast.
		StoreDetail group = new StoreDetail();
		group.groupId = "G99";
		StoreBranchActivity branches = start(StoreBranchActivity.class, new Intent().putExtra("storedetail", group));
		waitFor("refusal", toastIs("获取失败"));
		// a pull that fails ends
		PullToRefreshListView pulled = (PullToRefreshListView) branches.findViewById(R.id.list);
		// setRefreshing puts the list into its refreshing state, then the pull-down listener is
		// called by hand; the failed reload has to take the list out of that state.
		pulled.setRefreshing(false);
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(pulled, "mOnRefreshListener2")
				.onPullDownToRefresh(pulled);
		waitFor("the pull's end", () -> !pulled.isRefreshing());
	}

	@Test
	public void storeMapMarksStoresAndOpensTheirDetail() throws Exception {
		Store far = store1();
		far.id = "12";
		// A second store at other coordinates gives the map two markers.
		far.address.latitude = "22.8290";
		far.address.longitude = "108.4080";
		// The listener count on the shared location client is taken before the screen opens, to
		// compare after it is destroyed.
		int listeners = locationListeners();
		ActivityController<StoreMapActivity> controller = Robolectric.buildActivity(StoreMapActivity.class,
				new Intent().putExtra("storelist", new ArrayList<Store>(Arrays.asList(store1(), far)))).setup();
		final StoreMapActivity m = controller.get();
		MapView mv = (MapView) m.findViewById(R.id.bmapView);
		assertEquals(2, mv.getMap().getOverlays().size());
		// No bubble shows until a marker is tapped.
		assertNull(mv.getMap().getInfoWindow());
		waitFor("a fix", () -> text(m, R.id.store_map_bottom_tv).contains("南宁"));
		// a tap on the marker in the middle of the map shows its bubble, which opens the store
		mv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mv.getWidth() / 2f, mv.getHeight() / 2f, 0));
		View bubble = mv.getMap().getInfoWindow().getView();
		assertEquals("星光汽车美容(民族大道店)", text(bubble, R.id.store_map_tip_name));
		bubble.performClick();
		assertEquals("1", ((Store) next(m, StoreDetailActivity.class).getIntent().getSerializableExtra("store")).id);
		// The position button moves the map back to the device's fix, checked to within 1e-4
		// degrees.
		m.findViewById(R.id.map_position).performClick();
		assertEquals(22.817, mv.getMap().getMapStatus().target.latitude, 1e-4);
		// closed, it leaves the shared location client
		controller.pause().stop().destroy();
		assertEquals(listeners, locationListeners());

		// a single store (the detail's address) shows its address at once
		StoreMapActivity one = start(StoreMapActivity.class,
				new Intent().putExtra("storelist", new ArrayList<Store>(Arrays.asList(far))));
		// With one store, its info window opens at once and shows the address, not the store name.
		assertEquals("青秀区民族大道88号",
				text(((MapView) one.findViewById(R.id.bmapView)).getMap().getInfoWindow().getView(), R.id.store_map_tip_name));
	}

	@Test
	public void saleDetailShowsVoucherAndScansToWashPay() throws Exception {
		loggedIn("13900000704");
		// The credit is made before the screen opens, so the balance the screen loads already
		// includes it.
		SERVER.credit("13900000704", "004", 8);
		StoreSaleDetailActivity s = start(StoreSaleDetailActivity.class, new Intent().putExtra("sale", sale101()));
		waitFor("voucher balance", hasText(s, "代金券余额：58.00元"));
		assertTrue(texts(s).containsAll(Arrays.asList("标准洗车", "30.00元", "-5.00元")));
		s.findViewById(R.id.order_scan).performClick();
		Intent scan = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// A lone "%" cannot be percent-decoded, so the scan is refused with a toast.
		shadowOf(s).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "%"));
		waitFor("refusal", toastIs("无法识别该二维码"));
		// The scan result has three pipe-separated fields; the second becomes productId and the
		// third, once percent-decoded, productName.
		shadowOf(s).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "003|101|%E6%A0%87%E5%87%86%E6%B4%97%E8%BD%A6"));
		WashCreateOrderInput input = (WashCreateOrderInput) next(s, WashPayOrderActivity.class).getIntent()
				.getSerializableExtra("washInput");
		assertEquals("101", input.productId);
		assertEquals("标准洗车", input.productName);
	}

	@Test
	public void evaluationsListedAndPosted() throws Exception {
		// Store 2 has no evaluations, so the empty view shows; with no login, the action button
		// goes to the login page.
		StoreEvaluateListActivity empty = start(StoreEvaluateListActivity.class, new Intent().putExtra("storeId", "2"));
		waitFor("empty view", visible(empty, R.id.evaluate_empty_layout));
		empty.findViewById(R.id.action).performClick();
		assertEquals("com.garratia.ucarknow.page.login", shadowOf(empty).getNextStartedActivity().getAction());

		loggedIn("13900000705");
		final StoreEvaluateListActivity e = start(StoreEvaluateListActivity.class, new Intent().putExtra("storeId", "1"));
		final PullToRefreshListView ptr = (PullToRefreshListView) e.findViewById(R.id.evaluate_list);
		ListView list = ptr.getRefreshableView();
		waitFor("evaluations", () -> text(e, R.id.tv_title).startsWith("商家评价("));
		// The count is read from the digits in the title, so the test needs no fixed number of
		// evaluations.
		final int n = Integer.parseInt(text(e, R.id.tv_title).replaceAll("\\D", ""));
		assertEquals(View.GONE, e.findViewById(R.id.evaluate_empty_layout).getVisibility());
		assertTrue(rows(list, n).call());
		pull(ptr, false);
		// When no pages are left, the list drops its pull-up mode and keeps only pull-from-start.
		waitFor("no more", () -> ptr.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);

		e.findViewById(R.id.action).performClick();
		Intent ask = shadowOf(e).getNextStartedActivityForResult().intent;
		final StoreFeedbackActivity f = start(StoreFeedbackActivity.class, ask);
		((RatingBar) f.findViewById(R.id.store_evaluate_score)).setRating(0);
		f.findViewById(R.id.action).performClick();
		waitFor("no score", toastIs("请打分~"));
		((RatingBar) f.findViewById(R.id.store_evaluate_score)).setRating(4);
		((EditText) f.findViewById(R.id.store_evaluate_body)).setText("洗得很仔细");
		f.findViewById(R.id.action).performClick();
		waitFor("posted", () -> f.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		// Handing the OK result back to the list makes it reload, and the new evaluation appears
		// first, with the title count one higher.
		shadowOf(e).receiveResult(ask, Activity.RESULT_OK, null);
		waitFor("listed", rows(list, n + 1));
		assertEquals("商家评价(" + (n + 1) + ")", text(e, R.id.tv_title));
		assertEquals("洗得很仔细", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.store_evaluate_content));

		// Posting for an unknown store fails, and the screen stays open with a retry toast.
		StoreFeedbackActivity bad = start(StoreFeedbackActivity.class, new Intent().putExtra("storeId", "99"));
		((RatingBar) bad.findViewById(R.id.store_evaluate_score)).setRating(5);
		bad.findViewById(R.id.action).performClick();
		waitFor("refusal", toastIs("反馈失败，请重试~ "));
	}

	@Test
	public void routeToStoreStepsAndNavigation() throws Exception {
		int listeners = locationListeners();
		ActivityController<RouteMapActivity> controller = Robolectric.buildActivity(RouteMapActivity.class, new Intent()
				.putExtra("destLatitude", "22.8175").putExtra("destLongitude", "108.3702")
				.putExtra("destName", "星光汽车美容(民族大道店)")).setup();
		final RouteMapActivity r = controller.get();
		waitFor("route", visible(r, R.id.route_top_tv));
		// The driving distance is shown in kilometres, here 0.3 and one more digit.
		assertTrue(text(r, R.id.route_top_tv), text(r, R.id.route_top_tv).matches("行车距离0\\.3\\dkm"));
		assertTrue(((MapView) r.findViewById(R.id.bmapView)).getMap().getOverlays().size() > 0);
		r.findViewById(R.id.route_location_map_tv).performClick();
		WayPointsActivity w = next(r, WayPointsActivity.class);
		assertEquals(text(r, R.id.route_top_tv), text(w, R.id.route_nodes_title));
		// The way-points screen has the same title as the route and one node for this short route.
		assertEquals(1, ((ListView) w.findViewById(R.id.route_nodes_list)).getAdapter().getCount());
		r.findViewById(R.id.route_map_tv).performClick();
		assertTrue(texts(next(r, BNavigatorActivity.class)).contains("终点：星光汽车美容(民族大道店)"));
		// closed, it leaves the shared location client
		controller.pause().stop().destroy();
		assertEquals(listeners, locationListeners());
	}

	@Test
	public void payingASale() throws Exception {
		String m = "13900000707";
		loggedIn(m);
		SERVER.credit(m, "004", 5);
		SERVER.credit(m, "003", 25);
		// nothing left to pay: voucher 5 + card 25 of 30, paid with /trade/pay.action
		final PayStoreSaleActivity p = payScreen();
		p.findViewById(R.id.store_sale_discount_layout).performClick();
		p.findViewById(R.id.store_sale_vocher_layout).performClick();
		assertEquals("-5.00元", text(p, R.id.store_sale_discount_subtract));
		assertEquals("-25.00元", text(p, R.id.store_sale_vocher_subtract));
		// The sale costs 30; taking 5 and 25 leaves 0.00, so the other-payment section is hidden.
		assertEquals("0.00元", text(p, R.id.sotre_sale_order_balance));
		assertEquals(View.GONE, p.findViewById(R.id.store_sale_other_pay_layout).getVisibility());
		// a double tap pays once; the second payment is refused
		for (int i = 0; i < 2; i++) {
			p.findViewById(R.id.sale_detail_buy).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_submit).performClick();
		}
		waitFor("refusal", toastIs("订单已支付，请勿重复支付"));
		assertTrue(p.isFinishing());
		final PayStoreSaleSuccessActivity ok = next(p, PayStoreSaleSuccessActivity.class);
		// The success screen shows a 10-digit SN once it has loaded.
		waitFor("SN", () -> text(ok, R.id.pay_sucess_sn).matches("\\d{10}"));

		// a rest goes to Alipay, which answers unpaid here
		SERVER.credit(m, "003", 10);
		final PayStoreSaleActivity rest = payScreen();
		rest.findViewById(R.id.store_sale_vocher_layout).performClick();
		assertEquals("20.00元", text(rest, R.id.sotre_sale_order_balance));
		rest.findViewById(R.id.sale_detail_buy).performClick();
		waitFor("unpaid", toastIs("支付失败"));
		assertTrue(!rest.isFinishing());
		// Alipay is switched to answer paid only inside the try; finally switches it back, so
		// later payments see unpaid again.
		AliPay.answerPaidForTests(true);
		try {
			rest.findViewById(R.id.sale_detail_buy).performClick();
			waitFor("paid", () -> rest.isFinishing());
		} finally {
			AliPay.answerPaidForTests(false);
		}
		// the SN comes once Alipay's notice has reached the server
		Intent done = shadowOf(rest).getNextStartedActivity();
		// Opened before the server has the payment notice, the success screen cannot get an SN and
		// shows a toast.
		start(PayStoreSaleSuccessActivity.class, done);
		waitFor("no SN yet", toastIs("获取SN码失败"));
		assertTrue(SERVER.alipayPaid(done.getStringExtra("orderId")));
		final PayStoreSaleSuccessActivity ok2 = start(PayStoreSaleSuccessActivity.class, done);
		waitFor("SN", () -> text(ok2, R.id.pay_sucess_sn).matches("\\d{10}"));

		Sale gone = sale101();
		gone.id = "999";
		PayStoreSaleActivity none = start(PayStoreSaleActivity.class, new Intent().putExtra("sale", gone));
		// Sale 999 gets no order, and the screen shows a network-error toast.
		waitFor("refusal", toastIs("网络异常，请稍后重试"));
		// with no order, the boxes only tick and pay does nothing
		Dialog shown = ShadowDialog.getLatestDialog();
		none.findViewById(R.id.store_sale_discount_layout).performClick();
		none.findViewById(R.id.sale_detail_buy).performClick();
		// The latest dialog is unchanged, so pay opened no confirmation and the screen stays open.
		assertTrue(!none.isFinishing() && ShadowDialog.getLatestDialog() == shown);
	}

	/* ---------- helpers ---------- */

	private PayStoreSaleActivity payScreen() {
		PayStoreSaleActivity p = start(PayStoreSaleActivity.class, new Intent().putExtra("sale", sale101()));
		// The screen is ready once the sale's name is on show.
		waitFor("order", hasText(p, "标准洗车"));
		return p;
	}

	/** Sale 101 of store 1 as the detail gives it. */
	static Sale sale101() {
		// Sale price 30 with a ticket discount of 5; these numbers give the sums in payingASale.
		Sale s = new Sale();
		s.id = "101";
		s.name = "标准洗车";
		s.body = "外观清洗、轮毂清洁、内饰吸尘";
		s.salePrice = 30;
		s.groupPrice = 25;
		s.ticketDiscount = "5";
		return s;
	}

	/** Store 1 as the list gives it. */
	static Store store1() {
		Store s = new Store();
		s.id = "1";
		s.name = "星光汽车美容(民族大道店)";
		s.telphone = "07715550001";
		s.thumbUrl = "";
		s.latitude = "22.8175";
		s.longitude = "108.3702";
		Address a = new Address();
		a.province = "广西壮族自治区";
		a.city = "南宁市";
		a.distnict = "青秀区";
		a.street = "民族大道";
		a.detail = "88号";
		// The address uses the store's own coordinates, so map markers and route targets agree.
		a.latitude = s.latitude;
		a.longitude = s.longitude;
		s.address = a;
		return s;
	}

	static Intent parcelled(Intent intent) {
		// Writes the intent into a Parcel, rewinds to position 0, reads a new Intent back and
		// recycles the Parcel, so the result shares no extras objects with the original.
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/** Presses the positive button of the latest alert dialog. */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets whatever the button click posted run before the caller
		// checks for a started intent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Callable<Boolean> hasText(final android.app.Activity a, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return texts(a).contains(text);
			}
		};
	}

	static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		};
	}

	static Callable<Boolean> visible(final android.app.Activity a, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id).getVisibility() == View.VISIBLE;
			}
		};
	}

	static Callable<Boolean> rows(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Header and footer views are taken off the adapter count, and a list with no
				// adapter yet is never a match.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
						- list.getFooterViewsCount() == n;
			}
		};
	}

	/** The user's pull: down reloads, up asks for the next page. */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshListView view, boolean down) throws Exception {
		// The field is declared on PullToRefreshBase, not on the list class, so it is looked up
		// there and opened with setAccessible.
		java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
		if (down) {
			l.onPullDownToRefresh(view);
		} else {
			l.onPullUpToRefresh(view);
		}
	}
}
