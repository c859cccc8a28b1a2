/*
 * Wraps the list of districts.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class Districts extends CarBaseModel {

	public List<District> districts;
}
