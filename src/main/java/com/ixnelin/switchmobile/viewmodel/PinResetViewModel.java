package com.ixnelin.switchmobile.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;

import okhttp3.RequestBody;

/**
 * Calls requestOtpRaw with no CryptoHelper, unlike the other OTP wrappers.
 */
public class PinResetViewModel extends ViewModel {

    public void resetPin(ApiService apiService,
                         RequestBody payload,
                         @NonNull f.a.r.a<OtpResponse> callback) {

        ApiRequests.requestOtpRaw(apiService,
                payload, new f.a.r.a<OtpResponse>() {
                    @Override
                    public void c(@NonNull Throwable e) {
                        callback.c(e);
                        // Called after callback.c on failure and after onSuccess on success. A
                        // throwing handler skips it.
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
