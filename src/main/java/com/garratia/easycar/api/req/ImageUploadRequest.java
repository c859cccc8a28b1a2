/*
 * Uploads one File by POST to /upload.action as the multipart param named file. It is the only
 * class here built directly on CarFormRequest.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.ImageUploadResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

import java.io.File;

public class ImageUploadRequest extends CarFormRequest<ImageUploadResult> {

    public File file;

    public ImageUploadRequest(IRequestCallBack<ImageUploadResult> cb) {
        super(ImageUploadResult.class, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/upload.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // exec calls this after resolving the URL, so file must be set before exec.
        addParam("file", file);
    }
}
