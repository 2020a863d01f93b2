/*
 * Collects what a dashboard shows for one service plan: its name, expiry date and expired flag,
 * usage text, several balances, a numeric scale and the linked SimOrder. Only scale and the two
 * flags are typed values. Every balance and the expiry date are kept as supplied strings, so
 * callers must parse them before comparing or doing arithmetic.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class ServicePlanDashboardModel implements Serializable {

    /**
     * A plain boolean flag exposed through isDetails; it is false until setDetails(true) is
     * called.
     */
    private boolean details;
    private String planName;
    private String dataUsage;
    /**
     * A primitive double, so it reads 0.0 rather than null when never set.
     */
    private double scale;
    private boolean expired;
    private String expDate;
    private String availableBalance;
    private String rupaihBalance;
    private String callBalance;
    private String smsBalance;
    private String dataBalance;
    private String totalBalance;
    /**
     * Null until set. Serializing this model also writes the SimOrder, so that class must be
     * serializable too.
     */
    private SimOrder simOrder;

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getCallBalance() {
        return callBalance;
    }

    public String getDataBalance() {
        return dataBalance;
    }

    public String getDataUsage() {
        return dataUsage;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getPlanName() {
        return planName;
    }

    public String getRupaihBalance() {
        return rupaihBalance;
    }

    public double getScale() {
        return scale;
    }

    public SimOrder getSimOrder() {
        return simOrder;
    }

    public String getSmsBalance() {
        return smsBalance;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public boolean isDetails() {
        return details;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setCallBalance(String callBalance) {
        this.callBalance = callBalance;
    }

    public void setDataBalance(String dataBalance) {
        this.dataBalance = dataBalance;
    }

    public void setDataUsage(String dataUsage) {
        this.dataUsage = dataUsage;
    }

    public void setDetails(boolean details) {
        this.details = details;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setRupaihBalance(String rupaihBalance) {
        this.rupaihBalance = rupaihBalance;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setSimOrder(SimOrder simOrder) {
        this.simOrder = simOrder;
    }

    public void setSmsBalance(String smsBalance) {
        this.smsBalance = smsBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }
}
