/*
 * Gathers a whole plan order: data and call selections as MixNMatchPlanModel lists; five
 * DataPlanOrderModel lists for roaming, promo, add-on, base and balance orders; an extra plan;
 * coupon codes; voucher fields; prices; and order and transaction ids. Each list and object field
 * starts null and changes only through its setter, so readers must handle a null list as well as
 * an empty one. Prices and totals are supplied strings, while orderId and transactionId are boxed
 * Longs that may be null.
 */
package com.ixnelin.switchmobile.model;

import com.ixnelin.switchmobile.model.ServicePlan.ExtraPlanModel;
import com.ixnelin.switchmobile.model.ServicePlan.MixNMatchPlanModel;

import java.io.Serializable;
import java.util.List;

public class ServicePlanFullModel implements Serializable {
    private List<MixNMatchPlanModel> dataPlanList;
    private List<MixNMatchPlanModel> callPlanList;
    private List<DataPlanOrderModel> roamingOrderList;
    /**
     * Reached through getPromoOrderList and setPromoOrderList, whose names differ from this field,
     * so a search for the field name alone will not find its accessors.
     */
    private List<DataPlanOrderModel> promoPlanOrderList;
    private List<DataPlanOrderModel> addonOrderList;
    private List<DataPlanOrderModel> basePlanDtoList;
    private List<DataPlanOrderModel> balancePlanOrderList;
    private ExtraPlanModel extraPlan;
    private String totalPayment;
    /**
     * A boxed Long, so unboxing it while it is null throws NullPointerException.
     */
    private Long orderId;
    private String actualPrice;
    private String discountPrice;
    private List<CouponCode> couponCodeList;
    private String voucherDiscount;
    private String voucherCode;
    /**
     * Stored as a Long but read back as an Integer by getTransactionId, so the setter and the
     * getter use different types.
     */
    private Long transactionId;

    public String getActualPrice() {
        return actualPrice;
    }

    public List<DataPlanOrderModel> getAddonOrderList() {
        return addonOrderList;
    }

    public List<DataPlanOrderModel> getBalancePlanOrderList() {
        return balancePlanOrderList;
    }

    public List<DataPlanOrderModel> getBasePlanDtoList() {
        return basePlanDtoList;
    }

    public List<MixNMatchPlanModel> getCallPlanList() {
        return callPlanList;
    }

    public List<CouponCode> getCouponCodeList() {
        return couponCodeList;
    }

    public List<MixNMatchPlanModel> getDataPlanList() {
        return dataPlanList;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public ExtraPlanModel getExtraPlan() {
        return extraPlan;
    }

    public Long getOrderId() {
        return orderId;
    }

    public List<DataPlanOrderModel> getPromoOrderList() {
        return promoPlanOrderList;
    }

    public List<DataPlanOrderModel> getRoamingOrderList() {
        return roamingOrderList;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setAddonOrderList(List<DataPlanOrderModel> addonOrderList) {
        this.addonOrderList = addonOrderList;
    }

    public void setBalancePlanOrderList(List<DataPlanOrderModel> balancePlanOrderList) {
        this.balancePlanOrderList = balancePlanOrderList;
    }

    public void setBasePlanDtoList(List<DataPlanOrderModel> basePlanDtoList) {
        this.basePlanDtoList = basePlanDtoList;
    }

    public void setCallPlanList(List<MixNMatchPlanModel> callPlanList) {
        this.callPlanList = callPlanList;
    }

    public void setCouponCodeList(List<CouponCode> couponCodeList) {
        this.couponCodeList = couponCodeList;
    }

    public void setDataPlanList(List<MixNMatchPlanModel> dataPlanList) {
        this.dataPlanList = dataPlanList;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setExtraPlan(ExtraPlanModel extraPlan) {
        this.extraPlan = extraPlan;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setPromoOrderList(List<DataPlanOrderModel> promoPlanOrderList) {
        this.promoPlanOrderList = promoPlanOrderList;
    }

    public void setRoamingOrderList(List<DataPlanOrderModel> roamingOrderList) {
        this.roamingOrderList = roamingOrderList;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getVoucherDiscount() {
        return voucherDiscount;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setVoucherDiscount(String voucherDiscount) {
        this.voucherDiscount = voucherDiscount;
    }

    /**
     * Accepts null, and getTransactionId then returns null as well.
     */
    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * The screens pass the id on as an int (bundle extras, voucher and payment calls); null while
     * no transaction is assigned.
     */
    public Integer getTransactionId() {
        // intValue keeps only the low 32 bits: 42L gives 42, but 2147483648L gives -2147483648, so
        // ids above Integer.MAX_VALUE come back changed.
        return transactionId == null ? null : transactionId.intValue();
    }
}
