/*
 * Short-link response holding the short URL, long URL and type in private fields behind getters
 * and setters.
 */
package com.garratia.easycar.api.model;

public class SinaShortUrlResult extends CarBaseModel {
    private String url_short;
    private String url_long;
    private String type;
    /**
     * Each setter stores its argument as given, and the matching getter returns it.
     */
    public void setShortUrl(String shortUrl) {
        this.url_short = shortUrl;
    }
    public void setLongUrl(String longUrl) {
        this.url_long = longUrl;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getShortUrl() {
        return this.url_short;
    }
    public String getLongUrl() {
        return this.url_long;
    }
    
    public String getType() {
        return this.type;
    }
}
