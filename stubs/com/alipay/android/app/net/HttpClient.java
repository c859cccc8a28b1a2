// Stand-in for the Alipay client SDK's HttpClient (com.alipay.android.app.net.HttpClient): only used by the app's
// unused ThirdPayActivity.test(). No payment gateway is reached from here: every request answers an empty JSON
// object.
package com.alipay.android.app.net;

import android.content.Context;

import java.util.Map;

public class HttpClient {

    private String url;

    public HttpClient(Context context) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String sendSynchronousRequest(String body, Map<String, String> headers) {
        return "{}";
    }
}
