/*
 * Result of the feedback-list request, with its payload in data.
 */
package com.garratia.easycar.api.model;

public class GetEvaluateResult extends CarBaseModel {
    public GetEvaluateData data;
}
