package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

/**
 * Has no getters. Both values are fixed at construction and exposed only under the lowercase
 * SerializedName keys.
 */
public class ReferelCodeModel {
    @SerializedName("referralcode")
    private String code;

    @SerializedName("transactionid")
    private long transactionid;

    public ReferelCodeModel(String code, long transactionid) {
        this.code = code;
        this.transactionid = transactionid;
    }
}
