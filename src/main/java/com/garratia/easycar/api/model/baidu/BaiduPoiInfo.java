/*
 * Serializable point of interest: a name, an address, and a latitude and longitude stored as
 * doubles.
 */
package com.garratia.easycar.api.model.baidu;

import java.io.Serializable;

public class BaiduPoiInfo implements Serializable{

	public String name;
	
	public String address;
	
	public double latitude;
	
	public double longitude;
	
}
