/*
 * Groups four delivery and checkout requests from ApiRequests: submitting a building and location,
 * pricing a fulfillment, starting checkout and submitting a delivery step. Every method wraps the
 * caller's DisposableSingleObserver in a new one that forwards onSuccess and onError unchanged,
 * and the class keeps no state of its own. fetchDeliveryPrice yields a DeliveryPriceModel, which
 * is the type startCheckout accepts, so a caller can feed one into the other. The class itself
 * does not enforce that order.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.CheckoutModel;
import com.ixnelin.switchmobile.model.DeliveryPriceModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.utils.LatLong;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class DeliveryViewModel extends ViewModel {

    /**
     * Despite the name, this calls ApiRequests.submitLocation and yields an OtpResponse rather
     * than a list of options. onError is declared before onSuccess, but the forwarding is the same
     * as in the other methods.
     */
    public void loadDeliveryOptions(ApiService apiClient, Activity activity, Long buildingId, LatLong latLong, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.submitLocation(apiClient, activity, buildingId, latLong, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(OtpResponse response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * fulfillmentId and fulfillmentMode are boxed, so null values reach
     * ApiRequests.fetchDeliveryService as they are.
     */
    public void fetchDeliveryPrice(ApiService apiClient, Long fulfillmentId, Integer fulfillmentMode, CryptoHelper cryptoHelper, DisposableSingleObserver<DeliveryPriceModel> callback) {
        ApiRequests.fetchDeliveryService(apiClient, fulfillmentId, fulfillmentMode, cryptoHelper, new DisposableSingleObserver<DeliveryPriceModel>() {
            @Override
            public void onSuccess(DeliveryPriceModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }


    /**
     * Takes a DeliveryPriceModel, the same type fetchDeliveryPrice returns, and hands back a
     * CheckoutModel.
     */
    public void startCheckout(ApiService apiClient, Activity activity, DeliveryPriceModel deliveryPriceModel, CryptoHelper cryptoHelper, DisposableSingleObserver<CheckoutModel> callback) {
        ApiRequests.submitCheckout(apiClient, activity, deliveryPriceModel, cryptoHelper, new DisposableSingleObserver<CheckoutModel>() {
            @Override
            public void onSuccess(CheckoutModel checkoutModel) {
                callback.onSuccess(checkoutModel);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Calls ApiRequests.submitProgress; clickTime and scheduledDateTime are Integers passed
     * through unchanged alongside buildingId.
     */
    public void submitDelivery(ApiService apiClient, Integer clickTime, Long buildingId, Integer scheduledDateTime, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.submitProgress(apiClient, clickTime, buildingId, scheduledDateTime, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
