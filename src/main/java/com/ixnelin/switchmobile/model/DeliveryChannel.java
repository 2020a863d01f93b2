/*
 * Describes one delivery option parsed from JSON by Gson, with price, charge, expected time,
 * availability and a selection flag. The getters and setters only read and write single fields,
 * and the class is Serializable so an instance can be passed as a whole.
 */
package com.ixnelin.switchmobile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryChannel implements Serializable {
    /**
     * The JSON key selectedCharges, not amount, fills this field.
     */
    @SerializedName("selectedCharges")
    private Double amount;
    @SerializedName("charge_limit")
    private String charge_limit;
    @SerializedName("deliverable")
    private boolean deliverable;
    @SerializedName("expectedDeliveryTime")
    private String expectedDeliveryTime;
    @SerializedName("id")
    private Integer id;
    @SerializedName("map_view")
    private Boolean map_view;
    @SerializedName("price")
    private Integer price;
    /**
     * Starts as FALSE, so an object built without a selected value reports not selected rather
     * than null; setSelected can still store null.
     */
    @SerializedName("selected")
    private Boolean selected = Boolean.FALSE;
    @SerializedName("service_name")
    private String service_name;
    /**
     * With no SerializedName, Gson matches this field by its own name, status.
     */
    private String status;

    public Double getAmount() {
        return this.amount;
    }

    public String getCharge_limit() {
        return this.charge_limit;
    }

    public String getExpectedDeliveryTime() {
        return this.expectedDeliveryTime;
    }

    public Integer getId() {
        return this.id;
    }

    public Boolean getMap_view() {
        return this.map_view;
    }

    public Integer getPrice() {
        return this.price;
    }

    public Boolean getSelected() {
        return this.selected;
    }

    public String getService_name() {
        return this.service_name;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Backed by a primitive boolean, so an absent deliverable key leaves it false.
     */
    public boolean isDeliverable() {
        return this.deliverable;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCharge_limit(String charge_limit) {
        this.charge_limit = charge_limit;
    }

    public void setDeliverable(boolean deliverable) {
        this.deliverable = deliverable;
    }

    public void setExpectedDeliveryTime(String expectedDeliveryTime) {
        this.expectedDeliveryTime = expectedDeliveryTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMap_view(Boolean map_view) {
        this.map_view = map_view;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
