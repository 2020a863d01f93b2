/*
 * Reads saved addresses through ApiRequests, either as a list for a service provider or as one
 * address by id. Each result or error goes to the caller's observer unchanged, and the class holds
 * no state.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class SavedAddressViewModel extends ViewModel {

    /**
     * Shares its name with AddressViewModel.fetchAddressList, but this one selects by
     * serviceProvider and yields a List rather than a single AddressModel.
     */
    public void fetchAddressList(ApiService apiClient, String serviceProvider, CryptoHelper cryptoHelper, DisposableSingleObserver<List<AddressModel>> callback) {
        ApiRequests.fetchAddressList(apiClient, serviceProvider, cryptoHelper, new DisposableSingleObserver<List<AddressModel>>() {
            @Override
            public void onSuccess(List<AddressModel> obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * id is a String here; the single AddressModel for it is relayed as received.
     */
    public void fetchAddress(ApiService apiClient, String id, CryptoHelper cryptoHelper, DisposableSingleObserver<AddressModel> callback) {
        ApiRequests.fetchAddress(apiClient, id, cryptoHelper, new DisposableSingleObserver<AddressModel>() {
            @Override
            public void onSuccess(AddressModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
