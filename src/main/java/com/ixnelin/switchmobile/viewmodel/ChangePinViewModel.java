/*
 * Sends a change-PIN request body through ApiRequests.verifyOtp and passes the OtpResponse or
 * error to the caller, logging errors under the "otp" tag.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class ChangePinViewModel extends ViewModel {

    public void sendChangePinOtp(ApiService apiService, okhttp3.RequestBody model, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.verifyOtp(apiService, model, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                // On both paths ApiRequests.clearDisposables runs only after the caller has been
                // notified, so the callback always executes before that shared static call.
                ApiRequests.clearDisposables();
            }

            @Override
            public void onError(Throwable e) {
                // getMessage may return null, and in that case the logged line ends with the text
                // null.
                Log.d("otp", "Error... At change pin ViewModel : " + e.getMessage());
                callback.onError(e);
                ApiRequests.clearDisposables();
            }
        });
    }
}
