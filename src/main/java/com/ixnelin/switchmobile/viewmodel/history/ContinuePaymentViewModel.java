/*
 * Relays the result of ApiRequests.fetchContinuePayment for an int argument to a caller-supplied
 * observer, forwarding either the ContinuePaymentModel or the error.
 */
package com.ixnelin.switchmobile.viewmodel.history;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.history.ContinuePaymentModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class ContinuePaymentViewModel extends ViewModel {


    /**
     * Parameter order differs from the call below: cryptoHelper comes before response here but
     * after it in fetchContinuePayment. The caller's observer is not disposed after use.
     */
    public void continuePayment(ApiService apiService, CryptoHelper cryptoHelper, int response, DisposableSingleObserver<ContinuePaymentModel> observer) {
        ApiRequests.fetchContinuePayment(apiService, response, cryptoHelper, new DisposableSingleObserver<ContinuePaymentModel>() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onSuccess(ContinuePaymentModel s) {
                observer.onSuccess(s);
            }
        });
    }
}
