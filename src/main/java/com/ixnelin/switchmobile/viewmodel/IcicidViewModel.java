/*
 * Wraps three ApiRequests calls used around an Icicid payment: requesting an OTP by transaction
 * id, submitting the IcicidModel with an activity, and fetching an OTP record by id. Each method
 * builds its own inner observer that forwards the OtpResponse or error to the caller. Nothing is
 * stored between calls, so callers supply the ids in whatever order their flow needs.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class IcicidViewModel extends ViewModel {

    public void requestIcicidOtp(final ApiService apiService, final int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {

        ApiRequests.fetchOtpForId(apiService, transactionId, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public void payWithIcicid(ApiService apiService, Activity activity, IcicidModel model, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {

        // PaymentViewModel2.makeIcicidPayment makes this same ApiRequests.submitIcicidPayment
        // call, so both paths send the model identically.
        ApiRequests.submitIcicidPayment(apiService, activity, model, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public void checkIcicidStatus(ApiService apiService, int id, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {

        // The id goes to fetchOtpRecord, which is a different ApiRequests method from the one
        // requestIcicidOtp uses, even though both yield an OtpResponse.
        ApiRequests.fetchOtpRecord(apiService, id, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
