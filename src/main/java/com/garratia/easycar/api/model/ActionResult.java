/*
 * Response whose data holds the list of action codes.
 */
package com.garratia.easycar.api.model;

public class ActionResult extends CarBaseModel {
	
	public OffsCodes data; // 动作码
}
