package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.ReferralResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

public class ReferralViewModel extends ViewModel {

    /**
     * channel and mdnId go to the request as given. The result is forwarded without being stored,
     * and subscriptions are not cleared here.
     */
    public void requestReferral(ApiService apiService, String channel, int mdnId, CryptoHelper cryptoHelper, f.a.r.a<ReferralResponseModel> callback) {
        ApiRequests.fetchReferral(apiService, channel, mdnId, cryptoHelper, new f.a.r.a<ReferralResponseModel>() {
            @Override
            public void onSuccess(ReferralResponseModel referralResponseModel) {
                callback.onSuccess(referralResponseModel);
            }

            @Override
            public void c(Throwable e) {
                callback.c(e);
            }
        });
    }
}
