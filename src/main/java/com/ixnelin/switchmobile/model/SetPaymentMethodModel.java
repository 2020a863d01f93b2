/*
 * Wraps a list of PaymentMethodModel entries behind a getter and a setter; the list is null until
 * set.
 */
package com.ixnelin.switchmobile.model;

import java.util.List;

public class SetPaymentMethodModel {
    List<PaymentMethodModel> paymentMethodModels;

    public List<PaymentMethodModel> getPaymentMethodModels() {
        return paymentMethodModels;
    }

    public void setPaymentMethodModels(List<PaymentMethodModel> paymentMethodModels) {
        this.paymentMethodModels = paymentMethodModels;
    }
}
