/*
 * Sends user feedback and keeps a start-page image cached on local storage in step with the
 * server. updateStartPage asks the server for the image URL. On success, downloadStartPageFile
 * stores a file name derived from the URL in CarBaseConfig and downloads the image into a .tmp
 * file, which it renames only on HTTP 200. getStartPage later rebuilds the path from that stored
 * name and the start-page directory, and returns it only once the file exists. A pending or failed
 * download therefore yields null rather than a partial image.
 */
package com.garratia.easycar.logic.sys;

import android.text.TextUtils;

import com.android.base.component.downloader.DownloadRequest;
import com.android.base.component.downloader.HttpDownloadTask;
import com.android.base.component.downloader.IHttpRequest;
import com.android.base.component.downloader.IResponse;
import com.android.base.component.downloader.SimpleHttpCallback;
import com.android.base.component.task.TaskManager;
import com.android.base.utils.DirUtils;
import com.android.base.utils.MD5;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.model.StartPageResult;
import com.garratia.easycar.api.req.FeedbackRequest;
import com.garratia.easycar.api.req.StartPageRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarBaseLogic;

import java.io.File;
import java.net.HttpURLConnection;

public class SysLogic extends CarBaseLogic implements ISysLogic {

	@Override
	public void feedback(String content) {
		FeedbackRequest request = new FeedbackRequest(
				new IRequestCallBack<CarBaseModel>() {

					@Override
					public void onResponse(Response.Event event, Response.Result result,
							CarBaseModel response) {
						// Outcome handling is left to the inherited dealResponse, which is given
						// the OK and FAIL feedback message codes.
						dealResponse(event, result, response,
								LogicMsg.Sys.SYS_FEEDBACK_OK, LogicMsg.Sys.SYS_FEEDBACK_FAIL);

					}
				});

		// The text must be set on the request before exec sends it.
		request.comment = content;
		request.exec();

	}
	
	@Override
	public String getStartPage() {
	    // Stays null when no name is stored, when the file is missing, or when any step throws, so
	    // callers must handle null.
	    String path = null;
	    try {
	        String name = CarBaseConfig.getStartPage();
	        if (!TextUtils.isEmpty(name)) {
	            String startPageDir = DirUtils.Download.getStartPageDir();
	            File file = new File(startPageDir, name);
	            // The name is stored before the download starts, so only the presence of the final
	            // file shows that the download finished.
	            if (file.exists()) {
	                path = file.getPath();
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return path;
	}
	
	@Override
	public void updateStartPage() {
	    StartPageRequest request = new StartPageRequest(new IRequestCallBack<StartPageResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, StartPageResult response) {
                // Only a SUCCESS event with result code ERROR_COMMON_OK starts a download. Any
                // other outcome leaves the stored name and file as they were.
                if (event == Response.Event.SUCCESS && result != null
                        && result.code == ErrorMsg.ERROR_COMMON_OK) {
                    downloadStartPageFile(response.startPage);
                }
            }
        });
	    request.exec();
	}

    /**
     * 下载启动图片文件
     * @param url
     */
    private void downloadStartPageFile(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                String startPageDir = DirUtils.Download.getStartPageDir();
                // Hashing the URL gives a stable name: the same URL always maps to the same file,
                // and a new URL gives a new name.
                String name = MD5.getMD5String(url);
                //下载图片前，先设置好文件名，用于获取启动页文件时使用
                CarBaseConfig.setStartPage(name);
                final File file = new File(startPageDir, name);
                // When a file for this URL already exists, no download is made.
                if (!file.exists()) {
                    // Downloading under name + ".tmp" keeps a partial file from ever appearing
                    // under the name that getStartPage looks for.
                    final File tmpFile = new File(startPageDir, name + ".tmp");
                    DownloadRequest request = new DownloadRequest();
                    request.setRequestUrl(url);
                    request.setFileName(tmpFile.getPath());
                    request.setBufferSize(1024);
                    request.setUsingTempDir(false);
                    request.setSupportBreakpoint(false);
                    HttpDownloadTask httpDownloadTask = new HttpDownloadTask(request, 
                                new SimpleHttpCallback() {
                        @Override
                        public void onResult(IHttpRequest request, IResponse response) {
                            if (tmpFile.exists()) {
                                // Only an HTTP 200 turns the temp file into the final file. The
                                // delete then removes the temp file if the rename was skipped or
                                // did not succeed.
                                if (response.getResponseCode() == HttpURLConnection.HTTP_OK) tmpFile.renameTo(file);
                                tmpFile.delete();
                            }
                        }
                    });
                    // Each call builds its own TaskManager to run this one download task.
                    TaskManager taskManager = new TaskManager(1);
                    taskManager.runTask(httpDownloadTask);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
