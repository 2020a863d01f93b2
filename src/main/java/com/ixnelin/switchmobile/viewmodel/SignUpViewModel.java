package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.SignUpModel;
import com.ixnelin.switchmobile.model.SocialConnectModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

/**
 * Both requests forward the outcome to the callback first and then clear ApiRequests
 * subscriptions.
 */
public class SignUpViewModel extends t {

    public void signUp(ApiService apiClient, Activity activity, SignUpModel signUpModel, CryptoHelper cryptoHelper, f.a.r.a<SignUpModel> callback) {
        ApiRequests.submitSignUp(apiClient, activity, signUpModel, cryptoHelper, new f.a.r.a<SignUpModel>() {
            @Override
            public void onSuccess(SignUpModel obj) {
                callback.onSuccess(obj);
                ApiRequests.clearDisposables();
            }

            @Override
            public void c(Throwable e) {
                // This log tag and text are the same as in socialConnect, so a log line alone
                // cannot show which request failed.
                Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                callback.c(e);
                ApiRequests.clearDisposables();
            }
        });
    }

    /**
     * The SocialConnectModel parameter is named signUpModel. The reply is an OtpResponse, not a
     * SignUpModel.
     */
    public void socialConnect(ApiService apiClient, Activity activity, SocialConnectModel signUpModel, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {
        ApiRequests.connectSocial(apiClient, activity, signUpModel, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse obj) {
                callback.onSuccess(obj);
                ApiRequests.clearDisposables();
            }

            @Override
            public void c(Throwable e) {
                Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                callback.c(e);
                ApiRequests.clearDisposables();
            }
        });
    }
}
