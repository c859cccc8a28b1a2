package com.garratia.easycar.api.req;

import com.garratia.easycar.api.model.GetStoreBannerResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class GetStoreBannerRequest extends CarBaseRequest<GetStoreBannerResult> {

    public GetStoreBannerRequest(IRequestCallBack<GetStoreBannerResult> callBack) {
        super(GetStoreBannerResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return 0;
    }

    @Override
    public String getReqUrl() {
        // This request takes no parameters, so every call uses the same fixed path.
        return "/api/store/banners";
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }

}
