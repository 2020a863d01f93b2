/*
 * Relays a carousel-history request for the given type to ApiRequests.fetchCarouselHistory and
 * passes the outcome to the caller's observer.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.CarouselHistoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class CarouselHistoryViewModel extends ViewModel {
    public void loadCarouselHistory(ApiService apiService, int type, CryptoHelper cryptoHelper, DisposableSingleObserver<CarouselHistoryModel> callback) {
        // The caller's observer is never subscribed itself. A fresh inner observer is subscribed
        // instead, and it forwards the single success value or the error unchanged, so the
        // callback receives one of the two.
        ApiRequests.fetchCarouselHistory(apiService, type, cryptoHelper, new DisposableSingleObserver<CarouselHistoryModel>() {
            @Override
            public void onSuccess(CarouselHistoryModel carouselHistoryModel) {
                callback.onSuccess(carouselHistoryModel);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
