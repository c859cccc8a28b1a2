/*
 * Response whose data wraps the merchant rows.
 */
package com.garratia.easycar.api.model;

public class StoreListResult extends CarBaseModel {

	public StoreData data;	//	商家列表
}
