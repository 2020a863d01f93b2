/*
 * Fetches a transaction's status and its delivery tracking through ApiRequests, both keyed by the
 * same int transactionId, and hands each result or error to the caller's observer. No state is
 * kept, and neither path disposes or clears anything.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.model.history.DeliveryTrackingModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class TransactionStatusViewModel extends ViewModel {

    /**
     * Forwards exactly as PaymentStatusViewModel.fetchTransactionStatus does; errors pass through
     * without a clear.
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

    /**
     * Takes the client as apiService and passes it to ApiRequests.fetchDeliveryTracking; the
     * tracking model or error is relayed as is.
     */
    public void fetchDeliveryTracking(ApiService apiService, int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<DeliveryTrackingModel> callback) {
        ApiRequests.fetchDeliveryTracking(apiService, transactionId, cryptoHelper, new DisposableSingleObserver<DeliveryTrackingModel>() {
            @Override
            public void onSuccess(DeliveryTrackingModel trackingModel) {
                callback.onSuccess(trackingModel);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

}
