/*
 * Sends OTP request bodies through ApiRequests and relays the OtpResponse or error to the caller's
 * observer. After forwarding each result or error, both methods call ApiRequests.clearDisposables.
 * The clear therefore runs only once the caller's handler has returned.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class OtpViewModel extends ViewModel {

    public OtpViewModel() {
        new OtpResponse();
    }

    /**
     * fetchOtp posts payload through ApiRequests.submitPayload; the caller builds the body.
     */
    public void fetchOtp(ApiService apiClient, okhttp3.RequestBody payload, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.submitPayload(apiClient, payload, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                ApiRequests.clearDisposables();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                ApiRequests.clearDisposables();
            }
        });
    }


    /**
     * Despite its name, this uses ApiRequests.submitOtpVerify with the given payload. Otherwise it
     * matches fetchOtp, including the clear after each callback.
     */
    public void resendOtp(ApiService apiClient, okhttp3.RequestBody payload, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.submitOtpVerify(apiClient, payload, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {

            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                ApiRequests.clearDisposables();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                ApiRequests.clearDisposables();
            }
        });
    }
}
