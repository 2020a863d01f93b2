package com.ixnelin.switchmobile.model.history;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so each PaymentHistoryModel in the list must also be Serializable.
 */
public class CompletedPaymentModel implements Serializable {
    private String categoryName;
    private boolean completed;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it without
     * the accessors.
     */
    List<PaymentHistoryModel> paymentHistoryDTOlist;

    public String getCategoryName() {
        return categoryName;
    }

    public List<PaymentHistoryModel> getPaymentHistoryDTOlist() {
        return paymentHistoryDTOlist;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setPaymentHistoryDTOlist(List<PaymentHistoryModel> paymentHistoryDTOlist) {
        this.paymentHistoryDTOlist = paymentHistoryDTOlist;
    }
}
