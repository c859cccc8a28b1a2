/*
 * Shared engine for every API request. Subclasses supply method, path and parameters, and exec
 * turns them into a Gson-parsing Volley request added to the global queue. The order is fixed:
 * preExec resolves the URL, adds default headers and then the subclass parameters; the Volley
 * request is built, tagged and queued. Responses come back through listeners that map Volley
 * errors to Error kinds. A session-expired status is rerouted to ExpireMgr, and other responses
 * are wrapped in a Result for the callback. The session cookie is shared through CarBaseConfig: it
 * is attached on send and can be captured from Set-Cookie.
 */
package com.garratia.easycar.api.req;

import android.text.TextUtils;
import android.util.Log;

import com.android.base.utils.Logger;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volleyex.VolleyMgr;
import com.android.volleyex.toolbox.GsonRequest;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.expire.ExpireMgr;
import com.garratia.easycar.api.expire.ExpireRequest;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response.Error;
import com.garratia.easycar.api.resp.Response.Event;
import com.garratia.easycar.api.resp.Response.Result;
import com.garratia.easycar.common.ErrorMsg;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Request base class.
 */
public abstract class CarBaseRequest<T> {
    /**
     * The simple class name is used both as the log tag and as the Volley request tag.
     */
    protected final String TAG = getClass().getSimpleName();
    private static final String DEFAULT_CHARSET = "UTF-8";

    /* GsonRequest support */
    private Type mType;
    /**
     * Exactly one of mClazz or mType picks the Gson target. When both are set, mClazz wins in
     * exec.
     */
    private Class<T> mClazz;

    /* Request Business */
    private IRequestCallBack<T> mCallBack;
    /**
     * This stays null until exec runs, which is why cancel checks it first.
     */
    private GsonRequest<T> mRequest;

    private int mMethod;
    private String mUrl;
    private Map<String, String> mHeaders;
    /**
     * These maps are created once and filled by preExec. The Volley request returns them directly
     * rather than copies.
     */
    private Map<String, String> mParams;

    public CarBaseRequest(Class<T> clazz, Type type, IRequestCallBack<T> callBack) {
        mClazz = clazz;
        mType = type;
        mCallBack = callBack;
        init();
    }

    public CarBaseRequest() {
        this(null, null, null);
    }

    /**
     * The method defaults to GET and the URL to empty here, but preExec overwrites both from the
     * subclass.
     */
    private void init() {
        mMethod = Method.GET;
        mUrl = "";
        mHeaders = new HashMap<String, String>();
        mParams = new HashMap<String, String>();
    }

    /**
     * Lets the anonymous success listener hand this request to ExpireRequest, so the same request
     * can be run again later.
     */
    private CarBaseRequest<T> getThis() {
        return this;
    }

    /**
     * Each call rebuilds mRequest and enqueues it again. Headers and params accumulate in the same
     * maps, so repeated keys simply overwrite earlier values.
     */
    public void exec() {
        preExec();
        if (mClazz != null) {
            execWithClass();
        } else if (mType != null) {
            execWithType();
        }
        // Tagging with the class name lets the queue cancel every pending request of this type by
        // tag.
        mRequest.setTag(TAG);
        VolleyMgr.getRequestQueue().add(mRequest);
        if (Logger.isLoggable(Log.DEBUG)) {
            // header values (session cookie) are left out of the log
            Logger.d(TAG, new StringBuilder()
            	.append("sequence:[").append(mRequest.getSequence()).append("], ")
                .append("request ")
                .append(mMethod == Method.GET ? "get:" : "post:").append(mUrl).append(", ")
                .append("headers:").append(mHeaders.keySet().toString()).append(", ")
                .append("params:").append(mParams.toString())
                .toString());
        }
    }
    
    /**
     * getReqUrl can throw IllegalArgumentException before anything is queued: an empty path fails,
     * and so does a relative path when the server address is empty.
     */
    private void preExec() {
        mMethod = getReqMethod();
        String url = getReqUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("req url is illegal");
        }
        // Any URL containing "http" is taken as absolute. A path such as "/banner.action" is
        // instead prefixed with getReqBaseUrl, giving the server address followed by
        // "/banner.action".
        if (url.contains("http")) {
            mUrl = url;
        } else {
            String baseUrl = getReqBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("req url is illegal");
            }
            mUrl = new StringBuilder(baseUrl).append(url).toString();
        }

        Log.d(TAG, "Request Url:" + mUrl);

        setDefaultReqHeader();

        // This runs after the default headers, so a subclass's addHead can replace charset or
        // cookie.
        buildReqHeaderAndParams();
    }

    private void execWithClass() {
        // The anonymous subclass feeds Volley the shared header and param maps. It also hooks
        // response headers so the session cookie can be captured before parsing.
        mRequest = new GsonRequest<T>(mMethod, mUrl, mClazz, createSuccessListener(), createErrorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return mHeaders;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mParams;
            }

            @Override
            protected void parseResponseHeaders(Map<String, String> responseHeaders) {
                super.parseResponseHeaders(responseHeaders);
                // The superclass runs first, then the session cookie is extracted when
                // sessionResponse allows it.
                doParseResponseHeaders(responseHeaders);
            }
        };
    }

    private void execWithType() {
        mRequest = new GsonRequest<T>(mMethod, mUrl, mType, createSuccessListener(), createErrorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return mHeaders;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mParams;
            }

            @Override
            protected void parseResponseHeaders(Map<String, String> responseHeaders) {
                super.parseResponseHeaders(responseHeaders);
                doParseResponseHeaders(responseHeaders);
            }
        };
    }

    private Response.Listener<T> createSuccessListener() {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.d(TAG, response.toString());
                }
                // With no callback, the response is only logged and dropped.
                if (mCallBack != null) {
                    // For CarBaseModel results, the server status and message are copied into the
                    // Result. A non-zero status still arrives as Event.SUCCESS, so callbacks must
                    // check the code.
                    if (response instanceof CarBaseModel) {
                        CarBaseModel base = (CarBaseModel) response;
                        int code = base.status;
                        String desc = base.message;
                        // 650: session expired, queue the request for the expire manager
                        if (code == ErrorMsg.ERROR_SESSION_NOT_EXIST && expireRequired()) {
                            if (Logger.isLoggable(Log.DEBUG)) {
                                Logger.d(TAG, "request " + TAG + " add to expire list");
                            }
                            // The callback is not invoked now. ExpireMgr receives the request, its
                            // callback and a prepared AuthFailureError result to handle after the
                            // session is renewed.
                            ExpireRequest<?> expireRequest = new ExpireRequest<T>(getThis(), mCallBack, Event.ERROR,
                                new Result(Error.AuthFailureError, code, desc, null));
                            ExpireMgr.getInstance().addExpireRequest(expireRequest);
                        } else {
                            mCallBack.onResponse(Event.SUCCESS, new Result(null, code, desc, null), response);
                        }
                    } else {
                        // Results that are not CarBaseModel carry no status, so the Result passed
                        // is null.
                        mCallBack.onResponse(Event.SUCCESS, null, response);
                    }
                }
            }
        };
    }

    /**
     * Every Volley failure reaches the callback as Event.ERROR, with its mapped kind, HTTP status,
     * message and cause.
     */
    private Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This stays Unknown for any VolleyError subclass that is not listed below.
                Error err = Error.Unknown;
                if (error instanceof NetworkError) {
                    err = Error.NetworkError;
                } else if (error instanceof ServerError) {
                    err = Error.ServerError;
                } else if (error instanceof AuthFailureError) {
                    err = Error.AuthFailureError;
                } else if (error instanceof ParseError) {
                    err = Error.ParseError;
                } else if (error instanceof NoConnectionError) {
                    err = Error.NetworkError;
                } else if (error instanceof TimeoutError) {
                    err = Error.TimeoutError;
                }

                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.d(TAG, error.toString());
                }

                // The code stays -1 when no HTTP response exists, as on a timeout. In that case
                // networkResponse is null and the exception is swallowed.
                int code = -1;
                try {
                    code = error.networkResponse.statusCode;
                } catch (Exception e) {
                }

                if (mCallBack != null) {
                    mCallBack.onResponse(Event.ERROR, new Result(err, code, error.getMessage(), error.getCause()), null);
                }
            }
        };
    }

    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    /**
     * Null keys or values are ignored, which is what lets subclasses pass unset fields without
     * checks.
     */
    public void addHead(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
    }

    public void addParam(String key, String value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
    }

    /**
     * The charset header is always set. The cookie is sent only for session requests and only when
     * one has been stored.
     */
    private void setDefaultReqHeader() {
        mHeaders.put("charset", DEFAULT_CHARSET);
        if (sessionRequest()) {
        	String cookie = CarBaseConfig.getCookie();
        	if (!TextUtils.isEmpty(cookie)) {
        		mHeaders.put("cookie", cookie);
        	}
        }
    }

    protected abstract int getReqMethod();

    protected abstract String getReqUrl();

    /**
     * A subclass overrides this to target another host. Returning empty makes preExec throw for
     * relative paths.
     */
    protected String getReqBaseUrl() {
        return CarBaseConfig.getServerAddress();
    }

    /**
     * Defaults to true, so every request carries the stored session cookie unless a subclass opts
     * out.
     */
    protected boolean sessionRequest() {
        return true;
    }

    /**
     * Defaults to false, so only subclasses that override this can replace the stored session
     * cookie.
     */
    protected boolean sessionResponse() {
        return false;
    }

    /**
     * Defaults to true, so session-expired responses are queued for ExpireMgr instead of being
     * handed to the callback.
     */
    protected boolean expireRequired() {
        return true;
    }
    
    /**
     * From "a=1; JSESSIONID=abc; Path=/", the text is cut at "JSESSIONID=", then up to the next
     * ";", storing "JSESSIONID=abc". If no ";" follows, nothing is stored.
     */
    private void doParseResponseHeaders(Map<String, String> headers) {
        if (sessionResponse() && headers != null) {
        	String cookie = headers.get("Set-Cookie");
            if (!TextUtils.isEmpty(cookie)) {
            	int i = cookie.indexOf("JSESSIONID=");
                if (i != -1) {
                    cookie = cookie.substring(cookie.indexOf("JSESSIONID="));
                    i = cookie.indexOf(";");
                    if (i != -1) {
                        CarBaseConfig.setCookie(cookie.substring(0, i));
                    }
                }
            }
        }
    }

    /**
     * This is called during exec after the default headers are set. Implementations add their
     * headers and params through addHead and addParam.
     */
    protected abstract void buildReqHeaderAndParams();
}
