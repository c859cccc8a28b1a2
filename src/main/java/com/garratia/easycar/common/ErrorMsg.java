/*
 * Holds integer result codes, grouped by range: 200 and the 6xx codes are common, 1xxxx are user,
 * 2xxxx SMS, 3xxxx account, 4xxxx trade and 5xxxx order. It resolves a code to an int id from the
 * imported R class. The code-to-id table is built lazily on the first getErrorMsgID call and is
 * reused for every later lookup.
 */
package com.garratia.easycar.common;

import android.util.SparseIntArray;

import com.baidu.navisdk.R;

public class ErrorMsg {
    /**
     * 200 is the only success value here; every other constant is an error code.
     */
    public static final int ERROR_COMMON_OK = 200;
    public static final int ERROR_COMMON_INVALID = 600;
    public static final int ERROR_COMMON_SERVER_BUSY = 601;
    public static final int ERROR_COMMON_PARAM_NULL = 610;
    public static final int ERROR_COMMON_PARAM_FORMAT = 611;
    public static final int ERROR_COMMON_NOT_EXIST = 612;
    public static final int ERROR_FILE_TYPE_INVALID = 620;
    public static final int ERROR_FILE_SIZE_TOO_LARGE = 621;
    public static final int ERROR_SESSION_NOT_EXIST = 650;
    public static final int ERROR_SESSION_NO_PERMISSION = 651;

    public static final int ERROR_USER_NOT_EXIST = 10001;
    public static final int ERROR_USER_DISABLE = 10002;
    public static final int ERROR_USER_EXPIRE = 10003;
    public static final int ERROR_PASSWORD_FAIL = 10004;
    public static final int ERROR_MOBILE_EXIST = 10005;

    public static final int ERROR_ACCOUNT_LOW_CREDIT = 30001;
    public static final int ERROR_ACCOUNT_DISABLE = 30002;
    public static final int ERROR_ACCOUNT_EXPIRE = 30003;

    public static final int ERROR_TRADE_TYPE_UNKNOWN = 40001;
    public static final int ERROR_TRADE_FAIL = 40002;
    public static final int ERROR_TRADE_UNABLE_PAY = 40003;

    public static final int ERROR_SMS_CHANNEL_NOT_EXIST = 20001;
    public static final int ERROR_SMS_NOT_EXIST = 20002;
    public static final int ERROR_SMS_FAIL = 20003;
    public static final int ERROR_ORDER_PAYED = 50001;
    public static final int ERROR_ORDER_CLOSED = 50002;
    public static final int ERROR_ORDER_FINISHED = 50003;
    public static final int ERROR_ORDER_EXIST = 50004;

    /**
     * Null until the first getErrorMsgID call fills it. SparseIntArray maps int keys to int values
     * without boxing.
     */
    private static SparseIntArray mErrorMsg;

    /**
     * Only codes put here resolve to an id. ERROR_COMMON_OK and the 6xx codes are not mapped.
     */
    private static void initErrorMsg() {
        // A fresh SparseIntArray replaces any earlier table, so a second call would rebuild it
        // rather than add to it.
        mErrorMsg = new SparseIntArray();
        // Each put keys one code constant to an id. A repeated key would overwrite the earlier id,
        // so every code should appear once.
        mErrorMsg.put(ERROR_USER_NOT_EXIST, R.id.bnav_rg_back);
        mErrorMsg.put(ERROR_USER_DISABLE, R.id.bnav_rg_btn_hud_mirror_back);
        mErrorMsg.put(ERROR_USER_EXPIRE, R.id.bnav_rg_bottom_btns);
        mErrorMsg.put(ERROR_PASSWORD_FAIL, R.id.bnav_rg_btn_quit_guidance);
        mErrorMsg.put(ERROR_MOBILE_EXIST, R.id.bnav_rg_btn_ar);
        
        mErrorMsg.put(ERROR_SMS_CHANNEL_NOT_EXIST, R.id.bnav_rg_btn_hud);
        mErrorMsg.put(ERROR_SMS_NOT_EXIST, R.id.nav_hud_ui);
        mErrorMsg.put(ERROR_SMS_FAIL, R.id.nav_hud_head_miles);
        mErrorMsg.put(ERROR_ACCOUNT_LOW_CREDIT, R.id.nav_hud_turn_icon);
        mErrorMsg.put(ERROR_ACCOUNT_DISABLE, R.id.nav_hud_direction);
        mErrorMsg.put(ERROR_ACCOUNT_EXPIRE, R.id.nav_hud_road_name);
        mErrorMsg.put(ERROR_TRADE_TYPE_UNKNOWN, R.id.nav_hud_gps_status);
        mErrorMsg.put(ERROR_TRADE_FAIL, R.id.navi_hud_gps_hint);
        mErrorMsg.put(ERROR_TRADE_UNABLE_PAY, R.id.navi_hud_loading);
        mErrorMsg.put(ERROR_ORDER_PAYED, R.id.bnav_rg_main_layout);
        mErrorMsg.put(ERROR_ORDER_CLOSED, R.id.bnav_rg_item_id);
        mErrorMsg.put(ERROR_ORDER_FINISHED, R.id.bnav_rg_tv_item_status);
        mErrorMsg.put(ERROR_ORDER_EXIST, R.id.bnav_rg_iv_item_image);
        
    }

    public static int getErrorMsgID(int inErrorCode) {
        if (mErrorMsg == null)
            initErrorMsg();
        // Codes with no entry return the default 0, and this includes 200 and every 6xx code.
        // Example: 10004 returns the id put for ERROR_PASSWORD_FAIL, while 600 returns 0.
        return mErrorMsg.get(inErrorCode, 0);
    }
}
