/*
 * The constructor fills the public fields; readers must treat a count of -1 as "show no number",
 * not as a real total.
 */
package com.garratia.easycar.model;

/**
 * 商家区域；count 为该区的商家数，-1 表示不显示数量（全城）
 */
public class StoreArea {

	public String id;

	public String name;

	public int count;

	public StoreArea(String id, String name, int count) {
		this.id = id;
		this.name = name;
		this.count = count;
	}
}
