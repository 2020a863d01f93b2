/*
 * Carries a list of CartPlanDTO entries together with order, balancer-plan, extra-plan and type
 * values. Because the only constructor takes every field, each instance starts fully specified,
 * and the setters then change single values.
 */
package com.ixnelin.switchmobile.model.ServicePlan;

import com.ixnelin.switchmobile.model.CartPlanDTO;

import java.io.Serializable;
import java.util.List;

public class MixNMatchCartModel implements Serializable {

    private Long balancerPlanId;
    private List<CartPlanDTO> cartPlanDtoList;
    private Boolean extraPlan;
    /**
     * The initial values 0L and 1 never survive construction, because the only constructor
     * overwrites them. Passing null for orderId or type therefore leaves null, not 0 or 1.
     */
    private Long orderId = 0L;
    private Integer type = 1;

    /**
     * There is no no-argument constructor, so every instance must be built through this one. The
     * argument order differs from the field order: the list comes first and extraPlan comes
     * fourth.
     */
    public MixNMatchCartModel(List<CartPlanDTO> cartPlanDtoList, Long orderId, Long balancerPlanId, Boolean extraPlan, Integer type) {
        this.cartPlanDtoList = cartPlanDtoList;
        this.orderId = orderId;
        this.balancerPlanId = balancerPlanId;
        this.extraPlan = extraPlan;
        this.type = type;
    }

    public Long getBalancerPlanId() {
        return balancerPlanId;
    }

    public List<CartPlanDTO> getCartPlanDtoList() {
        return cartPlanDtoList;
    }

    public Boolean getExtraPlan() {
        return extraPlan;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Integer getType() {
        return type;
    }

    public void setBalancerPlanId(Long balancerPlanId) {
        this.balancerPlanId = balancerPlanId;
    }

    public void setCartPlanDtoList(List<CartPlanDTO> cartPlanDtoList) {
        this.cartPlanDtoList = cartPlanDtoList;
    }

    public void setExtraPlan(Boolean extraPlan) {
        this.extraPlan = extraPlan;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
