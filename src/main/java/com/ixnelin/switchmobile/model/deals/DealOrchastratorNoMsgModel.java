/*
 * Holds one deal as plain fields without a message list, with validity kept as LocalDateTime
 * values rather than strings and the discount kept as a double. Unlike DealOrchastratorModel it
 * implements neither Parcelable nor Serializable, so it cannot be placed in a Bundle or Intent as
 * it stands.
 */
package com.ixnelin.switchmobile.model.deals;

import java.time.LocalDateTime;
import java.util.List;

public class DealOrchastratorNoMsgModel {
    /**
     * Primitives default to false or zero when never set, so an unset special or favourite reads
     * as false, and an unset discount, ruby or points reads as 0.
     */
    private boolean special;
    private String dealId;
    private String dealName;
    private boolean favourite;
    private double discount;
    private int ruby;
    private int points;
    /**
     * Boxed, so quantity, maxOrder and lmsid stay null until set.
     */
    private Integer quantity;
    private Integer maxOrder;
    private LocalDateTime validFrom;
    private LocalDateTime validTo;
    /**
     * Starts as false rather than null, but the setter accepts null, so getHasExpired can still
     * return null.
     */
    private Boolean hasExpired = false;
    private Long lmsid;
    private List<ImageModel> imageList;


    public String getDealId() {
        return dealId;
    }

    public String getDealName() {
        return dealName;
    }

    public double getDiscount() {
        return discount;
    }

    public Boolean getHasExpired() {
        return hasExpired;
    }

    public List<ImageModel> getImageList() {
        return imageList;
    }

    public Long getLmsid() {
        return lmsid;
    }

    public Integer getMaxOrder() {
        return maxOrder;
    }

    public int getPoints() {
        return points;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public int getRuby() {
        return ruby;
    }

    public LocalDateTime getValidFrom() {
        return validFrom;
    }

    public LocalDateTime getValidTo() {
        return validTo;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    /**
     * Takes a double, so a fractional discount such as 12.5 is kept, whereas DealOrchastratorModel
     * holds an Integer.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setHasExpired(Boolean hasExpired) {
        this.hasExpired = hasExpired;
    }

    public void setImageList(List<ImageModel> imageList) {
        this.imageList = imageList;
    }

    public void setLmsid(Long lmsid) {
        this.lmsid = lmsid;
    }

    public void setMaxOrder(Integer maxOrder) {
        this.maxOrder = maxOrder;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setRuby(int ruby) {
        this.ruby = ruby;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public void setValidFrom(LocalDateTime validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(LocalDateTime validTo) {
        this.validTo = validTo;
    }
}
