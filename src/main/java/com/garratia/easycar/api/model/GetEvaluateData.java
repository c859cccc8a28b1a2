/*
 * One page of store feedback: a total count and the feedback entries.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class GetEvaluateData {
    public int total;
    public List<Evaluate> storeFeedbacks;
}
