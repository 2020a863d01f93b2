package com.ixnelin.switchmobile.utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * The payment screens route on the number behind the status name the aggregator sends: 3 paid,
 * 2 and 7 waiting with a code, 1 and 4 waiting, 5 failed.
 */
public class PaymentStatusTest {

    private static PaymentStatus read(String name) {
        return new Gson().fromJson("\"" + name + "\"", PaymentStatus.class);
    }

    @Test
    public void statusNamesMapToTheNumbersTheScreensUse() {
        assertEquals(3, read("PAYMENT_SUCCESS").getValue());
        assertEquals(2, read("PAYMENT_CODE_GENERATED").getValue());
        assertEquals(7, read("PAYMENT_PENDING").getValue());
        assertEquals(1, read("INITIATED").getValue());
        assertEquals(5, read("PAYMENT_FAILED").getValue());
    }

    @Test
    public void unknownStatusReadsAsNull() {
        assertNull(read("SOMETHING_ELSE"));
    }
}
