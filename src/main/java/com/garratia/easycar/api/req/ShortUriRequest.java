/*
 * Fetches a list of shortened-URL results with a GET to an absolute address, not a path like the
 * other requests. The constructor hands over a reflected generic Type so the response can be
 * parsed as a List.
 */
package com.garratia.easycar.api.req;

import com.google.gson.reflect.TypeToken;
import com.android.volley.Request;
import com.garratia.easycar.api.model.SinaShortUrlResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

import java.util.List;

public class ShortUriRequest extends CarBaseRequest<List<SinaShortUrlResult>> {

    public ShortUriRequest(IRequestCallBack<List<SinaShortUrlResult>> callBack) {
        // A List of SinaShortUrlResult has no Class literal because of erasure, so the Class
        // argument is null and the anonymous TypeToken subclass captures the full generic type.
        super(null, new TypeToken<List<SinaShortUrlResult>>() {
        }.getType(), callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        //TEST
        return "http://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_APP_KEY&url_long=http://blog.example/page1&url_long=http://blog.example/page2";
    }

    @Override protected boolean sessionRequest() { return false; }

    @Override
    protected void buildReqHeaderAndParams() {
        // Both the header and the parameter are fixed literal pairs, whatever the caller sets.
        addHead("head_key1", "head_value1");
        addParam("param_key1", "param_value1");
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
