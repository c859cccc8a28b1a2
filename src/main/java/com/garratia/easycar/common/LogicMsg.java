/*
 * Gives every logic result message a unique int. Each nested interface owns a high half, and its
 * events are numbered in the low 16 bits, so a value's group is value >> 16 and its event is value
 * & 0xFFFF. Most groups pair an odd OK offset with the next even FAIL offset, while UpgradeMessage
 * uses blocks of status codes instead. Every offset stays below 0x10000 and no two groups share a
 * shift, so values from different groups cannot collide. Group shifts run 1 to 9 plus 16, and they
 * are declared out of numeric order.
 */
package com.garratia.easycar.common;

public interface LogicMsg {

    /**
     * 用户登录
     */
    public interface Auth {
        /**
         * Auth owns group 1. BASE is 1 << 16 = 65536, so AUTH_LOGIN_OK is 65537 and
         * AUTH_IS_REGISTED_FAIL, at offset 0x10, is 65552. Offsets 0x01 through 0x10 are used
         * without gaps.
         */
        public final static int BASE = (1 << 16);

        /**
         * The OK and FAIL values for one operation sit on adjacent offsets, so FAIL = OK + 1
         * throughout Auth.
         */
        public final static int AUTH_LOGIN_OK = BASE + 0x01;
        public final static int AUTH_LOGIN_FAIL = BASE + 0x02;

        public final static int AUTH_GET_VERIFY_OK = BASE + 0x03;
        public final static int AUTH_GET_VERIFY_FAIL = BASE + 0x04;

        public final static int AUTH_REGISTER_OK = BASE + 0x05;
        public final static int AUTH_REGISTER_FAIL = BASE + 0x06;

        public final static int AUTH_RESET_PASSWORD_OK = BASE + 0x07;
        public final static int AUTH_RESET_PASSWORD_FAIL = BASE + 0x08;
        public final static int AUTH_LOGOUT_OK = BASE + 0x09;
        public final static int AUTH_LOGOUT_FAIL = BASE + 0x0a;
        public final static int AUTH_CHANGE_PASSWORD_OK = BASE + 0x0b;
        public final static int AUTH_CHANGE_PASSWORD_FAIL = BASE + 0x0c;
        public final static int AUTH_CHECK_VERIFY_OK = BASE + 0x0d;
        public final static int AUTH_CHECK_VERIFY_FAIL = BASE + 0x0e;
        public final static int AUTH_IS_REGISTED_OK = BASE + 0x0f;
        public final static int AUTH_IS_REGISTED_FAIL = BASE + 0x10;
    }

    /**
     * 用户管理
     */
    public interface User {
        /**
         * User owns group 2, with BASE 131072. Offsets are given out in blocks with unused gaps,
         * such as 0x05 to 0x0a and 0x11 to 0x14. A new pair can take a gap or the next free odd
         * offset, 0x5d, as long as it repeats no existing offset.
         */
        public final static int BASE = (2 << 16);

        /**
         * 131072 + 0x01 gives 131073 here, and its FAIL partner is 131074.
         */
        public final static int USER_GET_USER_INFO_OK = BASE + 0x01;
        public final static int USER_GET_USER_INFO_FAIL = BASE + 0x02;

        public final static int USER_GET_ACCOUNTS_OK = BASE + 0x03;
        public final static int USER_GET_ACCOUNTS_FAIL = BASE + 0x04;

        public final static int USER_UPLOAD_LOGO_OK = BASE + 0x0b;
        public final static int USER_UPLOAD_LOGO_FAIL = BASE + 0x0c;

        public final static int USER_UPDATE_LOGO_OK = BASE + 0x0d;
        public final static int USER_UPDATE_LOGO_FAIL = BASE + 0x0e;

        public final static int USER_UPDATE_NAME_OK = BASE + 0x0f;
        public final static int USER_UPDATE_NAME_FAIL = BASE + 0x10;

        public final static int USER_GET_CAR_LIST_OK = BASE + 0x15;
        public final static int USER_GET_CAR_LIST_FAIL = BASE + 0x16;

        public final static int USER_ADD_CAR_OK = BASE + 0x17;
        public final static int USER_ADD_CAR_FAIL = BASE + 0x18;

        public final static int USER_DELETE_CAR_OK = BASE + 0x19;
        public final static int USER_DELETE_CAR_FAIL = BASE + 0x1a;

        public final static int USER_GET_PARK_LIST_OK = BASE + 0x1f;
        public final static int USER_GET_PARK_LIST_FAIL = BASE + 0x20;

        public final static int USER_GET_PARK_LIST_MORE_OK = BASE + 0x21;
        public final static int USER_GET_PARK_LIST_MORE_FAIL = BASE + 0x22;

        public final static int USER_GET_WASH_LIST_OK = BASE + 0x29;
        public final static int USER_GET_WASH_LIST_FAIL = BASE + 0x2a;

        public final static int USER_GET_WASH_LIST_MORE_OK = BASE + 0x2b;
        public final static int USER_GET_WASH_LIST_MORE_FAIL = BASE + 0x2c;

        public final static int USER_GET_ORDER_LIST_OK = BASE + 0x33;
        public final static int USER_GET_ORDER_LIST_FAIL = BASE + 0x34;

        public final static int USER_GET_ORDER_LIST_MORE_OK = BASE + 0x35;
        public final static int USER_GET_ORDER_LIST_MORE_FAIL = BASE + 0x36;

        public final static int USER_GET_ORDER_DETAIL_OK = BASE + 0x37;
        public final static int USER_GET_ORDER_DETAIL_FAIL = BASE + 0x38;

        public final static int USER_GET_VOUCHER_IN_LIST_OK = BASE + 0x3d;
        public final static int USER_GET_VOUCHER_IN_LIST_FAIL = BASE + 0x3e;

        public final static int USER_GET_VOUCHER_IN_LIST_MORE_OK = BASE + 0x3f;
        public final static int USER_GET_VOUCHER_IN_LIST_MORE_FAIL = BASE + 0x40;

        public final static int USER_GET_VOUCHER_OUT_LIST_OK = BASE + 0x41;
        public final static int USER_GET_VOUCHER_OUT_LIST_FAIL = BASE + 0x42;

        public final static int USER_GET_VOUCHER_OUT_LIST_MORE_OK = BASE + 0x43;
        public final static int USER_GET_VOUCHER_OUT_LIST_MORE_FAIL = BASE + 0x44;
        /**
         * From 0x45 on, the pairs are packed without blank lines but still follow the odd OK, even
         * FAIL rule.
         */
        public final static int USER_GET_ACCOUNT_PAY_COUNT_OK = BASE + 0x45;
        public final static int USER_GET_ACCOUNT_PAY_COUNT_FAIL = BASE + 0x46;
        public final static int USER_GET_ACCOUNT_ACTION_OK = BASE + 0x47;
        public final static int USER_GET_ACCOUNT_ACTION_FAIL = BASE + 0x48;
        public final static int USER_GET_PARKIN_INFO_ACTION_OK = BASE + 0x49;
        public final static int USER_GET_PARKIN_INFO_ACTION_FAIL = BASE + 0x4a;
        public final static int USER_GET_THIRD_VOCHER_OK = BASE + 0x4b;
        public final static int USER_GET_THIRD_VOCHER_FAIL = BASE + 0x4c;
        /**
         * Offsets 0x4d and 0x4e are skipped, so the sale block starts at 0x4f.
         */
        public final static int USER_GET_SALE_SN_OK = BASE + 0x4f;
        public final static int USER_GET_SALE_SN_FAIL = BASE + 0x50;
        public final static int USER_GET_SALE_ORDER_LIST_OK = BASE + 0x51;
        public final static int USER_GET_SALE_ORDER_LIST_FAIL = BASE + 0x52;
        public final static int USER_GET_SALE_ORDER_LIST_MORE_OK = BASE + 0x53;
        public final static int USER_GET_SALE_ORDER_LIST_MORE_FAIL = BASE + 0x54;
        public final static int USER_GET_SALE_ORDER_DETAIL_OK = BASE + 0x55;
        public final static int USER_GET_SALE_ORDER_DETAIL_FAIL = BASE + 0x56;
        public final static int USER_GET_SALE_ORDER_NO_USE_LIST_OK = BASE + 0x57;
        public final static int USER_GET_SALE_ORDER_NO_USE_LIST_FAIL = BASE + 0x58;
        public final static int USER_GET_SALE_ORDER_NO_USE_LIST_MORE_OK = BASE + 0x59;
        public final static int USER_GET_SALE_ORDER_NO_USE_LIST_MORE_FAIL = BASE + 0x5a;
        /**
         * The MORE pair for third-party vouchers sits at 0x5b, away from its base pair at 0x4b.
         */
        public final static int USER_GET_THIRD_VOCHER_MORE_OK = BASE + 0x5b;
        public final static int USER_GET_THIRD_VOCHER_MORE_FAIL = BASE + 0x5c;

    }

    /**
     * ThirdPay owns group 5, with BASE 327680, and has a single value at offset 0x01 rather than
     * an OK/FAIL pair.
     */
    public interface ThirdPay {
        public final static int BASE = (5 << 16);

        /**
         * 327680 + 1 = 327681.
         */
        public final static int THIRDPAY_ALI_CLIENT_RESULT = BASE + 0x01;
    }

    /**
     * 系统管理
     */
    public interface Sys {
        /**
         * Sys owns group 6. BASE is 393216, so SYS_FEEDBACK_OK is 393217 and SYS_FEEDBACK_FAIL is
         * 393218.
         */
        public final static int BASE = (6 << 16);

        public final static int SYS_FEEDBACK_OK = BASE + 0x01;
        public final static int SYS_FEEDBACK_FAIL = BASE + 0x02;
    }

    /**
     * 停车支付接口
     */
    public interface Pay {
        /**
         * Pay owns group 3, with BASE 196608. The order create and submit pairs take offsets 0x01
         * to 0x04, although they are declared after the park pairs at 0x05 to 0x0c. Offsets, not
         * declaration order, decide the values: PAY_PARK_IN_OK is 196613.
         */
        public final static int BASE = (3 << 16);

        public final static int PAY_PARK_IN_OK = BASE + 0x05;
        public final static int PAY_PARK_IN_FAIL = BASE + 0x06;

        public final static int PAY_PARK_OUT_OK = BASE + 0x07;
        public final static int PAY_PARK_OUT_FAIL = BASE + 0x08;

        public final static int PAY_PARK_DETAIL_OK = BASE + 0x09;
        public final static int PAY_PARK_DETAIL_FAIL = BASE + 0x0a;

        public final static int PAY_PARK_EASY_OK = BASE + 0x0b;
        public final static int PAY_PARK_EASY_FAIL = BASE + 0x0c;

        public final static int PAY_CREATE_DPARK_ORDER_OK = BASE + 0x01;
        public final static int PAY_CREATE_DPARK_ORDER_FAIL = BASE + 0x02;

        public final static int PAY_SUBMIT_ORDER_OK = BASE + 0x03;
        public final static int PAY_SUBMIT_ORDER_FAIL = BASE + 0x04;

        public final static int PAY_CREATE_WASH_ORDER_OK = BASE + 0x0d;
        public final static int PAY_CREATE_WASH_ORDER_FAIL = BASE + 0x0e;

        public final static int PAY_GET_SERVICE_TIME_OK = BASE + 0x0f;
        public final static int PAY_GET_SERVICE_TIME_FAIL = BASE + 0x10;
    }

    /**
     * 停车管理
     */
    public interface Park {
        /**
         * Park owns group 16. BASE is 16 << 16 = 1048576, so PARK_GET_LIST_OK is 1048577. Shifts
         * 10 to 15 are unused, which leaves room for new groups without moving existing values.
         */
        public final static int BASE = (16 << 16);

        public final static int PARK_GET_LIST_OK = BASE + 0x01;
        public final static int PARK_GET_LIST_FAIL = BASE + 0x02;

        public final static int PARK_GET_LIST_MORE_OK = BASE + 0x03;
        public final static int PARK_GET_LIST_MORE_FAIL = BASE + 0x04;

        public final static int PARK_GET_DETAIL_OK = BASE + 0x05;
        public final static int PARK_GET_DETAIL_FAIL = BASE + 0x06;

        public final static int PARK_GET_DISTRICTS_OK = BASE + 0x07;
        public final static int PARK_GET_DISTRICTS_FAIL = BASE + 0x08;

        /** BaiduLogic */
        public final static int PARK_GET_BAIDU_PARKING_OK = BASE + 0x09;
        /**
         * This pairs with the 0x09 value above: 1048576 + 0x0a = 1048586.
         */
        public final static int PARK_GET_BAIDU_PARKING_FAIL = BASE + 0x0a;

        public final static int PARK_LOCATION_CUR_CITY_OK = BASE + 0x0b;
        public final static int PARK_LOCATION_CUR_CITY_FAIL = BASE + 0x0c;
    }

    /**
     * 购买管理
     */
    public interface Buy {
        /**
         * Buy owns group 4, with BASE 262144. Its five OK/FAIL pairs fill offsets 0x01 through
         * 0x0a, so BUY_GET_PAY_BASIC_FAIL is 262154.
         */
        public final static int BASE = (4 << 16);

        public final static int BUY_GET_PARK_LIST_OK = BASE + 0x01;
        public final static int BUY_GET_PARK_LIST_FAIL = BASE + 0x02;

        public final static int BUY_GET_WASH_LIST_OK = BASE + 0x03;
        public final static int BUY_GET_WASH_LIST_FAIL = BASE + 0x04;

        public final static int BUY_QUAN_OK = BASE + 0x05;
        public final static int BUY_QUAN_FAIL = BASE + 0x06;

        public final static int BUY_GET_ALIPAY_URL_OK = BASE + 0x07;
        public final static int BUY_GET_ALIPAY_URL_FAIL = BASE + 0x08;

        public final static int BUY_GET_PAY_BASIC_OK = BASE + 0x09;
        public final static int BUY_GET_PAY_BASIC_FAIL = BASE + 0x0a;
    }

    /**
     * 门店管理
     */
    public interface Store {
        /**
         * Store owns group 7, with BASE 458752. Offsets run from 0x01 to 0x0e without gaps, ending
         * at STORE_GET_EVALUATE_LIST_MORE_FAIL = 458766.
         */
        public final static int BASE = (7 << 16);

        public final static int STORE_SEARCH_LIST_OK = BASE + 0x01;
        public final static int STORE_SEARCH_LIST_FAIL = BASE + 0x02;

        public final static int STORE_SEARCH_LIST_MORE_OK = BASE + 0x03;
        public final static int STORE_SEARCH_LIST_MORE_FAIL = BASE + 0x04;

        public final static int STORE_GET_DETAIL_OK = BASE + 0x05;
        public final static int STORE_GET_DETAIL_FAIL = BASE + 0x06;

        public final static int STORE_GET_BRANCH_OK = BASE + 0x07;
        public final static int STORE_GET_BRANCH_FAIL = BASE + 0x08;

        public final static int STORE_FEEDBACK_EVALUATE_OK = BASE + 0x09;
        public final static int STORE_FEEDBACK_EVALUATE_FAIL = BASE + 0x0a;

        public final static int STORE_GET_EVALUATE_LIST_OK = BASE + 0x0b;
        public final static int STORE_GET_EVALUATE_LIST_FAIL = BASE + 0x0c;

        public final static int STORE_GET_EVALUATE_LIST_MORE_OK = BASE + 0x0d;
        public final static int STORE_GET_EVALUATE_LIST_MORE_FAIL = BASE + 0x0e;
    }

    /**
     * 资讯
     */
    public interface News {
        /**
         * News owns group 9, with BASE 589824, so NEWS_GET_BANNER_FAIL at 0x08 is 589832.
         */
        public final static int BASE = (9 << 16);

        public final static int NEWS_GET_LIST_OK = BASE + 0x01;
        public final static int NEWS_GET_LIST_FAIL = BASE + 0x02;

        public final static int NEWS_GET_LIST_MORE_OK = BASE + 0x03;
        public final static int NEWS_GET_LIST_MORE_FAIL = BASE + 0x04;

        public final static int NEWS_GET_PUSH_OK = BASE + 0x05;
        public final static int NEWS_GET_PUSH_FAIL = BASE + 0x06;

        public final static int NEWS_GET_BANNER_OK = BASE + 0x07;
        public final static int NEWS_GET_BANNER_FAIL = BASE + 0x08;
    }

    /**
     * 版本升级
     */
    public interface UpgradeMessage {

        /**
         * UpgradeMessage owns group 8, with BASE 524288, and splits its offsets into blocks: 0x64
         * to 0x66 for automatic checks, 0x6E to 0x71 for manual checks and the rejected case, and
         * 0xc8 to 0xce for package states.
         */
        public final static int BASE = (8 << 16);
        /**
         * In each check block the no-new-version value comes first, then has-new-version, then
         * fail. For manual checks these are 0x6E, 0x6F and 0x70, so this value is 524288 + 111 =
         * 524399.
         */
        public final static int UPGRADE_CFG_HAS_NEW_VERSION_MANUAL = BASE + 0x6F;
        public final static int UPGRADE_CFG_NO_NEW_VERSION_MANUAL = BASE + 0x6E;
        public final static int UPGRADE_CFG_FAIL_MANUAL = BASE + 0x70;

        public final static int UPGRADE_CFG_HAS_NEW_VERSION_AUTO = BASE + 0x65;
        public final static int UPGRADE_CFG_NO_NEW_VERSION_AUTO = BASE + 0x64;
        public final static int UPGRADE_CFG_FAIL_AUTO = BASE + 0x66;

        /**
         * The package block counts up by one from 0xc8 = 200, so START is 524488 and FAIL, at
         * 0xce, is 524494.
         */
        public final static int UPGRADE_PKG_START = BASE + 0xc8;
        public final static int UPGRADE_PKG_PROCESS = BASE + 0xc9;
        public final static int UPGRADE_PKG_SUCCESS = BASE + 0xca;
        public final static int UPGRADE_PKG_PAUSE = BASE + 0xcb;
        public final static int UPGRADE_PKG_RESUME = BASE + 0xcc;
        public final static int UPGRADE_PKG_CANCEL = BASE + 0xcd;
        public final static int UPGRADE_PKG_FAIL = BASE + 0xce;

        /**
         * This takes 0x71, directly after the manual fail value, so it falls inside the manual
         * block's range.
         */
        public final static int UPGRADE_CFG_REJECTED = BASE + 0x71;
    }

}
