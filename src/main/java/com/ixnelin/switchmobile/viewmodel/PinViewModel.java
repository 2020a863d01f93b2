/*
 * Posts PIN-related request bodies through two ApiRequests calls, forwards each OtpResponse or
 * error to the caller, and then calls ApiRequests.clearDisposables.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class PinViewModel extends ViewModel {

    public void submitPin(ApiService apiService, okhttp3.RequestBody model, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        // submitPin goes through submitOtpRequest. The body is passed on exactly as the caller
        // built it, so its content and encoding are decided there.
        ApiRequests.submitOtpRequest(apiService, model, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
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

    public void resetPin(ApiService apiService, okhttp3.RequestBody model, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        // resetPin goes through checkMdnStatusBody, the body-taking variant, whereas
        // MdnViewModel.requestMdnOtp uses checkMdnStatusByString with a plain string.
        ApiRequests.checkMdnStatusBody(apiService, model, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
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
