/*
 * Requests a TempTokResponseModel through ApiRequests.submitTempToken and relays the result or
 * error to the caller. It sends the same request as TempTokenRetryViewModel.refreshTempToken but
 * never calls ApiRequests.clearDisposables, so moving a screen between the two changes whether
 * that clearing happens.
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

public class TempTokenViewModel extends ViewModel {

    public void requestTempToken(ApiService apiService,
                                 RequestBody requestBody,
                                 CryptoHelper cryptoHelper,
                                 @NonNull DisposableSingleObserver<TempTokResponseModel> callback
    ) {

        ApiRequests.submitTempToken(apiService,
                requestBody, cryptoHelper,
                new DisposableSingleObserver<TempTokResponseModel>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Logs only the message under tag "otp"; the full throwable is still
                        // forwarded on the next line.
                        Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                        callback.onError(e);

                    }

                    @Override
                    public void onSuccess(@NonNull TempTokResponseModel otpModel) {
                        // No clearing follows success either.
                        callback.onSuccess(otpModel);

                    }
                });
    }
}
