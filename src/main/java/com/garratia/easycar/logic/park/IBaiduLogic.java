/*
 * Declares the parking lookup and current-city location operations that BaiduLogic implements.
 */
package com.garratia.easycar.logic.park;

import android.app.Activity;

import com.android.base.framework.logic.ILogic;

public interface IBaiduLogic extends ILogic {

    public void getParking(String UID);

    void locationCurCity(Activity context);
    
}
