package com.garratia.easycar.api.resp;

/**
 * One callback receives every Event kind, so check event before using data or result.
 */
public interface IRequestCallBack<T> {
	/**
	 * 请求返回事件
	 * 
	 * @param event
	 *            请求事件
	 * @param result
	 *            请求结果，处理失败事件时可能有用
	 * @param data
	 *            请求结果数据
	 */
	public void onResponse(Response.Event event, final Response.Result result, T data);
}
