/*
 * Holds the status code, headers and body bytes of a finished request; HttpRequestTask stores the
 * header names lowercased.
 */
package com.android.base.component.downloader;

import java.util.Map;

public interface IResponse {

    void setResponseCode(int responseCode);

    void setHeaderFields(Map<String, String> fields);
    
    String getHeaderField(String headerField);

    void setBytes(byte[] responseBytes);

    byte[] getBytes();

    int getResponseCode();

}
