/*
 * Result of the store banner request. Its data holds a list of banner entries, each with an active
 * flag, image and link URLs, a title and comment, an item id and type, and create and update dates
 * kept as strings.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class GetStoreBannerResult extends CarBaseModel {

    public class StoreBannerData {
        
        
        public class BannerSale {
            public boolean active;
            public String comment;
            public String createDate;
            public String id;
            public String imageUrl;
            public int itemId;
            public int itemType;
            public String linkUrl;
            public String storeCommodity;
            public String title;
            public String updateDate;
        } 
        
        public List<BannerSale> storeBanners;
    }
    
    public StoreBannerData data;

}
