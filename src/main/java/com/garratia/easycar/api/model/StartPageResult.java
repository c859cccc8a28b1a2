/*
 * Response carrying the start page as a string.
 */
package com.garratia.easycar.api.model;

public class StartPageResult extends CarBaseModel {

	public String startPage; 
}
