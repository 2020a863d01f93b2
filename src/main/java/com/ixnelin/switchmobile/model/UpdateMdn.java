/*
 * Request body pairing an mdn with an int transactionId; with no accessors, its private fields are
 * reached only through reflection, as Gson does when serializing.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class UpdateMdn {

    @SerializedName("mdn")
    private String mdn;
    @SerializedName("transactionId")
    private int transactionId;

    public UpdateMdn(String mdn, int transactionId) {
        this.mdn = mdn;
        this.transactionId = transactionId;
    }
}
