package com.ixnelin.switchmobile.model;

import com.google.gson.r.c_2;

public class IcicidModel {
    @c_2("iccid")
    private String iccid;
    @c_2("mdn")
    private String mdn;
    @c_2("online")
    private int online;
    @c_2("transactionId")
    private int transactionId;

    /**
     * Fields are set only here; no method of the class reads or changes them afterwards.
     */
    public IcicidModel(String iccid, String mdn, int online, int transactionId) {
        this.iccid = iccid;
        this.mdn = mdn;
        this.online = online;
        this.transactionId = transactionId;
    }
}
