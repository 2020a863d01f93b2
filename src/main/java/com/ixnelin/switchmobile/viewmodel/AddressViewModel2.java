/*
 * Passes two requests through to ApiRequests: saving an address and updating a subscription. Each
 * method wraps the caller's DisposableSingleObserver in a new anonymous one that forwards the
 * single success value or error unchanged, so the caller sees exactly what ApiRequests delivers.
 * The class holds no fields, so the two calls are independent and may run in any order.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class AddressViewModel2 extends ViewModel {

    /**
     * Sends the AddressModel body, with the activity and cryptoHelper, through
     * ApiRequests.createAddress; the saved AddressModel or the error arrives later on callback.
     */
    public void saveAddress(ApiService apiService, Activity activity,
                            AddressModel body,
                            CryptoHelper cryptoHelper,
                            @NonNull DisposableSingleObserver<AddressModel> callback) {

        ApiRequests.createAddress(apiService, activity, body,
                cryptoHelper, new DisposableSingleObserver<AddressModel>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull AddressModel addressModel) {
                callback.onSuccess(addressModel);
            }
        });
    }

    /**
     * Hands simNumber, packageVariantId and assetId to ApiRequests.submitProgress in that order
     * and reports the resulting OtpResponse to callback.
     */
    public void updateSubscription(ApiService apiService,
                                   Integer simNumber,
                                   Long packageVariantId,
                                   Integer assetId,
                                   CryptoHelper cryptoHelper,
                                   @NonNull DisposableSingleObserver<OtpResponse> callback) {

        ApiRequests.submitProgress(apiService, simNumber,
                packageVariantId, assetId, cryptoHelper,
                new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }
        });
    }
}
