/*
 * Wraps three requests. Two are keyed by an int challengeId and call ApiRequests.fetchOtpForId and
 * ApiRequests.fetchOtpRecord; the third submits a MixNMatchCartModel. Each method calls one static
 * ApiRequests method with a fresh forwarding observer and passes the success value or error to the
 * caller unchanged. None logs, tracks or clears disposables, and the class holds no state.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.ServicePlan.MixNMatchCartModel;
import com.ixnelin.switchmobile.model.ServicePlanFullModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class OtpCartViewModel extends ViewModel {

    /**
     * challengeId is a primitive int, so it can never be null; it is passed unchanged to
     * ApiRequests.fetchOtpForId.
     */
    public void verifyCode(ApiService apiService, int challengeId,
                           CryptoHelper cryptoHelper,
                           @NonNull DisposableSingleObserver<OtpResponse> callback) {

        ApiRequests.fetchOtpForId(apiService, challengeId,
                cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse mdnStatusResponse) {
                callback.onSuccess(mdnStatusResponse);
            }
        });
    }

    /**
     * Takes the same arguments as verifyCode but calls ApiRequests.fetchOtpRecord and relays its
     * OtpResponse.
     */
    public void resendCode(ApiService apiService, int challengeId,
                           CryptoHelper cryptoHelper,
                           @NonNull DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.fetchOtpRecord(
                apiService, challengeId, cryptoHelper,
                new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Sends the cart body with the activity and cryptoHelper; the reply is a ServicePlanFullModel,
     * not an OtpResponse.
     */
    public void submitMixNMatchCart(ApiService apiService, Activity activity,
                                    MixNMatchCartModel body,
                                    CryptoHelper cryptoHelper,
                                    @NonNull DisposableSingleObserver<ServicePlanFullModel> callback) {

        ApiRequests.submitMixNMatchCart(apiService, activity, body,
                cryptoHelper, new DisposableSingleObserver<ServicePlanFullModel>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull ServicePlanFullModel otpResponse) {
                callback.onSuccess(otpResponse);
            }
        });
    }
}
