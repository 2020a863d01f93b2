/*
 * Looks up a transaction's status through ApiRequests.fetchTransactionStatus and relays the result
 * or error to the caller's observer, keeping no state.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class PaymentStatusViewModel extends ViewModel {

    /**
     * transactionId is a primitive int, so it cannot be null. Unlike the same-named method in
     * PaymentViewModel, an error here is forwarded without calling ApiRequests.clearDisposables.
     */
    public void fetchTransactionStatus(ApiService apiClient, int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<TransactionStatusResponseModel> callback) {
        ApiRequests.fetchTransactionStatus(apiClient, transactionId, cryptoHelper, new DisposableSingleObserver<TransactionStatusResponseModel>() {
            @Override
            public void onSuccess(TransactionStatusResponseModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
