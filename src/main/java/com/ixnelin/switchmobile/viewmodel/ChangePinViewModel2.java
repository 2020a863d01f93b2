/*
 * Submits a pin change through ApiRequests.changePin and relays the ChangePinModel result or error
 * to the caller. After either outcome is forwarded, it calls ApiRequests.clearDisposables, a
 * static call, so it acts on state held by ApiRequests rather than by this ViewModel.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.ChangePinModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class ChangePinViewModel2 extends ViewModel {

    public void changePin(ApiService apiService, Activity activity,
                          ChangePinModel body,
                          CryptoHelper cryptoHelper,
                          @NonNull DisposableSingleObserver<ChangePinModel> callback

    ) {
        ApiRequests.changePin(apiService, activity,
                body, cryptoHelper, new DisposableSingleObserver<ChangePinModel>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Logs only the exception message under tag "otp"; the full throwable
                        // still reaches callback on the next line.
                        Log.d("otp", "Error... At change pin ViewModel : " + e.getMessage());
                        callback.onError(e);
                        // Runs after callback returns, so if callback throws, the clearing is
                        // skipped.
                        ApiRequests.clearDisposables();
                    }

                    @Override
                    public void onSuccess(@NonNull ChangePinModel pinModel) {
                        callback.onSuccess(pinModel);
                        ApiRequests.clearDisposables();
                    }
                });
    }
}
