/*
 * Volley ImageLoader cache backed by DiskLruCache: bitmaps are compressed with the configured
 * format and quality on write and decoded on read. Each bitmap is stored under the MD5 of its URL.
 * If the cache directory cannot be opened, mDiskCache stays null and both methods do nothing.
 */
package com.android.volleyex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.base.utils.FileUtil;
import com.android.base.utils.Logger;
import com.android.base.utils.MD5;
import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 磁盘图片缓存，位于应用缓存目录下的 uniqueName 目录。键取 MD5，满足 DiskLruCache 对键的要求。
 */
public class DiskLruImageCache implements ImageLoader.ImageCache {

    private static final String TAG = "DiskLruImageCache";
    private static final int APP_VERSION = 1;
    /**
     * One value per entry, always read and written at index 0.
     */
    private static final int VALUE_COUNT = 1;

    private DiskLruCache mDiskCache;
    private final Bitmap.CompressFormat mCompressFormat;
    private final int mCompressQuality;

    public DiskLruImageCache(Context context, String uniqueName, int diskCacheSize,
            Bitmap.CompressFormat compressFormat, int quality) {
        mCompressFormat = compressFormat;
        mCompressQuality = quality;
        try {
            File dir = new File(context.getCacheDir(), uniqueName);
            // diskCacheSize is the byte limit past which DiskLruCache evicts the least recently
            // used entries.
            mDiskCache = DiskLruCache.open(dir, APP_VERSION, VALUE_COUNT, diskCacheSize);
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        if (mDiskCache == null) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskCache.get(MD5.getMD5String(url));
            if (snapshot == null) {
                return null;
            }
            InputStream is = snapshot.getInputStream(0);
            // Decoding finishes before the finally block closes the snapshot, so the stream is
            // fully read first; a file that cannot be decoded gives null.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Logger.e(TAG, e);
            return null;
        } finally {
            FileUtil.closeStream(snapshot);
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (mDiskCache == null) {
            return;
        }
        DiskLruCache.Editor editor = null;
        OutputStream os = null;
        try {
            editor = mDiskCache.edit(MD5.getMD5String(url));
            if (editor == null) {
                // edit returns null while another edit on the same key is open, so this write is
                // skipped.
                return;
            }
            os = editor.newOutputStream(0);
            boolean ok = bitmap.compress(mCompressFormat, mCompressQuality, os);
            // The stream is closed before commit so all compressed bytes are written; os is then
            // set to null so the finally block does not close it again.
            os.close();
            os = null;
            if (ok) {
                editor.commit();
            } else {
                editor.abort();
            }
            // Flushing writes the journal so the committed or aborted state of the entry persists.
            mDiskCache.flush();
        } catch (IOException e) {
            Logger.e(TAG, e);
        } finally {
            FileUtil.closeStream(os);
        }
    }
}
