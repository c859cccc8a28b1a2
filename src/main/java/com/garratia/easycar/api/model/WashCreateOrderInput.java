/*
 * Builds a washing order input from one pipe-separated string, filling type, productId and
 * productName in that order. Null input gives an object with all three fields null.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class WashCreateOrderInput implements Serializable {

	private static final long serialVersionUID = -5641553900319397795L;

	public String type;
	public String productId;
	public String productName;

	public static WashCreateOrderInput parse(String value) {
		WashCreateOrderInput info = new WashCreateOrderInput();
		if (value != null) {
			try {
				// The pipe is escaped because split takes a regex. For "a|b" or "a|b|", only type
				// and productId are set, since the missing third part throws and the exception is
				// swallowed.
				String[] datas = value.split("\\|");
				info.type = datas[0];
				info.productId = datas[1];
				info.productName = datas[2];
			} catch (Exception e) {
			}
		}
		return info;
	}
}
