/*
 * Static helpers for passing a location to the Baidu Map app. check validates the coordinate
 * strings, isInstallBaidu tests whether the app package is present, and maker builds the marker
 * Intent. getBaiduApkUrl returns the download page to use when the app is missing. The Intent is
 * bound to the app's package, so starting it only makes sense once isInstallBaidu returns true.
 */
package com.garratia.easycar.sdk.baidu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 调起百度地图客户端（URI 接口）：在地图上标出一个位置。
 */
public class BaiduUrlApi {

	private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

	private static final String BAIDU_APK_URL = "http://map.baidu.com/zt/client/index/";

	private BaiduUrlApi() {
	}

	/**
	 * 经纬度是否为有效坐标（数字、在范围内、不是 0,0）
	 */
	public static boolean check(String longitude, String latitude) {
		try {
			double lon = Double.parseDouble(longitude);
			double lat = Double.parseDouble(latitude);
			// Both ranges are inclusive, and the 0,0 pair counts as invalid. For example,
			// "116.4","39.9" passes, while "0","0" and "200","10" fail.
			return lon >= -180 && lon <= 180 && lat >= -90 && lat <= 90 && !(lon == 0 && lat == 0);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isInstallBaidu(Context context) {
		try {
			// This is only an existence check; flag 0 asks for no extra package details, and a
			// missing package throws NameNotFoundException.
			context.getPackageManager().getPackageInfo(BAIDU_MAP_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 在百度地图中标注该位置的 Intent
	 */
	public static Intent maker(String longitude, String latitude, String name, String address) {
		// The location parameter puts latitude before longitude. A null name or address becomes an
		// empty string, and all text values are URL-encoded.
		String uri = "baidumap://map/marker?location=" + latitude + "," + longitude
				+ "&title=" + Uri.encode(name == null ? "" : name)
				+ "&content=" + Uri.encode(address == null ? "" : address)
				+ "&src=" + Uri.encode("com.garratia.ucarknow");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// setPackage restricts the Intent to the map app, so no other handler of the baidumap
		// scheme can receive it.
		intent.setPackage(BAIDU_MAP_PACKAGE);
		return intent;
	}

	/**
	 * 百度地图客户端下载页
	 */
	public static String getBaiduApkUrl() {
		return BAIDU_APK_URL;
	}
}
