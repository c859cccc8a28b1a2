// Stand-in for the Alipay client SDK's ResponseData (com.alipay.android.app.net.ResponseData): only used by the
// app's unused ThirdPayActivity.test(); reads a JSON answer, whose "params" object getParams gives (empty when
// missing).
package com.alipay.android.app.net;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData {

    private final JSONObject params;

    public ResponseData(String response) {
        JSONObject found = null;
        try {
            found = new JSONObject(response).optJSONObject("params");
        } catch (JSONException e) {
        }
        params = found != null ? found : new JSONObject();
    }

    public JSONObject getParams() {
        return params;
    }
}
