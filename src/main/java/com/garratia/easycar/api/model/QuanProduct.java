package com.garratia.easycar.api.model;

import java.io.Serializable;

/**
 * 优惠券产品信息
 * 
 * 
 */
public class QuanProduct implements Serializable {

	private static final long serialVersionUID = 5954033856581282954L;

	public String id; // id

	public String createDate; // 创建时间

	public String updateDate; // 更新时间

	public String name; // name

	public String description; // 描述

	public double salePrice; // 银行卡扣款金额

	public double worth; // 券值

	/**
	 * Same type nested, so a product can carry a recommended product, which can carry another.
	 */
	public QuanProduct premium; // 推荐的券

}
