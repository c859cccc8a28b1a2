/*
 * Holds the settings for one HTTP request as a mutable bean behind IHttpRequest: URL, upper-cased
 * method, headers as name/value pairs, query parameters, a raw body, redirect, timeout,
 * buffer-size, connect-type, gzip and cancel flags, and an opaque tag. A static table shared by
 * all instances records which methods may write a body, and canOutput looks methods up in it. No
 * setter here validates its input.
 */
package com.android.base.component.downloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Request implements IHttpRequest {
	
	/**
	 * Keys are matched case-sensitively, so a method registered through registerHttpMethod should
	 * be upper case to match the form that setRequestMethod stores.
	 */
	private static Map<String, Boolean> sMethodMap = new HashMap<String, Boolean>();
    /**
     * A default of 65536 that each new instance copies into mSocketBufferSize.
     */
    private static int sDefaultSocketBufferSize = 64 * 1024;

    static {
        // HTTP methods mapped to whether they may write a request body
        sMethodMap.put("OPTIONS", true);
        sMethodMap.put("GET", false);
        sMethodMap.put("HEAD", false);
        sMethodMap.put("POST", true);
        sMethodMap.put("PUT", true);
        sMethodMap.put("DELETE", false);
    }

    /**
     * Adds an entry to the shared table or overwrites one, and this changes canOutput for every
     * instance.
     */
    public static void registerHttpMethod(String method, boolean canOutput) {
        sMethodMap.put(method, canOutput);
    }

    /**
     * Unknown methods, null included, give false: canOutput("PATCH") is false until it is
     * registered, and canOutput("post") is false because the lookup is case-sensitive.
     */
    public static boolean canOutput(String method) {
        Boolean result = sMethodMap.get(method);
        return result == null ? false : result.booleanValue();
    }

    
    private int mRequestID;
    
    private String mRequestUrl;
    
    private String mRequestMethod = "GET";
    private List<NameValuePair> mRequestProperties;
    private RequestParams mRequestParams;
    private byte[] mBody;
    
    private boolean followRedirects = true;
    
    private int mConnectTimeout = 30 * 1000;
    private int mReadTimeout = 30 * 1000;
    
    private int mSocketBufferSize = sDefaultSocketBufferSize;
    private byte mHttpConnectType = 1;
    
    /**
     * Setting this only flips the flag; nothing in this class stops any work.
     */
    private boolean mIsCanceled;
    private Object mTag;
    private boolean mAddDefaultHeads;
    private boolean mWriteWithGzip;
    
	@Override
	public int getRequestID() {
		return mRequestID;
	}

	@Override
	public void setRequestID(int requestID) {
		this.mRequestID = requestID;
	}
	
	@Override
	public String getRequestUrl() {
		return mRequestUrl;
	}

	@Override
	public void setRequestUrl(String requestUrl) {
		this.mRequestUrl = requestUrl;
	}

	@Override
	public void setRequestMethod(String requestMethod) {
		// Upper-casing with Locale.US turns "post" into "POST" whatever the default locale is; a
		// null method throws NullPointerException.
		this.mRequestMethod = requestMethod.toUpperCase(Locale.US);
	}
	
	@Override
	public String getRequestMethod() {
		return mRequestMethod;
	}

	@Override
	public List<NameValuePair> getRequestProperties() {
		return mRequestProperties;
	}

	@Override
	public void setRequestProperties(List<NameValuePair> requestProperties) {
		this.mRequestProperties = requestProperties;
	}

	@Override
	public void addRequestProperty(String key, String value) {
		// The list is created on the first add; a pair with a null key or value is dropped, and a
		// repeated key is appended rather than replaced.
		if (mRequestProperties == null)
			mRequestProperties=new ArrayList<NameValuePair>();
		if (key != null && value != null)
			mRequestProperties.add(new NameValuePair(key, value));
	}

	public RequestParams getRequestParams() {
		return mRequestParams;
	}

	public void setRequestParams(RequestParams requestParams) {
		this.mRequestParams = requestParams;
	}

	@Override
	public String getParamsString() {
		// Null when no params were set; otherwise the segment that RequestParams builds, which is
		// "" for an empty map.
		return mRequestParams == null ? null: mRequestParams.toString();
	}

	@Override
	public byte[] getBody() {
		return mBody;
	}
	
	public void setBody(byte[] body) {
		mBody = body;
	}

	@Override
	public boolean isFollowRedirects() {
		return followRedirects;
	}

	public void setFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
	}

	@Override
	public int getConnectTimeout() {
		return mConnectTimeout;
	}
	
	@Override
	public void setConnectTimeout(int connectTimeout) {
		this.mConnectTimeout = connectTimeout;
	}

	@Override
	public int getReadTimeout() {
		return mReadTimeout;
	}
	
	@Override
	public void setReadTimeout(int readTimeout) {
		this.mReadTimeout = readTimeout;
	}

	@Override
	public int getSocketBufferSize() {
		return mSocketBufferSize;
	}
	
	@Override
	public void setSocketBufferSize(int size) {
		this.mSocketBufferSize = size;
	}

	@Override
	public boolean isCanceled() {
		return mIsCanceled;
	}
	
	@Override
	public void setCanceled(boolean isCanceled) {
		this.mIsCanceled = isCanceled;
	}

	@Override
	public Object getTag() {
		return mTag;
	}
	
	@Override
	public void setTag(Object tag) {
		this.mTag = tag;
	}

	@Override
	public byte getHttpConnectType() {
		return mHttpConnectType;
	}
	
	@Override
	public void setHttpConnectType(byte httpConnectType) {
		this.mHttpConnectType = httpConnectType;
	}
	@Override
	public boolean isWriteWithGzip() {
		return mWriteWithGzip;
	}
	
	public void setWriteWithGzip(boolean gzip) {
		this.mWriteWithGzip = gzip;
	}
	
	public boolean isAddDefaultHeads() {
		return mAddDefaultHeads;
	}

	public void setAddDefaultHeads(boolean addDefaultHeads) {
		this.mAddDefaultHeads = addDefaultHeads;
	}

}
