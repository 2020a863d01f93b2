/*
 * Loads dashboard data and plain OTP responses from ApiRequests and relays each result to the
 * caller's observer. The dashboard path also records failures with AppUtils.trackEvent and, after
 * forwarding either outcome, hands the caller's observer to ApiRequests.addDisposable. The OTP
 * path only forwards. Neither method keeps state in the ViewModel.
 */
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
import io.reactivex.observers.DisposableSingleObserver;

public class DashboardViewModel extends ViewModel {

    public void loadDashboard(Context context, ApiService service, CryptoHelper cryptoHelper,
                              @NonNull DisposableSingleObserver<DashboardResponseModel> callback) {

        ApiRequests.fetchDashboard(context, service, cryptoHelper, new DisposableSingleObserver<DashboardResponseModel>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                // Tracks the failure before forwarding it; the second argument is the throwable's
                // string form after a leading space.
                AppUtils.trackEvent(getClass().getSimpleName(), " " + throwable);
                callback.onError(throwable);
                // Registers callback, not this wrapper, with ApiRequests, and only after callback
                // has already received its result.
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
     * Calls ApiRequests.fetchPlainOtp with no request body and forwards the OtpResponse unchanged.
     */
    public void fetchOtp(ApiService service, CryptoHelper cryptoHelper,
                         @NonNull DisposableSingleObserver<OtpResponse> callback) {

        ApiRequests.fetchPlainOtp(service, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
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
}
