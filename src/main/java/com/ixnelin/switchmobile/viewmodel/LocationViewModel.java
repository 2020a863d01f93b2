/*
 * Sends a latitude and longitude pair through ApiRequests.submitCoordinates and reports the
 * OtpResponse or error to the caller.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class LocationViewModel extends ViewModel {
    public void updateLocation(ApiService apiService, double lat, double lng, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        // The coordinates are passed as raw doubles with no range check, so a latitude such as
        // 91.0 reaches ApiRequests unchanged.
        ApiRequests.submitCoordinates(apiService, lat, lng, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
