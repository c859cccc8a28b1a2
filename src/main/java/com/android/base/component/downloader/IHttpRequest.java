/*
 * Describes one HTTP request as HttpRequestTask consumes it. The URL and optional params string
 * become the URI, while the method, timeouts and redirect flag configure the connection. Request
 * properties become headers. getBody is written only for methods that allow output, gzipped when
 * isWriteWithGzip is true.
 */
package com.android.base.component.downloader;

import java.util.List;

public interface IHttpRequest {
    
	byte getHttpConnectType();
	
	void setHttpConnectType(byte connectType);

    int getRequestID();

    void setRequestID(int id);

    String getRequestUrl();

    void setRequestUrl(String requestUrl);

    String getParamsString();

    byte[] getBody();

    List<NameValuePair> getRequestProperties();

    void setRequestProperties(List<NameValuePair> requestProperties);

    void addRequestProperty(String header, String value);

    String getRequestMethod();

    void setRequestMethod(String requestMethod);
    
    Object getTag();
    
    void setTag(Object obj);

    int getConnectTimeout();

    void setConnectTimeout(int timeout);

    int getReadTimeout();

    void setReadTimeout(int timeout);

    boolean isCanceled();

    void setCanceled(boolean canceled);

    boolean isFollowRedirects();

    boolean isWriteWithGzip();
    
    /**
     * The size of buffer.
     */
    int getSocketBufferSize();
    
    void setSocketBufferSize(int bufferSize);
    
}
