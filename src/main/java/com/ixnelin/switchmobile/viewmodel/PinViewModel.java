package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

public class PinViewModel extends ViewModel {

    /**
     * On both outcomes the caller is notified first and subscriptions are cleared afterwards.
     */
    public void submitPin(ApiService apiService, okhttp3.RequestBody model, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {
        ApiRequests.submitOtpRequest(apiService, model, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                ApiRequests.clearDisposables();
            }

            @Override
            public void c(Throwable e) {
                callback.c(e);
                ApiRequests.clearDisposables();
            }
        });
    }

    /**
     * Sends the caller's body through ApiRequests.checkMdnStatus, with the same notify-then-clear
     * order as submitPin.
     */
    public void resetPin(ApiService apiService, okhttp3.RequestBody model, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {
        ApiRequests.checkMdnStatusBody(apiService, model, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                ApiRequests.clearDisposables();
            }

            @Override
            public void c(Throwable e) {
                callback.c(e);
                ApiRequests.clearDisposables();
            }
        });
    }
}
