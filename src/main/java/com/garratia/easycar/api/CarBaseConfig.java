/*
 * Typed static accessors over BaseConfig's key-value store for server addresses, account data,
 * session values and per-user parking state. The string constants are the storage keys, so a value
 * written by a setter is read back by the matching getter through the same key. Parking and
 * first-login values are kept separately for each user by putting the user name and a bar before
 * the key.
 */
package com.garratia.easycar.api;

import com.android.base.framework.BaseConfig;

public class CarBaseConfig extends BaseConfig{
    /**
     * Changing any of these key strings leaves values stored under the old key out of reach of
     * these accessors.
     */
    public static final String SERVER_ADDRESS = "server_address";
    public static final String PARKSTOP_HELP_ADDRESS = "parkstop_help_address";
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String CHANNEL = "channel";
    public static final String USER_MOBILE = "user_mobile";
    public static final String USER_NAME = "user_name";
    public static final String USER_USERID = "user_userid";
    public static final String USER_THUMB = "user_thumb";
    public static final String USER_PLATE = "user_plate";
    public static final String COOKIE = "cookie";
    public static final String START_PAGE = "start_page";
    public static final String LAST_NOTIFY_NEWS = "last_notify_news";
    public static final String LAST_PARK_ID = "last_park_id";
    public static final String LAST_PARK_TYPE = "last_park_type";
    public static final String LAST_PARK_STARTTIME = "last_park_starttime";
    public static final String FIRST_LOGIN_FLAG = "first_login_flag";
    
    /**
     * Holds the help page address that CarEnv derives from the server address at startup.
     */
    public static String getParkStopHelpAddress(){
    	return BaseConfig.getString(PARKSTOP_HELP_ADDRESS);
    }
    
    public static void setParkStopHelpAddress(String value){
    	BaseConfig.setValue(PARKSTOP_HELP_ADDRESS, value);
    }
    
    /**
     * Holds the base address that CarEnv stores during application start, after any car.server
     * override has been applied.
     */
    public static String getServerAddress(){
        return BaseConfig.getString(SERVER_ADDRESS);
    }

    public static void setServerAddress(String value){
        BaseConfig.setValue(SERVER_ADDRESS, value);
    }
    
    public static String getAccount(){
        return BaseConfig.getString(ACCOUNT);
    }

    public static void setAccount(String value){
        BaseConfig.setValue(ACCOUNT, value);
    }
    
    public static String getPassword(){
        return BaseConfig.getString(PASSWORD);
    }

    public static void setPassword(String value){
        BaseConfig.setValue(PASSWORD, value);
    }
    
    public static String getChannel(){
        return BaseConfig.getString(CHANNEL);
    }

    public static void setChannel(String value){
        BaseConfig.setValue(CHANNEL, value);
    }
    /**
     * The cookie is kept as a single plain string under one global key, not per user.
     */
    public static String getCookie(){
        return BaseConfig.getString(COOKIE);
    }

    public static void setCookie(String value){
        BaseConfig.setValue(COOKIE, value);
    }
    public static String getStartPage(){
        return BaseConfig.getString(START_PAGE);
    }

    public static void setStartPage(String value){
        BaseConfig.setValue(START_PAGE, value);
    }
    
    public static String getLastNotifyNews(){
        return BaseConfig.getString(LAST_NOTIFY_NEWS);
    }

    public static void setLastNotifyNews(String value){
        BaseConfig.setValue(LAST_NOTIFY_NEWS, value);
    }

    /**
     * Example: user "abc" reads the key "abc|last_park_id".
     */
    public static String getLastParkID(String user) {
        return BaseConfig.getString(accountPrefix(user) + LAST_PARK_ID);
    }

    public static void setLastParkID(String user, String parkID) {
        BaseConfig.setValue(accountPrefix(user) + LAST_PARK_ID, parkID);
    }

    public static void setLastParkType(String user, String parkTYPE) {
        BaseConfig.setValue(accountPrefix(user) + LAST_PARK_TYPE, parkTYPE);
    }

    public static String getLastParkType(String user) {
        return BaseConfig.getString(accountPrefix(user) + LAST_PARK_TYPE);
    }

    /**
     * The time is stored through BaseConfig's long overload and read back with getLong under the
     * same per-user key.
     */
    public static void setLastParkStartTime(String user,  long time) {
        BaseConfig.setValue(accountPrefix(user) + LAST_PARK_STARTTIME, time);
    }

    public static  long getLastParkStartTime(String user) {
        return BaseConfig.getLong(accountPrefix(user) + LAST_PARK_STARTTIME);
    }

    public static void setFirstLoginFlag(String user, boolean flag){
    	BaseConfig.setValue(accountPrefix(user) + FIRST_LOGIN_FLAG, flag);
    }
    public static boolean getFirstLoginFlag(String user){
    	// Returns false when no flag has been stored for this user.
    	return BaseConfig.getBoolean(accountPrefix(user) + FIRST_LOGIN_FLAG, false);
    }

    /**
     * A null user gives "null|", so every call made with null shares one set of keys.
     */
    private static String accountPrefix(String user) {
        return user + "|";
    }
}
