/*
 * Holds the current road segment and the list of segments in its area.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class RoadSegments extends CarBaseModel {

	public RoadSegment space;			//	当前路段
	public List<RoadSegment> spaces;	//	区域的路段信息
}
