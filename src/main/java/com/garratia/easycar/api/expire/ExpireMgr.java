/*
 * Holds back requests rejected for an expired token, logs in again with the stored credentials,
 * then settles the whole batch. addExpireRequest queues an ExpireRequest and calls execute only
 * when isLogining is false. The login callback ends in one of two ways: onSuccess re-runs each
 * queued request, and onError gives each queued callback its original event and result with null
 * data. Both reset isLogining and empty the list, so every request queued during one login shares
 * that login's outcome.
 */
package com.garratia.easycar.api.expire;

import android.text.TextUtils;

import com.android.base.utils.Logger;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.LoginResult;
import com.garratia.easycar.api.req.LoginRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * token过期操作管理类
 * 
 */
public class ExpireMgr {

	private static final String TAG = "ExpireMgr";

	private static ExpireMgr mInstance = null;

	public static ExpireMgr getInstance() {
		if (mInstance == null) {
			mInstance = new ExpireMgr();
		}
		return mInstance;
	}

	protected List<ExpireRequest<?>> expireList = new ArrayList<ExpireRequest<?>>();
	private boolean isLogining;

	private ExpireMgr() {

	}

	/**
	 * ExpireRequest defines no equals, so this check only skips the same instance added twice.
	 */
	public void addExpireRequest(ExpireRequest<?> expireRequest) {
		if (!expireList.contains(expireRequest))
			expireList.add(expireRequest);
        Logger.d(TAG, "expire request size = " + expireList.size());
		if (!this.isLogining) {
			this.isLogining = true;
			this.execute();
		}
	}

	public void execute() {
        Logger.d(TAG, "expire login start");
		final String account = CarBaseConfig.getAccount();
		final String password = CarBaseConfig.getPassword();
		final String channel = CarBaseConfig.getChannel();
		// Missing credentials fail the queue at once, without a login call.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			onError();
			return;
		}
		LoginRequest request = new LoginRequest(new IRequestCallBack<LoginResult>() {

			@Override
			public void onResponse(Response.Event event, Response.Result result, LoginResult data) {
				// A login counts as successful only for a SUCCESS event whose result is null or
				// carries ERROR_COMMON_OK. Events other than SUCCESS and ERROR change nothing.
				if (event == Response.Event.SUCCESS && (result == null || result.code == ErrorMsg.ERROR_COMMON_OK)) {
                    Logger.d(TAG, "expire login success");
					onSuccess();
				} else if (event == Response.Event.SUCCESS || event == Response.Event.ERROR) {
                    Logger.d(TAG, "expire login error");
					onError();
				}
			}
		});
		request.username = account;
		request.password = password;
		request.channel = channel;
		request.exec();
	}

	protected void onError() {
		this.isLogining = false;
		for (ExpireRequest<?> expire : expireList) {
			expire.callback.onResponse(expire.event, expire.result, null);
		}
		expireList.clear();
	}

	protected void onSuccess() {
		this.isLogining = false;
		for (ExpireRequest<?> expire : expireList) {
			expire.request.exec();
		}
		expireList.clear();
	}
}
