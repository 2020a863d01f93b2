package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.TempTokResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import okhttp3.RequestBody;

/**
 * Same request as TempTokenViewModel.requestTempToken, but clearSubscriptions runs after each
 * outcome.
 */
public class TempTokenRetryViewModel extends ViewModel {

    public void refreshTempToken(ApiService apiService,
                                 RequestBody payload,
                                 CryptoHelper cryptoHelper,
                                 @NonNull f.a.r.a<TempTokResponseModel> callback
    ) {

        ApiRequests.submitTempToken(apiService, payload,
                cryptoHelper, new f.a.r.a<TempTokResponseModel>() {
                    @Override
                    public void c(@NonNull Throwable e) {
                        // A null message is written to the log as the text "null".
                        Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                        callback.c(e);
                        // This runs only after callback.c returns. If the handler throws, it is
                        // skipped.
                        ApiRequests.clearDisposables();
                    }

                    @Override
                    public void onSuccess(@NonNull TempTokResponseModel otpModel) {
                        callback.onSuccess(otpModel);
                        ApiRequests.clearDisposables();
                    }
                });
    }
}
