package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import f.a.r.a;

public class QuestViewModel extends t {

    /**
     * Makes the same ApiRequests.U request as MissionViewModel.getSubmissions. Both values are
     * boxed and may be null when they reach it.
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
}
