/*
 * One merchant branch, given by name, phone and Address.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

/**
 * 商家分店
 * 
 * 
 */
public class StoreBranch implements Serializable {

	private static final long serialVersionUID = -1432709027109040299L;

	public String name; // 名称

	public String telphone; // 联系电话

	public Address address; // 地址
}
