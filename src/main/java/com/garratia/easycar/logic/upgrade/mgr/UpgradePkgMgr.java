/*
 * Downloads an upgrade package into the upgrade directory and checks it against an expected MD5
 * and size before handing its path to a listener. startDownload reuses a finished file that
 * already matches. Otherwise it streams to "<name>.apk.tmp" through one HttpDownloadTask on a
 * single-worker TaskManager and renames the file to "<name>.apk" on success. Each callback first
 * checks through checkRequest that it belongs to the current mHttpDownloadTask, so a replaced or
 * dropped task cannot disturb the new one. mDownloading, mPkgObj and mCurUpgradePkgListener track
 * the active job; a network error keeps the package and listener so resumeDownload can restart it.
 */
package com.garratia.easycar.logic.upgrade.mgr;

import android.content.Context;

import com.alipay.android.app.util.LogUtils;
import com.android.base.component.downloader.DownloadRequest;
import com.android.base.component.downloader.HttpDownloadTask;
import com.android.base.component.downloader.IHttpCallback;
import com.android.base.component.downloader.IHttpRequest;
import com.android.base.component.downloader.IResponse;
import com.android.base.component.task.ITask;
import com.android.base.component.task.TaskManager;
import com.android.base.utils.DirUtils;
import com.android.base.utils.MD5;
import com.android.base.utils.StringUtil;

import java.io.File;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class UpgradePkgMgr
{
    private final static String TAG = "UpgradePkgMgr";
    
    /**
     * Codes passed to IUpgradePkgListener.onError; the Throwable is null for every code except
     * ERROR_NET and ERROR_OTHER, which carry the download error.
     */
    public interface ErrorCode
    {
        int ERROR_OTHER = 0;
        int ERROR_SDCARD = 1;
        int ERROR_HTTP = 2;
        int ERROR_NET = 3;
        int ERROR_CANCELED = 4;
        int ERROR_FILE_MD5_DISMATCH = 5;
        int ERROR_FILE_SIZE_DISMATCH = 6;
        int ERROR_FILE_DELETED = 7;
        int ERROR_FILE_SIZE_INVALID = 8;
        int ERROR_SDCARD_SPACE = 9;
    }
    
    public interface IUpgradePkgListener
    {
        void onStart();
        
        void onProcess(long currLen, long totalLen);
        
        /**
         * isExist is true when a matching file was already on disk and nothing was downloaded,
         * false when the file was just downloaded.
         */
        void onResult(String path, boolean isExist);
        
        void onError(int errorCode, Throwable exception);
    }
    
    /**
     * Package to fetch; size is the expected byte count as a decimal string, and empty or "0"
     * skips the size check. An empty md5 skips the hash check and names the file by the MD5 of the
     * url.
     */
    public static class PkgObj
    {
        public String url;
        public String md5;
        public String size;
        
        public PkgObj(String url, String size, String md5)
        {
            this.url = url;
            this.md5 = md5;
            this.size = size;
        }
    }
    
    private static UpgradePkgMgr mInstance = null;
    
    private TaskManager mTaskManager = null;
    
    /**
     * The only task whose callbacks are acted on; replacing it or setting it to null makes
     * callbacks from the old task be ignored.
     */
    private HttpDownloadTask mHttpDownloadTask = null;
    /**
     * True from tagDownloadBegin until tagDownloadEnd; read by isDownloading and isPending.
     */
    private boolean mDownloading = false;
    private PkgObj mPkgObj = null;
    private IUpgradePkgListener mCurUpgradePkgListener = null;
    
    private UpgradePkgMgr()
    {
        // One worker, so download tasks run one after another.
        mTaskManager = new TaskManager(1);
    }
    
    public static synchronized UpgradePkgMgr getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new UpgradePkgMgr();
        }
        
        return mInstance;
    }
    
    public void init(Context c)
    {
        
    }
    
    /**
     * Compares a callback's request ID with the current task's ID; false for a null request, no
     * current task, a different ID, or any exception while comparing.
     */
    private boolean checkRequest(IHttpRequest request)
    {
        boolean rst = false;
        
        try
        {
            if (request == null)
            {
                return rst;
            }
            
            if (mHttpDownloadTask == null)
            {
                return rst;
            }
            
            if (request.getRequestID() != mHttpDownloadTask.getId())
            {
                return rst;
            }
            
            rst = true;
        }
        catch (Exception e)
        {
            rst = false;
        }
        
        return rst;
    }
    
    /**
     * Marks the current task cancelled but, unlike cancelDownload, keeps the reference and does
     * not call tagDownloadEnd, so any later callbacks from this task still pass checkRequest.
     */
    private void cancelRequest()
    {
        if (mHttpDownloadTask != null)
        {
            mHttpDownloadTask.setState(ITask.State.CANCEL);
        }
    }
    
    /**
     * Returns with no callback when pkgObj or its url is null or empty; otherwise the listener
     * gets either onResult at once or onStart followed by download callbacks.
     */
    public void startDownload(final PkgObj pkgObj, final IUpgradePkgListener listener)
    {
        if (pkgObj == null)
        {
            return;
        }
        
        final String url = pkgObj.url;
        final String md5 = pkgObj.md5;
        final String size = pkgObj.size;
        
        if (StringUtil.isNullOrEmpty(pkgObj.url))
        {
            return;
        }
        
        String rootPath = getUpgradeDir();
        if (StringUtil.isNullOrEmpty(rootPath))
        {
            if (listener != null)
            {
                listener.onError(ErrorCode.ERROR_SDCARD, null);
            }
            
            return;
        }
        
        // For example md5 "abc" gives "<dir>abc.apk" as the final file and "<dir>abc.apk.tmp" for
        // the partial download.
        final String apkFullPath = getFinishFilePath(rootPath, url, md5);
        final File apkFilePath = new File(apkFullPath);
        final File tmpFilePath = new File(apkFullPath + ".tmp");
        // Deletes every other file under the upgrade directory; the .tmp path contains
        // apkFullPath, so a partial download of this same package survives for resuming.
        deleteAllTmpFile(rootPath, apkFullPath);
        
        // checkApk deletes a file whose MD5 does not match, so a stale file falls through to a
        // fresh download.
        if (checkApk(apkFilePath, md5))
        {
            if (listener != null)
            {
                listener.onResult(apkFullPath, true);
            }
            
            return;
        }
        
        // Cancels and drops any earlier task so its remaining callbacks fail checkRequest from
        // here on.
        if (mHttpDownloadTask != null)
        {
            mHttpDownloadTask.setState(ITask.State.CANCEL);
            mHttpDownloadTask = null;
        }
        
        if (listener != null)
        {
            listener.onStart();
        }
        
        // Runs before the task starts so isDownloading and isPending describe this job from the
        // first callback.
        tagDownloadBegin(pkgObj, listener);
        
        /**
         * download http file
         */
        DownloadRequest request = new DownloadRequest();
        request.setRequestUrl(url);
        // The downloader writes to the .tmp path, which onResult later renames.
        request.setFileName(tmpFilePath.getPath());
        request.setBufferSize(1024 * 4);
        request.setUsingTempDir(false);
        
        mHttpDownloadTask = new HttpDownloadTask(request, new IHttpCallback()
        {
            @Override
            public void onStart(IHttpRequest request)
            {
                LogUtils.d(TAG, "start");
                if (!checkRequest(request))
                {
                    return;
                }
                
            }
            
            @Override
            public void onProcess(IHttpRequest request, long contentlen, long readlen)
            {
                LogUtils.d(TAG, String.format("%d/%d", readlen, contentlen));
                
                if (!checkRequest(request))
                {
                    return;
                }
                
                // A missing or zero content length is treated as invalid: the task is cancelled,
                // the partial file removed and ERROR_FILE_SIZE_INVALID reported.
                if (contentlen <= 0)
                {
                    Throwable e = null;
                    try
                    {
                        throw new Exception("file size check error");
                    }
                    catch (Exception ex)
                    {
                        e = ex;
                    }
                    cancelRequest();
                    
                    try
                    {
                        if (tmpFilePath.exists())
                        {
                            tmpFilePath.delete();
                        }
                    }
                    catch (Exception ex)
                    {
                        
                    }
                    
                    if (listener != null)
                    {
                        listener.onError(ErrorCode.ERROR_FILE_SIZE_INVALID, null);
                    }
                    
                    return;
                }
                
                // More bytes read than announced, for example 5000 of 4000, is handled the same
                // way as an invalid length.
                if (readlen > contentlen)
                {
                    Throwable e = null;
                    try
                    {
                        throw new Exception("file size check error");
                    }
                    catch (Exception ex)
                    {
                        e = ex;
                    }
                    
                    cancelRequest();
                    
                    try
                    {
                        if (tmpFilePath.exists())
                        {
                            tmpFilePath.delete();
                        }
                    }
                    catch (Exception ex)
                    {
                        
                    }
                    
                    if (listener != null)
                    {
                        listener.onError(ErrorCode.ERROR_FILE_SIZE_INVALID, null);
                    }
                    
                    return;
                }
                
                // If the .tmp file disappears while downloading, the task is cancelled and
                // ERROR_FILE_DELETED reported instead of progress.
                if (!tmpFilePath.exists())
                {
                    cancelRequest();
                    if (listener != null)
                    {
                        listener.onError(ErrorCode.ERROR_FILE_DELETED, null);
                    }
                    
                    return;
                }
                
                if (listener != null)
                {
                    listener.onProcess(readlen, contentlen);
                }
                
            }
            
            @Override
            public void onPause(IHttpRequest request)
            {
                
            }
            
            @Override
            public void onFinish(IHttpRequest request)
            {
                LogUtils.d(TAG, "finish");
                if (!checkRequest(request))
                {
                    return;
                }
            }
            
            @Override
            public void onError(IHttpRequest request, Throwable err)
            {
                LogUtils.d(TAG, "error");
                
                if (!checkRequest(request))
                {
                    return;
                }
                
                // Socket, timeout and connect failures count as network errors:
                // tagDownloadEnd(false, true) keeps mPkgObj and the listener, so isPending becomes
                // true and resumeDownload can retry. Any other error clears them.
                if (err != null && (err instanceof SocketException
                        || (err instanceof SocketTimeoutException || (err instanceof ConnectException))))
                {
                    tagDownloadEnd(false, true);
                    if (listener != null)
                    {
                        listener.onError(ErrorCode.ERROR_NET, err);
                    }
                }
                else
                {
                    tagDownloadEnd(false, false);
                    if (listener != null)
                    {
                        listener.onError(ErrorCode.ERROR_OTHER, err);
                    }
                }
            }
            
            @Override
            public void onCancel(IHttpRequest request)
            {
                LogUtils.d(TAG, "cancel");
                
                if (!checkRequest(request))
                {
                    return;
                }
                
                // Ends the job and clears the stored package, so a cancelled download cannot be
                // resumed.
                tagDownloadEnd(false, false);
            }
            
            @Override
            public void onResult(IHttpRequest request, IResponse response)
            {
                LogUtils.d(TAG, "result:" + response.getResponseCode());
                
                if (!checkRequest(request))
                {
                    return;
                }
                
                // Called before the file check, so the job counts as over whatever the outcome
                // below.
                tagDownloadEnd(true, false);
                
                if (tmpFilePath.exists())
                {
                    // Renames the completed .tmp to the final .apk, then checkApk checks it; a
                    // mismatch deletes the file and reports ERROR_FILE_MD5_DISMATCH.
                    tmpFilePath.renameTo(apkFilePath);
                    if (checkApk(apkFilePath, md5))
                    {
                        if (listener != null)
                        {
                            listener.onResult(apkFilePath.getPath(), false);
                        }
                    }
                    else
                    {
                        if (listener != null)
                        {
                            listener.onError(ErrorCode.ERROR_FILE_MD5_DISMATCH, null);
                        }
                    }
                }
                else
                {
                    if (listener != null)
                    {
                        listener.onError(ErrorCode.ERROR_FILE_DELETED, null);
                    }
                }
            }
            
            @Override
            public void onResponseCode(IHttpRequest request, IResponse response)
            {
                LogUtils.d(TAG, "response code:" + response.getResponseCode());
                
                if (!checkRequest(request))
                {
                    return;
                }
                
                // 200 and 206 proceed to the size check; with a resumed 206 response, bytes
                // already in the .tmp file count toward the total.
                if (response.getResponseCode() == HttpURLConnection.HTTP_OK
                        || response.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)
                {      
                    // A header or size that fails to parse is swallowed by the catch below and the
                    // download continues unchecked.
                    try {
                    	String respSizeStr = response.getHeaderField("content-length");
                    	if (StringUtil.isNotEmpty(respSizeStr)) {
                    		long respSizeLong = Long.parseLong(respSizeStr);
                    		// skip the check when the expected package size is unknown
                    		if (StringUtil.isNotEmpty(size) && !"0".equals(size)) {
                    			long file_size = 0L;
                                if (tmpFilePath.exists()) {
                                	file_size = tmpFilePath.length();
                                }
                    			
                    			long serverSizeLong = Long.parseLong(size);
                    			// Bytes already on disk plus the response content-length must
                    			// equal the expected size: with size "1000" and 400 bytes on disk,
                    			// 600 passes. A content-length of 1000 cancels, deletes the .tmp
                    			// and reports ERROR_FILE_SIZE_DISMATCH.
                    			if ((file_size + respSizeLong) != serverSizeLong) {
                    				cancelRequest();
                    				LogUtils.d(TAG, "the filesize is not equal content length :"
                    						+ size + " ," + respSizeStr);
                    				
                    				try
                                    {
                                        if (tmpFilePath.exists())
                                        {
                                            tmpFilePath.delete();
                                        }
                                   }
                                   catch (Exception ex)
                                   {
                                        
                                   }
                    				
                    				if (listener != null)
                    				{
                    					listener.onError(ErrorCode.ERROR_FILE_SIZE_DISMATCH, null);
                    				}
                    			}
                    		}
                    	}
					} catch (Exception e) {
					}
                    
                }
                else
                {
                    // Any other status clears the task and job state before reporting ERROR_HTTP;
                    // with mHttpDownloadTask now null, later callbacks of this task are ignored.
                    cancelDownload();
                    if (listener != null)
                    {
                        listener.onError(ErrorCode.ERROR_HTTP, null);
                    }
                }
            }
        });
        mHttpDownloadTask.setReportTime(1000);
        
        /**
         * run the task...
         */
        mTaskManager.runTask(mHttpDownloadTask);
    }
    
    /**
     * Drops the task reference and calls tagDownloadEnd(false, false), so afterwards the job is
     * neither downloading nor pending.
     */
    public void cancelDownload()
    {
        if (mHttpDownloadTask != null)
        {
            mHttpDownloadTask.setState(ITask.State.CANCEL);
            mHttpDownloadTask = null;
        }
        
        tagDownloadEnd(false, false);
    }
    
    /**
     * Restarts only a job that stopped on a network error, reusing its PkgObj and listener;
     * startDownload does not remove that package's .tmp file.
     */
    public void resumeDownload()
    {
        if (isPending())
        {
            startDownload(mPkgObj, mCurUpgradePkgListener);
        }
    }
    
    public boolean isDownloading()
    {
        return mDownloading;
    }
    
    /**
     * True only between a network-error end and the next begin or non-network end.
     */
    public boolean isPending()
    {
        return (!mDownloading && mPkgObj != null);
    }
    
    /**
     * Looks for the package's final or .tmp file without downloading. A .tmp file counts if it
     * exists; a final file counts only if md5 is empty or its MD5 matches. Unlike checkApk, a
     * mismatching file is left in place.
     */
    public boolean isPkgFileExist(PkgObj pkgObj, boolean isTmpFile)
    {
        boolean rst = false;
        
        if (pkgObj == null)
        {
            return rst;
        }
        
        String url = pkgObj.url;
        String md5 = pkgObj.md5;
        
        String rootPath = getUpgradeDir();
        if (StringUtil.isNullOrEmpty(rootPath))
        {
            return rst;
        }
        
        String finishFilePath = getFinishFilePath(rootPath, url, md5);
        
        File fileItem = null;
        if (isTmpFile)
        {
            fileItem = new File(finishFilePath + ".tmp");
        }
        else
        {
            fileItem = new File(finishFilePath);
        }
        
        if (fileItem == null)
        {
            return rst;
        }
        
        if (!fileItem.exists())
        {
            return rst;
        }
        
        if (isTmpFile)
        {
            rst = true;
        }
        else
        {
            if (StringUtil.isNullOrEmpty(md5))
            {
                rst = true;
            }
            else
            {
                String fileMd5 = MD5.getMD5File(fileItem.getPath());
                if (fileMd5.equalsIgnoreCase(md5))
                {
                    rst = true;
                }
            }
        }
        
        return rst;
    }
    
    /**
     * Appends File.separator so getFinishFilePath can add a bare file name.
     */
    private String getUpgradeDir()
    {
        StringBuilder ret = new StringBuilder();
        ret.append(DirUtils.Download.getUpgradeDir());
        ret.append(File.separator);

        return ret.toString();
    }
    
    /**
     * Builds root + name + ".apk", where name is md5 if given, else the MD5 of the url. An empty
     * rootPath falls back to getUpgradeDir, and null is returned only if that is empty too.
     */
    private String getFinishFilePath(final String rootPath, final String url, final String md5)
    {
        String fileName = null;
        String root = rootPath;
        if (StringUtil.isNullOrEmpty(root))
        {
            root = getUpgradeDir();
        }
        
        if (!StringUtil.isNullOrEmpty(root))
        {
            fileName = md5;
            if (StringUtil.isNullOrEmpty(fileName))
            {
                fileName = MD5.getMD5String(url);
            }
        }
        
        if (!StringUtil.isNullOrEmpty(root))
        {
            StringBuilder ret = new StringBuilder();
            ret.append(root);
            ret.append(fileName);
            ret.append(".apk");
            
            return ret.toString();
        }
        
        return null;
    }
    
    /**
     * Existence alone passes when md5 is empty; otherwise the file's MD5 is compared ignoring
     * case, and a mismatching file is deleted so the caller gets false and the path is free for a
     * new download.
     */
    private boolean checkApk(File file, String md5)
    {
        boolean rst = false;
        
        if (file == null || !file.exists())
        {
            return rst;
        }
        
        rst = true;
        
        if (!StringUtil.isNullOrEmpty(md5))
        {
            String fileMd5 = MD5.getMD5File(file.getPath());
            if (fileMd5.equalsIgnoreCase(md5))
            {
                rst = true;
            }
            else
            {
                file.delete();
                
                rst = false;
            }
        }
        
        return rst;
    }
    
    /**
     * Recursively deletes files under path, skipping any entry whose path contains
     * doNotDeletePath; directories are searched but not removed.
     */
    private static void deleteAllTmpFile(String path, String doNotDeletePath)
    {
        File file = new File(path);
        if (!file.exists())
        {
            return;
        }
        
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                String filePath = files[i].getPath();
                if (!filePath.contains(doNotDeletePath))
                {
                    deleteAllTmpFile(filePath, doNotDeletePath);
                }
            }
        }
        
        if (file.isFile())
        {
            try
            {
                file.delete();
            }
            catch (Exception e)
            {
                // If delete throws, the file is marked for removal when the JVM exits.
                file.deleteOnExit();
            }
        }
    }
    
    /**
     * Records the active job so resumeDownload can restart it with the same package and listener.
     */
    private void tagDownloadBegin(PkgObj pkgObj, IUpgradePkgListener listener)
    {
        mDownloading = true;
        mPkgObj = pkgObj;
        mCurUpgradePkgListener = listener;
    }
    
    /**
     * isErrorNet true keeps mPkgObj and the listener, which is what makes isPending true after a
     * network failure.
     */
    private void tagDownloadEnd(boolean handlePkg, boolean isErrorNet)
    {
        mDownloading = false;
        if (!isErrorNet)
        {
            mPkgObj = null;
            mCurUpgradePkgListener = null;
        }
    }
}
