/*
 * Forwards four KYC-related requests to matching ApiRequests methods and passes each result or
 * error back through the caller's DisposableSingleObserver. Three methods hand over a CryptoHelper
 * alongside their arguments. submitKycFile instead sends a prebuilt okhttp RequestBody through
 * ApiRequests.requestOtpRaw without one. Only validateKyc touches shared state, calling
 * ApiRequests.clearDisposables() before notifying the caller; the class itself keeps no fields.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.KycPhotoModel;
import com.ixnelin.switchmobile.model.KycValidationRespModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.UnregisterMdnModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;
import okhttp3.RequestBody;

public class KycViewModel extends ViewModel {
    /**
     * Passes activity and kycPhotoModel to ApiRequests.submitKycPhoto and relays the OtpResponse
     * or Throwable to otpResponse unchanged.
     */
    public void uploadKycPhoto(ApiService mApiService, Activity activity, KycPhotoModel kycPhotoModel, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> otpResponse) {
        ApiRequests.submitKycPhoto(mApiService, activity, kycPhotoModel, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                otpResponse.onError(e);
            }

            @Override
            public void onSuccess(OtpResponse responseModel) {
                otpResponse.onSuccess(responseModel);
            }
        });
    }
    /**
     * The caller must build requestModel fully beforehand, since it goes to
     * ApiRequests.requestOtpRaw as is; the result is still typed as OtpResponse.
     */
    public void submitKycFile(ApiService mApiService, RequestBody requestModel, DisposableSingleObserver<OtpResponse> otpResponse) {
        ApiRequests.requestOtpRaw(mApiService, requestModel, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                otpResponse.onError(e);
            }

            @Override
            public void onSuccess(OtpResponse responseModel) {
                otpResponse.onSuccess(responseModel);
            }
        });
    }

    /**
     * idNumber and idType go to ApiRequests.fetchKycValidation as given; no check for null or
     * empty values happens here.
     */
    public void validateKyc(ApiService mApiService, String idNumber, String idType, CryptoHelper cryptoHelper, DisposableSingleObserver<KycValidationRespModel> validatedKycModelSingleEvent) {
        ApiRequests.fetchKycValidation(mApiService, idNumber, idType, cryptoHelper, new DisposableSingleObserver<KycValidationRespModel>() {
            @Override
            public void onError(Throwable e) {
                // ApiRequests.clearDisposables() runs on both outcomes before the caller is notified, so anything
                // the caller does in its callback happens after it.
                ApiRequests.clearDisposables();
                validatedKycModelSingleEvent.onError(e);
            }

            @Override
            public void onSuccess(KycValidationRespModel responseModel) {
                ApiRequests.clearDisposables();
                validatedKycModelSingleEvent.onSuccess(responseModel);
            }
        });
    }

    /**
     * Relays the OtpResponse from ApiRequests.unregisterMdn; unlike validateKyc, neither callback
     * here calls ApiRequests.clearDisposables().
     */
    public void unregisterMdn(ApiService mApiService, Activity activity, UnregisterMdnModel unregisterMdnModel, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> otpResponse) {
        ApiRequests.unregisterMdn(mApiService, activity, unregisterMdnModel, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                otpResponse.onError(e);
            }

            @Override
            public void onSuccess(OtpResponse responseModel) {
                otpResponse.onSuccess(responseModel);
            }
        });
    }
}
