/*
 * Serializable point-of-interest record returned by the detail call: names, address, area and ids
 * are strings, city_id is a nullable Integer, and ext holds the nested detail blocks.
 */
package com.garratia.easycar.api.model.baidu;

import java.io.Serializable;

public class Content implements Serializable {

	public String name;
	public String geo;
	public String addr;
	public String uid;
	public String vista;
	public String area;
	public String aoi_name;
	public String city_name;
	public String aoi_id;
	public String street_id;
	public Integer city_id;
	public String indoor_pano;
	public String brand_id;
	public Extents ext;

}
