/*
 * Fetches the FAQ list through ApiRequests.fetchFaqs and forwards it or the error, unchanged, to
 * the caller's observer.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.FAQModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class FaqViewModel extends ViewModel {
    public void loadFaqs(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<List<FAQModel>> callback) {
        // Nothing is cached on the view model, so every call goes back to ApiRequests and the list
        // lives only in what the caller keeps.
        ApiRequests.fetchFaqs(apiService, cryptoHelper, new DisposableSingleObserver<List<FAQModel>>() {
            @Override
            public void onSuccess(List<FAQModel> faqs) {
                callback.onSuccess(faqs);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
