/*
 * Requests game details keyed by a Long through ApiRequests.fetchGameDetails and relays the
 * GamesDetailsModel or the error to a caller-supplied observer.
 */
package com.ixnelin.switchmobile.viewmodels;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class GameDetailsViewModel extends ViewModel {


    /**
     * The id is a boxed Long, so a null argument reaches fetchGameDetails unchanged. The caller's
     * observer is not disposed here.
     */
    public void loadGameDetails(ApiService apiService, Long response, CryptoHelper cryptoHelper, DisposableSingleObserver<GamesDetailsModel> observer) {
        ApiRequests.fetchGameDetails(apiService, response, cryptoHelper,new DisposableSingleObserver<GamesDetailsModel>() {
            @Override
            public void onError(Throwable e) {
             observer.onError(e);
            }

            @Override
            public void onSuccess(GamesDetailsModel s) {
                observer.onSuccess(s);
            }
        });
    }


}
