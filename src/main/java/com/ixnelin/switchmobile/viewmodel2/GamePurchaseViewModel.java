/*
 * Passes a game id to ApiRequests.fetchPurchaseGame and relays the PurchaseGameModel or error to
 * the caller; no state is held.
 */
package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.game.PurchaseGameModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class GamePurchaseViewModel extends ViewModel {
    /**
     * id is a boxed Long handed on unchanged, so a null id reaches ApiRequests. The caller's
     * observer is never disposed here.
     */
    public void purchaseGame(ApiService mApiService, Long id, CryptoHelper cryptoHelper, DisposableSingleObserver<PurchaseGameModel> purchaseGameModelSingleEvent) {
        ApiRequests.fetchPurchaseGame(mApiService, id, cryptoHelper, new DisposableSingleObserver<PurchaseGameModel>() {
            @Override
            public void onError(Throwable e) {
                purchaseGameModelSingleEvent.onError(e);
            }

            @Override
            public void onSuccess(PurchaseGameModel value) {
                purchaseGameModelSingleEvent.onSuccess(value);
            }
        });
    }
}
