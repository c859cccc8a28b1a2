/*
 * Volley request that sends a multipart form built from MultipartRequestParams and turns the reply
 * into an instance of a given class with Gson. getBody writes the params' entity into memory and
 * keeps it, and getBodyContentType reads that kept entity, so the content type reflects the form
 * only after getBody has run. Replies are decoded, logged, checked for cache headers that
 * subclasses can inspect through parseResponseHeaders, and then handed to the listener.
 */
package com.android.volleyex.toolbox;

import com.android.base.utils.Logger;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;

public abstract class GsonFormRequest<T> extends Request<T> {
    private static final String TAG = "MultipartRequest";
    private Response.Listener<T> mListener;
    private Gson mGson;
    private Class<T> mClazz;
    private MultipartRequestParams params = null;
    private HttpEntity httpEntity = null;

    public GsonFormRequest(int method, String url, MultipartRequestParams params,
    		Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        mClazz = clazz;
        mListener = listener;
        mGson = new Gson();
    }

    /**
     * Convenience form that always uses POST.
     */
    public GsonFormRequest(String url, MultipartRequestParams params,
    		Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
    	this(Method.POST, url, params, clazz, listener, errorListener);
    }

	/**
	 * Hook that receives the response headers whenever a cache entry could be built. It does
	 * nothing unless a subclass overrides it.
	 */
	protected void parseResponseHeaders(Map<String, String> headers){
		
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// With null params the stream stays empty, so an empty array is sent as the body.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if(params != null){
			httpEntity = params.getEntity();
			try {
				// A write failure is only logged, and whatever bytes were written before it are
				// still returned as the body.
				httpEntity.writeTo(baos);
			} catch (IOException e) {
				e.printStackTrace();
				Logger.d(TAG, "IOException writing to ByteArrayOutputStream");
			}
			// Decoded with the platform charset only for the debug log, while the bytes returned
			// below are the raw ones.
			String bodyString = new String(baos.toByteArray());
			Logger.d(TAG, "bodyString is :" + bodyString);
		}
		return baos.toByteArray();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
    	Response<T> result = null;
        try {
        	// The response is always decoded as UTF-8, whatever charset the headers declare.
        	HttpHeaderParser.parseCharset(response.headers);
	        String jsonString =
	                new String(response.data, "utf-8");
	        Logger.d("Response", "sequence[" + getSequence() + "], response data:" + jsonString);
	        // The hook below only runs when parseCacheHeaders yields an entry.
	        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
	        if(entry!=null){
	        	parseResponseHeaders(entry.responseHeaders);
	        }
	        // With no target class, the request still succeeds and delivers null to the listener.
	        if(mClazz!=null) {
	        	result = Response.success(mGson.fromJson(jsonString, mClazz), entry);
	        } else {
	        	result = Response.success(null, entry);
	        }
        } catch (UnsupportedEncodingException e) {
	        result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
	        // Malformed JSON becomes a ParseError, so the error listener is called instead of the
	        // success listener.
	        result = Response.error(new ParseError(e));
        }
		return result;
	}

	@Override
	public String getBodyContentType() {
		// Without params there is no entity, and the body is empty.
		return httpEntity == null ? super.getBodyContentType() : httpEntity.getContentType().getValue();
	}

	@Override
	protected void deliverResponse(T result) {
		mListener.onResponse(result);
	}
    
	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
	}
}
