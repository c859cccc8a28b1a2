/*
 * Exercises the parking screens against the map search and SERVER data. It covers the road-segment
 * list with paging, name search and district filter, the segment detail and its park-here path
 * back to Home's scanner, and the segment map with markers and info window. It also covers nearby
 * parking found by POI search, with its detail and route, and the address search that returns a
 * place. Screens are opened by clicks from HomeActivity or started directly with built intents,
 * and each check polls with waitFor until the asynchronous answer shows. List rows are read
 * through the adapters with header and footer rows skipped.
 */
package com.garratia.easycar.ui.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;
import com.garratia.easycar.AppTestBase;
import com.garratia.easycar.CarApplication;
import com.garratia.easycar.api.model.District;
import com.garratia.easycar.api.model.RoadSegment;
import com.garratia.easycar.api.model.baidu.BaiduPoiInfo;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.easycar.ui.store.RouteMapActivity;
import com.garratia.ucarknow.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.itguy.zxingportrait.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Road-side parking list, districts, segment detail and map, nearby parking, address search. */
public class ParkJobsTest extends AppTestBase {

	@After
	public void defaultFix() {
		// A test sets car.location.city; clearing it after every test keeps that setting from
		// reaching the next one.
		System.clearProperty("car.location.city");
	}

	private static ListView list(Activity a, int id) {
		// The pull-to-refresh wrapper holds the real ListView, and adapters and item clicks work
		// on that inner view.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The rows of a pull-to-refresh list, header rows left out. */
	private static List<Object> rows(Activity a, int id) {
		ListView lv = list(a, id);
		List<Object> out = new ArrayList<Object>();
		// The adapter count includes header and footer views, so the loop starts after the headers
		// and stops before the footers; with one header, ten data rows and no footer the count is
		// 11, and positions 1 to 10 are returned.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			out.add(lv.getAdapter().getItem(i));
		}
		return out;
	}

	/** A pull-to-refresh that the search answers with an ambiguous keyword ends. */
	private static void assertRefreshEnds(Activity a, int id) {
		// The activity is its own POI result listener; it is handed a result built by reflection
		// with AMBIGUOUS_KEYWORD, 0 and a null list.
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(id);
		// setRefreshing(false) starts a refresh without scrolling the header into view, so the
		// check below shows that the result callback ended it, not that the list was never
		// refreshing.
		ptr.setRefreshing(false);
		((OnGetPoiSearchResultListener) a).onGetPoiResult(ReflectionHelpers.callConstructor(PoiResult.class,
				ReflectionHelpers.ClassParameter.from(SearchResult.ERRORNO.class, SearchResult.ERRORNO.AMBIGUOUS_KEYWORD),
				ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(List.class, null)));
		assertFalse(ptr.isRefreshing());
	}

	private static List<String> names(Activity a) {
		List<String> out = new ArrayList<String>();
		for (Object o : rows(a, R.id.park_list)) {
			// Only lists whose rows are RoadSegment may be read this way; any other row type fails
			// the cast.
			out.add(((RoadSegment) o).roadSegmentName);
		}
		return out;
	}

	private static void tapRow(Activity a, int id, int row) {
		ListView lv = list(a, id);
		// Click positions include the header rows, so the header count is added to make row 0 the
		// first data row.
		lv.performItemClick(null, lv.getHeaderViewsCount() + row, 0);
		// The condition is always true; the call is there for what waitFor does while it waits,
		// not for the test it makes.
		waitFor("the row", () -> true);
	}

	private static HomeActivity home() {
		HomeActivity home = start(HomeActivity.class, null);
		// The segment list is ordered from the current fix, so screens opened from Home wait until
		// CarApplication has a location.
		waitFor("Home's location", () -> CarApplication.getInstance().currentLatLng != null);
		return home;
	}

	private static ParkActivity parkList() {
		ParkActivity park = next(clickHome(home(), R.id.park), ParkActivity.class);
		// The first page loads asynchronously, and the tests count rows only after it has arrived.
		waitFor("the first page", () -> names(park).size() > 0);
		return park;
	}

	/** The district dialog the title opens. */
	private static Dialog districts(ParkActivity park) {
		click(park, R.id.title);
		// The latest dialog must also hold the grid, so some other dialog that happens to be
		// latest does not pass as the district dialog.
		waitFor("the districts", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static Activity clickHome(HomeActivity home, int id) {
		home.findViewById(id).performClick();
		return home;
	}

	@Test
	public void parkListSearchesByNameAndDistrict() {
		ParkActivity park = parkList();
		// nearest first from the fix on 民族大道
		assertEquals("民族大道", names(park).get(0));
		assertEquals(10, names(park).size());
		PullToRefreshListView ptr = (PullToRefreshListView) park.findViewById(R.id.park_list);
		// The listener is read from the library's private field, so pull-up loads can be triggered
		// without a drag gesture.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
		pull.onPullUpToRefresh(ptr);
		// Pages add rows: the first page gave 10, and the second brings the total to 12.
		waitFor("the second page", () -> names(park).size() == 12);
		pull.onPullUpToRefresh(ptr);
		// A third pull that brings nothing switches the list to pulling from the start only, so no
		// more pages are asked for.
		waitFor("the empty page", () -> ptr.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);

		EditText filter = (EditText) park.findViewById(R.id.filter_edit);
		// An empty search is refused with a toast and leaves the list as it was.
		filter.setText("");
		filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容！", toast());
		filter.setText("古城");
		filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("the name search", () -> names(park).size() == 1);
		assertEquals("古城路", names(park).get(0));

		park.findViewById(R.id.filter_edit_cancel).performClick();
		Dialog dialog = districts(park);
		GridView grid = (GridView) dialog.findViewById(R.id.dialog_grid);
		// The grid holds 5 districts; position 2 is 兴宁区, and picking it narrows the list to its 3
		// segments, closes the dialog and puts the name in the title.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("兴宁区", ((District) grid.getAdapter().getItem(2)).name);
		grid.performItemClick(null, 2, 0);
		waitFor("the district's segments", () -> names(park).size() == 3);
		assertTrue(names(park).containsAll(Arrays.asList("朝阳路", "中华路", "新民路")));
		assertFalse(dialog.isShowing());
		assertEquals("兴宁区", ((TextView) park.findViewById(R.id.tv_title)).getText().toString());

		tapRow(park, R.id.park_list, 0);
		RoadSegmentDetailActivity detail = next(park, RoadSegmentDetailActivity.class);
		// The expected name is read back from the tapped row's adapter item rather than written
		// into the test.
		assertEquals(((RoadSegment) rows(park, R.id.park_list).get(0)).roadSegmentName,
				((TextView) detail.findViewById(R.id.detail_park_name)).getText().toString());
	}

	@Test
	public void segmentDetailParksHereBackOnHome() throws Exception {
		loggedIn("13800000801");
		// Home is set up through a controller so that the intent the detail sends back can be
		// delivered to it with newIntent.
		ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
		// Only id and name are filled, so the count, empty spaces, charging time and the enabled
		// park button must all come from the server's answer for segment 3.
		RoadSegment row = new RoadSegment();
		row.roadSegmentId = "3";
		row.roadSegmentName = "双拥路";
		RoadSegmentDetailActivity detail = start(RoadSegmentDetailActivity.class,
				new Intent().putExtra("roadSegment", row));
		// The count turns to 30 only once the server's answer is shown, which marks the detail as
		// loaded.
		waitFor("the segment", () -> "30".equals(text(detail, R.id.detail_park_count)));
		assertEquals("6", text(detail, R.id.detail_park_empty_qty));
		assertEquals("07:00-22:30", text(detail, R.id.detail_park_chargingTime));
		assertTrue(text(detail, R.id.detail_park_distance).length() > 0);
		// the row had no APP flag; the server's answer has it
		assertTrue(detail.findViewById(R.id.detail_park_stop).isEnabled());
		assertEquals("我要停车", text(detail, R.id.detail_park_stop));

		click(detail, R.id.detail_park_stop);
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		// Pause, new intent and resume is the lifecycle Home goes through when brought back, and
		// this intent makes it start the scanner.
		homeController.pause().newIntent(back).resume();
		waitFor("the scanner", () -> true);
		Intent scan = shadowOf(homeController.get()).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		// a segment without APP parking, and one the server does not know
		row.roadSegmentId = "8";
		RoadSegmentDetailActivity noApp = start(RoadSegmentDetailActivity.class, new Intent().putExtra("roadSegment", row));
		waitFor("the segment", () -> "30".equals(text(noApp, R.id.detail_park_count)));
		assertFalse(noApp.findViewById(R.id.detail_park_stop).isEnabled());
		assertEquals("暂不支持APP停车", text(noApp, R.id.detail_park_stop));
		row.roadSegmentId = "99";
		start(RoadSegmentDetailActivity.class, new Intent().putExtra("roadSegment", row));
		waitFor("the failure", () -> "获取数据失败。".equals(toast()));
	}

	@Test
	public void segmentMapMarksSegmentsAndOpensDetail() {
		ParkActivity park = parkList();
		click(park, R.id.tv_action);
		RoadSegmentMapActivity map = next(park, RoadSegmentMapActivity.class);
		MapView mapView = (MapView) map.findViewById(R.id.road_segment_bmapView);
		BaiduMap baiduMap = mapView.getMap();
		// One overlay per segment of the first page, the 10 rows the list showed.
		assertEquals(10, baiduMap.getOverlays().size());

		// a tap on the first segment, which the map centres on
		long t = SystemClock.uptimeMillis();
		// Down and up at the same time and point form a tap at the view's centre; the info window
		// it opens carries the segment's name.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
		assertNotNull(baiduMap.getInfoWindow());
		TextView name = (TextView) baiduMap.getInfoWindow().getView().findViewById(R.id.road_segment_map_tip_name);
		assertEquals("民族大道", name.getText().toString());
		// Clicking the info window opens the detail of that segment.
		baiduMap.getInfoWindow().getView().performClick();
		RoadSegmentDetailActivity detail = next(map, RoadSegmentDetailActivity.class);
		assertEquals("民族大道", text(detail, R.id.detail_park_name));
		// The bottom text fills in once the map has a location, so this waits for the city name.
		waitFor("my location", () -> text(map, R.id.road_segment_map_bottom_tv).contains("南宁"));

		// from the district dialog's map button, and with no extras at all
		districts(park).findViewById(R.id.tv_action).performClick();
		RoadSegmentMapActivity fromDialog = next(park, RoadSegmentMapActivity.class);
		assertEquals(10, ((MapView) fromDialog.findViewById(R.id.road_segment_bmapView)).getMap().getOverlays().size());
		// The listener count on the shared location client is taken before a bare map screen is
		// built, so the check after destroy shows it removed the one it added.
		int listeners = locationListeners();
		// Built with no extras, the map has no segments to mark and so no overlays.
		ActivityController<RoadSegmentMapActivity> bare = Robolectric.buildActivity(RoadSegmentMapActivity.class).setup();
		assertEquals(0, ((MapView) bare.get().findViewById(R.id.road_segment_bmapView)).getMap().getOverlays().size());
		// closed, it leaves the shared location client
		bare.pause().stop().destroy();
		assertEquals(listeners, locationListeners());
	}

	@Test
	public void nearbyParkingShowsFiguresAndRoute() {
		HomeActivity home = home();
		((RadioButton) home.findViewById(R.id.radio_service)).performClick();
		waitFor("the tab", () -> true);
		home.findViewById(R.id.item_service_park_nearby).performClick();
		ParkNearbyActivity nearby = next(home, ParkNearbyActivity.class);
		waitFor("the nearby parkings", () -> rows(nearby, R.id.park_list).size() > 0);
		List<Object> poi = rows(nearby, R.id.park_list);
		// Row 0, nn-park-01, is the one opened below, and its detail shows 0.00 km.
		assertEquals("nn-park-01", ((PoiInfo) poi.get(0)).uid);
		assertEquals("nn-park-07", ((PoiInfo) poi.get(1)).uid);

		tapRow(nearby, R.id.park_list, 0);
		ParkNearbyDetailActivity detail = next(nearby, ParkNearbyDetailActivity.class);
		// The left count is empty or 未知 until figures arrive, so the wait needs a value that is
		// both non-empty and not 未知.
		waitFor("the parking figures", () -> !"未知".equals(text(detail, R.id.detail_poi_left_num))
				&& text(detail, R.id.detail_poi_left_num).length() > 0);
		assertEquals("民族广场地下停车场", text(detail, R.id.detail_poi_name));
		assertEquals("0.00 km", text(detail, R.id.detail_poi_distance));
		// The total is shown after a slash, as in /120, next to the left count.
		assertTrue(text(detail, R.id.detail_poi_total_num).matches("/\\d+"));
		assertTrue(text(detail, R.id.detail_poi_fee).endsWith("元/小时"));
		click(detail, R.id.route_right_bt);
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals(RouteMapActivity.class.getName(), route.getComponent().getClassName());
		// The route screen gets the place's name as destName.
		assertEquals("民族广场地下停车场", route.getStringExtra("destName"));
		// a pull that ends on an ambiguous keyword
		assertRefreshEnds(nearby, R.id.park_list);

		// an unknown place closes the detail; no fix, no search
		ParkNearbyDetailActivity unknown = start(ParkNearbyDetailActivity.class, new Intent().putExtra("parkNearbyPoiUid", "nope"));
		// An unknown uid makes the detail report no result and close itself.
		waitFor("the close", unknown::isFinishing);
		assertEquals("抱歉，未找到结果", toast());
		System.setProperty("car.location.city", "");
		start(ParkNearbyActivity.class, null);
		waitFor("the failed fix", () -> "获取定位信息失败".equals(toast()));
	}

	@Test
	public void addressSearchReturnsThePlace() {
		AddressSearchActivity search = start(AddressSearchActivity.class, null);
		EditText field = (EditText) search.findViewById(R.id.tv_search_address);
		field.setText("金湖广场");
		// Typing alone starts the search, with no button press; one place matches 金湖广场.
		waitFor("the places", () -> rows(search, R.id.address_search_list).size() == 1);
		onlyOwnPart(search, R.id.country_lvcountry, R.id.address_search_list);
		assertEquals("金湖广场停车场", ((PoiInfo) rows(search, R.id.address_search_list).get(0)).name);
		// A search with no match shows the toast but keeps the earlier row, which the tap below
		// still selects.
		field.setText("没有这个地方");
		waitFor("no result", () -> "抱歉，未找到结果".equals(toast()));
		assertRefreshEnds(search, R.id.address_search_list);
		tapRow(search, R.id.address_search_list, 0);
		// Tapping the place finishes the search with RESULT_OK and a BaiduPoiInfo under poiInfo
		// that carries its name and coordinates.
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		BaiduPoiInfo info = (BaiduPoiInfo) shadowOf(search).getResultIntent().getSerializableExtra("poiInfo");
		assertEquals("金湖广场停车场", info.name);
		assertEquals(22.8142, info.latitude, 1e-6);
	}
}
