/*
 * Serializable pairing of a StoreDetail with a feedback total held as a String.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class StoreServiceData implements Serializable{

    public StoreDetail store;
    public String feedbackTotal;
}
