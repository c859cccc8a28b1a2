package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.VersionResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

/**
 * Asks for the latest app version with a GET to /app/latest.action. The platform and current
 * version go in the query string, and no body parameters are added.
 */
public class VersionRequest extends CarBaseRequest<VersionResult> {

    public String os = "android"; // 请求的操作系统平台：（ios：ios系统，android：android平台）
    public String version; // 当前版本号，如1.0.0 或1.0.1 以此做比较。

    public VersionRequest(IRequestCallBack<VersionResult> callBack) {
        super(VersionResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {

        // A version left null is still passed to UrlParams; how it appears in the query is decided
        // there.
        return "/app/latest.action" + new UrlParams().add("os", os).add("version", version);
    }

    /**
     * Left empty because os and version are already in the URL.
     */
    @Override
    protected void buildReqHeaderAndParams() {

    }

}
