/*
 * Request body carrying an mdn and a nik, serialized by Gson under those same keys.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class UnregisterMdnModel {

    @SerializedName("mdn")
    private String mdn;
    @SerializedName("nik")
    private String nik;

    /**
     * Stores both values as given, without checking either for null or format.
     */
    public UnregisterMdnModel(String mdn, String nik) {
        this.mdn = mdn;
        this.nik = nik;
    }

    public String getMdn() {
        return mdn;
    }

    public String getNik() {
        return nik;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setNik(String nik) {
        this.nik = nik;
    }
}
