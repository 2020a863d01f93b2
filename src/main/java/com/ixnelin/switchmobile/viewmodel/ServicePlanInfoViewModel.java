/*
 * Fetches the user's service plan info through ApiRequests.fetchUserServicePlanInfo and relays the
 * ServiceplanInfoModel or error to the caller. No body or context is sent, only the service and
 * cryptoHelper.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.ServiceplanInfoModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class ServicePlanInfoViewModel extends ViewModel {

    public void loadServicePlanInfo(ApiService apiService, CryptoHelper cryptoHelper,
                                    @NonNull DisposableSingleObserver<ServiceplanInfoModel> callback) {

        // Errors are forwarded as is, with no tracking, unlike the service plan dashboard load in
        // DealsViewModel2.
        ApiRequests.fetchUserServicePlanInfo(apiService, cryptoHelper, new DisposableSingleObserver<ServiceplanInfoModel>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull ServiceplanInfoModel servicePlanInfoModel) {
                callback.onSuccess(servicePlanInfoModel);
            }
        });
    }
}
