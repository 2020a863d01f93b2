/*
 * Submits a sign-up form and a social account connection through ApiRequests and relays the result
 * to the caller's observer. Both methods call ApiRequests.clearDisposables after forwarding
 * success or error. On error, they first log the message at debug level.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.SignUpModel;
import com.ixnelin.switchmobile.model.SocialConnectModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class SignUpViewModel extends ViewModel {

    /**
     * The SignUpModel sent is also the type received back, and it is forwarded unchanged.
     */
    public void signUp(ApiService apiClient, Activity activity, SignUpModel signUpModel, CryptoHelper cryptoHelper, DisposableSingleObserver<SignUpModel> callback) {
        ApiRequests.submitSignUp(apiClient, activity, signUpModel, cryptoHelper, new DisposableSingleObserver<SignUpModel>() {
            @Override
            public void onSuccess(SignUpModel obj) {
                callback.onSuccess(obj);
                ApiRequests.clearDisposables();
            }

            @Override
            public void onError(Throwable e) {
                // Logs only e.getMessage(), which can be null, so the line may read null; the
                // stack trace is not logged.
                Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                callback.onError(e);
                ApiRequests.clearDisposables();
            }
        });
    }

    /**
     * Although the parameter is named signUpModel, it takes a SocialConnectModel, and the method
     * yields an OtpResponse.
     */
    public void socialConnect(ApiService apiClient, Activity activity, SocialConnectModel signUpModel, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.connectSocial(apiClient, activity, signUpModel, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse obj) {
                callback.onSuccess(obj);
                // As in signUp, the clear runs after the caller's handler returns.
                ApiRequests.clearDisposables();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                callback.onError(e);
                ApiRequests.clearDisposables();
            }
        });
    }
}
