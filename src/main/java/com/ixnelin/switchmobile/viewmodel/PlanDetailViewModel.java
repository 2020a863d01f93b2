/*
 * Asks ApiRequests.fetchServicePlanDetail for a DetailPlanModel and passes the result or error
 * through to the caller's observer, with no fields or caching.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.homeDashboard.DetailPlanModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class PlanDetailViewModel extends ViewModel {
    /**
     * Takes no plan identifier, so which plan comes back is decided outside this method; each call
     * builds a new wrapper observer and calls ApiRequests again.
     */
    public void getPlanDetail(ApiService mApiService, CryptoHelper cryptoHelper, DisposableSingleObserver<DetailPlanModel> planModelSingleEvent) {
        ApiRequests.fetchServicePlanDetail(mApiService, cryptoHelper, new DisposableSingleObserver<DetailPlanModel>() {

            @Override
            public void onError(Throwable e) {
                planModelSingleEvent.onError(e);
            }

            @Override
            public void onSuccess(DetailPlanModel responseModel) {
                planModelSingleEvent.onSuccess(responseModel);
            }
        });
    }
}
