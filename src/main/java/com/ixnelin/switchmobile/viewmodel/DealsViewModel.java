/*
 * Exposes three deal requests from ApiRequests: fetching a page of deals, adding a favourite and
 * redeeming a coupon. Each method wraps the caller's DisposableSingleObserver in a fresh one that
 * forwards the result or error. fetchDeals and redeemCoupon also dispose the caller's observer
 * once it has been told, while addFavourite leaves it alone. An observer passed to the first two
 * is therefore already disposed when the call finishes.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.deals.AddFavouriteModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorModel;
import com.ixnelin.switchmobile.model.deals.RedeemCoupon;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class DealsViewModel extends ViewModel {

    /**
     * offset is a primitive int while limit is an Integer, so only limit can be passed as null;
     * both go to ApiRequests unchanged along with locale.
     */
    public void fetchDeals(ApiService apiClient, String locale, int offset, Integer limit, CryptoHelper cryptoHelper, DisposableSingleObserver<DealOrchastratorModel> callback) {
        ApiRequests.fetchDealOrchestrator(apiClient, locale, offset, limit, cryptoHelper, new DisposableSingleObserver<DealOrchastratorModel>() {
            @Override
            public void onSuccess(DealOrchastratorModel obj) {
                callback.onSuccess(obj);
                // Disposal comes after onSuccess, so the caller sees the result first; afterwards
                // its isDisposed() returns true.
                callback.dispose();
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                callback.dispose();
            }
        });
    }

    /**
     * The caller's observer is not disposed here, unlike in fetchDeals and redeemCoupon.
     */
    public void addFavourite(ApiService apiClient, Activity activity, AddFavouriteModel addFavouriteModel, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.addFavourite(apiClient, activity, addFavouriteModel, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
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
     * deal is passed to ApiRequests.fetchRedeemCoupon as given; both success and error end by
     * disposing callback, as in fetchDeals.
     */
    public void redeemCoupon(ApiService apiClient, String deal, CryptoHelper cryptoHelper, DisposableSingleObserver<RedeemCoupon> callback) {
        ApiRequests.fetchRedeemCoupon(apiClient, deal, cryptoHelper, new DisposableSingleObserver<RedeemCoupon>() {
            @Override
            public void onSuccess(RedeemCoupon obj) {
                callback.onSuccess(obj);
                callback.dispose();
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                callback.dispose();
            }
        });
    }
}
