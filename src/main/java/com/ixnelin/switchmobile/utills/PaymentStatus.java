package com.ixnelin.switchmobile.utills;

/**
 * Status of a payment transaction as the server names it. Gson reads it by constant name, so each
 * constant is spelled as the server sends it; a name not listed here reads as null. getValue() is
 * the code the payment screens route by: 3 paid, 2 and 7 waiting with a payment code, 1 waiting
 * (1 and 4 are both treated as waiting; no status name carries 4), any other code failed.
 */
public enum PaymentStatus {
    INITIATED(1),
    PAYMENT_CODE_GENERATED(2),
    PAYMENT_SUCCESS(3),
    PAYMENT_FAILED(5),
    PAYMENT_CANCELLED(6),
    PAYMENT_PENDING(7),
    PAYMENT_EXPIRED(8),
    PAYMENT_CODE_EXPIRED(9),
    PAYMENT_REFUND_PROCESS(10),
    PAYMENT_REFUND_DONE(11);

    private final long value;

    PaymentStatus(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
