/*
 * Submits an OTP payload through ApiRequests.submitOtpPayload and relays the OtpResponse or error
 * to the caller, then calls ApiRequests.clearDisposables in both cases. No logging or tracking
 * happens here.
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

public class OtpVerifyViewModel extends ViewModel {

    public void verifyOtp(ApiService service, RequestBody payload,
                          CryptoHelper cryptoHelper,
                          @NonNull DisposableSingleObserver<OtpResponse> callback) {

        ApiRequests.submitOtpPayload(service, payload,
                cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
                // Runs only after callback.onError returns, so a throwing callback leaves the
                // disposables uncleared.
                ApiRequests.clearDisposables();
            }

            @Override
            public void onSuccess(@NonNull OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                // The same clearing follows a success, so both outcomes end with the same call.
                ApiRequests.clearDisposables();
            }
        });

    }
}
