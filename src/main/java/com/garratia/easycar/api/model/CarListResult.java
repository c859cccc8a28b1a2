/*
 * Response carrying the user's list of cars.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class CarListResult extends CarBaseModel {
	public List<Car> list;
}
