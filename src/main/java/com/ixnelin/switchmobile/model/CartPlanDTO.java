/*
 * Carries one cart line as an id, a quantity and a plan type id, all boxed so each may be null. It
 * is Serializable and prints its fields through toString.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;

public class CartPlanDTO implements Serializable {

    private Long id;
    private Integer quantity;
    private Long servicePlanTypeId;

    public CartPlanDTO() {
    }

    public Long getId() {
        return id;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Long getServicePlanTypeId() {
        return servicePlanTypeId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setServicePlanTypeId(Long servicePlanTypeId) {
        this.servicePlanTypeId = servicePlanTypeId;
    }

    @Override
    public String toString() {
        // Unset fields print as null; for example new CartPlanDTO(3L, 2, 7L) gives
        // CartPlanDTO{id=3, quantity=2, servicePlanTypeId=7}.
        return "CartPlanDTO{" +
                "id=" + id +
                ", quantity=" + quantity +
                ", servicePlanTypeId=" + servicePlanTypeId +
                '}';
    }

    public CartPlanDTO(Long id, Integer quantity, Long servicePlanTypeId) {
        this.id = id;
        this.quantity = quantity;
        this.servicePlanTypeId = servicePlanTypeId;
    }
}
