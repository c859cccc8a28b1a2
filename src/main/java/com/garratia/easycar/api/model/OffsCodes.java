/*
 * Wraps the present list of OffsCode entries.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;
import java.util.List;

public class OffsCodes implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<OffsCode> present;
}
