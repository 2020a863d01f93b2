/*
 * Loads the history dashboard through ApiRequests.fetchHistoryDashboard and passes the
 * HistoryDashBoardModelNew or the error straight to the caller's observer.
 */
package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.history.HistoryDashBoardModelNew;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class HistoryDashboardViewModel extends ViewModel {

    /**
     * Only the service and crypto helper are passed. The caller's observer is left undisposed, so
     * ending it is up to the caller.
     */
    public void loadDashboard(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<HistoryDashBoardModelNew> observer) {

        ApiRequests.fetchHistoryDashboard(apiService, cryptoHelper, new DisposableSingleObserver<HistoryDashBoardModelNew>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onSuccess(HistoryDashBoardModelNew s) {
                observer.onSuccess(s);
            }
        }
        );
    }
}
