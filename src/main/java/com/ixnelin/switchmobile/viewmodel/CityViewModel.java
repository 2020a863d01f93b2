/*
 * Fetches the cities for one province code via ApiRequests.fetchCities and forwards the list or
 * the error to the caller's observer.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.CityModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class CityViewModel extends ViewModel {
    public void loadCities(ApiService apiService, String provinceCode, CryptoHelper cryptoHelper, DisposableSingleObserver<List<CityModel>> callback) {
        // The province code is passed through untouched, with no check here for null or empty
        // codes. The resulting list goes to the caller exactly as received, and nothing is kept on
        // the view model.
        ApiRequests.fetchCities(apiService, provinceCode, cryptoHelper, new DisposableSingleObserver<List<CityModel>>() {
            @Override
            public void onSuccess(List<CityModel> cities) {
                callback.onSuccess(cities);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
