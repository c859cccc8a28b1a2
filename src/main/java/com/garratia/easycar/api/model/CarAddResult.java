/*
 * Response to adding a car, with only the shared status fields.
 */
package com.garratia.easycar.api.model;

public class CarAddResult extends CarBaseModel{

}
