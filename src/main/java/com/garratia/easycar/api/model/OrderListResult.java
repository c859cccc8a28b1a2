/*
 * Response carrying a list of orders.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class OrderListResult extends CarBaseModel {

	public List<Order> list;
}
