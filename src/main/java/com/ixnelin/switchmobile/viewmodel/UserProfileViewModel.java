/*
 * Requests a profile OTP and loads the user profile, caching the profile, its card details and its
 * interests on the view model for later reads.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.CardDetailsModel;
import com.ixnelin.switchmobile.model.InterestModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.UserProfileModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class UserProfileViewModel extends ViewModel {

    /**
     * Assigned on every successful load, even when the loaded value is null. It stays null until
     * the first load.
     */
    public UserProfileModel profile;
    /**
     * Replaced only when a loaded profile has non-null card details, so an earlier list survives a
     * later profile that has none.
     */
    public List<CardDetailsModel> cardDetails;
    /**
     * Overwritten on each non-null profile, so it becomes null whenever getInterestModels returns
     * null.
     */
    public List<InterestModel> interestModels;

    public void requestOtp(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.fetchOtp(apiService, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                // requestOtp clears disposables after notifying the caller, whereas
                // loadUserProfile clears them before.
                ApiRequests.clearDisposables();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                ApiRequests.clearDisposables();
            }
        });
    }

    public void loadUserProfile(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<UserProfileModel> callback) {
        ApiRequests.fetchUserProfile(apiService, cryptoHelper, new DisposableSingleObserver<UserProfileModel>() {
            @Override
            public void onSuccess(UserProfileModel userProfileModel) {
                profile = userProfileModel;
                if (userProfileModel != null) {
                    if (userProfileModel.getCardDetails() != null) {
                        cardDetails = userProfileModel.getCardDetails();
                    }
                    interestModels = userProfileModel.getInterestModels();
                }
                // The fields are filled and the disposables cleared before the callback runs, so
                // the caller already sees the cached values when it is notified.
                ApiRequests.clearDisposables();
                callback.onSuccess(userProfileModel);
            }

            @Override
            public void onError(Throwable e) {
                ApiRequests.clearDisposables();
                callback.onError(e);
            }
        });
    }

}
