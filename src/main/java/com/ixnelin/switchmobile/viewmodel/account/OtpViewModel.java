/*
 * Requests an OTP through ApiRequests.fetchOtpById and relays the result or the error to the
 * caller's observer, passing usedFor and the CryptoHelper through unchanged; the ViewModel keeps
 * no state.
 */
package com.ixnelin.switchmobile.viewmodel.account;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class OtpViewModel extends ViewModel {

    public void requestOtp(ApiService apiService, int usedFor, CryptoHelper cryptoHelper, final DisposableSingleObserver<OtpResponse> callback) {
        // A fresh inner observer is subscribed and the caller's callback is only invoked directly,
        // so disposing the callback neither cancels the request nor stops the forwarded call.
        ApiRequests.fetchOtpById(apiService, usedFor, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
