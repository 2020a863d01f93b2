/*
 * Bundles what belongs to one order: its id, lists of base, balance and roaming plans, a
 * mix-and-match card, and promotions. It is Serializable, but Java serialization succeeds only if
 * every element stored in the lists and the card is serializable too. The setters store the
 * references they are given without copying, so later changes the caller makes to a list show up
 * here.
 */
package com.ixnelin.switchmobile.model;

import com.ixnelin.switchmobile.model.ServicePlan.PromoModel;
import com.ixnelin.switchmobile.model.homeDashboard.MixAndMatchCard;

import java.io.Serializable;
import java.util.List;

public class PlansModel implements Serializable {
    /**
     * A long defaulting to 0 until setOrderId runs.
     */
    private long orderId;
    private List<BasicPlanModelNew> basePlanList;
    private List<ServiceBalancePlansModel> balancePlanList;
    private List<ServiceRoamingPlansModel> roamingList;
    private MixAndMatchCard mixAndMatchCard;
    /**
     * The field is promoList, but its accessors are named getPromoModels and setPromoModels; any
     * mapping that works by field name sees promoList.
     */
    private List<PromoModel> promoList;

    public List<ServiceBalancePlansModel> getBalancePlanList() {
        return balancePlanList;
    }

    public List<BasicPlanModelNew> getBasePlanList() {
        return basePlanList;
    }

    public MixAndMatchCard getMixAndMatchCard() {
        return mixAndMatchCard;
    }

    public long getOrderId() {
        return orderId;
    }

    public List<PromoModel> getPromoModels() {
        return promoList;
    }

    public List<ServiceRoamingPlansModel> getRoamingList() {
        return roamingList;
    }

    public void setBalancePlanList(List<ServiceBalancePlansModel> balancePlanList) {
        this.balancePlanList = balancePlanList;
    }

    public void setBasePlanList(List<BasicPlanModelNew> basePlanList) {
        this.basePlanList = basePlanList;
    }

    public void setMixAndMatchCard(MixAndMatchCard mixAndMatchCard) {
        this.mixAndMatchCard = mixAndMatchCard;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setPromoModels(List<PromoModel> promoModels) {
        this.promoList = promoModels;
    }

    public void setRoamingList(List<ServiceRoamingPlansModel> roamingList) {
        this.roamingList = roamingList;
    }

}
