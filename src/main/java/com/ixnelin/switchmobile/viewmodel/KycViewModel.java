package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.KycPhotoModel;
import com.ixnelin.switchmobile.model.KycValidationRespModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.UnregisterMdnModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import f.a.r.a;
import i.b0;

/**
 * Handles the KYC requests: photo upload, file submission, validation and MDN unregistration. Each
 * one relays its outcome to the caller's callback.
 */
public class KycViewModel extends t {
    public void uploadKycPhoto(ApiService mApiService, Activity activity, KycPhotoModel kycPhotoModel, CryptoHelper cryptoHelper, a<OtpResponse> otpResponse) {
        ApiRequests.m1(mApiService, activity, kycPhotoModel, cryptoHelper, new a<OtpResponse>() {
            @Override
            public void c(Throwable e) {
                otpResponse.c(e);
            }

            @Override
            public void onSuccess(OtpResponse responseModel) {
                otpResponse.onSuccess(responseModel);
            }
        });
    }
    /**
     * Unlike the other methods here, no CryptoHelper or Activity is passed. requestModel goes to
     * ApiRequests.n1 as given.
     */
    public void submitKycFile(ApiService mApiService, b0 requestModel, a<OtpResponse> otpResponse) {
        ApiRequests.n1(mApiService, requestModel, new a<OtpResponse>() {
            @Override
            public void c(Throwable e) {
                otpResponse.c(e);
            }

            @Override
            public void onSuccess(OtpResponse responseModel) {
                otpResponse.onSuccess(responseModel);
            }
        });
    }

    public void validateKyc(ApiService mApiService, String idNumber, String idType, CryptoHelper cryptoHelper, a<KycValidationRespModel> validatedKycModelSingleEvent) {
        ApiRequests.U0(mApiService, idNumber, idType, cryptoHelper, new a<KycValidationRespModel>() {
            @Override
            public void c(Throwable e) {
                // ApiRequests.G() runs on both outcomes before the caller is notified, so anything
                // the caller does in its callback happens after it.
                ApiRequests.G();
                validatedKycModelSingleEvent.c(e);
            }

            @Override
            public void onSuccess(KycValidationRespModel responseModel) {
                ApiRequests.G();
                validatedKycModelSingleEvent.onSuccess(responseModel);
            }
        });
    }

    /**
     * The Activity is passed through to ApiRequests.p together with the model, and the result
     * arrives as an OtpResponse.
     */
    public void unregisterMdn(ApiService mApiService, Activity activity, UnregisterMdnModel unregisterMdnModel, CryptoHelper cryptoHelper, a<OtpResponse> otpResponse) {
        ApiRequests.p(mApiService, activity, unregisterMdnModel, cryptoHelper, new a<OtpResponse>() {
            @Override
            public void c(Throwable e) {
                otpResponse.c(e);
            }

            @Override
            public void onSuccess(OtpResponse responseModel) {
                otpResponse.onSuccess(responseModel);
            }
        });
    }
}
