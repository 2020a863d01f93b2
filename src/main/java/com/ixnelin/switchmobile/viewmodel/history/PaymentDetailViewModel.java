package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.history.PaymentDetail;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

public class PaymentDetailViewModel extends t {

    /**
     * Arguments reach fetchPaymentDetail in the order they arrive. The result or error is relayed
     * without disposing the observer.
     */
    public void loadPaymentDetail(ApiService apiService, CryptoHelper cryptoHelper, int response, f.a.r.a<PaymentDetail> observer) {
        ApiRequests.fetchPaymentDetail(apiService, cryptoHelper, response, new f.a.r.a<PaymentDetail>() {
            @Override
            public void c(Throwable e) {
                observer.c(e);
            }

            @Override
            public void onSuccess(PaymentDetail s) {
                observer.onSuccess(s);
            }
        });
    }
}
