/*
 * Purchase callbacks: onPurchase passes a screen, Bundle arguments and a fragment, and
 * PurchaseCallback returns the details with accompanying ids or a cancel.
 */
package com.ixnelin.switchmobile.callbacks;

import android.os.Bundle;

import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.List;

public interface PurchaseListener {
    void onPurchase(AppScreen screen, Bundle args, BaseFragment fragment);

    interface PurchaseCallback {
        void onPurchaseDetails(AppScreen screen, Bundle args, List<String> accompanyingIds, BaseFragment BaseFragment);
        void onCancel();
    }
}
