/*
 * Holds two resource ids for a share target, its icon and its label, as public fields.
 */
package com.garratia.easycar.model;

/**
 * 分享目标：图标和名称的资源id
 */
public class Share {

	public int iconRes;

	public int textRes;

	public Share(int iconRes, int textRes) {
		this.iconRes = iconRes;
		this.textRes = textRes;
	}
}
