/*
 * Models one row of a payment-method list, which is either a method entry or a category header. A
 * method entry is built with the no-arg constructor and filled through setters. It carries ids,
 * aggregator and brand names, per-platform logos, a launch URL and an action type. A header is
 * built with the two-argument constructor and carries only categoryName, with header set. Code
 * that shows the list can use isHeader to tell the two apart. It is Serializable, so instances can
 * pass through Java serialization.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class PaymentMethodModel implements Serializable {

    private String actionType;
    /**
     * The boxed Integer fields can be null, so callers that unbox them into int must check first.
     * The spelling aggegatorId is used the same way in the field and its accessors.
     */
    private Integer aggegatorId;
    private String aggregatorName;
    private String androidLogo;
    private String brandName;
    private Integer categoryId;
    private String iosLogo;
    private String launchUrl;
    private Integer paymentMethodId;
    private String webLogo;
    /**
     * Defaults to false, so every row built with the no-arg constructor counts as a method entry.
     */
    private boolean header =false;
    /**
     * Used by both kinds of row: a header shows it, and an entry can record the category it
     * belongs to.
     */
    private String categoryName;

    public PaymentMethodModel() {
    }

    public String getActionType() {
        return actionType;
    }

    public Integer getAggegatorId() {
        return aggegatorId;
    }

    public String getAggregatorName() {
        return aggregatorName;
    }

    public String getAndroidLogo() {
        return androidLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIosLogo() {
        return iosLogo;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getWebLogo() {
        return webLogo;
    }

    public boolean isHeader() {
        return header;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAggegatorId(Integer aggegatorId) {
        this.aggegatorId = aggegatorId;
    }

    public void setAggregatorName(String aggregatorName) {
        this.aggregatorName = aggregatorName;
    }

    public void setAndroidLogo(String androidLogo) {
        this.androidLogo = androidLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIosLogo(String iosLogo) {
        this.iosLogo = iosLogo;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setWebLogo(String webLogo) {
        this.webLogo = webLogo;
    }


    /**
     * Leaves every other field null. The header flag comes from the argument, so passing false
     * makes an entry that has only a category name.
     */
    public PaymentMethodModel(String categoryName, boolean header) {
        this.categoryName = categoryName;
        this.header = header;
    }
}
