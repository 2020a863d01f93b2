/*
 * Offers two independent relays, one to ApiRequests.fetchSubmissions and one to
 * ApiRequests.fetchMissionDashboard. Each wraps the caller's observer and forwards the single
 * success or error unchanged. No fields link the two calls, so they can run in either order or
 * together.
 */
package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.missions.MissionDashBoardModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class MissionProgressViewModel extends ViewModel {
    /**
     * The observer receives AllSubmissions for the id and missionId pair; both are boxed and
     * passed on without null checks.
     */
    public void getSubmissions(ApiService mApiService, Long id, Integer missionId, CryptoHelper cryptoHelper, DisposableSingleObserver<AllSubmissions> dashBoardModelSingleEvent) {
        ApiRequests.fetchSubmissions(mApiService, id, missionId, cryptoHelper, new DisposableSingleObserver<AllSubmissions>() {
            @Override
            public void onError(Throwable e) {
                dashBoardModelSingleEvent.onError(e);
            }

            @Override
            public void onSuccess(AllSubmissions value) {
                dashBoardModelSingleEvent.onSuccess(value);
            }
        });
    }
    /**
     * Takes only id, with no missionId, and yields a MissionDashBoardModel from
     * ApiRequests.fetchMissionDashboard.
     */
    public void getMissionDashboard(ApiService mApiService, Long id, CryptoHelper cryptoHelper, DisposableSingleObserver<MissionDashBoardModel> dashBoardModelSingleEvent) {
        ApiRequests.fetchMissionDashboard(mApiService,id, cryptoHelper,new DisposableSingleObserver<MissionDashBoardModel>(){

            @Override
            public void onError(Throwable e) {
                dashBoardModelSingleEvent.onError(e);
            }

            @Override
            public void onSuccess(MissionDashBoardModel value) {
                dashBoardModelSingleEvent.onSuccess(value);
            }
        });
    }
}
