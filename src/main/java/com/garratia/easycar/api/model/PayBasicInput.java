/*
 * Serializable input for the paybasic request; PayBasiclRequest copies all four string fields into
 * its URL, and orderid is sent as orderId.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class PayBasicInput implements Serializable {

    private static final long serialVersionUID = 7889916513531893984L;

    public String orderid;
    
    public String voucherTicketPayment;
    
    public String ucarknowTicketPayment;
    
    public String alipayPayment;
    
}
