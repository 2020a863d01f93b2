package com.ixnelin.switchmobile.model;

import com.google.gson.r.c_2;

/**
 * Has no getters. Both values are fixed at construction and exposed only under the lowercase c_2
 * keys.
 */
public class ReferelCodeModel {
    @c_2("referralcode")
    private String code;

    @c_2("transactionid")
    private long transactionid;

    public ReferelCodeModel(String code, long transactionid) {
        this.code = code;
        this.transactionid = transactionid;
    }
}
