package com.ixnelin.switchmobile.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.AppVersionResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;

/**
 * Single-method wrapper that holds no state.
 */
public class AppVersionViewModel extends ViewModel {

    /**
     * Unlike most wrappers here, no CryptoHelper is passed to fetchAppVersion. Results are
     * forwarded unchanged.
     */
    public void checkAppVersion(ApiService apiService,
                                @NonNull f.a.r.a<AppVersionResponse> callback) {

        ApiRequests.fetchAppVersion(apiService, new f.a.r.a<AppVersionResponse>() {
            @Override
            public void c(@NonNull Throwable throwable) {
                callback.c(throwable);
            }

            @Override
            public void onSuccess(@NonNull AppVersionResponse response) {
                callback.onSuccess(response);
            }
        });
    }
}
