/*
 * Fetches a PaymentDetail through ApiRequests.fetchPaymentDetail and relays the value or the error
 * to a caller-supplied observer without disposing it.
 */
package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.history.PaymentDetail;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class PaymentDetailViewModel extends ViewModel {

    /**
     * Arguments reach fetchPaymentDetail in the order they arrive: service, crypto helper, then
     * the int. Nothing is cached.
     */
    public void loadPaymentDetail(ApiService apiService, CryptoHelper cryptoHelper, int response, DisposableSingleObserver<PaymentDetail> observer) {
        ApiRequests.fetchPaymentDetail(apiService, cryptoHelper, response, new DisposableSingleObserver<PaymentDetail>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onSuccess(PaymentDetail s) {
                observer.onSuccess(s);
            }
        });
    }
}
