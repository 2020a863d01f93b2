/*
 * Wraps ApiRequests.fetchAccessories so a screen can get an AllAccessoryModel through its own
 * DisposableSingleObserver; nothing is stored in the view model.
 */
package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.avatar.AllAccessoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class AccessoryListViewModel extends ViewModel {
    /**
     * The wrapper forwards onSuccess and onError only and never disposes allAccessoriesModel, so
     * the caller decides when to dispose it.
     */
    public void getAccessoryList(ApiService mApiService, CryptoHelper cryptoHelper, DisposableSingleObserver<AllAccessoryModel> allAccessoriesModel) {
        ApiRequests.fetchAccessories(mApiService, cryptoHelper,new DisposableSingleObserver<AllAccessoryModel>() {
            @Override
            public void onError(Throwable e) {
                allAccessoriesModel.onError(e);
            }

            @Override
            public void onSuccess(AllAccessoryModel responseModel) {
                allAccessoriesModel.onSuccess(responseModel);
            }
        });
    }
}
