/*
 * Requests a fresh TempTokResponseModel through ApiRequests.submitTempToken and relays it or the
 * error to the caller. Failures are logged under tag "otp", and ApiRequests.clearDisposables runs
 * after either outcome. The steps match OtpValidationViewModel.requestTempTokenForOtp exactly.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.TempTokResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import okhttp3.RequestBody;
import io.reactivex.observers.DisposableSingleObserver;

public class TempTokenRetryViewModel extends ViewModel {

    public void refreshTempToken(ApiService apiService,
                                 RequestBody payload,
                                 CryptoHelper cryptoHelper,
                                 @NonNull DisposableSingleObserver<TempTokResponseModel> callback
    ) {

        ApiRequests.submitTempToken(apiService, payload,
                cryptoHelper, new DisposableSingleObserver<TempTokResponseModel>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                        callback.onError(e);
                        // Comes after callback.onError, so the clearing waits for the caller to
                        // finish handling the error; a throwing callback skips it.
                        ApiRequests.clearDisposables();
                    }

                    @Override
                    public void onSuccess(@NonNull TempTokResponseModel otpModel) {
                        callback.onSuccess(otpModel);
                        // Success is followed by the same clearing call.
                        ApiRequests.clearDisposables();
                    }
                });
    }
}
