/*
 * No-op image cache: every lookup misses and stored bitmaps are dropped, so each request is a
 * cache miss.
 */
package com.android.volleyex.image;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * 不缓存任何图片。
 */
public class FakeImageCache implements ImageLoader.ImageCache {

    @Override
    public Bitmap getBitmap(String url) {
        return null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
    }
}
