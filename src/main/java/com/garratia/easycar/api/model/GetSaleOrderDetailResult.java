/*
 * Result of the order-item detail request. Its data pairs the store that sold the item, with its
 * phone, average score and address, with the item details: commodity, SN and status, the order and
 * its price, and the amounts split across payment kinds.
 */
package com.garratia.easycar.api.model;

public class GetSaleOrderDetailResult extends CarBaseModel {

    public class Data {
        public Store store;
        public Details orderitemDetails;
        
        public class Store {
            public String storeName;
            public String telphone;
            public int storeId;
            public double avgScore;
            public Address address;
        }
        
        public class Details {
            public String commodityId;
            public String commodityName;
            public String description;
            public String sn;
            public String snStatus;
            /**
             * A String here, while Store.storeId above is an int, so the two cannot be compared
             * without converting one.
             */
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
    }
    
    public Data data;

}
