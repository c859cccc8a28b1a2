/*
 * Typed result for the order-delete call; adds nothing to CarBaseModel.
 */
package com.garratia.easycar.api.model;

public class DelOrderResult extends CarBaseModel {

}
