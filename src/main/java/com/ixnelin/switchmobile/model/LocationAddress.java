/*
 * Stores one location as a Serializable bean: address line, admin and sub_admin values, country
 * code and name, feature, locality, postal code, thoroughfare and coordinates, each behind its own
 * getter and setter. Every field is a String, Boolean or Double, all of which are Serializable, so
 * a whole instance can be written out or passed between components. All fields are boxed, so each
 * starts null.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class LocationAddress implements Serializable {
    private String addressLine;
    private String admin;
    private String countryCode;
    private String countryName;
    private String feature;
    /**
     * hasLatitude and hasLongitude are stored apart from latitude and longitude, and nothing here
     * keeps them in step. A flag can be true while its coordinate is still null.
     */
    private Boolean hasLatitude;
    private Boolean hasLongitude;
    /**
     * Boxed Double, so a missing coordinate is null rather than 0.0; unboxing it without a check
     * throws NullPointerException.
     */
    private Double latitude;
    private String locality;
    private Double longitude;
    private String postalCode;
    private String sub_admin;
    private String thoroughfare;

    public String getAddressLine() {
        return this.addressLine;
    }

    public String getAdmin() {
        return this.admin;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public String getFeature() {
        return this.feature;
    }

    public Boolean getHasLatitude() {
        return this.hasLatitude;
    }

    public Boolean getHasLongitude() {
        return this.hasLongitude;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public String getLocality() {
        return this.locality;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public String getSub_admin() {
        return this.sub_admin;
    }

    public String getThoroughfare() {
        return this.thoroughfare;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setHasLatitude(Boolean hasLatitude) {
        this.hasLatitude = hasLatitude;
    }

    public void setHasLongitude(Boolean hasLongitude) {
        this.hasLongitude = hasLongitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSub_admin(String sub_admin) {
        this.sub_admin = sub_admin;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }
}
