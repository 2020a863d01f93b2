/*
 * Relays three reward-related requests to ApiRequests and hands each single result or error back
 * to the caller's observer. verifyOtp and redeemItem both resolve to an OtpResponse, while
 * claimRewards returns a ClaimResponse for a list of reward ids. The class holds no fields, so the
 * calls are independent and need no set order here.
 */
package com.ixnelin.switchmobile.viewmodel2;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.avatar.ClaimResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;

public class ClaimViewModel extends ViewModel {
    /**
     * Sends only mApiService and cryptoHelper to ApiRequests.fetchOtp; no OTP value is passed from
     * this method.
     */
    public void verifyOtp(ApiService mApiService, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> otpResponse) {
        ApiRequests.fetchOtp(mApiService, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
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
    /**
     * rewardIds goes to ApiRequests.submitClaim as the same list reference; it is not copied or
     * checked for empty here.
     */
    public void claimRewards(ApiService mApiService,Activity activity, List<Integer> rewardIds,CryptoHelper cryptoHelper, DisposableSingleObserver<ClaimResponse> claimResponseSingleEvent) {
        ApiRequests.submitClaim(mApiService,activity,rewardIds,cryptoHelper, new DisposableSingleObserver<ClaimResponse>() {
            @Override
            public void onError(Throwable e) {
                claimResponseSingleEvent.onError(e);
            }

            @Override
            public void onSuccess(ClaimResponse value) {
                claimResponseSingleEvent.onSuccess(value);
            }
        });
    }
    /**
     * itemId and accountId are boxed Integers passed to ApiRequests.fetchOtpSummary in that order.
     */
    public void redeemItem(ApiService mApiService, Integer itemId, Integer accountId, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> otpResponse) {
        ApiRequests.fetchOtpSummary(mApiService, itemId, accountId, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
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

}
