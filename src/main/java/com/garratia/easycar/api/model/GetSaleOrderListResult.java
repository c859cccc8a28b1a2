/*
 * Result of the paged order-item list request. Its data holds a total count and one page of items.
 * Each item has the same fields as Details in the detail result, except that commodityId is an int
 * rather than a String.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class GetSaleOrderListResult extends CarBaseModel {

    public class Data {
        
        public class SaleOrderItem {
            public int commodityId;
            public String commodityName;
            public String description;
            public String sn;
            public String snStatus;
            public String storeId;
            public String storeName;
            public String createDate;
            public String orderId;
            public double price;
            public double ucarknowTicketPayment;
            public double voucherTicketDiscount;
            public double alipayedPayment;
            public double voucherTicketPayment;
        }
        
        public int total;
        public List<SaleOrderItem> orderitems;
    }
    
    public Data data;

}
