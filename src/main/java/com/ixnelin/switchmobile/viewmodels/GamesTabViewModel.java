/*
 * Loads games tab data through ApiRequests.fetchGamesTab and relays the single GamesTabModel or
 * the error to the caller's observer.
 */
package com.ixnelin.switchmobile.viewmodels;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.game.GamesTabModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class GamesTabViewModel extends ViewModel {


    public void loadGamesTabs(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<GamesTabModel> observer) {
        ApiRequests.fetchGamesTab(apiService, cryptoHelper, new DisposableSingleObserver<GamesTabModel>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
                // The caller's observer is disposed right after it is called on either path, so
                // its isDisposed() reports true once the result has been delivered.
                observer.dispose();
            }

            @Override
            public void onSuccess(GamesTabModel s) {
                observer.onSuccess(s);
                observer.dispose();
            }
        });
    }
}
