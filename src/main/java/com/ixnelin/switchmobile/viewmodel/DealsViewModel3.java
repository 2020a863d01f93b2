/*
 * Relays two deal-related requests from a screen to ApiRequests and back. Each method passes its
 * arguments through unchanged and wraps the caller's DisposableSingleObserver in a fresh anonymous
 * observer. That wrapper forwards whichever success or error it receives. The class keeps no
 * fields, so calls share no state and may come in any order. Only getAllDeals disposes the
 * caller's observer after forwarding; addFavourite leaves that to the caller.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.deals.AddFavouriteModel;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;

public class DealsViewModel3 extends ViewModel {
    /**
     * Returns at once; whichever of onSuccess or onError the wrapper later gets from
     * ApiRequests.addFavourite is passed straight to otpResponse.
     */
    public void addFavourite(ApiService apiService, Activity activity, AddFavouriteModel addFavouriteModel, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> otpResponse) {
        ApiRequests.addFavourite(apiService, activity, addFavouriteModel, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {

            @Override
            public void onError(Throwable e) {
                otpResponse.onError(e);
            }

            @Override
            public void onSuccess(OtpResponse value) {
                otpResponse.onSuccess(value);
            }
        });
    }
    public void getAllDeals(ApiService apiService, String token, String myNumber, CryptoHelper cryptoHelper, DisposableSingleObserver<List<AllDealsModel>> listSingleEvent) {
        ApiRequests.fetchDealsByQuery(apiService, token, myNumber, cryptoHelper, new DisposableSingleObserver<List<AllDealsModel>>() {

            @Override
            public void onError(Throwable e) {
                listSingleEvent.onError(e);
                // Disposing after forwarding marks the caller's observer as disposed, so its
                // isDisposed() reports true once the callback has run.
                listSingleEvent.dispose();
            }

            @Override
            public void onSuccess(List<AllDealsModel> responseModel) {
                listSingleEvent.onSuccess(responseModel);
                listSingleEvent.dispose();
            }

        });
    }
}
