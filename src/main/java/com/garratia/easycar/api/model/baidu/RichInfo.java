/*
 * Free-text extras of a point: description, shop hours, alias, service and feature strings.
 */
package com.garratia.easycar.api.model.baidu;

public class RichInfo {

	public String description;
	public String shop_hours;
	public String alias;
	public String service;
	public String feature;

}
