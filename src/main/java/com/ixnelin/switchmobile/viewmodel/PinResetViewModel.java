/*
 * Sends a reset payload through ApiRequests.requestOtpRaw and relays the OtpResponse or error to
 * the caller. Unlike most methods here, it passes no CryptoHelper, and it clears ApiRequests'
 * disposables after either outcome.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;

import okhttp3.RequestBody;
import io.reactivex.observers.DisposableSingleObserver;

public class PinResetViewModel extends ViewModel {

    public void resetPin(ApiService apiService,
                         RequestBody payload,
                         @NonNull DisposableSingleObserver<OtpResponse> callback) {

        // The request carries only apiService and payload; no cryptoHelper or activity is
        // supplied.
        ApiRequests.requestOtpRaw(apiService,
                payload, new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        callback.onError(e);
                        // The clearing comes after the caller has handled the error, matching the
                        // success path.
                        ApiRequests.clearDisposables();
                    }

                    @Override
                    public void onSuccess(@NonNull OtpResponse otpModel) {
                        callback.onSuccess(otpModel);
                        ApiRequests.clearDisposables();
                    }
                });
    }
}
