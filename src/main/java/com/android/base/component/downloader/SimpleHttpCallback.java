/*
 * Gives IHttpCallback empty bodies, so a subclass overrides only the callbacks it needs.
 */
package com.android.base.component.downloader;

public class SimpleHttpCallback implements IHttpCallback{

	@Override
	public void onStart(IHttpRequest request) {		
	}
	
	@Override
	public void onProcess(IHttpRequest request, long total, long currLen) {
	}

	/**
	 * This body throws nothing, although the signature lets overrides throw any Exception.
	 */
	@Override
	public void onResponseCode(IHttpRequest request, IResponse response) throws Exception {		
	}
	
	@Override
    public void onResult(IHttpRequest request, IResponse response) {
	}

	@Override
	public void onError(IHttpRequest request, Throwable e) {
	}
	
	@Override
	public void onPause(IHttpRequest request) {
	}

	@Override
	public void onCancel(IHttpRequest request) {
	}

	@Override
	public void onFinish(IHttpRequest request) {
	}
	
}
