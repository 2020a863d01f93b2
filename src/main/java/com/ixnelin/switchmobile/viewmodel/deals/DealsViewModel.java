/*
 * Wraps several deals requests in ApiRequests and relays each result to a caller-supplied
 * observer. Each method hands ApiRequests an inner observer that passes the single value or error
 * on by calling the caller's observer directly. Only getCategory keeps state: it caches the last
 * category in the public field and in categoryLiveData before relaying. Most methods dispose the
 * caller's observer after relaying. addFavourite does not, so that observer stays live until the
 * caller ends it.
 */
package com.ixnelin.switchmobile.viewmodel.deals;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.deals.AddFavouriteModel;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.model.deals.FilterModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class DealsViewModel extends ViewModel {

    /**
     * Receives each category that getCategory loads successfully and always holds the same value
     * as the category field.
     */
    private final MutableLiveData<CategoryModel> categoryLiveData;
    /**
     * Last CategoryModel returned by getCategory. It is null until the first success, and an error
     * does not clear it.
     */
    public CategoryModel category;

    public DealsViewModel() {
        this.categoryLiveData = new MutableLiveData<>();
        new MutableLiveData<List<FilterModel>>();
        new MutableLiveData<List<DealOrchastratorNoMessageModel>>();

    }


    public void getAllDeals(ApiService apiService, String response, CryptoHelper cryptoHelper, DisposableSingleObserver<List<AllDealsModel>> observer) {
        ApiRequests.fetchAllDeals(apiService, response, cryptoHelper, new DisposableSingleObserver<List<AllDealsModel>>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
                observer.dispose();
            }

            @Override
            public void onSuccess(List<AllDealsModel> s) {
                observer.onSuccess(s);
                observer.dispose();
            }
        });
    }

    /**
     * Unlike the other methods here, the caller's observer is not disposed after either callback.
     * An Activity is passed through to ApiRequests rather than a string.
     */
    public void addFavourite(ApiService apiService, Activity response, AddFavouriteModel addFavouriteModel, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> observer) {

        ApiRequests.addFavourite(apiService,response, addFavouriteModel,cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onSuccess(OtpResponse s) {
                observer.onSuccess(s);
            }
        });
    }

    /**
     * Sends keyword, categoryId and filterId through fetchDealsByFilter. loadDealsByFilter sends
     * the same three through fetchDealsNoMessage instead, so choose by the request wanted, not by
     * the method name.
     */
    public void loadDeals(ApiService apiService, String keyword, String categoryId, String filterId, CryptoHelper cryptoHelper, DisposableSingleObserver<List<DealOrchastratorNoMessageModel>> observer) {

        ApiRequests.fetchDealsByFilter(apiService,keyword, categoryId, filterId,cryptoHelper, new DisposableSingleObserver<List<DealOrchastratorNoMessageModel>>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
                observer.dispose();
            }

            @Override
            public void onSuccess(List<DealOrchastratorNoMessageModel> s) {
                observer.onSuccess(s);
                observer.dispose();
            }
        });
    }

    public void getCategory(ApiService apiService, String categoryId, String pageNo, String filterId, CryptoHelper cryptoHelper, DisposableSingleObserver<CategoryModel> observer) {

        ApiRequests.fetchCategoryByQuery(apiService, categoryId, pageNo, filterId, cryptoHelper, new DisposableSingleObserver<CategoryModel>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
                observer.dispose();
            }

            @Override
            public void onSuccess(CategoryModel s) {
                // Both caches are updated before the caller hears of the result, so a caller
                // reading category or observing categoryLiveData inside onSuccess already sees the
                // new value. LiveData.setValue must run on the main thread, so this callback has
                // to be delivered there.
                category = s;
                categoryLiveData.setValue(s);
                observer.onSuccess(s);
                observer.dispose();
            }
        });
    }


    /**
     * Only the service and crypto helper are passed along; no query values are sent.
     */
    public void getFilters(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<List<FilterModel>> observer) {

        ApiRequests.fetchFilters(apiService,cryptoHelper, new DisposableSingleObserver<List<FilterModel>>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
                observer.dispose();
            }

            @Override
            public void onSuccess(List<FilterModel> s) {
                observer.onSuccess(s);
                observer.dispose();
            }
        });
    }

    public void loadDealsByFilter(ApiService apiService, String keyword, String categoryId, String filterId, CryptoHelper cryptoHelper, DisposableSingleObserver<List<DealOrchastratorNoMessageModel>> observer) {

        ApiRequests.fetchDealsNoMessage(apiService, keyword, categoryId, filterId,cryptoHelper, new DisposableSingleObserver<List<DealOrchastratorNoMessageModel>>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
                observer.dispose();
            }

            @Override
            public void onSuccess(List<DealOrchastratorNoMessageModel> s) {
                observer.onSuccess(s);
                observer.dispose();
            }
        });
    }
}
