/*
 * Plain holder for an HTTP response's status code, header map and body bytes, filled through
 * setters and read back through getters.
 */
package com.android.base.component.downloader;

import java.util.Locale;
import java.util.Map;

/**
 * 头字段名以小写保存（见 HttpRequestTask），查找时不区分大小写。
 */
public class Response implements IResponse {

    private int mResponseCode;
    private Map<String, String> mHeaderFields;
    private byte[] mBytes;

    @Override
    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    @Override
    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public void setHeaderFields(Map<String, String> fields) {
        mHeaderFields = fields;
    }

    @Override
    public String getHeaderField(String headerField) {
        if (mHeaderFields == null || headerField == null) {
            return null;
        }
        // The key is lowercased with Locale.US, so a lookup of "Content-Type" finds an entry
        // stored as "content-type"; a map whose keys are not lowercase would miss here.
        return mHeaderFields.get(headerField.toLowerCase(Locale.US));
    }

    @Override
    public void setBytes(byte[] responseBytes) {
        mBytes = responseBytes;
    }

    @Override
    public byte[] getBytes() {
        return mBytes;
    }
}
