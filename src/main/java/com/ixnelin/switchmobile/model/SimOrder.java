/*
 * Holds one SIM order record as a plain mutable bean. Gson fills it from JSON through the
 * @SerializedName keys, and the rest of the code reads it back through its getters. Each getter
 * and setter reads or writes its own field directly, with no checks or conversion, so the order of
 * calls never matters.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SimOrder {

    @SerializedName("daysLeftForexpiry")
    private String daysLeftForexpiry;
    @SerializedName("deliveryMethod")
    private String deliveryMethod;
    @SerializedName("iccid")
    private String iccid;
    /**
     * The int fields id, status and transaction read as 0 when their key is absent from the JSON,
     * so a real 0 cannot be told apart from a missing value.
     */
    @SerializedName("id")
    private int id;
    /**
     * lastUpdated is the only field typed as a Date, so its JSON value has to be in a form the
     * Gson instance can parse as a date; orderPlacedOn, daysLeftForexpiry and
     * mdnReservedRemainingTime stay raw Strings and are never parsed here.
     */
    @SerializedName("lastUpdated")
    private Date lastUpdated;
    @SerializedName("mdn")
    private String mdn;
    @SerializedName("mdnReservedRemainingTime")
    private String mdnReservedRemainingTime;
    @SerializedName("orderPlacedOn")
    private String orderPlacedOn;
    @SerializedName("referralCode")
    private String referralCode;
    @SerializedName("status")
    private int status;
    @SerializedName("transaction")
    private int transaction;
    @SerializedName("updatedBy")
    private String updatedBy;
    @SerializedName("userId")
    private String userId;

    public String getDaysLeftForexpiry() {
        return daysLeftForexpiry;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public String getIccid() {
        return iccid;
    }

    public int getId() {
        return id;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getMdn() {
        return mdn;
    }

    public String getMdnReservedRemainingTime() {
        return mdnReservedRemainingTime;
    }

    public String getOrderPlacedOn() {
        return orderPlacedOn;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public int getStatus() {
        return status;
    }

    public int getTransaction() {
        return transaction;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUserId() {
        return userId;
    }

    public void setDaysLeftForexpiry(String daysLeftForexpiry) {
        this.daysLeftForexpiry = daysLeftForexpiry;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setMdnReservedRemainingTime(String mdnReservedRemainingTime) {
        this.mdnReservedRemainingTime = mdnReservedRemainingTime;
    }

    public void setOrderPlacedOn(String orderPlacedOn) {
        this.orderPlacedOn = orderPlacedOn;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransaction(int transaction) {
        this.transaction = transaction;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
