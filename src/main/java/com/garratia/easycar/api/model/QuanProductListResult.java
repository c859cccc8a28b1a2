/*
 * Response listing the voucher products on sale.
 */
package com.garratia.easycar.api.model;

import java.util.List;

/**
 * 优惠券产品查询
 * 
 * 
 */
public class QuanProductListResult extends CarBaseModel {

	public List<QuanProduct> list;
}
