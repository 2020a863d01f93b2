/*
 * Fetches a referral code via ApiRequests.fetchReferralCode and forwards the response or error to
 * the caller.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.SeeReferralCodeResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class ReferralCodeViewModel extends ViewModel {
    public void loadReferralCode(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<SeeReferralCodeResponseModel> callback) {
        // Only the service and crypto helper are handed on, so this call names no user or id
        // itself. The response is not stored on the view model.
        ApiRequests.fetchReferralCode(apiService, cryptoHelper, new DisposableSingleObserver<SeeReferralCodeResponseModel>() {
            @Override
            public void onSuccess(SeeReferralCodeResponseModel seeReferralCodeResponseModel) {
                callback.onSuccess(seeReferralCodeResponseModel);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
