/*
 * Serializable detail block nested under Extents. Most fields, including the ratings and price,
 * are kept as strings. premium_flag and s_time are nullable Integers, parking is a nested object,
 * and link is an untyped list initialised to an empty list.
 */
package com.garratia.easycar.api.model.baidu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailInfo implements Serializable {

	public String from_pds;
	public String bid;
	public String poi_address;
	public String phone;
	public String overall_rating;
	public String storage_src;
	public Integer premium_flag;
	public String price;
	public String name;
	public String std_tag;
	public String status;
	public String tag;
	public String weighted_tag;
	public String owner_id;
	public Integer s_time;
	public String new_catalog_id;
	public String service_rating;
	public String environment_rating;
	public String areaid;
	public Parking parking;
	public List<Object> link = new ArrayList<Object>();

}
