/*
 * Fetches the progress dashboard through ApiRequests.fetchProgressDashboard and relays the
 * ProgressDashBoardModel or error to the caller; it holds no state.
 */
package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.quest.progress.ProgressDashBoardModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class ProgressViewModel extends ViewModel {

    /**
     * Takes no id, so which dashboard comes back is settled outside this method; each call makes a
     * new wrapper and a new ApiRequests call.
     */
    public void getProgressDashboard(ApiService mApiService, CryptoHelper cryptoHelper, DisposableSingleObserver<ProgressDashBoardModel> dashBoardModelSingleEvent) {
        ApiRequests.fetchProgressDashboard(mApiService, cryptoHelper, new DisposableSingleObserver<ProgressDashBoardModel>() {
            @Override
            public void onError(Throwable e) {
                dashBoardModelSingleEvent.onError(e);
            }
            @Override
            public void onSuccess(ProgressDashBoardModel value) {
                dashBoardModelSingleEvent.onSuccess(value);
            }
        });
    }
}
