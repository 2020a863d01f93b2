/*
 * Fetches a list of payment guides for a locale and bank through ApiRequests and forwards the list
 * or the error to the caller's observer, holding no state.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.history.PaymentGuideModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class PaymentGuideViewModel extends ViewModel {

    /**
     * ApiRequests.fetchPaymentGuide takes cryptoHelper before locale and bankId, an order that
     * differs from this method's parameters; locale is an Integer here.
     */
    public void fetchPaymentGuides(ApiService apiClient, Integer locale, String bankId, CryptoHelper cryptoHelper, DisposableSingleObserver<List<PaymentGuideModel>> callback) {
        ApiRequests.fetchPaymentGuide(apiClient, cryptoHelper, locale, bankId, new DisposableSingleObserver<List<PaymentGuideModel>>() {
            @Override
            public void onSuccess(List<PaymentGuideModel> obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
