/*
 * Declares the string keys for putting and reading Android Intent extras, so that sender and
 * receiver share one spelling. Each value is the literal key. Renaming a constant leaves the key
 * unchanged, but changing a value means extras written under the old key are no longer found.
 */
package com.garratia.easycar.common;

public interface IntentExtras {

    public final static String EXTRA_INPUT = "input";
    
    public final static String EXTRA_VERSION = "version";

    public final static String EXTRA_SALE = "sale";

    public final static String EXTRA_WASH_INPUT = "washInput";

    public final static String EXTRA_ORDER = "order";

    public final static String EXTRA_STORE = "store";

    /**
     * Keys are case-sensitive, so storelist and storeList would be different extras. Values must
     * stay distinct, or two extras would overwrite each other in one Intent.
     */
    public final static String EXTRA_STORE_LIST = "storelist";

    public final static String EXTRA_STORE_DETAIL = "storedetail";

    public final static String EXTRA_STORE_BRANCH = "storebranch";

    public final static String EXTRA_NEWS = "news";

    public final static String EXTRA_LINK = "link";

    public final static String EXTRA_CURRENT_CITY = "currentCity";

    public final static String EXTRA_PARK = "park";

    public final static String EXTRA_AMOUNT = "amount";
    public final static String EXTRA_BACK_TO_ME = "backToMe";

    public final static String EXTRA_DPARK_INPUT = "dParkInput";
    public final static String EXTRA_ROAD_SEGMENT_PARK_OPT = "roadSegmentParkOpt";
    public final static String EXTRA_ROAD_SEGMENT = "roadSegment";
    /**
     * This value ends in a lowercase "list", unlike the camel-case keys around it.
     */
    public final static String EXTRA_ROAD_SEGMENT_LIST = "roadSegmentlist";

    public final static String EXTRA_BPARK_INPUT = "bParkInput";
    public final static String EXTRA_BPARK_ID = "bParkId";

    public final static String EXTRA_ORDER_ID = "orderId";
    public final static String EXTRA_ORDER_TYPE = "orderType";
    public final static String EXTRA_ORDER_AMOUNT = "orderAmount";
    
    public final static String EXTRA_ACCOUNT = "account";
    
    public final static String EXTRA_PHOTOS = "photos";

    public final static String EXTRA_LOGIN_PAGE_MODE = "loginPageMode";
    
    public final static String EXTRA_PRODUCT = "product";

}
