/*
 * Holds the app-wide Volley request queue and configures the shared ImageCacheManager singleton on
 * top of it. init must run first, since getRequestQueue throws IllegalStateException until it has,
 * and getImageManager returns that same configured singleton.
 */
package com.android.volleyex;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volleyex.image.ImageCacheManager;

public class VolleyMgr {
	
	private static RequestQueue mRequestQueue; 
	
	private VolleyMgr(){}
	
	public static void init(Context context){
		mRequestQueue = Volley.newRequestQueue(context);
		// Example: a memory class of 64 gives 1024*1024*64/8 = 8,388,608.
		int memClass = ((ActivityManager) context
		        .getSystemService(Context.ACTIVITY_SERVICE))
		        .getMemoryClass();
		
		// Use 1/8th of the available memory for this memory cache.
		int cacheSize = 1024 * 1024 * memClass / 8;
		
		// With DISK_MEMORY the manager builds its cache from context and "img" only, so cacheSize,
		// format and quality passed here have no effect.
		ImageCacheManager.getInstance().init(mRequestQueue, context,
		        "img",
		        cacheSize, Bitmap.CompressFormat.PNG, 100,ImageCacheManager.CacheType.DISK_MEMORY);
	}
	
	public static RequestQueue getRequestQueue(){
		if(mRequestQueue == null){
			throw new IllegalStateException("RequestQueue not initialized");
		}
		else{
			return mRequestQueue;
		}
	}
	
	public static ImageCacheManager getImageManager(){
		return ImageCacheManager.getInstance();
	}
}
