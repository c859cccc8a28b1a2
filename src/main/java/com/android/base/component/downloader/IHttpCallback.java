/*
 * Receives the stages of a request task: onStart, onResponseCode after the headers, onProcess
 * during downloads, onResult on success, and onFinish last. On failure, onError, onCancel or
 * onPause replaces onResult. The constants are consecutive values, one per method.
 */
package com.android.base.component.downloader;

public interface IHttpCallback {

    static final int ON_START = 0xFFFF - 14;		// onStart
    static final int ON_PROCESS = 0xFFFF - 13;	// onProcess 
    static final int ON_RESPONSE_CODE = 0xFFFF - 12;// onResponseCode 
    static final int ON_RESULT = 0xFFFF - 11;	// onResult
    static final int ON_FINISH = 0xFFFF - 10;	// onFinish
    static final int ON_PAUSE = 0xFFFF - 9;
    static final int ON_CANCEL = 0xFFFF - 8;
    static final int ON_ERROR = 0xFFFF - 7;
    
    void onStart(IHttpRequest request);
    
    void onProcess(IHttpRequest request, long total, long processed);
    
    void onResponseCode(IHttpRequest request, IResponse response) throws Exception;
    
    void onResult(IHttpRequest request, IResponse response);
    
    void onFinish(IHttpRequest request);
    
    void onPause(IHttpRequest request);
    
    void onCancel(IHttpRequest request);
    
    void onError(IHttpRequest request, Throwable tr);
}
