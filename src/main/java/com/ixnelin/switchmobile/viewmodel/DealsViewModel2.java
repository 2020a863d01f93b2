/*
 * Groups five independent requests: the dashboard, the service plan dashboard, adding a favourite,
 * game details and a plain OTP. Every method calls a static ApiRequests method with a fresh
 * anonymous observer that relays onSuccess or onError to the caller's observer. The two dashboard
 * loads also track failures through AppUtils.trackEvent and pass the caller's observer to
 * ApiRequests.addDisposable after forwarding; the other three only relay. No fields are held, so
 * the methods share no state here.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.ServicePlanDashboardModel;
import com.ixnelin.switchmobile.model.deals.AddFavouriteModel;
import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class DealsViewModel2 extends ViewModel {

    /**
     * Repeats DashboardViewModel.loadDashboard step for step, including the tracking and
     * addDisposable calls, so a change to one may need the same change in the other.
     */
    public void loadDashboard(Context context, ApiService service,
                              CryptoHelper cryptoHelper,
                              @NonNull DisposableSingleObserver<DashboardResponseModel> callback) {

        ApiRequests.fetchDashboard(context, service, cryptoHelper, new DisposableSingleObserver<DashboardResponseModel>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                // The tracked event name comes from the anonymous observer's class, not from
                // DealsViewModel2, and the detail is the throwable's string form after a leading
                // space.
                AppUtils.trackEvent(getClass().getSimpleName(), " " + throwable);
                callback.onError(throwable);
                // Called after callback.onError returns, registering the caller's observer rather
                // than this wrapper with ApiRequests.
                ApiRequests.addDisposable(callback);

            }

            @Override
            public void onSuccess(@NonNull DashboardResponseModel response) {
                callback.onSuccess(response);
                ApiRequests.addDisposable(callback);
            }
        });
    }

    /**
     * Posts the AddFavouriteModel body with the activity and cryptoHelper; the server reply is
     * read as an OtpResponse and passed on unchanged.
     */
    public void addFavourite(ApiService apiService, Activity activity,
                             AddFavouriteModel body,
                             CryptoHelper cryptoHelper,
                             @NonNull DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.addFavourite(apiService, activity, body,
                cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }
        });
    }

    public void loadServicePlanDashboard(Context context, ApiService service,
                                         CryptoHelper cryptoHelper,
                                         @NonNull DisposableSingleObserver<ServicePlanDashboardModel> callback) {
        // Follows the same tracking and registration steps as loadDashboard, but for a
        // ServicePlanDashboardModel result.
        ApiRequests.fetchServicePlanDashboard(context, service, cryptoHelper,
                new DisposableSingleObserver<ServicePlanDashboardModel>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                AppUtils.trackEvent(getClass().getSimpleName(), " " + throwable);
                callback.onError(throwable);
                ApiRequests.addDisposable(callback);

            }

            @Override
            public void onSuccess(@NonNull ServicePlanDashboardModel response) {
                callback.onSuccess(response);
                ApiRequests.addDisposable(callback);
            }
        });
    }

    /**
     * Passes gameId straight to ApiRequests.fetchGameDetails without checking it, so a null Long
     * reaches ApiRequests as is.
     */
    public void loadGamesDetails(ApiService apiService,
                                 Long gameId,
                                 CryptoHelper cryptoHelper,
                                 @NonNull DisposableSingleObserver<GamesDetailsModel> callback) {
        ApiRequests.fetchGameDetails(apiService, gameId, cryptoHelper, new DisposableSingleObserver<GamesDetailsModel>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull GamesDetailsModel gamesDetailsModel) {
                callback.onSuccess(gamesDetailsModel);
            }
        });
    }

    /**
     * Makes the same request as DashboardViewModel.fetchOtp, calling ApiRequests.fetchPlainOtp
     * with the service and cryptoHelper and relaying the OtpResponse.
     */
    public void requestOtp(ApiService apiService, CryptoHelper cryptoHelper,
                           @NonNull DisposableSingleObserver<OtpResponse> callback) {

        ApiRequests.fetchPlainOtp(apiService, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.onError(throwable);
            }

            @Override
            public void onSuccess(@NonNull OtpResponse response) {
                callback.onSuccess(response);
            }
        });
    }
}
