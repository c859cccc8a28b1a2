/*
 * Submits a car-wash order with a POST to /washing/submit.action. The caller sets
 * washCreateOrderInput, and only its productId is read when the parameters are built.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.WashCreateOrderInput;
import com.garratia.easycar.api.model.WashCreateOrderResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class WashCreateOrderRequest extends CarBaseRequest<WashCreateOrderResult> {


        public WashCreateOrderInput washCreateOrderInput;

        public WashCreateOrderRequest(IRequestCallBack<WashCreateOrderResult> callBack) {
            super(WashCreateOrderResult.class, null, callBack);
        }

        @Override
        public int getReqMethod() {
            return Request.Method.POST;
        }

        @Override
        public String getReqUrl() {
            return "/washing/submit.action";
        }

        @Override
        protected void buildReqHeaderAndParams() {
            // With no input set, the POST goes out without parameters.
            if (washCreateOrderInput != null) {
                // productId is sent under the key itemid; no other field of the input is sent.
                addParam("itemid", washCreateOrderInput.productId);
            }
        }

    }
