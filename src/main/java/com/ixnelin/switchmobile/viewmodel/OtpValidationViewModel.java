/*
 * Covers two calls: requesting a TempTokResponseModel with ApiRequests.submitTempToken and
 * checking a RequestBody with ApiRequests.checkMdnStatusBody. They differ in their follow-up
 * steps. The temp token path logs failures under tag "otp" and calls ApiRequests.clearDisposables
 * after either outcome. The validation path forwards, then tracks failures with
 * AppUtils.trackEvent under "LOGIN", and clears nothing.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.TempTokResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import okhttp3.RequestBody;
import io.reactivex.observers.DisposableSingleObserver;

public class OtpValidationViewModel extends ViewModel {

    /**
     * Uses the same ApiRequests call and steps as TempTokenRetryViewModel.refreshTempToken, so the
     * two stay in step only if they are edited together.
     */
    public void requestTempTokenForOtp(ApiService apiService,
                                       RequestBody requestBody,
                                       CryptoHelper cryptoHelper,
                                       @NonNull DisposableSingleObserver<TempTokResponseModel> callback
    ) {

        ApiRequests.submitTempToken(apiService, requestBody,
                cryptoHelper, new DisposableSingleObserver<TempTokResponseModel>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                        callback.onError(e);
                        // The clearing follows the callback, so the caller sees the error first.
                        ApiRequests.clearDisposables();
                    }

                    @Override
                    public void onSuccess(@NonNull TempTokResponseModel otpModel) {
                        callback.onSuccess(otpModel);
                        ApiRequests.clearDisposables();
                    }
                });
    }

    public void validateOtp(ApiService apiService,
                            RequestBody requestBody,
                            CryptoHelper cryptoHelper,
                            @NonNull DisposableSingleObserver<OtpResponse> callback

    ) {
        ApiRequests.checkMdnStatusBody(apiService,
                requestBody, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Forwards before tracking, the reverse of the dashboard loads; if
                        // callback throws, the LOGIN event is not recorded.
                        callback.onError(throwable);
                        AppUtils.trackEvent("LOGIN", " " + throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull OtpResponse response) {
                        // Success is forwarded with no tracking or clearing.
                        callback.onSuccess(response);

                    }
                });
    }
}
