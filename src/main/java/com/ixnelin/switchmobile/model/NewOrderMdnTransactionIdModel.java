/*
 * Carries one order request that links an mdn to a payment method and a transaction, along with
 * the amount, user id, an online flag and a stage number. It can be built either with the
 * seven-argument constructor or with the no-arg constructor followed by setters. Gson maps each
 * field to the key in its annotation. Two of those keys differ from the Java names, so maintainers
 * must edit the annotation, not the field name, to change the wire format.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

public class NewOrderMdnTransactionIdModel {
    /**
     * A double, so it can hold fractional amounts such as 12.5 and is written as a JSON number.
     */
    @SerializedName("amount")
    private double amount;

    @SerializedName("mdn")
    private String mdn;

    /**
     * The field is paymentId, but its SerializedName key is "paymentMethodId".
     */
    @SerializedName("paymentMethodId")
    private int paymentId;

    /**
     * Holds the same kind of id that NewOrderMdnTransactionIdModelResponse returns under the same
     * "transactionId" key.
     */
    @SerializedName("transactionId")
    private int transactionId;

    @SerializedName("userId")
    private String userId;

    /**
     * The field is onlineFlag, but its SerializedName key is "online".
     */
    @SerializedName("online")
    private boolean onlineFlag;

    /**
     * A plain int with no range check; any value passed in is sent as given.
     */
    @SerializedName("stage")
    private int stage;

    /**
     * paymentId and transactionId are adjacent int parameters, so passing them in swapped order
     * still compiles and silently sends the wrong ids.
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

    /**
     * Leaves amount 0.0, the ints 0, onlineFlag false and the strings null. Gson still writes the
     * primitives but by default omits the null strings.
     */
    public NewOrderMdnTransactionIdModel() {
    }
}
