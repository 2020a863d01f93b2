package com.ixnelin.switchmobile.utills;

/**
 * Transaction status as the aggregator names it (Gson matches the constant name) and the number
 * the payment screens act on: 3 is paid, 2 and 7 are waiting with a payment code, 1 and 4 are
 * waiting, and 5 (failed) is also the result code the payment page gives for every other status.
 */
public enum PaymentStatus {
    INITIATED(1),
    PAYMENT_CODE_GENERATED(2),
    PAYMENT_SUCCESS(3),
    PAYMENT_INITIATED(4),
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
