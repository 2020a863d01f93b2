/*
 * Fetches one news item by newsId through ApiRequests.fetchNewsResponse and forwards the
 * NewsResponseModel, or the error, to the caller's observer. Nothing is kept between calls, so
 * each call goes to ApiRequests again.
 */
package com.ixnelin.switchmobile.viewmodel.news;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.news.NewsResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class NewsViewModel extends ViewModel {

    public void fetchNews(ApiService apiService, String newsId, CryptoHelper cryptoHelper, final DisposableSingleObserver<NewsResponseModel> callback) {
        // The caller's callback is called directly rather than subscribed, so disposing it does
        // not stop either forwarded call.
        ApiRequests.fetchNewsResponse(apiService, newsId, cryptoHelper, new DisposableSingleObserver<NewsResponseModel>() {
            @Override
            public void onSuccess(NewsResponseModel newsResponseModel) {
                callback.onSuccess(newsResponseModel);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
