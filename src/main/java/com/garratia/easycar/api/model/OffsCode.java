/*
 * One entry with type, message and icon strings, listed by OffsCodes.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class OffsCode implements Serializable{
	private static final long serialVersionUID = 1L;
	public String type;
	public String message;
	public String icon;
}
