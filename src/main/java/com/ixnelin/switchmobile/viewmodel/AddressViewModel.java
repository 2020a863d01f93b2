/*
 * Wraps two address requests from ApiRequests behind a ViewModel: saveAddress submits an
 * AddressModel, and fetchAddressList posts a request body the caller has built. Each method builds
 * its own DisposableSingleObserver that passes onSuccess and onError straight to the caller's
 * observer. The class keeps no state, so the calls can be made in any order.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class AddressViewModel extends ViewModel {

    /**
     * Needs an Activity, unlike fetchAddressList below; whatever AddressModel the request yields
     * goes to callback unchanged.
     */
    public void saveAddress(ApiService apiClient, Activity activity, AddressModel address, CryptoHelper cryptoHelper, DisposableSingleObserver<AddressModel> callback) {
        ApiRequests.submitAddress(apiClient, activity, address, cryptoHelper, new DisposableSingleObserver<AddressModel>() {
            @Override
            public void onSuccess(AddressModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Despite its name, this delivers one AddressModel, not a list; payload is passed through
     * exactly as the caller built it.
     */
    public void fetchAddressList(ApiService apiClient, okhttp3.RequestBody payload, CryptoHelper cryptoHelper, DisposableSingleObserver<AddressModel> callback) {
        ApiRequests.fetchAddressByBody(apiClient, payload, cryptoHelper, new DisposableSingleObserver<AddressModel>() {
            @Override
            public void onSuccess(AddressModel addressModel) {
                callback.onSuccess(addressModel);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
