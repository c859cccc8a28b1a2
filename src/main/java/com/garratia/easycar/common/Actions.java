package com.garratia.easycar.common;

public interface Actions {

    /**
     * LOGIN_PAGE resolves to "com.garratia.ucarknow.page.login". Changing BASE_PAGE changes every
     * derived action.
     */
    final static String BASE_PAGE = "com.garratia.ucarknow.page.";

    final static String LOGIN_PAGE = BASE_PAGE + "login";

}
