/*
 * Holds a single integer count returned by the server.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class ToUpCount implements Serializable {

	private static final long serialVersionUID = 6415788944538247884L;

	public int count; // 数量
}
