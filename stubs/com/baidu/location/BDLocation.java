// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location.BDLocation): one location result with its
// coordinates, accuracy radius and address parts (null where unknown).
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    String city;
    String district;
    String street;
    String streetNumber;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
