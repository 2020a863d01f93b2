/*
 * Callback pair that takes an AppScreen and reports that a payment started, then its result in a
 * Bundle.
 */
package com.ixnelin.switchmobile.callbacks;

import android.os.Bundle;

import com.ixnelin.switchmobile.utills.AppScreen;

public interface PaymentListener {
    void onPaymentStarted(AppScreen screen);

    void onPaymentResult(AppScreen screen, Bundle result);
}
