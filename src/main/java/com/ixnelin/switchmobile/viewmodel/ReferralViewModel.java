/*
 * Requests a referral for a channel string and an mdn id through ApiRequests.fetchReferral and
 * forwards the response or error.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.ReferralResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class ReferralViewModel extends ViewModel {

    public void requestReferral(ApiService apiService, String channel, int mdnId, CryptoHelper cryptoHelper, DisposableSingleObserver<ReferralResponseModel> callback) {
        // The channel and the id both pass through unchecked, so a null channel or a zero id
        // reaches ApiRequests as given. The result is not stored.
        ApiRequests.fetchReferral(apiService, channel, mdnId, cryptoHelper, new DisposableSingleObserver<ReferralResponseModel>() {
            @Override
            public void onSuccess(ReferralResponseModel referralResponseModel) {
                callback.onSuccess(referralResponseModel);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
