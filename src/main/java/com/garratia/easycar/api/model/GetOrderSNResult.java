/*
 * Result of the SN lookup request; data carries a single SN string.
 */
package com.garratia.easycar.api.model;

public class GetOrderSNResult extends CarBaseModel {

    public class Data {
        public String SN;
    }
    
    public Data data;

}
