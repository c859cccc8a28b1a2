/*
 * Response carrying the count in details.
 */
package com.garratia.easycar.api.model;

public class ToUpCountResult extends CarBaseModel {

	public ToUpCount details;
}
