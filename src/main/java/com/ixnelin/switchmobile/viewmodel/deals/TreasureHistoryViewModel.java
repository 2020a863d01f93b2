/*
 * Requests a page of treasure history through ApiRequests.fetchTreasureHistory and relays the
 * single TreasureHistoryModel or error to the caller's observer. That observer is disposed once it
 * has been called.
 */
package com.ixnelin.switchmobile.viewmodel.deals;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.deals.TreasureHistoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class TreasureHistoryViewModel extends ViewModel {


    /**
     * mdn and page are passed on unchanged as strings; no validation or paging arithmetic happens
     * here.
     */
    public void loadTreasureHistory(ApiService apiService, String mdn, String page, CryptoHelper cryptoHelper, DisposableSingleObserver<TreasureHistoryModel> observer) {

        ApiRequests.fetchTreasureHistory(apiService, mdn, page,cryptoHelper, new DisposableSingleObserver<TreasureHistoryModel>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
                observer.dispose();
            }

            @Override
            public void onSuccess(TreasureHistoryModel s) {
                observer.onSuccess(s);
                observer.dispose();
            }
        });
    }
}
