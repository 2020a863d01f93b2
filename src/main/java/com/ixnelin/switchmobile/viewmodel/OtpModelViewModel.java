/*
 * Posts a RequestBody through ApiRequests.requestOtpModel and relays the OtpModel result or error
 * to the caller unchanged. Unlike the OTP flows that clear ApiRequests' disposables, this one
 * neither logs nor clears, so only the forwarding observer sits between ApiRequests and the
 * caller.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import okhttp3.RequestBody;
import io.reactivex.observers.DisposableSingleObserver;

public class OtpModelViewModel extends ViewModel {

    public void fetchOtpModel(ApiService apiService,
                              RequestBody payload,
                              CryptoHelper cryptoHelper,
                              @NonNull DisposableSingleObserver<OtpModel> callback) {

        // payload is passed through untouched; the caller builds its contents.
        ApiRequests.requestOtpModel(apiService,
                payload, cryptoHelper, new DisposableSingleObserver<OtpModel>() {
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        callback.onError(throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull OtpModel otpModel) {
                        callback.onSuccess(otpModel);

                    }
                });
    }
}
