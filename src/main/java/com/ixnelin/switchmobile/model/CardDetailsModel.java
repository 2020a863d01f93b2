/*
 * Stores a card record as plain fields: aggregator, bank, brand, chName and mcn strings, an id and
 * the owning userId, with getters and setters and no validation. Being Serializable, the record
 * can go through Java serialization as a whole.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class CardDetailsModel implements Serializable {
    private String aggregator;
    private String bank;
    private String brand;
    private String chName;
    /**
     * Primitive long, so an id that was never set reads as 0, not null.
     */
    private long id;
    private String mcn;
    private String userId;


    /**
     * Leaves every string null and id at 0 until the setters run.
     */
    public CardDetailsModel() {
    }

    public String getAggregator() {
        return aggregator;
    }

    public String getBank() {
        return bank;
    }

    public String getBrand() {
        return brand;
    }

    public String getChName() {
        return chName;
    }

    public long getId() {
        return id;
    }

    public String getMcn() {
        return mcn;
    }

    public String getUserId() {
        return userId;
    }

    public void setAggregator(String value) {
        this.aggregator = value;
    }

    public void setBank(String value) {
        this.bank = value;
    }

    public void setBrand(String value) {
        this.brand = value;
    }

    public void setChName(String value) {
        this.chName = value;
    }

    public void setId(long value) {
        this.id = value;
    }

    public void setMcn(String value) {
        this.mcn = value;
    }

    public void setUserId(String value) {
        this.userId = value;
    }
}
