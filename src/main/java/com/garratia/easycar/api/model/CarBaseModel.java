/*
 * Base for these response models: status code, server timestamp and error message.
 */
package com.garratia.easycar.api.model;

import com.garratia.easycar.utils.TypeUtil;

public class CarBaseModel {

	/**
	 * Set from the runtime class, so toString output is labelled with, for example,
	 * "CarListResult".
	 */
	protected final String TAG = this.getClass().getSimpleName();

	public int status; // 状态码
	public long datetime; // 当前时间戳
	public String message; // 错误信息

	public CarBaseModel() {

	}

	@Override
	public String toString() {
		return TypeUtil.typeToString(TAG, this);
	}

}
