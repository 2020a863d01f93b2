/*
 * Sends OTP request bodies through two ApiRequests calls, one to verify and one to resend. Each
 * OtpResponse or error is forwarded to the caller, and errors are logged under the "otp" tag.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class OtpViewModel2 extends ViewModel {

    public void verifyOtp(ApiService apiService, okhttp3.RequestBody model, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.submitSecondRequest(apiService, model, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                // Only verifyOtp calls ApiRequests.clearDisposables, doing so after the callback
                // on both paths; resendOtp never calls it.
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

    public void resendOtp(ApiService apiService, okhttp3.RequestBody model, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        // Resending goes through submitRequestBody rather than submitSecondRequest, with the same
        // body type, so the caller picks the ApiRequests call by choosing which method to invoke.
        ApiRequests.submitRequestBody(apiService, model, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                callback.onError(e);
            }
        });
    }
}
