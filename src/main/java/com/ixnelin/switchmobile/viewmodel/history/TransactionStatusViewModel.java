package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.model.history.PaymentGuideModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;

public class TransactionStatusViewModel extends t {


    /**
     * The observer is not disposed, so calling again with the same observer delivers each new
     * status to it.
     */
    public void loadTransactionStatus(ApiService apiService, int response, CryptoHelper cryptoHelper, f.a.r.a<TransactionStatusResponseModel> observer) {
        ApiRequests.fetchTransactionStatus(apiService, response, cryptoHelper,
                new f.a.r.a<TransactionStatusResponseModel>() {
                    @Override
                    public void c(Throwable e) {
                        observer.c(e);
                    }

                    @Override
                    public void onSuccess(TransactionStatusResponseModel s) {
                        observer.onSuccess(s);
                    }
                });
    }


    /**
     * Passes the helper, the int and then the string in the order received. Any returned list,
     * including an empty one, is forwarded unchanged.
     */
    public void loadPaymentGuide(ApiService apiService, CryptoHelper cryptoHelper, int response, String response1, f.a.r.a<List<PaymentGuideModel>> observer) {
        ApiRequests.fetchPaymentGuide(apiService, cryptoHelper, response, response1, new f.a.r.a<List<PaymentGuideModel>>() {
            @Override
            public void c(Throwable e) {
                observer.c(e);

            }

            @Override
            public void onSuccess(List<PaymentGuideModel> s) {
                observer.onSuccess(s);

            }
        });
    }
}
