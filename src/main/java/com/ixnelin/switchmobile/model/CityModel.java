package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

/**
 * One result of the city search: its id (used as the address id), the place text and its postal
 * code. The pin code is text, as the list shows it with setText.
 */
public class CityModel {
    @SerializedName("id")
    private Long id;
    @SerializedName("address")
    private String address;
    @SerializedName("pinCode")
    private String pinCode;

    public Long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getPinCode() {
        return pinCode;
    }
}
