package com.ixnelin.switchmobile.viewmodels;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

public class GameDetailsViewModel extends t {


    /**
     * The boxed Long goes unchanged to fetchGameDetails. The observer is never disposed here, so
     * the caller must end it.
     */
    public void loadGameDetails(ApiService apiService, Long response, CryptoHelper cryptoHelper, f.a.r.a<GamesDetailsModel> observer) {
        ApiRequests.fetchGameDetails(apiService, response, cryptoHelper,new f.a.r.a<GamesDetailsModel>() {
            @Override
            public void c(Throwable e) {
             observer.c(e);
            }

            @Override
            public void onSuccess(GamesDetailsModel s) {
                observer.onSuccess(s);
            }
        });
    }


}
