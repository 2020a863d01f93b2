package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.history.HistoryResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

/**
 * History requests clean up through ApiRequests.clearSubscriptions and do not dispose the caller's
 * observer.
 */
public class HistoryViewModel extends t {


    public void loadHistory(ApiService apiService, int response, CryptoHelper cryptoHelper, f.a.r.a<HistoryResponseModel> observer) {
        ApiRequests.fetchHistory(apiService, response, cryptoHelper,
                new f.a.r.a<HistoryResponseModel>() {
                    @Override
                    public void c(Throwable e) {
                        observer.c(e);
                        // clearSubscriptions is a static call not scoped to this request, so
                        // whatever it clears is shared with other callers of ApiRequests.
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
     * Works like loadHistory but passes the int to fetchHistoryPage, with the same cleanup after
     * either outcome.
     */
    public void loadHistoryByFilter(ApiService apiService, int response, CryptoHelper cryptoHelper, f.a.r.a<HistoryResponseModel> observer) {
        ApiRequests.fetchHistoryPage(apiService, response, cryptoHelper,

                new f.a.r.a<HistoryResponseModel>() {
                    @Override
                    public void c(Throwable e) {
                        observer.c(e);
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
