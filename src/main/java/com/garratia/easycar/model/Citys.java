/*
 * A holder for the city list; getData returns the field unchanged, which is null if it was never
 * filled.
 */
package com.garratia.easycar.model;

import java.util.List;

/**
 * 城市列表，对应 assets/cities.json 的 {data:[...]}
 */
public class Citys {

	private List<City> data;

	public List<City> getData() {
		return data;
	}
}
