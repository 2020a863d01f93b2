package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.CoachMarkResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

public class CoachMarkViewModel extends ViewModel {
    /**
     * pageId goes to the request as given.
     */
    public void loadCoachMarks(ApiService apiService, int pageId, CryptoHelper cryptoHelper, f.a.r.a<CoachMarkResponse> callback) {
        ApiRequests.fetchCoachMarks(apiService, pageId, cryptoHelper, new f.a.r.a<CoachMarkResponse>() {
            @Override
            public void onSuccess(CoachMarkResponse coachMarkResponse) {
                callback.onSuccess(coachMarkResponse);
                // Logs the response under an empty tag, only after the caller has been notified.
                Log.i("", coachMarkResponse.toString());
            }

            @Override
            public void c(Throwable e) {
                callback.c(e);
            }
        });
    }
}
