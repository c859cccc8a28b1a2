/*
 * Drives the Home screen's features through ScreenSteps: each test starts Home, clicks or touches
 * a view, follows the screen it started with opened, and checks what that screen got from the
 * local server, such as banners, news pages, the help page, the city list and the coupon result.
 * Scans are played by answering the scanner's intent with a result extra, so Home's routing of a
 * code by its first field is tested without a camera. The news list's pulls call the refresh
 * listener read from a private field of PullToRefreshBase.
 */
package com.garratia.easycar.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garratia.easycar.CarApplication;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.api.model.CarListResult;
import com.garratia.easycar.model.City;
import com.garratia.easycar.ui.action.ActionActivity;
import com.garratia.easycar.ui.auth.LoginActivity;
import com.garratia.easycar.ui.auth.ScreenSteps;
import com.garratia.easycar.ui.badge.BParkInActivity;
import com.garratia.easycar.ui.badge.BParkMainActivity;
import com.garratia.easycar.ui.gao.dialog.FirstLoginDialog;
import com.garratia.easycar.ui.gao.dialog.ParkPopDialog;
import com.garratia.easycar.ui.notify.NotifyActivity;
import com.garratia.easycar.ui.notify.NotifyWebActivity;
import com.garratia.easycar.ui.order.DParkPayOrderActivity;
import com.garratia.easycar.ui.order.WashPayOrderActivity;
import com.garratia.easycar.ui.park.ParkNearbyActivity;
import com.garratia.ucarknow.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.itguy.zxingportrait.CaptureActivity;

/** The Home tab's jobs through the screens: banners, headline, city, scan, help page, news and coupon. */
public class HomeJobsTest extends ScreenSteps {

	@Test
	public void bannersFillThePager() throws Exception {
		Activity home = home();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// Three banners fill the pager, and the indicator holds one child per banner.
		waitFor("banners", () -> pager.getAdapter().getCount() == 3);
		final View indicator = home.findViewById(R.id.indicator);
		assertEquals(3, ((android.view.ViewGroup) ((android.view.ViewGroup) indicator).getChildAt(0)).getChildCount());
		// The image arrives after the adapter count, so the test waits for a bitmap on the first
		// page before clicking it.
		waitFor("banner image", () -> pager.getChildCount() > 0
				&& ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		pager.getChildAt(0).performClick();
		Activity web = opened(home);
		assertEquals(NotifyWebActivity.class, web.getClass());
		// opened keeps the intent as Home started it, so its link extra can be read; the link is
		// built from the server address.
		assertEquals(CarBaseConfig.getServerAddress() + "/news/content/1.html", opened.getStringExtra("link"));
	}

	@Test
	public void newsHeadlineShowsTheLatestTitle() throws Exception {
		Activity home = home();
		final TextView title = (TextView) home.findViewById(R.id.item_discount_notify_title);
		// isShown is required too, so a title set on a hidden view does not count.
		waitFor("headline", () -> "停车缴费新功能上线".equals(title.getText().toString()) && title.isShown());
		// The title shown is also saved in the config.
		assertEquals("停车缴费新功能上线", CarBaseConfig.getLastNotifyNews());
	}

	@Test
	public void locationAndCitySelect() throws Exception {
		// Listeners on the shared location client before Home exists; once Home is destroyed the
		// count must be back to this.
		int listeners = locationListeners();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		Activity home = controller.get();
		final TextView label = (TextView) home.findViewById(R.id.main_title_map);
		// The location fix is turned into a city name in Home's title, and the app keeps both the
		// city and the coordinates.
		waitFor("fix", () -> "南宁".equals(label.getText().toString()));
		assertEquals("南宁", CarApplication.getInstance().currentCity.getName());
		assertEquals(22.8170, CarApplication.getInstance().currentLatLng.latitude, 1e-6);

		click(home, R.id.location_current_city);
		Activity cities = opened(home);
		assertEquals(CitySelectActivity.class, cities.getClass());
		assertTrue(texts(cities).contains("南宁"));
		onlyOwnPart(cities, R.id.tv_search_address, R.id.country_lvcountry);
		ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		String last = "";
		// Sort letters never decrease down the list, which the side bar's jumps rely on.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String letters = ((City) list.getAdapter().getItem(i)).getSortLetters();
			assertTrue(letters.compareTo(last) >= 0);
			last = letters;
		}
		// the side bar jumps to the first city under a letter
		SideBar bar = (SideBar) cities.findViewById(R.id.sidrbar);
		int s = java.util.Arrays.asList(SideBar.letters).indexOf("S");
		// The touch lands in the middle of the S band: the bar's height is split into one band per
		// letter, so for instance with 20-pixel bands and S at index 18, y = 18.5 × 20 = 370.
		float y = (s + 0.5f) * bar.getHeight() / SideBar.letters.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		waitFor("jump", () -> true);
		// The overlay shows the touched letter, and the list's first visible row is the first city
		// under it.
		assertEquals("S", ((TextView) cities.findViewById(R.id.dialog)).getText().toString());
		int at = ((CityAdapter) list.getAdapter()).getPositionForSection('S');
		assertEquals("S", ((City) list.getAdapter().getItem(list.getFirstVisiblePosition())).getSortLetters());
		assertEquals(at, list.getFirstVisiblePosition());

		int beijing = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("北京".equals(((City) list.getAdapter().getItem(i)).getName())) {
				beijing = i;
			}
		}
		list.performItemClick(null, beijing, beijing);
		// Picking a city finishes the list screen; once its result is handed back, Home updates
		// the label, the city and the coordinates.
		returnTo(home, cities);
		assertEquals("北京", label.getText().toString());
		assertEquals("北京", CarApplication.getInstance().currentCity.getName());
		assertEquals(39.904, CarApplication.getInstance().currentLatLng.latitude, 1e-6);
		// a fix that another screen asks for keeps the chosen city
		start(ParkNearbyActivity.class, null);
		waitFor("the fix", () -> true);
		assertEquals("北京", label.getText().toString());
		// the Home tab's location listener leaves the shared client with its view
		controller.pause().stop().destroy();
		assertEquals(listeners, locationListeners());
	}

	@Test
	public void dialogsBuiltWithTheContextAloneShow() {
		Activity home = home();
		// The dialogs are built with the activity as their only argument, and must still show.
		ParkPopDialog pop = new ParkPopDialog(home);
		pop.setParkDialogInfo("余额不足", "充值", "离开");
		pop.show();
		assertEquals("充值", ((TextView) pop.findViewById(R.id.new_park_dialog_ok)).getText().toString());
		new FirstLoginDialog(home).show();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void scanRoutesByPrefix() throws Exception {
		Activity home = home();
		click(home, R.id.scan);
		// Logged out, the scan button leads to login instead of the scanner.
		assertEquals(LoginActivity.class, opened(home).getClass());

		loggedIn("13722220001");
		click(home, R.id.scan);
		Activity scanner = opened(home);
		assertEquals(CaptureActivity.class, scanner.getClass());
		// The code is typed into the scanner's text field and button1 finishes it with that code
		// as the result.
		type(scanner, android.R.id.edit, "002|张三|民族大道|1");
		click(scanner, android.R.id.button1);
		returnTo(home, scanner);
		// A 002 code starts the badge main screen.
		assertEquals(BParkMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Each pair is a code and the class it must start: 001 the pay order, 003 the wash order,
		// 004 park-in.
		String[][] routes = {{"001|9001|6.0|双拥路|2016-01-01 08:00:00|2016-01-01 10:00:00|120|王五|桂A12345", DParkPayOrderActivity.class.getName()},
				{"003|101|标准洗车", WashPayOrderActivity.class.getName()},
				{"004|2016-01-01 08:00:00|1|民族大道|张三|桂A12345", BParkInActivity.class.getName()}};
		for (String[] route : routes) {
			scan(home, route[0]);
			assertEquals(route[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// 005 is a known prefix that has its own refusal toast; an empty code, a broken %-escape
		// and the unknown prefix 009 all get the generic one.
		scan(home, "005|1");
		assertEquals("暂时不支持商户扫描", toast());
		scan(home, "");
		assertEquals("无法识别该二维码", toast());
		scan(home, "%E5%");
		assertEquals("无法识别该二维码", toast());
		scan(home, "005|1");
		scan(home, "009|1");
		assertEquals("无法识别该二维码", toast());
		// None of the refused codes started a screen.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void helpPageFromTheServer() throws Exception {
		Activity home = home();
		click(home, R.id.product_function_show);
		Activity help = opened(home);
		assertEquals(ProductShowActivity.class, help.getClass());
		// The help page is the server address plus a fixed path, and the next assert checks that
		// address is the local server.
		assertEquals(CarBaseConfig.getServerAddress() + "/news/content/300.html",
				shadowOf((WebView) help.findViewById(R.id.product_web)).getLastLoadedUrl());
		assertTrue(CarBaseConfig.getServerAddress().startsWith("http://127.0.0.1:"));
	}

	@Test
	public void newsListPagesAndOpensLinks() throws Exception {
		Activity home = home();
		click(home, R.id.item_discount_notify);
		Activity news = opened(home);
		assertEquals(NotifyActivity.class, news.getClass());
		final PullToRefreshListView list = (PullToRefreshListView) news.findViewById(R.id.news_list);
		final ListView rows = list.getRefreshableView();
		// The adapter count includes the list's header and footer views, so they are added to the
		// 10 rows expected.
		waitFor("first page", () -> rows.getAdapter().getCount() == 10 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		assertTrue(texts(news).contains("停车缴费新功能上线"));
		onlyOwnPart(news, R.id.sale_order_detail_store_phone, R.id.news_list);

		@SuppressWarnings("unchecked")
		final PullToRefreshBase.OnRefreshListener2<ListView> pull = (PullToRefreshBase.OnRefreshListener2<ListView>) field(list, "mOnRefreshListener2");
		pull.onPullUpToRefresh(list);
		// The second page adds 2 rows, 12 in all; the next pull-up finds nothing more and the mode
		// drops to pull-from-start only.
		waitFor("second page", () -> rows.getAdapter().getCount() == 12 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		pull.onPullUpToRefresh(list);
		waitFor("no more", () -> list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
		// Pull-down reloads the first page and brings back both pull directions.
		pull.onPullDownToRefresh(list);
		waitFor("first page again", () -> rows.getAdapter().getCount() == 10 + rows.getHeaderViewsCount() + rows.getFooterViewsCount()
				&& list.getMode() == PullToRefreshBase.Mode.BOTH);

		// the first news has a link, the second none
		int first = rows.getHeaderViewsCount();
		// Positions count the header views, so first + 1 is the second news, which has no link and
		// starts nothing.
		rows.performItemClick(null, first + 1, first + 1);
		assertNull(shadowOf(news).getNextStartedActivity());
		rows.performItemClick(null, first, first);
		Activity web = opened(news);
		assertEquals(NotifyWebActivity.class, web.getClass());
		assertEquals(CarBaseConfig.getServerAddress() + "/news/content/1.html",
				shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void couponGivesItsPresentsOnce() throws Exception {
		loggedIn("13722220002");
		Activity home = home();
		click(home, R.id.btn_action);
		Activity action = opened(home);
		assertEquals(ActionActivity.class, action.getClass());

		click(action, R.id.jihuo);
		// The checks run in order: code, plate, plate format, frame number, its length of 6, its
		// format; each step fills one more field.
		assertEquals("请输入优惠码", toast());
		type(action, R.id.edit_youhuima, "YH0000");
		click(action, R.id.jihuo);
		assertEquals("请输入车牌号", toast());
		type(action, R.id.plate_no, "A1234");
		click(action, R.id.jihuo);
		assertEquals("车牌号格式不正确", toast());
		type(action, R.id.plate_no, "A12345");
		click(action, R.id.jihuo);
		assertEquals("请输入车架号", toast());
		type(action, R.id.edit_chejiahao, "12345");
		click(action, R.id.jihuo);
		assertEquals("请输入车架号后6位", toast());
		// Six characters with a space pass the length check but fail the format check.
		type(action, R.id.edit_chejiahao, "12 456");
		click(action, R.id.jihuo);
		assertEquals("车架号格式不正确", toast());

		// the prefix popup: 京 instead of the default 桂
		click(action, R.id.plate_title);
		PopupWindow popup = shadowOf(action.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.grid);
		grid.performItemClick(null, 0, 0);
		popup.getContentView().findViewById(R.id.submit).performClick();
		waitFor("prefix", () -> true);
		assertEquals("京", ((TextView) action.findViewById(R.id.plate_title)).getText().toString());

		type(action, R.id.edit_chejiahao, "123456");
		click(action, R.id.jihuo);
		// YH0000 is refused, and the refusal shows as text in the latest dialog.
		waitFor("refused", () -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("激活码错误，请重试！"));

		type(action, R.id.edit_youhuima, "YH8888");
		click(action, R.id.jihuo);
		// YH8888 is accepted; the dialog lists the presents and its submit button finishes the
		// coupon screen.
		waitFor("presents", () -> dialogTexts().contains("激活成功！"));
		assertTrue(dialogTexts().contains("停车卡 20元"));
		assertTrue(dialogTexts().contains("代金券 10元"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_submit).performClick();
		assertTrue(action.isFinishing());

		IUserLogic user = logic(IUserLogic.class);
		user.getCarList();
		// The coupon also saves the car with the chosen prefix, so 京 leads the plate.
		assertEquals("京A12345", ((CarListResult) await(LogicMsg.User.USER_GET_CAR_LIST_OK).obj).list.get(0).plate);

		// The same code a second time is refused as already used.
		Activity again = start(ActionActivity.class, null);
		type(again, R.id.edit_youhuima, "YH8888");
		type(again, R.id.plate_no, "A12345");
		type(again, R.id.edit_chejiahao, "123456");
		click(again, R.id.jihuo);
		waitFor("used", () -> dialogTexts().contains("该激活码已被使用"));
	}

	/** A scan from the Home tab whose scanner read `code`. */
	private static void scan(Activity home, String code) {
		click(home, R.id.scan);
		// The scanner is never built: answering its intent with RESULT_OK and a result extra takes
		// the place of a camera read.
		Intent scanner = shadowOf(home).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code));
		waitFor("scan", () -> true);
	}

	private static Object field(Object target, String name) throws Exception {
		// The field is declared on PullToRefreshBase, not on the list subclass, so it is looked up
		// there.
		java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}
}
