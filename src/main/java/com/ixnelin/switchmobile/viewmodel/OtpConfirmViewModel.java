package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import okhttp3.RequestBody;

/**
 * Wraps submitRequestBody. clearSubscriptions follows the callback on both outcomes.
 */
public class OtpConfirmViewModel extends ViewModel {

    public void confirmOtp(ApiService apiService, RequestBody payload,
                           CryptoHelper cryptoHelper,
                           @NonNull f.a.r.a<OtpResponse> callback) {

        ApiRequests.submitRequestBody(apiService, payload, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void c(@NonNull Throwable e) {
                // getMessage() may be null, in which case the log shows "null".
                Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());

                callback.c(e);
                // This runs after callback.c, so a throwing handler skips it.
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
