/*
 * Offers two relays to ApiRequests: a mission dashboard looked up by a single id, and the
 * submissions for an id and mission id pair. Each method builds a fresh anonymous
 * DisposableSingleObserver that passes its one result or error straight to the caller's observer.
 * The class keeps no fields, so the two calls share nothing and may be made in any order.
 */
package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.missions.MissionDashBoardModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class MissionViewModel extends ViewModel {
    /**
     * id is a boxed Long handed to ApiRequests.fetchMissionDashboard unchanged; null is not
     * rejected here.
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

    /**
     * The result type is AllSubmissions; id and missionId go to ApiRequests.fetchSubmissions in
     * that order.
     */
    public void getSubmissions(ApiService mApiService, Long id, Integer missionId, CryptoHelper cryptoHelper, DisposableSingleObserver<AllSubmissions> dashBoardModelSingleEvent) {
        ApiRequests.fetchSubmissions(mApiService, id,missionId, cryptoHelper, new DisposableSingleObserver<AllSubmissions>() {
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
}
