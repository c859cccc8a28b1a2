/*
 * Parking info decoded by parse from a pipe-separated string.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

/**
 * 临停 停车信息
 * 
 * 
 */
public class BParkInput implements Serializable {

	private static final long serialVersionUID = -1742726218244595309L;
	public String type;			// 对应|分隔出来的第一个
	public String user;        // 对应|分隔出来的第二个
	public String roadName;    // 对应|分隔出来的第三个
	public String roadType;	   // 对应|分隔出来的第四个
	/**
	 * Starts true, and parse never changes it.
	 */
	public boolean isExecValid = true;

	/**
	 * Splits on a literal "|". Any exception is caught, so "A|B" fills type and user and leaves
	 * roadName and roadType null. A null value returns an object with all strings null.
	 */
	public static BParkInput parse(String value) {
		BParkInput info = new BParkInput();
		if (value != null) {
			try {
				// 格式: type|user|roadName|roadType
				String[] datas = value.split("\\|");
				info.type = datas[0];
				info.user = datas[1];
				info.roadName = datas[2];
				info.roadType = datas[3];
			} catch (Exception e) {
			}
		}
		return info;
	}
}
