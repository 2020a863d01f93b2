/*
 * Issues two independent requests, fetchTransactionStatus and fetchPaymentGuide, and each relays
 * its single result or error to its own caller-supplied observer. Neither method keeps state or
 * disposes the observer. The two can therefore be called in any order, and the caller decides when
 * to dispose.
 */
package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.model.history.PaymentGuideModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class TransactionStatusViewModel extends ViewModel {


    /**
     * transactionId sits between the service and the crypto helper here, whereas loadPaymentGuide
     * takes it after the crypto helper.
     */
    public void loadTransactionStatus(ApiService apiService, int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<TransactionStatusResponseModel> observer) {
        ApiRequests.fetchTransactionStatus(apiService, transactionId, cryptoHelper,
                new DisposableSingleObserver<TransactionStatusResponseModel>() {
                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onSuccess(TransactionStatusResponseModel s) {
                        observer.onSuccess(s);
                    }
                });
    }


    /**
     * paymentMethodCode is forwarded as given alongside transactionId. The guide arrives as a list
     * of PaymentGuideModel entries.
     */
    public void loadPaymentGuide(ApiService apiService, CryptoHelper cryptoHelper, int transactionId, String paymentMethodCode, DisposableSingleObserver<List<PaymentGuideModel>> observer) {
        ApiRequests.fetchPaymentGuide(apiService, cryptoHelper, transactionId, paymentMethodCode, new DisposableSingleObserver<List<PaymentGuideModel>>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);

            }

            @Override
            public void onSuccess(List<PaymentGuideModel> s) {
                observer.onSuccess(s);

            }
        });
    }
}
