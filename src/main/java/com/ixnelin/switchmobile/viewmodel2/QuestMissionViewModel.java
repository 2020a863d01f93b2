/*
 * Relays two requests to ApiRequests: a mission board that takes no id, and submissions for an id
 * and mission id pair. Each method forwards the single success or error to the caller's observer
 * through a new anonymous wrapper. No fields are kept between calls.
 */
package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.missions.MissionDashBoardModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class QuestMissionViewModel extends ViewModel {
    /**
     * Passes only mApiService and cryptoHelper to ApiRequests.fetchMissionSummary; the result
     * arrives as a MissionDashBoardModel.
     */
    public void getMissionBoard(ApiService mApiService, CryptoHelper cryptoHelper, DisposableSingleObserver<MissionDashBoardModel> dashBoardModelSingleEvent) {
        ApiRequests.fetchMissionSummary(mApiService, cryptoHelper, new DisposableSingleObserver<MissionDashBoardModel>() {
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
     * id and missionId pass to ApiRequests.fetchSubmissions unchanged; the caller's observer is
     * not disposed after it is notified.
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
}
