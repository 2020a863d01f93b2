package com.ixnelin.switchmobile.model.history;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, but its PaymentHistoryDTOlist items are only Parcelable: Java serialization of
 * this object fails while the list holds items.
 */
public class CompletedPaymentModel implements Serializable {
    private String categoryName;
    private boolean completed;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it without
     * the accessors.
     */
    List<PaymentHistoryDTOlist> paymentHistoryDTOlist;

    public String getCategoryName() {
        return categoryName;
    }

    public List<PaymentHistoryDTOlist> getPaymentHistoryDTOlist() {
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

    public void setPaymentHistoryDTOlist(List<PaymentHistoryDTOlist> paymentHistoryDTOlist) {
        this.paymentHistoryDTOlist = paymentHistoryDTOlist;
    }
}
