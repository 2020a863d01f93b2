/*
 * Loads one page of news through ApiRequests.fetchNews and forwards the resulting NewsModel list,
 * or the error, to the caller's observer. The page number and CryptoHelper pass through unchanged,
 * and the ViewModel keeps no state between calls.
 */
package com.ixnelin.switchmobile.viewmodel.news;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.news.NewsModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;

public class NewsListViewModel extends ViewModel {

    public void fetchNewsList(ApiService apiService, int page, CryptoHelper cryptoHelper, final DisposableSingleObserver<List<NewsModel>> callback) {
        // On success, the caller receives the same list object that arrived, not a copy.
        ApiRequests.fetchNews(apiService, page, cryptoHelper, new DisposableSingleObserver<List<NewsModel>>() {
            @Override
            public void onSuccess(List<NewsModel> newsModels) {
                callback.onSuccess(newsModels);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
