/*
 * Builds a Volley multipart form request from values a subclass supplies, puts it on the shared
 * request queue, and turns the reply into a callback. The constructor sets default headers. exec
 * then asks the subclass for the method and URL, resolves a relative URL against the server
 * address, lets the subclass fill headers and params, wraps everything in a GsonFormRequest and
 * queues it. Replies reach the IRequestCallBack as a SUCCESS or ERROR event, with a Result built
 * from the model's status or from the Volley error. The header map stays shared with the built
 * request, and cancel only acts after exec has built one.
 */
package com.garratia.easycar.api.req;

import android.text.TextUtils;

import com.android.base.utils.Logger;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volleyex.VolleyMgr;
import com.android.volleyex.toolbox.GsonFormRequest;
import com.android.volleyex.toolbox.MultipartRequestParams;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.resp.IRequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class CarFormRequest<T> {

    /**
     * Holds the simple name of the concrete subclass, for example ImageUploadRequest. It tags both
     * the log lines and the queued request, so every instance of one subclass shares the same tag.
     */
    protected final String TAG = getClass().getSimpleName();

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Method, URL, headers and params get their defaults from init; preExec overwrites or fills
     * them just before the request is built.
     */
    private int mMethod;
    private String mUrl;
    private Map<String, String> mHeaders;
    private MultipartRequestParams mParams;
    private Class<T> mClazz;
    private IRequestCallBack<T> mCallBack;
    /**
     * Stays null until exec builds the request; cancel checks for that.
     */
    private GsonFormRequest<T> mRequest;

    /**
     * 初始化请求
     */
    public CarFormRequest(Class<T> clazz, IRequestCallBack<T> cb) {
        // The class and the callback may both be null, as the no-argument constructor passes. With
        // a null callback, replies are only logged.
        mClazz = clazz;
        mCallBack = cb;
        init();
    }

    public CarFormRequest() {
        this(null, null);
    }

    private void init() {
        // Starts as GET with an empty URL. preExec replaces both, and a URL that is still empty at
        // that point is rejected.
        mMethod = Request.Method.GET;
        mUrl = "";
        mHeaders = new HashMap<String, String>();
        mParams = new MultipartRequestParams();

        // The cookie is read here, at construction, so a cookie stored in CarBaseConfig after the
        // object is created but before exec is not sent.
        setDefaultReqHeader();
    }

    /**
     * 执行请求
     */
    public void exec() {
        // preExec must run first: execWithClass reads mMethod and mUrl, and the subclass's params
        // must already be in mParams when they are handed to the request constructor. An empty URL
        // throws here, before anything is queued.
        preExec();

        // A null class still builds the request; its reply is then delivered as null.
        execWithClass();

        // The tag is set before queuing so that the request can be cancelled together with others
        // by tag on the request queue.
        mRequest.setTag(TAG);
        VolleyMgr.getRequestQueue().add(mRequest);

        // Any method other than GET is logged as "post:".
        Logger.d(TAG, new StringBuilder()
                .append("sequence:[").append(mRequest.getSequence()).append("], ")
                .append("request ").append(mMethod == Request.Method.GET ? "get:" : "post:").append(mUrl).toString());
    }

    private void preExec() {
        mMethod = getReqMethod();

        // build url
        String url = getReqUrl();
        // TextUtils.isEmpty catches both null and "", so either one throws
        // IllegalArgumentException out of exec and no request is built or queued.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("req url is illegal");
        }
        // The test is contains, not a prefix match: a path with "http" anywhere in it is used
        // unchanged as a full URL. Otherwise the server address is prepended as is, so
        // "/upload.action" becomes that address directly followed by "/upload.action", with no
        // slash added or removed.
        if (url.contains("http")) {
            mUrl = url;
        } else {
            String baseUrl = getReqBaseUrl();
            // A missing server address throws the same exception as a missing path.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("req url is illegal");
            }
            mUrl = new StringBuilder(baseUrl).append(url).toString();
        }

        // build headers and params
        buildReqHeaderAndParams();
    }

    /**
     * 构建默认GsonRequest
     */
    private void execWithClass() {
        // The anonymous subclass returns the live mHeaders map, so getHeaders reflects the
        // defaults and every addHead call, including ones made after this point.
        mRequest = new GsonFormRequest<T>(mMethod, mUrl, mParams, mClazz, createSuccessListener(), createErrorListener()) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return CarFormRequest.this.mHeaders;
            }
        };
    }

    private Response.Listener<T> createSuccessListener() {
        return new Response.Listener<T>() {

            @Override
            public void onResponse(T t) {
                // The reply is logged even when no callback is set.
                Logger.d(TAG, String.valueOf(t));
                if (mCallBack != null) {
                    // Only CarBaseModel replies carry status and message into the Result, with a
                    // null error type and null cause. The event is SUCCESS whatever the status
                    // value, so judging the status is up to the callback. Replies of any other
                    // type get a null Result.
                    if (t instanceof CarBaseModel) {
                        CarBaseModel carBaseModel = (CarBaseModel) t;
                        int status = carBaseModel.status;
                        String message = carBaseModel.message;

                        mCallBack.onResponse(com.garratia.easycar.api.resp.Response.Event.SUCCESS,
                                new com.garratia.easycar.api.resp.Response.Result(null, status, message, null), t);
                    } else {
                        mCallBack.onResponse(com.garratia.easycar.api.resp.Response.Event.SUCCESS, null, t);
                    }
                }
            }
        };
    }

    private Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The first matching instanceof wins, and any error that matches none stays
                // Unknown. Both NetworkError and NoConnectionError map to NetworkError.
                com.garratia.easycar.api.resp.Response.Error errType = com.garratia.easycar.api.resp.Response.Error.Unknown;

                if (error instanceof NetworkError) {
                    errType = com.garratia.easycar.api.resp.Response.Error.NetworkError;
                } else if (error instanceof ServerError) {
                    errType = com.garratia.easycar.api.resp.Response.Error.ServerError;
                } else if (error instanceof AuthFailureError) {
                    errType = com.garratia.easycar.api.resp.Response.Error.AuthFailureError;
                } else if (error instanceof ParseError) {
                    errType = com.garratia.easycar.api.resp.Response.Error.ParseError;
                } else if (error instanceof NoConnectionError) {
                    errType = com.garratia.easycar.api.resp.Response.Error.NetworkError;
                } else if (error instanceof TimeoutError) {
                    errType = com.garratia.easycar.api.resp.Response.Error.TimeoutError;
                }

                Logger.d(TAG, error.toString());
                // -1 means no HTTP status. When the error carries no networkResponse, the
                // NullPointerException is swallowed and -1 is kept.
                int code = -1;
                try {
                    code = error.networkResponse.statusCode;
                } catch (Exception e) {
                }
                if (mCallBack != null) {
                    mCallBack.onResponse(com.garratia.easycar.api.resp.Response.Event.ERROR,
                            new com.garratia.easycar.api.resp.Response.Result(errType, code, error.getMessage(), error.getCause()), null);
                }
            }
        };
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Does nothing before exec, and nothing when preExec threw before a request was built.
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    /**
     * 添加请求头
     */
    public void addHead(String key, String value) {
        // Headers go into the same map the built request returns. A repeated key replaces the
        // earlier value, including a default set by setDefaultReqHeader.
        mHeaders.put(key, value);
    }

    /**
     * 添加请求参数
     */
    public void addParam(String key, String value) {
        // Params collect in mParams, which execWithClass hands to GsonFormRequest; subclasses add
        // them from buildReqHeaderAndParams.
        mParams.put(key, value);
    }

    public void addParam(String key, File value) {
        mParams.put(key, value);
    }

    /**
     * 构建 header 和 params
     */
    protected abstract void buildReqHeaderAndParams();

    /**
     * 请求方式
     */
    protected abstract int getReqMethod();

    /**
     * 请求地址
     */
    protected abstract String getReqUrl();

    /**
     * 设置请求header
     */
    private void setDefaultReqHeader() {
        // charset is always set, and cookie only when CarBaseConfig returns a non-empty value.
        mHeaders.put("charset", DEFAULT_CHARSET);

        // cookie add
        String cookie = CarBaseConfig.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            mHeaders.put("cookie", cookie);
        }
    }

    /**
     * 获取服务器地址
     */
    private String getReqBaseUrl() {
        return CarBaseConfig.getServerAddress();
    }
}
