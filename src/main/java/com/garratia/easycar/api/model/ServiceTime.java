/*
 * Holds one service time string from the server.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class ServiceTime implements Serializable {

	private static final long serialVersionUID = 2682515909905290620L;

	public String time; // 时间
}
