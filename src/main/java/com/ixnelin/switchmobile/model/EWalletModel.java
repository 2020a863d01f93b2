/*
 * Describes one e-wallet entry as a Serializable bean: names, ids, launch and image urls, action
 * type and discount display settings. The two constructors fill disjoint sets of fields. One sets
 * only header; the other sets every field except header, so either leaves the rest null until
 * setters fill it. There is no no-argument constructor, so every instance starts through one of
 * these two.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class EWalletModel implements Serializable {
    private String actionType;
    private String brandName;
    private Integer categoryId;
    private String discountBackgroundColor;
    /**
     * Boxed Boolean behind getDiscountAvailable and setDiscountAvailable; it may be null, so
     * unboxing it in a condition throws NullPointerException.
     */
    private Boolean isDiscountAvailable;
    private String launchUrl;
    private String walletName;
    private Integer walletId;
    private String imageUrl;
    private String header;
    private Integer disountValue;
    private Integer paymentMethodId;

    public String getActionType() {
        return this.actionType;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public Integer getCategoryId() {
        return this.categoryId;
    }

    public Boolean getDiscountAvailable() {
        return this.isDiscountAvailable;
    }

    public String getDiscountBackgroundColor() {
        return this.discountBackgroundColor;
    }

    public Integer getDisountValue() {
        return this.disountValue;
    }

    public String getHeader() {
        return this.header;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLaunchUrl() {
        return this.launchUrl;
    }

    public Integer getPaymentMethodId() {
        return this.paymentMethodId;
    }

    public Integer getWalletId() {
        return this.walletId;
    }

    public String getWalletName() {
        return this.walletName;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setDiscountAvailable(Boolean isDiscountAvailable) {
        this.isDiscountAvailable = isDiscountAvailable;
    }

    public void setDiscountBackgroundColor(String discountBackgroundColor) {
        this.discountBackgroundColor = discountBackgroundColor;
    }

    public void setDisountValue(Integer disountValue) {
        this.disountValue = disountValue;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setWalletId(Integer walletId) {
        this.walletId = walletId;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    /**
     * Header-only instance: walletName, every id, both urls and all discount fields stay null.
     */
    public EWalletModel(String header) {
        this.header = header;
    }

    /**
     * Argument order differs from field declaration order: walletId comes second and
     * paymentMethodId fourth, and header is not a parameter at all.
     */
    public EWalletModel(String walletName, Integer walletId, Integer categoryId, Integer paymentMethodId, String brandName, String actionType, String launchUrl, String imageUrl, Boolean isDiscountAvailable, Integer disountValue, String discountBackgroundColor) {
        this.walletName = walletName;
        this.walletId = walletId;
        this.categoryId = categoryId;
        this.paymentMethodId = paymentMethodId;
        this.brandName = brandName;
        this.actionType = actionType;
        this.launchUrl = launchUrl;
        this.imageUrl = imageUrl;
        this.isDiscountAvailable = isDiscountAvailable;
        this.disountValue = disountValue;
        this.discountBackgroundColor = discountBackgroundColor;
    }
}
