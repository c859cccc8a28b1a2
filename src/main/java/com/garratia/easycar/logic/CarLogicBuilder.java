/*
 * Holds one process-wide builder that registers a single instance of each feature logic under its
 * interface, so callers look logics up by interface type rather than creating them. The first call
 * to getInstance fixes the Context, and init passes that Context on to registerAllLogics.
 */
package com.garratia.easycar.logic;

import android.content.Context;

import com.android.base.framework.logic.BaseLogicBuilder;
import com.garratia.easycar.logic.auth.AuthLogic;
import com.garratia.easycar.logic.auth.IAuthLogic;
import com.garratia.easycar.logic.buy.BuyLogic;
import com.garratia.easycar.logic.buy.IBuyLogic;
import com.garratia.easycar.logic.news.INewsLogic;
import com.garratia.easycar.logic.news.NewsLogic;
import com.garratia.easycar.logic.park.BaiduLogic;
import com.garratia.easycar.logic.park.IBaiduLogic;
import com.garratia.easycar.logic.park.IParkLogic;
import com.garratia.easycar.logic.park.ParkLogic;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.pay.PayLogic;
import com.garratia.easycar.logic.store.IStoreLogic;
import com.garratia.easycar.logic.store.StoreLogic;
import com.garratia.easycar.logic.sys.ISysLogic;
import com.garratia.easycar.logic.sys.SysLogic;
import com.garratia.easycar.logic.upgrade.IUpgradeLogic;
import com.garratia.easycar.logic.upgrade.UpgradeLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.user.UserLogic;

public class CarLogicBuilder extends BaseLogicBuilder {

	/**
	 * Typed as the base builder and created lazily by getInstance.
	 */
	private static BaseLogicBuilder instance = null;

	private CarLogicBuilder(Context context) {
		super(context);
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances; any Context passed
	 * after the first call is ignored.
	 */
	public static synchronized BaseLogicBuilder getInstance(Context context) {
		if (instance == null) {
			instance = new CarLogicBuilder(context);
		}
		return instance;
	}
	
	@Override
	protected void init(Context context) {
		registerAllLogics(context);
	}
	
	/**
	 * 注册各个模块Logic
	 */
	private void registerAllLogics(Context context) {
		registerLogic(IAuthLogic.class, new AuthLogic());
		registerLogic(IUserLogic.class, new UserLogic());
		registerLogic(IBuyLogic.class, new BuyLogic());
		registerLogic(IPayLogic.class, new PayLogic());
		registerLogic(ISysLogic.class, new SysLogic());
		registerLogic(IStoreLogic.class, new StoreLogic());
		// UpgradeLogic is the only logic built with the Context; the others take no arguments.
		registerLogic(IUpgradeLogic.class, new UpgradeLogic(context));
		registerLogic(INewsLogic.class, new NewsLogic());
		registerLogic(IParkLogic.class, new ParkLogic());
		registerLogic(IBaiduLogic.class, new BaiduLogic());
	}

}
