/*
 * Typed result of the feedback-posting request; adds no fields to CarBaseModel.
 */
package com.garratia.easycar.api.model;

public class FeedbackEvaluateResult extends CarBaseModel {

}
