/*
 * Covers voucher listing, referral lookup and voucher redemption through ApiRequests. Each method
 * wraps the caller's DisposableSingleObserver in a fresh one that forwards onSuccess and onError
 * unchanged. Nothing is cached, disposed or cleared.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.ReferralResponseModel;
import com.ixnelin.switchmobile.model.VoucherCodeModel;
import com.ixnelin.switchmobile.model.VoucherModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class VoucherViewModel extends ViewModel {

    /**
     * Needs no arguments beyond the client and cryptoHelper and passes on the list as ApiRequests
     * returns it, empty or not.
     */
    public void fetchVouchers(ApiService apiClient, CryptoHelper cryptoHelper, DisposableSingleObserver<List<VoucherModel>> callback) {
        ApiRequests.fetchVouchers(apiClient, cryptoHelper, new DisposableSingleObserver<List<VoucherModel>>() {
            @Override
            public void onSuccess(List<VoucherModel> obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * mdn and the primitive int type go to ApiRequests.fetchReferral as given; type has no
     * default, so the caller must always supply it.
     */
    public void fetchReferral(ApiService apiClient, String mdn, int type, CryptoHelper cryptoHelper, DisposableSingleObserver<ReferralResponseModel> callback) {
        ApiRequests.fetchReferral(apiClient, mdn, type, cryptoHelper, new DisposableSingleObserver<ReferralResponseModel>() {
            @Override
            public void onSuccess(ReferralResponseModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Calls ApiRequests.redeemVoucher with the activity and VoucherCodeModel and relays an
     * OtpResponse rather than a voucher.
     */
    public void applyVoucher(ApiService apiClient, Activity activity, VoucherCodeModel voucherCode, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.redeemVoucher(apiClient, activity, voucherCode, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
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
}
