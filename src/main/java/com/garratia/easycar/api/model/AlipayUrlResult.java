/*
 * Response whose details carry the sign string for an Alipay payment.
 */
package com.garratia.easycar.api.model;

public class AlipayUrlResult extends CarBaseModel {

	public class Detail {
		public String sign;
	}

	public Detail details;

}
