/*
 * Extracts only the resultStatus value from the semicolon-separated result string and ignores memo
 * and result. A null input leaves the status as the empty string.
 */
package com.garratia.easycar.sdk.ali;

/**
 * 支付宝客户端返回的结果串，形如 resultStatus={9000};memo={...};result={...}。
 */
public class AliResult {

	private String resultStatus = "";

	public AliResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Every part that starts with resultStatus= is parsed, so if there are several, the last
		// one wins.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = trimBraces(part.substring("resultStatus=".length()));
			}
		}
	}

	/**
	 * Strips at most one leading '{' and one trailing '}', so "{9000}" becomes "9000"; text
	 * without braces passes through unchanged.
	 */
	private static String trimBraces(String value) {
		if (value.startsWith("{")) {
			value = value.substring(1);
		}
		if (value.endsWith("}")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	/**
	 * 结果码，如 "9000" 表示支付成功；没有时为 ""
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
