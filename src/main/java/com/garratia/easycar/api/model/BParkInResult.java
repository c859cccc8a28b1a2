/*
 * Response to a park-in call, holding a Park record in details.
 */
package com.garratia.easycar.api.model;

public class BParkInResult extends CarBaseModel {

	public Park details;
}
