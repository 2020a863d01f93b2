package com.ixnelin.switchmobile.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;

/**
 * Two request wrappers. Only loadDashboard adds event tracking and an addDisposable step.
 */
public class DashboardViewModel extends ViewModel {

    public void loadDashboard(Context context, ApiService service, CryptoHelper cryptoHelper,
                              @NonNull f.a.r.a<DashboardResponseModel> callback) {

        // trackEvent runs before callback.c, so the event is recorded even if the caller's handler
        // throws.
        ApiRequests.fetchDashboard(context, service, cryptoHelper, new f.a.r.a<DashboardResponseModel>() {
            @Override
            public void c(@NonNull Throwable throwable) {
                AppUtils.trackEvent(getClass().getSimpleName(), " " + throwable);
                callback.c(throwable);
                // addDisposable receives the caller's callback, not this wrapper, after the caller
                // has already been notified.
                ApiRequests.addDisposable(callback);
            }

            @Override
            public void onSuccess(@NonNull DashboardResponseModel response) {
                callback.onSuccess(response);
                ApiRequests.addDisposable(callback);
            }
        });
    }

    /**
     * A plain forward of fetchPlainOtp. Unlike loadDashboard, nothing is tracked and addDisposable
     * is not called.
     */
    public void fetchOtp(ApiService service, CryptoHelper cryptoHelper,
                         @NonNull f.a.r.a<OtpResponse> callback) {

        ApiRequests.fetchPlainOtp(service, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void c(@NonNull Throwable throwable) {
                callback.c(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }
        });
    }
}
