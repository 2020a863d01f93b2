package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.history.HistoryDashBoardModelNew;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

public class HistoryDashboardViewModel extends t {

    /**
     * Keeps no state, so each call issues a fresh request. The observer is relayed to without
     * being disposed.
     */
    public void loadDashboard(ApiService apiService, CryptoHelper cryptoHelper, f.a.r.a<HistoryDashBoardModelNew> observer) {

        ApiRequests.fetchHistoryDashboard(apiService, cryptoHelper, new f.a.r.a<HistoryDashBoardModelNew>() {
            @Override
            public void c(Throwable e) {
                observer.c(e);
            }

            @Override
            public void onSuccess(HistoryDashBoardModelNew s) {
                observer.onSuccess(s);
            }
        }
        );
    }
}
