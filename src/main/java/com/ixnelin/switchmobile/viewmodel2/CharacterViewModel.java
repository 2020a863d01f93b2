package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.avatar.CharacterModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import f.a.r.a;

public class CharacterViewModel extends t {
    /**
     * characterId is a primitive int, so it can never be null. It goes to ApiRequests.Y together
     * with token, which is passed as given.
     */
    public void getCharacter(ApiService mApiService, int characterId, String token, CryptoHelper cryptoHelper, a<CharacterModel> characterModelSingleEvent) {
        ApiRequests.fetchCharacter(mApiService, characterId,token, cryptoHelper, new a<CharacterModel>() {
            @Override
            public void c(Throwable e) {
                characterModelSingleEvent.c(e);
            }

            @Override
            public void onSuccess(CharacterModel responseModel) {
                characterModelSingleEvent.onSuccess(responseModel);
            }
        });
    }
}
