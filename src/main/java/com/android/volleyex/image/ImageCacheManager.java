/*
 * Lazily created singleton that chooses one ImageLoader.ImageCache implementation by CacheType and
 * wraps it in a Volley ImageLoader on the given queue. Until init runs, both the cache and the
 * loader are null, and getBitmap and putBitmap report that as IllegalStateException. Direct get
 * and put use a hashed key rather than the raw URL.
 */
package com.android.volleyex.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class ImageCacheManager {

	public enum CacheType {
		DISK, MEMORY, NONE,DISK_MEMORY
	}

	private static ImageCacheManager mInstance;
	private ImageLoader mImageLoader;
	private ImageLoader.ImageCache mImageCache;

	public static ImageCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCacheManager();
		}

		return mInstance;
	}

	/**
	 * Calling init again replaces both the cache and the loader, dropping whatever the earlier
	 * cache held.
	 */
	public void init(RequestQueue queue, Context context, String uniqueName,
	        int cacheSize, Bitmap.CompressFormat compressFormat, int quality,
	        ImageCacheManager.CacheType type) {
		switch (type) {
		case DISK:
			mImageCache = new DiskLruImageCache(context, uniqueName, cacheSize,
			        compressFormat, quality);
			break;
		case MEMORY:
			mImageCache = new BitmapLruImageCache(cacheSize);
			break;
		case NONE:
			mImageCache = new FakeImageCache();
			break;
         case DISK_MEMORY:
        	 // This branch ignores cacheSize, compressFormat and quality, because the combined
        	 // cache fixes its own sizes.
        	 mImageCache = new DiskMemoryLruImageCache(context,uniqueName);
        	 break;
		// Unreachable with the four current constants; it falls back to a memory cache of
		// cacheSize.
		default:
			mImageCache = new BitmapLruImageCache(cacheSize);
			break;

		}
		mImageLoader = new ImageLoader(queue, mImageCache);
	}

	public Bitmap getBitmap(String url) {
		try {
			return mImageCache.getBitmap(createKey(url));
		} catch (NullPointerException e) {
			throw new IllegalStateException("Disk Cache Not initialized");
		}
	}

	public void putBitmap(String url, Bitmap bitmap) {
		try {
			mImageCache.putBitmap(createKey(url), bitmap);
		} catch (NullPointerException e) {
			throw new IllegalStateException("Disk Cache Not initialized");
		}
	}

	public void getImage(String url, ImageLoader.ImageListener listener) {
		// A null URL is ignored, so the listener is never called for it.
		if (url != null) {
			mImageLoader.get(url, listener);
		}
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * The key is the decimal hash code of the URL, for example a hash of -12 becomes "-12", so two
	 * URLs with equal hashes share one entry.
	 */
	private String createKey(String url) {
		return String.valueOf(url.hashCode());
	}
}
