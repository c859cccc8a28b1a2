/*
 * Response whose data wraps the list of districts.
 */
package com.garratia.easycar.api.model;

/**
 * 获取所有区域信息
 * 
 * 
 */
public class DistrictsResult extends CarBaseModel {
	public Districts data;
}
