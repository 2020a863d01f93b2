package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.avatar.AllAccessoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import f.a.r.a;

public class AccessoryListViewModel extends t {
    /**
     * Fetches through ApiRequests.P, not the ApiRequests.Q used by AccessoryViewModel. The result
     * or Throwable is relayed unchanged.
     */
    public void getAccessoryList(ApiService mApiService, CryptoHelper cryptoHelper, a<AllAccessoryModel> allAccessoriesModel) {
        ApiRequests.fetchAccessories(mApiService, cryptoHelper,new a<AllAccessoryModel>() {
            @Override
            public void c(Throwable e) {
                allAccessoriesModel.c(e);
            }

            @Override
            public void onSuccess(AllAccessoryModel responseModel) {
                allAccessoriesModel.onSuccess(responseModel);
            }
        });
    }
}
