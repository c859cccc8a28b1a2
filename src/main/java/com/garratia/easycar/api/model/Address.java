/*
 * Postal address with longitude and latitude kept as strings.
 */
package com.garratia.easycar.api.model;

import com.android.base.utils.StringUtil;

import java.io.Serializable;

public class Address implements Serializable {

	private static final long serialVersionUID = -2090305545306678304L;

	public String detail; // 详细地址
	
	public String street; // 街道
	
	public String province;//省
	
	public String city;//城市
	
	public String distnict;//区
	
	public String longitude;//经度
	
	public String latitude;//纬度
	
	@Override
	public String toString(){
		// Appends the parts from the largest region to the smallest (province, city, district,
		// street, detail) with no separator between them, each passed through
		// StringUtil.getString.
		return new StringBuilder().append(StringUtil.getString(province))
				.append(StringUtil.getString(city))
				.append(StringUtil.getString(distnict))
				.append(StringUtil.getString(street))
				.append(StringUtil.getString(detail)).toString();
	}


}
