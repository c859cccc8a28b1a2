/*
 * Two-level bitmap cache for Volley's ImageLoader. Lookups try the in-memory LRU first and fall
 * back to disk, copying disk hits into memory. Stores write to both levels. The disk level is
 * fixed at 1024*1024*10 with PNG at quality 100, and the memory level gets an eighth of the memory
 * class scaled by 1024*1024.
 */
package com.android.volleyex.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public class DiskMemoryLruImageCache implements ImageLoader.ImageCache {
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_IMAGECACHE_QUALITY = 100;
	
	private BitmapLruImageCache memoryCache;
	private DiskLruImageCache diskCache;
	
	 public DiskMemoryLruImageCache(Context context,String uniqueName){
		diskCache = new DiskLruImageCache(context, uniqueName, DISK_IMAGECACHE_SIZE,
		        DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY);
		
		
		int memClass = ((ActivityManager) context
		        .getSystemService(Context.ACTIVITY_SERVICE))
		        .getMemoryClass();
		
		// Use 1/8th of the available memory for this memory cache.
		int cacheSize = 1024 * 1024 * memClass / 8;
		
		memoryCache = new BitmapLruImageCache(cacheSize);
	 }
	
	@Override
	public Bitmap getBitmap(String url) {
		// A disk hit is copied into memory, so the next lookup of the same key skips disk.
		Bitmap data = memoryCache.getBitmap(url);
		if(data == null){
			try {
				data = diskCache.getBitmap(url);
				if(data != null){
					memoryCache.put(url, data);
				}
			} catch (Exception e) {
				// Any disk error is printed and swallowed, so the caller gets null, the same as a
				// miss.
				e.printStackTrace();
			}
		}
		
		return data;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		// Memory is written first, so a later disk failure still leaves the bitmap available in
		// memory.
		memoryCache.putBitmap(url, bitmap);
		diskCache.putBitmap(url, bitmap);
	}

}
