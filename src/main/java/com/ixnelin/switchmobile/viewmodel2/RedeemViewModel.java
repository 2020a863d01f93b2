/*
 * Relays four redeem-related requests to ApiRequests and passes each single result or error back
 * through the caller's DisposableSingleObserver. Three of them resolve to an OtpResponse and
 * claimRewards to a ClaimResponse. Each call builds a fresh anonymous wrapper. No fields are kept,
 * so the requests share no state here and any ordering between them is left to the caller.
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

public class RedeemViewModel extends ViewModel {
    /**
     * Only the service and cryptoHelper go to ApiRequests.fetchOtp; nothing identifying the OTP is
     * passed from here.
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
     * rewardIds is handed to ApiRequests.submitClaim as the same list reference, with no copy or
     * empty check.
     */
    public void claimRewards(ApiService mApiService, Activity activity, List<Integer> rewardIds, CryptoHelper cryptoHelper, DisposableSingleObserver<ClaimResponse> claimResponseSingleEvent) {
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
     * missionId is a boxed Integer sent to ApiRequests.fetchOtpByInteger; the observer named
     * submissionSingleEvent receives an OtpResponse.
     */
    public void redeemSingleItem(ApiService mApiService, Integer missionId, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> submissionSingleEvent) {
        ApiRequests.fetchOtpByInteger(mApiService, missionId, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                submissionSingleEvent.onError(e);
            }

            @Override
            public void onSuccess(OtpResponse value) {
                submissionSingleEvent.onSuccess(value);
            }
        });
    }

    /**
     * Differs from redeemSingleItem by sending two ids, itemId then accountId, to
     * ApiRequests.fetchOtpSummary.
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
