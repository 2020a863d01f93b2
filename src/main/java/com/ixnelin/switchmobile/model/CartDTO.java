/*
 * Wraps a list of CartPlanDTO entries with an order id for Java serialization. The no-argument
 * constructor starts orderId at 0L and leaves the list null, while the two-argument constructor
 * stores both values as given, nulls included.
 */
package com.ixnelin.switchmobile.model;

import java.io.Serializable;
import java.util.List;

public class CartDTO implements Serializable {
    private List<CartPlanDTO> cartPlanDtoList;
    private Long orderId = 0L;

    public CartDTO() {
    }

    public List<CartPlanDTO> getCartPlanDtoList() {
        return cartPlanDtoList;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setCartPlanDtoList(List<CartPlanDTO> cartPlanDtoList) {
        this.cartPlanDtoList = cartPlanDtoList;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public CartDTO(List<CartPlanDTO> cartPlanDtoList, Long orderId) {
        this.cartPlanDtoList = cartPlanDtoList;
        this.orderId = orderId;
    }
}
