package com.ixnelin.switchmobile.model.homeDashboard;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the transaction validation: the payment method of the transaction and its status name
 * (INITIATED, PAYMENT_CODE_GENERATED, PAYMENT_PENDING, PAYMENT_SUCCESS, PAYMENT_FAILED, ...),
 * compared as text by the caller.
 */
public class PaymentStatusDTO {
    @SerializedName("status")
    private String status;
    @SerializedName("paymentMethod")
    private String paymentMethod;

    public String getStatus() {
        return status;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }
}
