/*
 * Holds a delivery price for one address and service as a Serializable value object with plain
 * getters and setters.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class DeliveryPriceModel implements Serializable {
    /**
     * Every field is boxed, so each is null until set; callers that unbox price or the ids must
     * check for null first.
     */
    private Long addressId;
    private Double price;
    private Integer serviceId;
    private String servicename;
    private String status;

    public Long getAddressId() {
        return this.addressId;
    }

    public Double getPrice() {
        return this.price;
    }

    public Integer getServiceId() {
        return this.serviceId;
    }

    public String getServicename() {
        return this.servicename;
    }

    public String getStatus() {
        return this.status;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
