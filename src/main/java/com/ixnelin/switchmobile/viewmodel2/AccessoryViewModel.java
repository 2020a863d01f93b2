/*
 * Offers three relays to ApiRequests for accessories: an instance method for the full list and two
 * static methods that also take a page number and a limit. Each wraps the caller's observer in a
 * new anonymous DisposableSingleObserver and forwards the single success or error unchanged. No
 * fields exist, so the static methods can run without an instance and nothing is shared between
 * calls.
 */
package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.avatar.AllAccessoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class AccessoryViewModel extends ViewModel {
    public void getAllAccessories(ApiService mApiService, CryptoHelper cryptoHelper, DisposableSingleObserver<AllAccessoryModel> allAccessoriesModel) {
        ApiRequests.fetchAllAccessories(mApiService, cryptoHelper,new DisposableSingleObserver<AllAccessoryModel>() {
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

    /**
     * Static, so callers can use it without obtaining the ViewModel. page and limit are boxed
     * Integers handed to ApiRequests.fetchAccessoriesPaged as given, including null.
     */
    public static void fetchAccessories(ApiService apiService, Integer page, Integer limit, CryptoHelper cryptoHelper, DisposableSingleObserver<AllAccessoryModel> callback) {
        ApiRequests.fetchAccessoriesPaged(apiService, page, limit, cryptoHelper, new DisposableSingleObserver<AllAccessoryModel>() {
            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(AllAccessoryModel value) {
                callback.onSuccess(value);
            }
        });
    }

    /**
     * Takes the same page and limit pair as fetchAccessories but calls ApiRequests.fetchPagedOtp
     * and yields an OtpResponse.
     */
    public static void purchaseAccessory(ApiService apiService, Integer page, Integer limit, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.fetchPagedOtp(apiService, page,limit,cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(OtpResponse value) {
                callback.onSuccess(value);
            }
        });
    }

}
