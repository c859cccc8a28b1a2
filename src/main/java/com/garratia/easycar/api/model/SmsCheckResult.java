/*
 * Response to an SMS code check, with only the shared status fields.
 */
package com.garratia.easycar.api.model;

public class SmsCheckResult extends CarBaseModel {

}
