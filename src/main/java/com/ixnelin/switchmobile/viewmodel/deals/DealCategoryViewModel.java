/*
 * Asks ApiRequests.fetchCategory for a CategoryModel and relays the single outcome to a
 * caller-supplied observer. The caller's observer is never subscribed to anything; an inner
 * observer calls its onSuccess or onError directly.
 */
package com.ixnelin.switchmobile.viewmodel.deals;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class DealCategoryViewModel extends ViewModel {


    public void loadCategory(ApiService apiService, String msisdn, int response1,CryptoHelper cryptoHelper, DisposableSingleObserver<CategoryModel> observer) {
        ApiRequests.fetchCategory(apiService,msisdn, response1, cryptoHelper,new DisposableSingleObserver<CategoryModel>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
                // Disposing right after relaying leaves the caller's observer disposed whichever
                // outcome arrives, error or success.
                observer.dispose();
            }

            @Override
            public void onSuccess(CategoryModel s) {
                observer.onSuccess(s);
                observer.dispose();
            }
        });
    }
}
