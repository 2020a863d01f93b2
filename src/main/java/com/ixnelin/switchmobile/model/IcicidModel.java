/*
 * Packs four values into a body that Gson serialises; with only a constructor and no getters, Gson
 * reads the fields by reflection.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class IcicidModel {
    @SerializedName("iccid")
    private String iccid;
    @SerializedName("mdn")
    private String mdn;
    @SerializedName("online")
    private int online;
    @SerializedName("transactionId")
    private int transactionId;

    public IcicidModel(String iccid, String mdn, int online, int transactionId) {
        this.iccid = iccid;
        this.mdn = mdn;
        this.online = online;
        this.transactionId = transactionId;
    }
}
