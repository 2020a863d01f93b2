/*
 * Submits a deal order together with its activity through ApiRequests.submitDealOrder, reports the
 * OtpResponse or error to the caller, and then disposes the caller's observer.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class DealOrderViewModel extends ViewModel {
    public void submitDealOrder(ApiService apiService, Activity activity, DealOrchastratorModel model, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        // The callback is never subscribed to a source, so its onStart does not run and disposing
        // it cannot stop the request. Its onSuccess and onError are called as plain methods.
        ApiRequests.submitDealOrder(apiService, activity, model, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                // the caller's observer is released once it has been notified
                callback.dispose();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                // The error path also disposes the callback, so after either outcome its
                // isDisposed reports true.
                callback.dispose();
            }
        });
    }
}
