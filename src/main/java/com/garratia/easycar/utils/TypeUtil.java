/*
 * Renders an object for logs as the tag followed by its Gson JSON, or the tag plus {} if
 * serialization throws.
 */
package com.garratia.easycar.utils;

import com.google.gson.Gson;

/**
 * 把对象写成日志用的文本："Tag{...json...}"。
 */
public class TypeUtil {

	private static final Gson GSON = new Gson();

	public static String typeToString(String tag, Object obj) {
		try {
			return tag + GSON.toJson(obj);
		} catch (Exception e) {
			return tag + "{}";
		}
	}

	private TypeUtil() {
	}
}
