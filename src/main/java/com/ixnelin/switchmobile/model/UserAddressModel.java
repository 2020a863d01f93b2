/*
 * One postal address of a user, mapped to JSON by Gson and built either empty or from its main
 * parts.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class UserAddressModel {

    @SerializedName("city")
    private String city;
    @SerializedName("id")
    private long id;
    @SerializedName("locality")
    private String locality;
    /**
     * pin is an Integer rather than an int, so a missing or null JSON value leaves it null, and
     * unboxing it without a check throws a NullPointerException.
     */
    @SerializedName("pin")
    private Integer pin;
    @SerializedName("street")
    private String street;

    @SerializedName("userId")
    private String userId;

    /**
     * Sets every field except userId, which stays null until setUserId is called or Gson fills it.
     */
    public UserAddressModel(long id, String city, String locality, Integer pin, String street) {
        this.id = id;
        this.city = city;
        this.locality = locality;
        this.pin = pin;
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public long getId() {
        return id;
    }

    public String getLocality() {
        return locality;
    }

    public Integer getPin() {
        return pin;
    }

    public String getStreet() {
        return street;
    }

    public String getUserId() {
        return userId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setPin(Integer pin) {
        this.pin = pin;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Creates an address with nothing set: id is 0 and every other field is null.
     */
    public UserAddressModel() {
    }
}
