/*
 * Result of the commodity-by-id request, nested as data then commodity, which holds the id, name,
 * description, sale price and ticket discount.
 */
package com.garratia.easycar.api.model;

public class GetSaleByIdResult extends CarBaseModel {

    public class GetSaleByIdData {
        public  Commodity commodity;

        public class Commodity {
            public String description;
            public int id;
            public String name;
            public double salePrice;
            public double ticketDiscount;
        }
    }
    
    public GetSaleByIdData data;

}
