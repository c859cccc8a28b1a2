/*
 * One road segment for parking: id, name, coordinates, free and total spaces, fee details,
 * charging time, distance and type, all kept as strings.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class RoadSegment extends CarBaseModel implements Serializable {
	
	public String roadSegmentId;
	public String app;
	public String surplusParking;
	public String feeParameterDetails;
	public String chargingTime;
	public String latitude;
	public String longitude;
    public String parkCount;
	public String roadSegmentName;
	public String distance;
	public String sectionType;
}
