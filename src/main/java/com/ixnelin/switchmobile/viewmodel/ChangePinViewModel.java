package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

public class ChangePinViewModel extends ViewModel {

    /**
     * Sends the caller's request body through ApiRequests.verifyOtp. On both outcomes the caller
     * is notified first and subscriptions are cleared afterwards.
     */
    public void sendChangePinOtp(ApiService apiService, okhttp3.RequestBody model, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {
        ApiRequests.verifyOtp(apiService, model, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                ApiRequests.clearDisposables();
            }

            @Override
            public void c(Throwable e) {
                Log.d("otp", "Error... At change pin ViewModel : " + e.getMessage());
                callback.c(e);
                ApiRequests.clearDisposables();
            }
        });
    }
}
