/*
 * Fetches the submissions for one id and mission id pair via ApiRequests.fetchSubmissions and
 * relays the AllSubmissions or error to the caller; no state is held.
 */
package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class QuestViewModel extends ViewModel {

    /**
     * Both ids are boxed and passed on without null checks. The wrapper never disposes the
     * caller's observer, leaving that to the caller.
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
