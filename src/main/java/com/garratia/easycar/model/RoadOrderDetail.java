/*
 * An empty serializable type; its only member is the fixed serialVersionUID.
 */
package com.garratia.easycar.model;

import java.io.Serializable;

/**
 * 道路救援订单（暂无字段：道路救援没有服务端接口）
 */
public class RoadOrderDetail implements Serializable {

	private static final long serialVersionUID = 4371850260785162947L;
}
