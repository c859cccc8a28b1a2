/*
 * Serializable model for a third-party voucher: title, state, expiry date, external id, QR code
 * address and usage description.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

/**
 * 第三方代金券（/api/i/consumeVoucher 的 data.accounts）。
 * state 为 "expired"（已过期）、"consumed"（已消费），其他值表示可用。
 */
public class ThirdVocher implements Serializable {

	private static final long serialVersionUID = -3301584712860517734L;

	private String title;

	private String state;

	private String expireDate;

	private String externalId;

	/** 二维码图片地址 */
	private String qrcode;

	/**
	 * This is a nested object, so Description must also be Serializable for the whole voucher to
	 * serialize.
	 */
	private Description description;

	/**
	 * There are no setters, so values are set only through deserialization or reflection.
	 */
	public String getTitle() {
		return title;
	}

	public String getState() {
		return state;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public String getExternalId() {
		return externalId;
	}

	public String getQrcode() {
		return qrcode;
	}

	public Description getDescription() {
		return description;
	}

	public static class Description implements Serializable {

		private static final long serialVersionUID = 2716385905723047129L;

		/** 使用说明 */
		private String instructions;

		public String getInstructions() {
			return instructions;
		}
	}
}
