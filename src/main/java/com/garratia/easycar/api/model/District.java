/*
 * One area, given by district id and name.
 */
package com.garratia.easycar.api.model;

/**
 * 区域信息
 * 
 * 
 */
public class District extends CarBaseModel {
	public String districtId;
	public String name;
}
