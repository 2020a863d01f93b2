/*
 * Loads the coach marks for a page id through ApiRequests.fetchCoachMarks, forwards the response
 * to the caller and logs it.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.CoachMarkResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class CoachMarkViewModel extends ViewModel {
    public void loadCoachMarks(ApiService apiService, int pageId, CryptoHelper cryptoHelper, DisposableSingleObserver<CoachMarkResponse> callback) {
        ApiRequests.fetchCoachMarks(apiService, pageId, cryptoHelper, new DisposableSingleObserver<CoachMarkResponse>() {
            @Override
            public void onSuccess(CoachMarkResponse coachMarkResponse) {
                callback.onSuccess(coachMarkResponse);
                // Logging happens only after the caller's onSuccess has returned. It writes at
                // info level with an empty tag, using the response's toString.
                Log.i("", coachMarkResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                // Errors are forwarded without any logging, unlike successes.
                callback.onError(e);
            }
        });
    }
}
