package com.ixnelin.switchmobile.viewmodel.news;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.news.NewsResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import f.a.r.a;

public class NewsViewModel extends t {

    /**
     * Holds no state: the result of ApiRequests.fetchNewsResponse reaches callback unchanged, a
     * success through onSuccess and a Throwable through c.
     */
    public void fetchNews(ApiService apiService, String newsId, CryptoHelper cryptoHelper, final a<NewsResponseModel> callback) {
        ApiRequests.fetchNewsResponse(apiService, newsId, cryptoHelper, new a<NewsResponseModel>() {
            @Override
            public void onSuccess(NewsResponseModel newsResponseModel) {
                callback.onSuccess(newsResponseModel);
            }

            @Override
            public void c(Throwable e) {
                callback.c(e);
            }
        });
    }
}
