// Stand-in for the Alipay client SDK's RequestData (com.alipay.android.app.net.RequestData): only built by the app's
// unused ThirdPayActivity.test(); it holds the request's fields.
package com.alipay.android.app.net;

public class RequestData {

    private final String key;
    private final String clientId;
    private final String tid;
    private final String tids;
    private final String urlDetect;
    private final String orderInfo;

    public RequestData(String key, String clientId, String tid, String tids, String urlDetect, String orderInfo) {
        this.key = key;
        this.clientId = clientId;
        this.tid = tid;
        this.tids = tids;
        this.urlDetect = urlDetect;
        this.orderInfo = orderInfo;
    }
}
