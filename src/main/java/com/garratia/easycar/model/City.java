/*
 * A serializable city record. PinyinComparator uses sortLetters and pinyin as its sort keys, and
 * CityAdapter reads sortLetters for its letter headers. pinyin has a getter but no setter, so this
 * class never assigns it.
 */
package com.garratia.easycar.model;

import java.io.Serializable;

/**
 * 城市：名称、拼音、经纬度，sortLetters 为列表分组用的首字母（"#" 表示非字母）。
 */
public class City implements Serializable {

	private static final long serialVersionUID = 5182039485160278341L;

	private String name;

	private String pinyin;

	/**
	 * lat and lng are 0 until a setter or other code assigns them.
	 */
	private double lat;

	private double lng;

	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
