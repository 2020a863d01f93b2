/*
 * Fetches a list of RankCategoryModel for a period and filter through
 * ApiRequests.fetchRankCategories and relays it, or the error, to a caller-supplied observer.
 */
package com.ixnelin.switchmobile.viewmodels;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.game.rankdetails.RankCategoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class RankCategoryViewModel extends ViewModel {



    /**
     * period and filter are passed on unchanged as strings. The caller's observer is not disposed
     * after either callback.
     */
    public void loadRankCategories(ApiService apiService, String period, String filter, CryptoHelper cryptoHelper, DisposableSingleObserver<List<RankCategoryModel>> observer) {
        ApiRequests.fetchRankCategories(apiService, period, filter, cryptoHelper,new DisposableSingleObserver<List<RankCategoryModel>>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onSuccess(List<RankCategoryModel> s) {
                observer.onSuccess(s);
            }
        });
    }


}
