/*
 * Holds a voucher code, its amount and a transaction id in a Serializable bean that has only the
 * default constructor. Every field is a boxed number or a String and stays null until set, so a
 * caller that unboxes voucherAmnt or transactionId must check for null first.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class CouponCode implements Serializable {

    private Long transactionId;
    private Double voucherAmnt;
    private String voucherCode;

    public Long getTransactionId() {
        return transactionId;
    }

    public Double getVoucherAmnt() {
        return voucherAmnt;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public void setVoucherAmnt(Double voucherAmnt) {
        this.voucherAmnt = voucherAmnt;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
