/*
 * Shared progress state for streaming transfers: a subclass sets the resume offset and total size,
 * and its read loop advances mCurrentLength, sleeping mSleepTime per chunk and reporting every
 * mReportTime milliseconds.
 */
package com.android.base.component.downloader;

public abstract class HttpTransferTask extends HttpRequestTask {
	
	int mSleepTime = 1; // Millisecond
    int mBuffSize = 10240; // Buff size of byte
    int mReportTime = 60 * 1000; // Millisecond: 1 minute
    long mTotalLength = 0;   // Unit: byte
    long mCurrentLength = 0; // Unit: byte

    public HttpTransferTask(IHttpRequest request, IHttpCallback callback) {
        super(request, callback);
    }
    
    public long getTotalLength() {
        return mTotalLength;
    }
    
    public long getCurrentLength() {
        return mCurrentLength;
    }
    
    public void setReportTime(int reportTime) {
        this.mReportTime = reportTime;
    }

}
