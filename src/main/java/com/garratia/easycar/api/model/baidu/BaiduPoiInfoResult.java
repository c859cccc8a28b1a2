/*
 * Result of PoiInfoDetailRequest; the returned point-of-interest record arrives in content.
 */
package com.garratia.easycar.api.model.baidu;

import com.garratia.easycar.api.model.CarBaseModel;

import java.io.Serializable;

public class BaiduPoiInfoResult extends CarBaseModel implements Serializable{
	
	public Content content;
}
