/*
 * Loads storyboard messages and country codes for a page in one request, caching both lists on the
 * view model before telling the caller. Unlike the other view models here, this call takes no
 * CryptoHelper.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.CountryCodeModel;
import com.ixnelin.switchmobile.model.missions.MessageModel;
import com.ixnelin.switchmobile.model.StoryBoardCountryCodeModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class StoryBoardViewModel extends ViewModel {

    /**
     * Null until a successful non-null response arrives.
     */
    public List<MessageModel> storyBoardList;
    /**
     * Starts as an empty list, so reads made before loading see no null. A successful non-null
     * response replaces it with the response's own list.
     */
    public List<CountryCodeModel> countryCodeList = new ArrayList<>();

    public void loadStoryBoard(int pageId, ApiService apiService, DisposableSingleObserver<StoryBoardCountryCodeModel> callback) {
        ApiRequests.fetchStoryBoardCountryCode(pageId, apiService, new DisposableSingleObserver<StoryBoardCountryCodeModel>() {
            @Override
            public void onSuccess(StoryBoardCountryCodeModel storyBoardCountryCodeModel) {
                // A null response leaves both cached lists as they were but is still forwarded to
                // the caller.
                if (storyBoardCountryCodeModel != null) {
                    storyBoardList = storyBoardCountryCodeModel.getStoryBoardList();
                    countryCodeList = storyBoardCountryCodeModel.getCountryCodeList();
                }
                callback.onSuccess(storyBoardCountryCodeModel);
            }

            @Override
            public void onError(Throwable e) {
                // Only the error path calls ApiRequests.clearDisposables, and it does so before
                // notifying the caller.
                ApiRequests.clearDisposables();
                callback.onError(e);
            }
        });
    }
}
