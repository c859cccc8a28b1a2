/*
 * Writes the logged-in user's five fields into CarBaseConfig and later blanks the same five keys.
 * saveLoginData and clearLoginData must cover the same key set, so that logging out leaves none of
 * the previous user's data.
 */
package com.garratia.easycar.logic.util;

import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.UserInfo;

/**
 * 登录用户资料的保存与清除。
 */
public class DataHelper {

	public static void saveLoginData(UserInfo info) {
		// A null user writes nothing, so any values stored earlier stay as they were.
		if (info == null) {
			return;
		}
		CarBaseConfig.setValue(CarBaseConfig.USER_USERID, info.userid);
		CarBaseConfig.setValue(CarBaseConfig.USER_MOBILE, info.mobile);
		CarBaseConfig.setValue(CarBaseConfig.USER_NAME, info.name);
		CarBaseConfig.setValue(CarBaseConfig.USER_THUMB, info.thumb);
		CarBaseConfig.setValue(CarBaseConfig.USER_PLATE, info.plate);
	}

	public static void clearLoginData() {
		CarBaseConfig.setValue(CarBaseConfig.USER_USERID, null);
		CarBaseConfig.setValue(CarBaseConfig.USER_MOBILE, null);
		CarBaseConfig.setValue(CarBaseConfig.USER_NAME, null);
		CarBaseConfig.setValue(CarBaseConfig.USER_THUMB, null);
		CarBaseConfig.setValue(CarBaseConfig.USER_PLATE, null);
	}

	private DataHelper() {
	}
}
