/*
 * Collects payment calls: submitting an Icicid payment, fetching a transaction's status by id, and
 * loading payment methods for a search number in two variants. Every method wraps the caller's
 * observer in a new forwarding observer and returns nothing itself, so results arrive only through
 * that callback. No state is kept, so the methods can be called in any order.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.PaymentMethodModel;
import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class PaymentViewModel2 extends ViewModel {
    public void makeIcicidPayment(ApiService apiService, Activity activity, IcicidModel model, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        // This is the same ApiRequests.submitIcicidPayment call that IcicidViewModel.payWithIcicid
        // makes, with the arguments passed through unchanged.
        ApiRequests.submitIcicidPayment(apiService, activity, model, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public void getTransactionStatus(ApiService apiService, int transactionId, CryptoHelper cryptoHelper, DisposableSingleObserver<TransactionStatusResponseModel> callback) {
        // The transaction id is an int passed through unchanged. The result type here is
        // TransactionStatusResponseModel, not the OtpResponse returned by the payment call.
        ApiRequests.fetchTransactionStatus(apiService, transactionId, cryptoHelper, new DisposableSingleObserver<TransactionStatusResponseModel>() {
            @Override
            public void onSuccess(TransactionStatusResponseModel transactionStatusResponseModel) {
                callback.onSuccess(transactionStatusResponseModel);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public void loadPaymentMethods(ApiService apiService, String searchNumber, CryptoHelper cryptoHelper, DisposableSingleObserver<List<PaymentMethodModel>> callback) {
        // loadPaymentMethods and loadSavedPaymentMethods take the same search number but reach
        // different ApiRequests methods: fetchPaymentMethodsByMdn here and fetchPaymentMethods
        // below. Both yield a list of PaymentMethodModel.
        ApiRequests.fetchPaymentMethodsByMdn(apiService, searchNumber, cryptoHelper, new DisposableSingleObserver<List<PaymentMethodModel>>() {
            @Override
            public void onSuccess(List<PaymentMethodModel> paymentMethodModels) {
                callback.onSuccess(paymentMethodModels);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public void loadSavedPaymentMethods(ApiService apiService, String searchNumber, CryptoHelper cryptoHelper, DisposableSingleObserver<List<PaymentMethodModel>> callback) {
        // Neither list call caches its result or clears disposables, so repeating either one goes
        // back to ApiRequests each time.
        ApiRequests.fetchPaymentMethods(apiService, searchNumber, cryptoHelper, new DisposableSingleObserver<List<PaymentMethodModel>>() {
            @Override
            public void onSuccess(List<PaymentMethodModel> paymentMethodModels) {
                callback.onSuccess(paymentMethodModels);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
