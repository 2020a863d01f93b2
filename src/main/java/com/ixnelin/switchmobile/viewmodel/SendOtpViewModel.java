package com.ixnelin.switchmobile.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import okhttp3.RequestBody;

/**
 * Single pass-through to submitBodyOtp, holding no state.
 */
public class SendOtpViewModel extends ViewModel {

    /**
     * payload is sent as given. Both outcomes go to callback with no logging or
     * clearSubscriptions.
     */
    public void sendOtp(ApiService apiService,
                        RequestBody payload,
                        CryptoHelper cryptoHelper,
                        @NonNull f.a.r.a<OtpResponse> callback) {
        ApiRequests.submitBodyOtp(apiService, payload,
                cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void c(@NonNull Throwable throwable) {
                callback.c(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }
        });


    }
}
