/*
 * Response carrying one temporary parking record as a Park.
 */
package com.garratia.easycar.api.model;

public class BParkDetailResult extends CarBaseModel {

	public Park details;
}
