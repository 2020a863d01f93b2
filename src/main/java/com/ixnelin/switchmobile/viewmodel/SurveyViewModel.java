/*
 * Submits a survey answer with its activity through ApiRequests.submitUserAnswer and reports the
 * OtpResponse or error back.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.UserAnswerModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class SurveyViewModel extends ViewModel {

    public void submitAnswer(ApiService apiService, Activity activity, UserAnswerModel model, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        // The answer model is passed on without validation, and nothing is cleared or stored
        // afterwards, so each repeated submission reaches ApiRequests again.
        ApiRequests.submitUserAnswer(apiService, activity, model, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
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
