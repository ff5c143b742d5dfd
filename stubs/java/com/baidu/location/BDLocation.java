package com.baidu.location;

/**
 * Stand-in for the Baidu LocSDK's BDLocation: the fix a LocationClient hands its listeners, with
 * the getters the app reads. Plain fields, so it goes through Gson as the app stores it.
 */
public class BDLocation {

    /** Network fix. */
    public static final int TypeNetWorkLocation = 161;

    int locType;
    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String street;
    String addrStr;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

}
