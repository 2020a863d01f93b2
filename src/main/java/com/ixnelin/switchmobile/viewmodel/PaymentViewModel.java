/*
 * Handles a payment submission built from an IcicidModel and two status lookups for a transaction
 * id, all through ApiRequests. Each method wraps the caller's observer and forwards success
 * unchanged. On error, the two status methods call ApiRequests.clearDisposables before passing the
 * error on. The submission never clears.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class PaymentViewModel extends ViewModel {

    /**
     * Passes the activity and icicidModel to ApiRequests.submitIcicidPayment as given and relays
     * the OtpResponse it yields.
     */
    public void payWithIcicid(ApiService apiClient, Activity activity, IcicidModel icicidModel, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.submitIcicidPayment(apiClient, activity, icicidModel, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Makes the same request as PaymentStatusViewModel.fetchTransactionStatus and differs only in
     * the clear on error.
     */
    public void fetchTransactionStatus(ApiService apiClient, int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<TransactionStatusResponseModel> callback) {
        ApiRequests.fetchTransactionStatus(apiClient, transactionId, cryptoHelper, new DisposableSingleObserver<TransactionStatusResponseModel>() {
            @Override
            public void onSuccess(TransactionStatusResponseModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                // The clear comes before callback.onError, so the error handler runs after the
                // clear has happened.
                ApiRequests.clearDisposables();
                callback.onError(error);
            }
        });
    }

    /**
     * Same shape as fetchTransactionStatus but calls ApiRequests.fetchPaymentStatus; both take the
     * same transactionId, so the caller chooses the endpoint by choosing the method.
     */
    public void checkPaymentStatus(ApiService apiClient, int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<TransactionStatusResponseModel> callback) {
        ApiRequests.fetchPaymentStatus(apiClient, transactionId, cryptoHelper, new DisposableSingleObserver<TransactionStatusResponseModel>() {
            @Override
            public void onSuccess(TransactionStatusResponseModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                ApiRequests.clearDisposables();
                callback.onError(error);
            }
        });
    }
}
