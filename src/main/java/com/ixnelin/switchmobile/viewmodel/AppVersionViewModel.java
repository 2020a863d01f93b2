/*
 * Asks ApiRequests.fetchAppVersion for an AppVersionResponse and relays it to the caller through a
 * forwarding observer. No encryption helper or context is passed, and the class keeps no state
 * between calls.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.AppVersionResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import io.reactivex.observers.DisposableSingleObserver;

public class AppVersionViewModel extends ViewModel {

    public void checkAppVersion(ApiService apiService,
                                @NonNull DisposableSingleObserver<AppVersionResponse> callback) {

        // Disposing callback does not dispose this wrapper, because the wrapper is the observer
        // ApiRequests actually receives.
        ApiRequests.fetchAppVersion(apiService, new DisposableSingleObserver<AppVersionResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull AppVersionResponse response) {
                callback.onSuccess(response);
            }
        });
    }
}
