/*
 * Turns a request callback's event and result into one message sent through BaseLogic's
 * sendMessage, so each outcome reaches listeners as either a success id or a failure id.
 * Subclasses call one of these helpers from inside their request callbacks. The success branch
 * needs an event of SUCCESS together with a null result or a result code equal to ERROR_COMMON_OK.
 * Any event other than SUCCESS, ERROR or CANCEL sends nothing at all.
 */
package com.garratia.easycar.logic;

import android.os.Message;

import com.android.base.framework.logic.BaseLogic;
import com.garratia.easycar.api.resp.Response.Event;
import com.garratia.easycar.api.resp.Response.Result;
import com.garratia.easycar.common.ErrorMsg;

public class CarBaseLogic extends BaseLogic {

    /**
     * Differs from dealResponse only on a SUCCESS event with a non-OK code: there the failure
     * message carries the response data instead of the Result, so the receiver gets the parsed
     * body. ERROR and CANCEL still carry the Result.
     */
    protected void dealResponseAtResponse(Event event, Result result, Object data, int successMsgID, int failedMsgID) {
        if (event == Event.SUCCESS) {
            if (result == null || result.code == ErrorMsg.ERROR_COMMON_OK) {
                sendMessage(successMsgID,data);
            } else {
                sendMessage(failedMsgID,data);
            }
            return;
        }else if (event == Event.ERROR || event == Event.CANCEL) {
            sendMessage(failedMsgID,result);
        }
    }

    protected void dealResponse(Event event, Result result, Object data, int successMsgID, int failedMsgID) {
        if (event == Event.SUCCESS) {
            if (result == null || result.code == ErrorMsg.ERROR_COMMON_OK) {
                sendMessage(successMsgID,data);
            } else {
                sendMessage(failedMsgID,result);
            }
            return;
        }else if (event == Event.ERROR || event == Event.CANCEL) {
            sendMessage(failedMsgID,result);
        }
    }

    /**
     * Builds the Message by hand so the caller's arg1 and arg2 come back unchanged on every
     * branch; for example arg1 = 3 arrives as msg.arg1 = 3 whether the success or the failure id
     * is sent.
     */
    protected void dealResponse(Event event, Result result, Object data,int successMsgID, int failedMsgID, int arg1,int arg2) {
        if (event == Event.SUCCESS) {
            if (result == null || result.code == ErrorMsg.ERROR_COMMON_OK) {
                Message msg = new Message();
                msg.what = successMsgID;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = data;
                sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = failedMsgID;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = result;
                sendMessage(msg);
            }
            return;
        }else if (event == Event.ERROR || event == Event.CANCEL) {
            Message msg = new Message();
            msg.what = failedMsgID;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = result;
            sendMessage(msg);
        }
    }

    /**
     * The listener runs only on the success branch, beforeMsgSend just before and afterMsgSend
     * just after the success message; failure branches never call it, and a null listener is
     * skipped.
     */
    protected void dealResponse(Event event, Result result, Object data,int successMsgID, int failedMsgID,SuccessListener listener) {
        if (event == Event.SUCCESS) {
            if (result == null || result.code == ErrorMsg.ERROR_COMMON_OK) {
                if(listener != null){
                    listener.beforeMsgSend();
                }
                sendMessage(successMsgID,data);
                if(listener != null){
                    listener.afterMsgSend();
                }

            } else {
                sendMessage(failedMsgID,result);
            }
            return;
        }else if (event == Event.ERROR || event == Event.CANCEL) {
            sendMessage(failedMsgID,result);
        }
    }

    /**
     * Inner, non-static class, so instances are created inside a CarBaseLogic subclass; both hooks
     * default to doing nothing, so callers override only the one they need.
     */
    public abstract class SuccessListener{
        public void beforeMsgSend(){}
        public void afterMsgSend(){}
    }
}
