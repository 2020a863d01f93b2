package com.ixnelin.switchmobile.model.utils;

/**
 * Body of the delivery location update: latitude and longitude as text.
 */
public class LatLong {
    private String latitude;
    private String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
