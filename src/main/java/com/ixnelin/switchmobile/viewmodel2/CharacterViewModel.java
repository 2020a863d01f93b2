/*
 * Fetches one character by id via ApiRequests.fetchCharacter and forwards the CharacterModel or
 * error to the caller's observer; no state is kept.
 */
package com.ixnelin.switchmobile.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.avatar.CharacterModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

public class CharacterViewModel extends ViewModel {
    /**
     * characterId is a primitive int, so it cannot be null; token is passed on as given, without
     * any check here.
     */
    public void getCharacter(ApiService mApiService, int characterId, String token, CryptoHelper cryptoHelper, DisposableSingleObserver<CharacterModel> characterModelSingleEvent) {
        ApiRequests.fetchCharacter(mApiService, characterId,token, cryptoHelper, new DisposableSingleObserver<CharacterModel>() {
            @Override
            public void onError(Throwable e) {
                characterModelSingleEvent.onError(e);
            }

            @Override
            public void onSuccess(CharacterModel responseModel) {
                characterModelSingleEvent.onSuccess(responseModel);
            }
        });
    }
}
