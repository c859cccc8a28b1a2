/*
 * Response carrying one merchant's detail in details.
 */
package com.garratia.easycar.api.model;

public class StoreDetailResult extends CarBaseModel {

	public StoreDetail details;
}
