package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.missions.MissionDashBoardModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import f.a.r.a;

public class MissionProgressViewModel extends t {
    /**
     * Makes the same call, with the same callback handling, as MissionViewModel.getSubmissions;
     * both are built on ApiRequests.U.
     */
    public void getSubmissions(ApiService mApiService, Long id, Integer missionId, CryptoHelper cryptoHelper, a<AllSubmissions> dashBoardModelSingleEvent) {
        ApiRequests.fetchSubmissions(mApiService, id, missionId, cryptoHelper, new a<AllSubmissions>() {
            @Override
            public void c(Throwable e) {
                dashBoardModelSingleEvent.c(e);
            }

            @Override
            public void onSuccess(AllSubmissions value) {
                dashBoardModelSingleEvent.onSuccess(value);
            }
        });
    }
    /**
     * Makes the same ApiRequests.p0 request as MissionViewModel.getMissionDashboard. id is passed
     * unchecked, and the MissionDashBoardModel or Throwable reaches the caller as received.
     */
    public void getMissionDashboard(ApiService mApiService, Long id, CryptoHelper cryptoHelper, a<MissionDashBoardModel> dashBoardModelSingleEvent) {
        ApiRequests.fetchMissionDashboard(mApiService,id, cryptoHelper,new a<MissionDashBoardModel>(){

            @Override
            public void c(Throwable e) {
                dashBoardModelSingleEvent.c(e);
            }

            @Override
            public void onSuccess(MissionDashBoardModel value) {
                dashBoardModelSingleEvent.onSuccess(value);
            }
        });
    }
}
