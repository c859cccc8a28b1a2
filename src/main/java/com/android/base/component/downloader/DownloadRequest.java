/*
 * Holds the download-specific settings that HttpDownloadTask reads in checkParameters. These are
 * the target file or directory, the read buffer size, whether to resume from a partial file,
 * whether to stage data in a temporary directory, and an optional resume offset.
 */
package com.android.base.component.downloader;

public class DownloadRequest extends Request {
	
	private String fileName;
	
	private int bufferSize;
	
	/** Support one existed destination file that download break point location */
	private boolean supportBreakpoint = true;
	
	/** Support storing download file in the Temporary directory. */
	private boolean usingTempDir = true;
	
	/** The start position of download, only setting it when supportBreakpoint is true. */
	private long startPosition = -1;
	
	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public int getBufferSize() {
		return bufferSize;
	}
	
	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public boolean isSupportBreakpoint() {
		return supportBreakpoint;
	}
	
	public void setSupportBreakpoint(boolean supportBreakpoint) {
		this.supportBreakpoint = supportBreakpoint;
	}
	
	public boolean isUsingTempDir() {
		return usingTempDir;
	}
	
	public void setUsingTempDir(boolean usingTempDir) {
		this.usingTempDir = usingTempDir;
	}

	public long getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(long startPosition) {
		// Values below -1 are clamped to -1, which means the offset is not set. HttpDownloadTask
		// only honours a positive offset that is no larger than the partial file's length.
		this.startPosition = Math.max(-1, startPosition);
	}
	
}
