/*
 * One listed merchant: name, phone, tags, Address, thumbnail, HTML body, and distance and
 * coordinates kept as strings, plus a voucher flag.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class Store implements Serializable {

	private static final long serialVersionUID = -1179822219316715218L;

	public String id;

	public String name;// 名称

	public String telphone;// 联系电话

	public String description; // 标签

	public Address address; // 地址

	public String thumbUrl; // 缩略图地址

	public String htmlDescription; // 正文

	public String distance; // 距离

	public String latitude; // 纬度

	public String longitude; // 经度

	public boolean ticketFlag;
}
