/*
 * Wraps the merchant list under rows.
 */
package com.garratia.easycar.api.model;

import java.util.List;

/**
 * 商家列表
 */
public class StoreData extends CarBaseModel {

	public List<Store> rows;
}
