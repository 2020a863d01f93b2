/*
 * Submits a prepared RequestBody through ApiRequests.submitRequestBody and relays the OtpResponse
 * or error to the caller. Failures are logged under tag "otp" before being forwarded, and
 * ApiRequests.clearDisposables runs after either outcome.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import okhttp3.RequestBody;
import io.reactivex.observers.DisposableSingleObserver;

public class OtpConfirmViewModel extends ViewModel {

    public void confirmOtp(ApiService apiService, RequestBody payload,
                           CryptoHelper cryptoHelper,
                           @NonNull DisposableSingleObserver<OtpResponse> callback) {

        ApiRequests.submitRequestBody(apiService, payload, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(@NonNull Throwable e) {
                Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());

                callback.onError(e);
                // Placed after callback.onError, so the caller has handled the error before the
                // clearing; a throw from callback skips it.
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
