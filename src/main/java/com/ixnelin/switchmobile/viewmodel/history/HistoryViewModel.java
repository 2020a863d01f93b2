/*
 * Loads history data through fetchHistory or fetchHistoryPage, each keyed by an int, and relays
 * the HistoryResponseModel or error to the caller's observer. After relaying, both methods call
 * the static ApiRequests.clearDisposables() rather than disposing the caller's observer, so that
 * observer stays undisposed.
 */
package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.history.HistoryResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class HistoryViewModel extends ViewModel {


    public void loadHistory(ApiService apiService, int response, CryptoHelper cryptoHelper, DisposableSingleObserver<HistoryResponseModel> observer) {
        ApiRequests.fetchHistory(apiService, response, cryptoHelper,
                new DisposableSingleObserver<HistoryResponseModel>() {
                    @Override
                    public void onError(Throwable e) {
                        // Relaying comes first and clearing second. The order is the same on the
                        // error and success paths of both methods.
                        observer.onError(e);
                        ApiRequests.clearDisposables();
                    }

                    @Override
                    public void onSuccess(HistoryResponseModel s) {
                        observer.onSuccess(s);
                        ApiRequests.clearDisposables();
                    }
                });
    }

    /**
     * Same shape as loadHistory, but the int goes to fetchHistoryPage. The name mentions a filter,
     * yet only the int is sent.
     */
    public void loadHistoryByFilter(ApiService apiService, int response, CryptoHelper cryptoHelper, DisposableSingleObserver<HistoryResponseModel> observer) {
        ApiRequests.fetchHistoryPage(apiService, response, cryptoHelper,

                new DisposableSingleObserver<HistoryResponseModel>() {
                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                        ApiRequests.clearDisposables();
                    }

                    @Override
                    public void onSuccess(HistoryResponseModel s) {
                        observer.onSuccess(s);
                        ApiRequests.clearDisposables();
                    }
                });
    }


}
