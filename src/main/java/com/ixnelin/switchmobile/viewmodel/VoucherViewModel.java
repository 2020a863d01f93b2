package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.ReferralResponseModel;
import com.ixnelin.switchmobile.model.VoucherCodeModel;
import com.ixnelin.switchmobile.model.VoucherModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;

/**
 * Handles voucher listing, referral lookup and voucher redemption. Each is relayed to one
 * ApiRequests call without clearing subscriptions.
 */
public class VoucherViewModel extends t {

    public void fetchVouchers(ApiService apiClient, CryptoHelper cryptoHelper, f.a.r.a<List<VoucherModel>> callback) {
        ApiRequests.fetchVouchers(apiClient, cryptoHelper, new f.a.r.a<List<VoucherModel>>() {
            @Override
            public void onSuccess(List<VoucherModel> obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void c(Throwable error) {
                callback.c(error);
            }
        });
    }

    /**
     * type is a primitive int and always has a value. mdn is passed on without any null or empty
     * check.
     */
    public void fetchReferral(ApiService apiClient, String mdn, int type, CryptoHelper cryptoHelper, f.a.r.a<ReferralResponseModel> callback) {
        ApiRequests.fetchReferral(apiClient, mdn, type, cryptoHelper, new f.a.r.a<ReferralResponseModel>() {
            @Override
            public void onSuccess(ReferralResponseModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void c(Throwable error) {
                callback.c(error);
            }
        });
    }

    /**
     * Redemption sends the Activity along with the code. The reply is an OtpResponse, not a
     * voucher model.
     */
    public void applyVoucher(ApiService apiClient, Activity activity, VoucherCodeModel voucherCode, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {
        ApiRequests.redeemVoucher(apiClient, activity, voucherCode, cryptoHelper, new f.a.r.a<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void c(Throwable error) {
                callback.c(error);
            }
        });
    }
}
