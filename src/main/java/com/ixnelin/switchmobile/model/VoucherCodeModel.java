/*
 * Request body with a voucher code, its amount and an optional transaction id, reached only
 * through reflection such as Gson's.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class VoucherCodeModel {

    @SerializedName("transactionId")
    private Long transactionId;
    /**
     * Serialized under the key voucherAmount even though the field is named voucherAmnt.
     */
    @SerializedName("voucherAmount")
    private double voucherAmnt;
    @SerializedName("voucherCode")
    private String voucherCode;

    public VoucherCodeModel(Long transactionId, double voucherAmnt, String voucherCode) {
        this.transactionId = transactionId;
        this.voucherAmnt = voucherAmnt;
        this.voucherCode = voucherCode;
    }
}
