package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

public class OtpViewModel2 extends ViewModel {

    /**
     * On either outcome subscriptions are cleared after the caller has been notified.
     */
    public void verifyOtp(ApiService apiService, okhttp3.RequestBody model, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {
        ApiRequests.submitSecondRequest(apiService, model, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                ApiRequests.clearDisposables();
            }

            @Override
            public void c(Throwable e) {
                // Logs only the exception message under the tag "otp" before forwarding the
                // Throwable.
                Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                callback.c(e);
                ApiRequests.clearDisposables();
            }
        });
    }

    /**
     * Unlike verifyOtp, this leaves subscriptions in place after either outcome.
     */
    public void resendOtp(ApiService apiService, okhttp3.RequestBody model, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {
        ApiRequests.submitRequestBody(apiService, model, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void c(Throwable e) {
                Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                callback.c(e);
            }
        });
    }
}
