/*
 * Describes one service plan in a cart by id, plan type id, quantity, amount and plan type name,
 * and orders instances by id alone so that lists of them can be sorted. Three constructors fill
 * every field, no field, or only the two ids.
 */
package com.ixnelin.switchmobile.model;

public class CartServicePlanModel implements Comparable<CartServicePlanModel> {

    private long id;
    private long servicePlanTypeId;
    private int quantity;
    private Double amount;
    private String planType;

    public CartServicePlanModel(long id, long servicePlanTypeId, int quantity, Double amount, String planType) {
        this.id = id;
        this.servicePlanTypeId = servicePlanTypeId;
        this.quantity = quantity;
        this.amount = amount;
        this.planType = planType;
    }

    public Double getAmount() {
        return amount;
    }

    public long getId() {
        return id;
    }

    public String getPlanType() {
        return planType;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getServicePlanTypeId() {
        return servicePlanTypeId;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setServicePlanTypeId(long servicePlanTypeId) {
        this.servicePlanTypeId = servicePlanTypeId;
    }

    /**
     * Compares only the id, so two entries with the same id but a different plan or quantity rank
     * as equal. Explicit comparisons avoid the overflow that subtracting two longs could cause;
     * for example, id 5 against 9 returns -1 and id 9 against 5 returns 1.
     */
    @Override
    public int compareTo(CartServicePlanModel o) {
        if (this.id == o.getId()) {
            return 0;
        } else if (this.id > o.getId()) {
            return 1;
        } else {
            return -1;
        }
    }

    public CartServicePlanModel() {
    }

    /**
     * Leaves quantity at 0 and amount and planType null.
     */
    public CartServicePlanModel(long id, long servicePlanTypeId) {
        this.id = id;
        this.servicePlanTypeId = servicePlanTypeId;
    }
}
