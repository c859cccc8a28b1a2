/*
 * Declares three void news operations: push fetch, paged list fetch and banner fetch.
 */
package com.garratia.easycar.logic.news;

import com.android.base.framework.logic.ILogic;

public interface INewsLogic extends ILogic {
    void getNewsPush();

    void getNewsList(int pageno);

    void getNewsBanner();
}
