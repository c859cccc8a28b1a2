/*
 * Downloads a response body into a file and can resume a partial one. checkParameters picks the
 * staging file and sets the resume offset mCurrentLength, and the runtime headers turn that offset
 * into a Range request. Response headers then settle the final file name and the total size.
 * readResponseData appends at the offset and then moves the staging file to the target.
 */
package com.android.base.component.downloader;

import android.os.Environment;
import android.text.TextUtils;

import com.android.base.component.task.ITask;
import com.android.base.utils.FileUtil;
import com.android.base.utils.MD5;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HttpDownloadTask extends HttpTransferTask {
	
    private String mFileName;

    /**
     * Where bytes are written: a hashed name in the temp directory, or the target itself. It stays
     * null while the target is a directory.
     */
    private File tmpFile;

    public HttpDownloadTask(IHttpRequest request, IHttpCallback callback) {
        super(request, callback);
    }
    
    @Override
    protected void checkParameters() throws Exception {
        super.checkParameters();
        if (!(mRequest instanceof DownloadRequest)) {
            throw new RuntimeException("Unsupported request: " + mRequest.getClass().toString());
        }
        DownloadRequest req = (DownloadRequest)mRequest;
        this.mFileName = req.getFileName();
        if (mFileName == null) {
            throw new Exception("File name is null");
        }
        File file = new File(mFileName);
        // A directory has no file name yet, so the download starts from zero. readResponseData
        // chooses the staging file later, after handleStorePath has named it.
        if (file.isDirectory()) {
            tmpFile = null;
            mCurrentLength = 0;
        } else {
            tmpFile = getTempFile();
            if (req.isSupportBreakpoint()) {
                // Resume from what the partial file already holds; a start position can only move
                // the offset back. Example: with 5000 bytes on disk, start position 3000 gives
                // 3000, while 8000 is ignored and 5000 stays.
                mCurrentLength = tmpFile.length();
                long startPos = req.getStartPosition();
                if (startPos > 0 && startPos <= mCurrentLength) {
                    mCurrentLength = startPos;
                }
            } else {
                tmpFile.delete();
                mCurrentLength = 0;
            }
        }
        // Zero or negative keeps the inherited 10240-byte buffer.
        if (req.getBufferSize() > 0) {
            mBuffSize = req.getBufferSize();
        }
    }
    
    @Override
    protected List<NameValuePair> createRuntimeRequestHeaders() {
        List<NameValuePair> reqHeaders = super.createRuntimeRequestHeaders();
        // Requests only the remaining bytes, e.g. offset 5000 sends bytes=5000-.
        if (mCurrentLength != 0) {
            reqHeaders.add(new NameValuePair("Range", "bytes=" + mCurrentLength + "-"));
        }
        return reqHeaders;
    }
    
    @Override
    protected void handleResponseHeaders(IResponse httpResp) throws Exception {
        super.handleResponseHeaders(httpResp);
        String attachment = httpResp.getHeaderField("Content-Disposition");
        // Runs before the body is read because the staging file name depends on mFileName.
        handleStorePath(attachment);
        String len = httpResp.getHeaderField("Content-Length");
        if (len != null && len.length() > 0) {
            mTotalLength = Long.parseLong(len.trim());
        } else {
            String range = httpResp.getHeaderField("Content-Range");
            if (range != null) {
                // Content-Length counts only the remaining bytes, hence the offset added below.
                // Without it, the full size after the slash in Content-Range is used: bytes
                // 5000-9999/10000 at offset 5000 gives 10000 - 5000, then 10000 after the
                // addition.
                mTotalLength = Long.parseLong(TextUtils.split(range, "/")[1]) - mCurrentLength;
            }
        }
        mTotalLength += mCurrentLength;
    }
    
    @Override
    protected void readResponseData(InputStream is, IResponse httpResp) throws Exception {
        if (tmpFile == null) {
            tmpFile = getTempFile();
        }
        byte[] buffer = new byte[mBuffSize];
        long start = 0;
        int length;
        RandomAccessFile raf = null;
        boolean ok = false;
        try {
            // Mode rws writes content and metadata synchronously on each write. Seeking to the
            // offset keeps the bytes already present.
            raf = new RandomAccessFile(tmpFile, "rws");
            raf.seek(mCurrentLength);
            while ((length = is.read(buffer)) != -1) {
                // A pause, cancel or timeout ends the loop here by exception and leaves the
                // partial file for a later resume.
                checkInterrput();

                raf.write(buffer, 0, length);
                mCurrentLength += length;
                long now = System.currentTimeMillis();
                // Progress goes out on the first chunk, then at most once per mReportTime
                // milliseconds.
                if (start == 0 || now - start > mReportTime) {
                    mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                    start = now;
                }
                if (mSleepTime > 0) {
                    Thread.sleep(mSleepTime);
                }
            }
            ok = true;
            mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
        } finally {
            FileUtil.closeStream(raf);
        }
        
        // Only a complete read moves the staging file. With the temp directory off, the data
        // already sits at the target.
        if (ok && ((DownloadRequest)mRequest).isUsingTempDir()) {
            String dir = FileUtil.getFilePath(mFileName);
            FileUtil.createDir(dir);
            File newFile = new File(mFileName);
            // If the rename fails, the file is copied and then deleted; only a failed copy raises
            // an error.
            if (!tmpFile.renameTo(newFile)) {
                if (FileUtil.copyFile(tmpFile, newFile)) {
                    tmpFile.delete();
                } else {
                    throw new IOException("Failed to rename ["
                            + tmpFile.getAbsolutePath() + "] to [" + mFileName + "]");
                }
            }
        }
    }
    
    public String getFileName() {
        return this.mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }
    
    protected void handleStorePath(String fileToken) throws Exception {
        File file = new File(mFileName);
        if (file.isDirectory()) {
            String path = mFileName;
            if (!path.endsWith("/")) {
                path += "/";
            }
            String fileName = getFileNameFromResult(fileToken);
            path += fileName;
            this.mFileName = path;
            ((DownloadRequest)mRequest).setFileName(mFileName);
        }
    }

    /**
     * Takes the text after filename=, removes quotes and any path up to the last slash or
     * backslash. Empty, '.' and '..' fall back to a timestamp name. Example: filename="a/b.zip"
     * gives b.zip.
     */
    protected final String getFileNameFromResult(String fileToken) {
        String fileName = null;
        if (fileToken != null) {
            int pos = fileToken.indexOf("filename=");
            if (pos != -1) {
                fileName = fileToken.substring(pos + 9).trim().replace("\"", "");
                fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
                if (fileName.length() == 0 || fileName.equals(".") || fileName.equals("..")) {
                    fileName = null;
                }
            }
        }
        if (fileName == null) {
            // example: 20110712_094011_001_1
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS_", Locale.getDefault());
            // The suffix cycles from 1 to 10 to separate names generated in the same millisecond.
            fileName = sdf.format(System.currentTimeMillis()) + getNextCount();
        }
        return fileName;
    }
    
    @Override
    protected void handleException(Throwable tr) {
        if (tr instanceof InterruptedException) {
            if (getState() == ITask.State.PAUSE) {
                mCallback.onPause(mRequest);
            } else {
                mCallback.onCancel(mRequest);
            }
        } else {
            setState(ITask.State.ERROR);
            mCallback.onError(mRequest, tr);
        } 
    }
    
    
    //下载文件名编号
    private static int count = 0;
    private synchronized int getNextCount() {
        count = (count % 10) + 1;
        return count;
    }
    
    /**
     * The temp name is the MD5 of the URL plus the target path, so a repeated request finds its
     * earlier partial file.
     */
    private File getTempFile() {
        File file;
        if (((DownloadRequest)mRequest).isUsingTempDir()) {
            String dir = Environment.getExternalStorageDirectory().getPath() + "/download/temp";
            FileUtil.createDir(dir);
            String tempFile = dir + "/" + MD5.getMD5String(mRequest.getRequestUrl() + mFileName);
            file = new File(tempFile);
        } else {
            String dir = FileUtil.getFilePath(mFileName);
            FileUtil.createDir(dir);
            file = new File(mFileName);
        }
        return file;
    }
    
}
