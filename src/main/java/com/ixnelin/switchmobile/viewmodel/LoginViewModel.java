/*
 * Runs three sign-in requests: login with a request body, sign-up via ApiRequests.fetchSignupGmail
 * and sign-up via ApiRequests.signUpWithFirebase. Each takes a prepared okhttp3 RequestBody, so
 * the caller builds the payload, and each relays the typed result through a forwarding observer.
 * On failure each method logs the message under tag "otp"; after forwarding either outcome, each
 * calls ApiRequests.clearDisposables.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.LoginModel;
import com.ixnelin.switchmobile.model.SignUpModel;
import com.ixnelin.switchmobile.model.SignupGmailDTO;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import okhttp3.RequestBody;
import io.reactivex.observers.DisposableSingleObserver;

public class LoginViewModel extends ViewModel {

    /**
     * The requestBody goes to ApiRequests.loginWithBody without being read or altered here, and
     * the LoginModel result is forwarded unchanged.
     */
    public void login(ApiService apiService,
                      RequestBody requestBody,
                      CryptoHelper cryptoHelper,
                      @NonNull DisposableSingleObserver<LoginModel> callback

    ) {
        ApiRequests.loginWithBody(apiService,
                requestBody, cryptoHelper, new DisposableSingleObserver<LoginModel>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // If e.getMessage() returns null, string concatenation writes the text
                        // null into the log line.
                        Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                        callback.onError(e);
                        // Clears only after callback has handled the error; if callback throws,
                        // the clear is skipped.
                        ApiRequests.clearDisposables();
                    }

                    @Override
                    public void onSuccess(@NonNull LoginModel otpModel) {
                        callback.onSuccess(otpModel);
                        ApiRequests.clearDisposables();
                    }
                });
    }

    /**
     * Returns a SignupGmailDTO through callback; the flow matches login apart from the ApiRequests
     * call and the result type.
     */
    public void signUpWithGmail(ApiService apiService,
                                RequestBody requestBody,
                                CryptoHelper cryptoHelper,
                                @NonNull DisposableSingleObserver<SignupGmailDTO> callback

    ) {

        ApiRequests.fetchSignupGmail(apiService,
                requestBody, cryptoHelper, new DisposableSingleObserver<SignupGmailDTO>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                        callback.onError(e);
                        ApiRequests.clearDisposables();
                    }

                    @Override
                    public void onSuccess(@NonNull SignupGmailDTO otpModel) {
                        callback.onSuccess(otpModel);
                        ApiRequests.clearDisposables();
                    }
                });
    }

    /**
     * Uses ApiRequests.signUpWithFirebase and yields a SignUpModel; the logging and clearing
     * mirror the other two methods.
     */
    public void signUp(ApiService apiService,
                       RequestBody requestBody,
                       CryptoHelper cryptoHelper,
                       @NonNull DisposableSingleObserver<SignUpModel> callback

    ) {

        ApiRequests.signUpWithFirebase(apiService,
                requestBody, cryptoHelper, new DisposableSingleObserver<SignUpModel>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d("otp", "Error... At OtpViewModel : " + e.getMessage());
                        callback.onError(e);
                        ApiRequests.clearDisposables();
                    }

                    @Override
                    public void onSuccess(@NonNull SignUpModel signUpModel) {
                        callback.onSuccess(signUpModel);
                        ApiRequests.clearDisposables();
                    }
                });
    }
}
