/*
 * Holds an order id with its list of cart plan entries. The no-argument constructor leaves the id
 * at 0 and the list null.
 */
package com.ixnelin.switchmobile.model;

import java.util.List;

public class CartModel {

    private long orderId;
 /**
  * Has no access modifier, so classes in this package can read or replace the list directly,
  * bypassing the setter.
  */
 List<CartServicePlanModel> cartPlanDtoList;

    public CartModel() {
    }

    public List<CartServicePlanModel> getCartPlanDtoList() {
        return cartPlanDtoList;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setCartPlanDtoList(List<CartServicePlanModel> cartPlanDtoList) {
        this.cartPlanDtoList = cartPlanDtoList;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public CartModel(long orderId, List<CartServicePlanModel> cartPlanDtoList) {
        this.orderId = orderId;
        this.cartPlanDtoList = cartPlanDtoList;
    }
}
