/*
 * Parking details decoded by parse from a six-field pipe-separated string.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class DParkCreateInfoInput implements Serializable {

	private static final long serialVersionUID = -8859037247723249402L;
	public String type;
	public String startDate;
	public String roadType;
	public String section;
	public String opUser;
	public String carNum;
	public boolean isExecValid = true;

	/**
	 * Fields fill in the order type, startDate, roadType, section, opUser, carNum. With only four
	 * parts, say "a|b|c|d", the index error at datas[4] is caught and opUser and carNum stay null.
	 * A null value yields an object with all strings null.
	 */
	public static DParkCreateInfoInput parse(String value) {
		DParkCreateInfoInput info = new DParkCreateInfoInput();
		if (value != null) {
			try {
				// 格式: type|startDate|roadType|section|opUser|carNum
				String[] datas = value.split("\\|");
				info.type = datas[0];
				info.startDate = datas[1];
				info.roadType = datas[2];
				info.section = datas[3];
				info.opUser = datas[4];
				info.carNum = datas[5];
			} catch (Exception e) {
			}
		}
		return info;
	}
}
