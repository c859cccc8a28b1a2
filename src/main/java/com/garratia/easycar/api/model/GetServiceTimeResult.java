/*
 * Response carrying the service time in details.
 */
package com.garratia.easycar.api.model;

public class GetServiceTimeResult extends CarBaseModel {

	public ServiceTime details;
}
