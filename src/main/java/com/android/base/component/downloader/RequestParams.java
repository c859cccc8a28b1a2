/*
 * An ordered parameter map that serialises itself as a name=value&name=value segment;
 * LinkedHashMap keeps the insertion order, and putting an existing name again keeps its first
 * position.
 */
package com.android.base.component.downloader;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RequestParams extends LinkedHashMap<String, Object>{

	private static final long serialVersionUID = 5016290261668283950L;

	private static final String EQUAL = "=";

	private static final String ADD = "&";
	
	public RequestParams() {
		super();
	}

	/**
	 * A null map throws NullPointerException from putAll.
	 */
	public RequestParams(Map<String, Object> paramMap) {
		super();
		this.putAll(paramMap);
	}

	public String generateParamURLSegment() {
		Object paramValue;
		boolean isFirstFlag = true;
		StringBuffer requestParamBuffer = new StringBuffer();
		String paramName;
		Set<Map.Entry<String, Object>> entrySet = this.entrySet();
		for (Map.Entry<String, Object> mapEntry : entrySet) {
			paramValue = mapEntry.getValue();
			// Null values are skipped, and the first-item flag flips only when a pair is written,
			// so {a=1, b=null, c=x} gives "a=1&c=x" with no stray "&".
			if (null != paramValue) {
				if (isFirstFlag) {
					isFirstFlag = false;
				} else {
					requestParamBuffer.append(ADD);
				}
				paramName = mapEntry.getKey();
				requestParamBuffer.append(paramName); 
				requestParamBuffer.append(EQUAL);
				requestParamBuffer.append(paramValue);
			}
		}
		return requestParamBuffer.toString();
	}

	@Override
	public String toString() {
		return generateParamURLSegment();
	}

	public RequestParams addRequestParam(String paramName, Object paramValue) {
		this.put(paramName, paramValue);
		return this;
	}

	public void clearAllRequestParam() {
		this.clear();
	}

	public RequestParams clearRequestParam(String paramName) {
		this.remove(paramName);
		return this;
	}
}
