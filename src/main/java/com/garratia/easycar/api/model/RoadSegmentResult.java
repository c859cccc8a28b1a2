/*
 * Response whose data holds the current road segment and its area's segments.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class RoadSegmentResult extends CarBaseModel implements Serializable{

	public RoadSegments data;
}
