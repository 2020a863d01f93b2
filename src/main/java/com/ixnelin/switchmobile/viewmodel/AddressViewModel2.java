package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

/**
 * Two pass-through calls. Neither calls clearSubscriptions or addDisposable after notifying the
 * callback.
 */
public class AddressViewModel2 extends ViewModel {

    /**
     * The AddressModel returned by updateAddress goes to callback as returned, not the body that
     * was sent.
     */
    public void saveAddress(ApiService apiService, Activity activity,
                            AddressModel body,
                            CryptoHelper cryptoHelper,
                            @NonNull f.a.r.a<AddressModel> callback) {

        ApiRequests.createAddress(apiService, activity, body,
                cryptoHelper, new f.a.r.a<AddressModel>() {
            @Override
            public void c(@NonNull Throwable throwable) {
                callback.c(throwable);
            }

            @Override
            public void onSuccess(@NonNull AddressModel addressModel) {
                callback.onSuccess(addressModel);
            }
        });
    }

    /**
     * The boxed Integer and Long arguments are passed on as given, so null values reach
     * submitWithParams unchecked.
     */
    public void updateSubscription(ApiService apiService,
                                   Integer simNumber,
                                   Long packageVariantId,
                                   Integer assetId,
                                   CryptoHelper cryptoHelper,
                                   @NonNull f.a.r.a<OtpResponse> callback) {

        ApiRequests.submitProgress(apiService, simNumber,
                packageVariantId, assetId, cryptoHelper,
                new f.a.r.a<OtpResponse>() {
            @Override
            public void c(@NonNull Throwable throwable) {
                callback.c(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }
        });
    }
}
