/*
 * Order details decoded by parse from a nine-field pipe-separated string, with amount parsed as a
 * double.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class DParkCreateOrderInput implements Serializable {

	private static final long serialVersionUID = -8859037247723249402L;
	public String type;
	public String serialId;
	public double amount;
	public String section;
	public String startDate;
	public String endDate;
	public String duration;
	public String opUser;		//	操作员
	public String carNum;		//	车牌号
	
	/**
	 * Fields are filled one by one, so any failure stops filling at that point. For example, in
	 * "t|s|x|..." the amount "x" throws NumberFormatException, which is caught: type and serialId
	 * stay set, amount stays 0 and the rest stay null. Too few parts stop in the same way at the
	 * first missing index.
	 */
	public static DParkCreateOrderInput parse(String value) {
		DParkCreateOrderInput info = new DParkCreateOrderInput();
		if (value != null) {
			try {
				// 格式: type|serialId|amount|section|startDate|endDate|duration|opUser|carNum
				String[] datas = value.split("\\|");
				info.type = datas[0];
				info.serialId = datas[1];
				info.amount = Double.parseDouble(datas[2]);
				info.section = datas[3];
				info.startDate = datas[4];
				info.endDate = datas[5];
				info.duration = datas[6];
				info.opUser = datas[7];
				info.carNum = datas[8];
			} catch (Exception e) {
			}
		}
		return info;
	}
}
