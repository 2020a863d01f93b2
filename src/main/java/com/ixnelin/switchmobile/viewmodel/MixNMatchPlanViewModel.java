/*
 * Fetches mix-and-match plans through ApiRequests.fetchMixNMatchPlans and relays the
 * MixNMatchPlanModel or error to the caller. The class keeps no fields, and loading neither tracks
 * failures nor touches ApiRequests' disposables.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.mixnmatch.MixNMatchPlanModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class MixNMatchPlanViewModel extends ViewModel {

    public void loadMixNMatchPlans(ApiService apiService, CryptoHelper cryptoHelper,
                                   @NonNull DisposableSingleObserver<MixNMatchPlanModel> callback) {

        // A new forwarding observer is built for each call, so repeated loads each deliver to the
        // callback passed with them.
        ApiRequests.fetchMixNMatchPlans(apiService, cryptoHelper, new DisposableSingleObserver<MixNMatchPlanModel>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull MixNMatchPlanModel model) {
                callback.onSuccess(model);
            }
        });

    }

    public void clearCache(Context context) {
    }
}
