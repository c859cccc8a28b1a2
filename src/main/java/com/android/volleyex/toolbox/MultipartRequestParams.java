/*
 * Collects text and file fields and turns them into a multipart/form-data HttpEntity with UTF-8
 * text parts.
 */
package com.android.volleyex.toolbox;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart/form-data 表单参数：文本字段和文件字段。
 */
public class MultipartRequestParams {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Map<String, String> mStrings = new LinkedHashMap<String, String>();
    /**
     * LinkedHashMaps keep insertion order; putting an existing key replaces its value, and null
     * keys or values are ignored.
     */
    private final Map<String, File> mFiles = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            mStrings.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            mFiles.put(key, file);
        }
    }

    public HttpEntity getEntity() {
        // Each call builds a new entity, and all text parts come before all file parts.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, UTF_8);
        try {
            for (Map.Entry<String, String> e : mStrings.entrySet()) {
                entity.addPart(e.getKey(), new StringBody(e.getValue(), UTF_8));
            }
        } catch (UnsupportedEncodingException ex) {
            // Rethrown unchecked so getEntity need not declare it.
            throw new IllegalStateException(ex);
        }
        for (Map.Entry<String, File> e : mFiles.entrySet()) {
            entity.addPart(e.getKey(), new FileBody(e.getValue()));
        }
        return entity;
    }
}
