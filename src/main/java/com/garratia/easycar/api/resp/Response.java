/*
 * Defines the terms request callbacks use: an Event for the request's stage, an Error category,
 * and a Result that bundles the category with a numeric code, a message and a throwable. Result's
 * fields are public and mutable, and its one constructor sets all four.
 */
package com.garratia.easycar.api.resp;

public class Response {

    /**
     * 请求事件
     */
    public static enum Event {
        START, // 回调开始
        PROGRESS, // 回调进度
        SUCCESS, // 回调成功
        ERROR, // 回调错误
        CANCEL // 回调被取消
    }

    /**
     * 请求错误类型
     */
    public static enum Error {
        Unknown, // 未知错误
        TimeoutError, // 超时错误
        AuthFailureError, // 认证错误
        ServerError, // 服务器错误
        ClientError, // 客户端错误
        NetworkError, // 网络错误
        ParseError // 解析错误
    }

    /**
     * 请求结果
     */
    public static class Result {
        public Error error;
        public int code;
        public String msg;
        /**
         * May be null; nothing in Result checks any of its four fields.
         */
        public Throwable t;

        public Result(Error error, int code, String msg, Throwable t) {
            this.error = error;
            this.code = code;
            this.msg = msg;
            this.t = t;
        }
    }

}
