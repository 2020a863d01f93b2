/*
 * Sends an OTP request body through ApiRequests.submitBodyOtp and relays the OtpResponse or error
 * to the caller unchanged. It does not log, track or clear ApiRequests' disposables, and it holds
 * no state.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import okhttp3.RequestBody;
import io.reactivex.observers.DisposableSingleObserver;

public class SendOtpViewModel extends ViewModel {

    public void sendOtp(ApiService apiService,
                        RequestBody payload,
                        CryptoHelper cryptoHelper,
                        @NonNull DisposableSingleObserver<OtpResponse> callback) {
        // A new forwarding observer for each call means each sendOtp reports only to the callback
        // given with it.
        ApiRequests.submitBodyOtp(apiService, payload,
                cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }
        });


    }
}
