/*
 * Volley request that decodes the response body as UTF-8 JSON into T with Gson and hands the
 * result to the listener. Either a Class or a Type chooses the target. Subclasses can inspect
 * headers through parseResponseHeaders before the body is parsed.
 */
package com.android.volleyex.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 把 UTF-8 的 JSON 应答用 Gson 解析为 T。应答头原样交给 parseResponseHeaders。
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson mGson = new Gson();
    private final Class<T> mClazz;
    private final Type mType;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mType = null;
        mListener = listener;
    }

    /**
     * Takes a Type for generic targets such as a List of models, which a Class cannot express.
     */
    public GsonRequest(int method, String url, Type type, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = null;
        mType = type;
        mListener = listener;
    }

    protected void parseResponseHeaders(Map<String, String> headers) {
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Called first, so a subclass sees the headers even when the body then fails to parse.
            parseResponseHeaders(response.headers);
            String json = new String(response.data, "UTF-8");
            // The constructors set exactly one of mClazz and mType; mClazz is used when present.
            T result = mClazz != null ? mGson.fromJson(json, mClazz) : mGson.<T>fromJson(json, mType);
            // Cache headers are parsed from the response so Volley can store and revalidate it.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
