package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

/**
 * Three independent requests. None of them store results or clear subscriptions, so each response
 * or Throwable reaches the caller unchanged.
 */
public class IcicidViewModel extends ViewModel {

    /**
     * transactionId is sent to fetchOtpForId as given.
     */
    public void requestIcicidOtp(final ApiService apiService, final int transactionId, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {

        ApiRequests.fetchOtpForId(apiService, transactionId, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void c(Throwable e) {
                callback.c(e);
            }
        });
    }

    /**
     * Issues the same request as PaymentViewModel2.makeIcicidPayment.
     */
    public void payWithIcicid(ApiService apiService, Activity activity, IcicidModel model, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {

        ApiRequests.submitIcicidPayment(apiService, activity, model, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void c(Throwable e) {
                callback.c(e);
            }
        });
    }

    /**
     * id is sent to fetchOtpRecord as given.
     */
    public void checkIcicidStatus(ApiService apiService, int id, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {

        ApiRequests.fetchOtpRecord(apiService, id, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void c(Throwable e) {
                callback.c(e);
            }
        });
    }
}
