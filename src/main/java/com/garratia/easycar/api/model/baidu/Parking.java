/*
 * Parking info for a point: a url and nullable left and total counts.
 */
package com.garratia.easycar.api.model.baidu;

import java.io.Serializable;

public class Parking implements Serializable {

	public String url;
	public Integer left_num;
	public Integer total_num;

}
