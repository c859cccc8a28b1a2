/*
 * Opens every activity the manifest declares, one after another, with Robolectric's
 * ActivityController, and collects failures instead of stopping at the first. For each screen,
 * extras puts in the intent extras that screen's callers give, built from small model objects;
 * screens not named there get a bare intent. A screen fails if setup throws, with the deepest
 * cause recorded, or if texts finds nothing on it. All failures are joined and compared with an
 * empty string, so one run names every broken screen.
 */
package com.garratia.easycar.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garratia.easycar.AppTestBase;
import com.garratia.easycar.api.model.Address;
import com.garratia.easycar.api.model.BParkInput;
import com.garratia.easycar.api.model.DParkCreateOrderInput;
import com.garratia.easycar.api.model.Order;
import com.garratia.easycar.api.model.Park;
import com.garratia.easycar.api.model.QuanProduct;
import com.garratia.easycar.api.model.RoadSegment;
import com.garratia.easycar.api.model.Sale;
import com.garratia.easycar.api.model.Store;
import com.garratia.easycar.api.model.StoreDetail;
import com.garratia.easycar.api.model.ThirdVocher;
import com.garratia.easycar.api.model.WashCreateOrderInput;
import com.garratia.easycar.logic.upgrade.model.UpgradeVersion;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every screen of the manifest opens, with the extras its callers give, and shows its layout. */
public class ScreensTest extends AppTestBase {

	/** The extras each screen's callers put in. */
	private static void extras(String name, Intent i) {
		// The models are built again on every call, so each screen gets its own set.
		Order order = new Order();
		order.id = "1";
		order.title = "停车券";
		BParkInput badge = BParkInput.parse("002|张三|民族大道|1");
		Park park = new Park();
		park.id = "1";
		park.section = "民族大道";
		park.amount = 2;
		Store store = new Store();
		store.id = "1";
		store.name = "店";
		store.latitude = "22.817";
		store.longitude = "108.366";
		store.address = new Address();
		store.address.latitude = store.latitude;
		store.address.longitude = store.longitude;
		Sale sale = new Sale();
		sale.id = "101";
		sale.name = "标准洗车";
		sale.salePrice = 30;
		sale.ticketDiscount = "5";
		StoreDetail detail = new StoreDetail();
		detail.id = "1";
		detail.groupId = "G1";
		detail.address = new Address();
		detail.photos = new ArrayList<>();
		detail.services = new ArrayList<>(Arrays.asList(sale));
		QuanProduct product = new QuanProduct();
		product.id = "2001";
		product.salePrice = 20;
		WashCreateOrderInput wash = new WashCreateOrderInput();
		wash.type = "003";
		wash.productId = "101";
		DParkCreateOrderInput dpark = new DParkCreateOrderInput();
		dpark.serialId = "S1";
		dpark.amount = 6;
		RoadSegment segment = new RoadSegment();
		segment.roadSegmentId = "1";
		segment.latitude = "22.817";
		segment.longitude = "108.366";
		UpgradeVersion version = new UpgradeVersion();
		version.version = "2";
		version.url = "http://127.0.0.1/none.apk";
		// The key is the simple class name after the last dot, so the cases do not depend on each
		// activity's package; with no dot, lastIndexOf gives -1 and the whole name is used.
		switch (name.substring(name.lastIndexOf('.') + 1)) {
		case "BParkMainActivity": case "BParkEasyActivity": case "BParkInActivity":
			i.putExtra("bParkInput", badge);
			break;
		case "BParkOutActivity":
			i.putExtra("bParkId", "1").putExtra("orderType", "002").putExtra("bParkInput", badge).putExtra("carnum", "桂A12345");
			break;
		case "B2ParkPayOrderActivity":
			i.putExtra("park", park).putExtra("bParkInput", badge).putExtra("account", 10.0);
			break;
		case "BParkPayOrderActivity":
			i.putExtra("park", park).putExtra("orderId", "1");
			break;
		case "DParkPayOrderActivity":
			i.putExtra("dParkInput", dpark).putExtra("account", "10");
			break;
		case "ParkBuyOrderActivity": case "WashBuyOrderActivity":
			i.putExtra("product", product);
			break;
		case "ThirdPayActivity":
			i.putExtra("orderId", "1").putExtra("orderAmount", 20.0);
			break;
		case "WashPayOrderActivity":
			i.putExtra("washInput", wash);
			break;
		case "PayStoreSaleActivity": case "StoreSaleDetailActivity":
			i.putExtra("sale", sale);
			break;
		case "ParkBuyOrderDetailActivity": case "ParkPayOrderDetailActivity": case "WashBuyOrderDetailActivity":
		case "WashPayOrderDetailActivity": case "RoadPayOrderDetailActivity":
			i.putExtra("order", order);
			break;
		case "RoadSegmentDetailActivity":
			i.putExtra("roadSegment", segment);
			break;
		case "RoadSegmentMapActivity":
			// The lists go in as ArrayList, which puts them through putExtra's Serializable
			// overload.
			i.putExtra("roadSegmentlist", new ArrayList<>(Arrays.asList(segment)));
			break;
		case "ParkNearbyDetailActivity":
			i.putExtra("parkNearbyPoiUid", "nn-park-01");
			break;
		case "RouteMapActivity":
			i.putExtra("destLatitude", "22.82").putExtra("destLongitude", "108.37").putExtra("destName", "民族广场");
			break;
		case "WayPointsActivity":
			i.putExtra("routeNodeTitle", "1公里").putExtra("routeNodelist", new ArrayList<>(Arrays.asList("直行")));
			break;
		case "BNavigatorActivity":
			// An empty Bundle: the intent has extras, but none of the keys set.
			i.putExtras(new Bundle());
			break;
		case "StoreDetailActivity":
			i.putExtra("store", store);
			break;
		case "StoreBranchActivity": case "StoreImageActivity":
			i.putExtra("storedetail", detail);
			break;
		case "StoreMapActivity":
			i.putExtra("storelist", new ArrayList<>(Arrays.asList(store)));
			break;
		case "StoreEvaluateListActivity": case "StoreFeedbackActivity":
			i.putExtra("storeId", "1");
			break;
		case "PayStoreSaleSuccessActivity":
			i.putExtra("orderId", "1");
			break;
		case "MySaleOrderDetailActivity":
			i.putExtra("orderId", "1").putExtra("storeId", "1");
			break;
		case "MyVocherCardDetailActivity":
			// Gson's lenient parsing takes the unquoted keys and single quotes, and it fills the
			// nested description object as well.
			i.putExtra("vocherCard", new Gson().fromJson("{title:'券',state:'unused',description:{instructions:'说明'}}", ThirdVocher.class));
			break;
		case "MyVocherCardListActivity":
			i.putExtra("vocherBalance", "10.00");
			break;
		case "UpgradeActivity":
			i.putExtra("version", version);
			break;
		case "NotifyWebActivity":
			i.putExtra("link", "http://127.0.0.1/news/content/1.html");
			break;
		// Every other screen is opened with the bare explicit intent.
		default:
		}
	}

	@Test
	public void everyScreenOpens() throws Exception {
		// A session is set up first, so screens that need a logged-in user open.
		loggedIn("13600000021");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo[] activities = pm.getPackageInfo("com.garratia.ucarknow", PackageManager.GET_ACTIVITIES).activities;
		// The count pins the manifest: adding or removing an activity fails here until the count,
		// and the extras where needed, are brought up to date.
		assertEquals(69, activities.length);
		List<String> failed = new ArrayList<>();
		for (ActivityInfo info : activities) {
			Intent intent = new Intent().setClassName("com.garratia.ucarknow", info.name);
			extras(info.name, intent);
			try {
				@SuppressWarnings("unchecked")
				ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), intent);
				Activity a = c.setup().get();
				// Gives the main thread a turn so that work posted during setup runs before the
				// texts are read.
				waitFor("the screen", () -> true);
				if (texts(a).isEmpty()) {
					failed.add(info.name + ": shows nothing");
				}
				// Each screen is torn down before the next one opens, so its lifecycle work does
				// not spill into the next.
				c.pause().stop().destroy();
			} catch (Throwable t) {
				// Errors from the lifecycle can arrive wrapped, so the chain is followed down to
				// the deepest cause, whose type and message are recorded.
				Throwable c = t;
				while (c.getCause() != null) {
					c = c.getCause();
				}
				failed.add(info.name + ": " + c);
			}
		}
		// Comparing with "" puts every failed screen, one per line, into the assertion message.
		assertEquals("", String.join("\n", failed));
	}
}
