/*
 * Result of the paybasic request; data carries one string, paybasic.
 */
package com.garratia.easycar.api.model;

public class PayBasicResult extends CarBaseModel {
    
    public class Data {
        public String paybasic;
    }
    
    public Data data;
}
