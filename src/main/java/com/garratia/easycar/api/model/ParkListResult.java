/*
 * Response whose data holds the road segments for parking.
 */
package com.garratia.easycar.api.model;

public class ParkListResult extends CarBaseModel {
	public RoadSegments data;
}
