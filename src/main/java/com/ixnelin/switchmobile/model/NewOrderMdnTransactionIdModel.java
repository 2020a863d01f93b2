package com.ixnelin.switchmobile.model;

import com.google.gson.r.c_2;

/**
 * The no-arg constructor leaves amount and the ints at 0, onlineFlag false and the Strings null.
 */
public class NewOrderMdnTransactionIdModel {
    @c_2("amount")
    private double amount;

    @c_2("mdn")
    private String mdn;

    /**
     * The field is paymentId, but its c_2 key is "paymentMethodId".
     */
    @c_2("paymentMethodId")
    private int paymentId;

    @c_2("transactionId")
    private int transactionId;

    @c_2("userId")
    private String userId;

    /**
     * The field is onlineFlag, but its c_2 key is "online".
     */
    @c_2("online")
    private boolean onlineFlag;

    @c_2("stage")
    private int stage;

    /**
     * Arguments follow the field order, and paymentId, transactionId and stage are all ints, so
     * mixing them up still compiles.
     */
    public NewOrderMdnTransactionIdModel(double amount, String mdn, int paymentId, int transactionId, String userId, boolean onlineFlag,int stage) {
        this.amount = amount;
        this.mdn = mdn;
        this.paymentId = paymentId;
        this.transactionId = transactionId;
        this.userId = userId;
        this.onlineFlag =onlineFlag;
        this.stage = stage;
    }


    public double getAmount() {
        return amount;
    }

    public String getMdn() {
        return mdn;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public int getStage() {
        return stage;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOnlineFlag() {
        return onlineFlag;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setOnlineFlag(boolean onlineFlag) {
        this.onlineFlag = onlineFlag;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public NewOrderMdnTransactionIdModel() {
    }
}
