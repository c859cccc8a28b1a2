/*
 * One image with id, address, description, and an order value kept as a string.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class Photo implements Serializable {

	private static final long serialVersionUID = -4777444915155367493L;

	public String id;// 图片id
	public String url;// 图片地址
	public String description;// 描述
	public String order;

}
