/*
 * A serializable code and name pair for a car type, with public, mutable fields that the
 * constructor sets.
 */
package com.garratia.easycar.model;

import java.io.Serializable;

/**
 * 车辆类型
 */
public class CarType implements Serializable {

	private static final long serialVersionUID = 6180395325622531671L;

	public String code; // 编码

	public String name; // 名称

	public CarType(String code, String name) {
		this.code = code;
		this.name = name;
	}
}
