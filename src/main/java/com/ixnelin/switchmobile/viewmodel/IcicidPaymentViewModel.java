/*
 * Sends an IcicidModel payment body and requests an OTP by phone number, both through ApiRequests,
 * and relays each OtpResponse or error to the caller. Both methods wrap the caller's observer in a
 * forwarding observer, and neither calls ApiRequests.clearDisposables or addDisposable.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class IcicidPaymentViewModel extends ViewModel {

    /**
     * Passes the body, activity and cryptoHelper to ApiRequests.submitIcicidPayment; the reply
     * type is OtpResponse.
     */
    public void submitIcicidPayment(ApiService apiService, Activity activity,
                                    IcicidModel body,
                                    CryptoHelper cryptoHelper,
                                    @NonNull DisposableSingleObserver<OtpResponse> callback) {

        ApiRequests.submitIcicidPayment(apiService, activity, body,
                cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }
        });
    }

    /**
     * phoneNumber goes unchanged to ApiRequests.fetchOtpByMdn as its second argument; no format
     * check or trimming happens here.
     */
    public void requestOtpByPhone(ApiService apiService,
                                  String phoneNumber,
                                  CryptoHelper cryptoHelper,
                                  @NonNull DisposableSingleObserver<OtpResponse> callback) {

        ApiRequests.fetchOtpByMdn(
                apiService, phoneNumber, cryptoHelper,
                new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                // Forwards the error only; no logging or tracking happens on this path.
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse response) {
                callback.onSuccess(response);
            }
        });
    }
}
