/*
 * Declares system logic for sending feedback text, reading the cached start-page image path, and
 * refreshing that image.
 */
package com.garratia.easycar.logic.sys;

import com.android.base.framework.logic.ILogic;

public interface ISysLogic extends ILogic {
    
    void feedback(String content);
    
    /**
     * 获取首屏图片
     * @return
     */
    String getStartPage();
    
    /**
     * 更新首屏图片，下载到本地
     */
    void updateStartPage();
 
}
