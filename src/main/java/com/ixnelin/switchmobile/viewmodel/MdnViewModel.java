/*
 * Groups the number-selection calls: an OTP check by prefix string, order creation, prefix lookups
 * by search text or by start and end bounds, and an MDN update. Each forwards its result or error
 * to a caller-supplied observer. Separately, the class runs a one-second countdown whose remaining
 * time is published through the countdown LiveData. Only startCountdown and onCleared share the
 * timer field, and the network methods keep no state here.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.CountDownTimerModel;
import com.ixnelin.switchmobile.model.NewOrderMdnTransactionIdModel;
import com.ixnelin.switchmobile.model.NewOrderMdnTransactionIdModelResponse;
import com.ixnelin.switchmobile.model.NumberPrefixModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.PrefixModel;
import com.ixnelin.switchmobile.model.UpdateMdn;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class MdnViewModel extends ViewModel {

    /**
     * Receives a new CountDownTimerModel on every tick and stays null until the first tick.
     * Observers read getTimeInMillies to get the remaining milliseconds.
     */
    public MutableLiveData<CountDownTimerModel> countdown = new MutableLiveData<>();

    /**
     * At most one timer is referenced at a time. The field is null before the first startCountdown
     * and again after onCleared.
     */
    private CountDownTimer timer;

    public void requestMdnOtp(ApiService apiService, final String mdnPrefix, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.checkMdnStatusByString(apiService, mdnPrefix, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public void createMdnTransaction(ApiService apiService, Activity activity, NewOrderMdnTransactionIdModel model, CryptoHelper cryptoHelper, DisposableSingleObserver<NewOrderMdnTransactionIdModelResponse> callback) {
        ApiRequests.createOrder(apiService, activity, model, cryptoHelper, new DisposableSingleObserver<NewOrderMdnTransactionIdModelResponse>() {
            @Override
            public void onSuccess(NewOrderMdnTransactionIdModelResponse newOrderMdnTransactionIdModelResponse) {
                callback.onSuccess(newOrderMdnTransactionIdModelResponse);
                // createMdnTransaction and updateMdn call ApiRequests.clearDisposables after
                // notifying the caller on both paths, while the lookup methods in this class never
                // call it.
                ApiRequests.clearDisposables();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                ApiRequests.clearDisposables();
            }
        });
    }

    public void loadNumberPrefixes(ApiService apiService, String searchNumber, CryptoHelper cryptoHelper, DisposableSingleObserver<List<NumberPrefixModel>> callback) {
        ApiRequests.fetchNumberPrefixesByMdn(apiService, searchNumber, cryptoHelper, new DisposableSingleObserver<List<NumberPrefixModel>>() {
            @Override
            public void onSuccess(List<NumberPrefixModel> numberPrefixModels) {
                callback.onSuccess(numberPrefixModels);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public void loadPrefixes(ApiService apiService, CryptoHelper cryptoHelper, DisposableSingleObserver<List<PrefixModel>> callback) {
        ApiRequests.fetchPrefixes(apiService, cryptoHelper, new DisposableSingleObserver<List<PrefixModel>>() {
            @Override
            public void onSuccess(List<PrefixModel> prefixModels) {
                callback.onSuccess(prefixModels);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public void loadPrefixesByRange(ApiService apiService, String start, String end, CryptoHelper cryptoHelper, DisposableSingleObserver<List<NumberPrefixModel>> callback) {
        // The start and end strings are forwarded as given, and no ordering between them is
        // checked here.
        ApiRequests.fetchNumberPrefixes(apiService, start, end, cryptoHelper, new DisposableSingleObserver<List<NumberPrefixModel>>() {
            @Override
            public void onSuccess(List<NumberPrefixModel> numberPrefixModelList) {
                callback.onSuccess(numberPrefixModelList);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public void updateMdn(ApiService apiService, Activity activity, UpdateMdn model, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.updateMdn(apiService, activity, model, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse otpResponse) {
                callback.onSuccess(otpResponse);
                ApiRequests.clearDisposables();
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                ApiRequests.clearDisposables();
            }
        });
    }

    /**
     * Call from the main thread. The timer runs its callbacks on the creating thread's looper, and
     * setValue only accepts main-thread calls. Each call cancels any earlier timer before
     * starting a new one, and the running timer is cancelled when the view model is cleared.
     */
    public void startCountdown(CountDownTimerModel model, Context context) {
        if (timer != null) {
            timer.cancel();
        }
        // The timer counts down from getTimeInMillies with a 1000 ms interval. A value of zero or
        // less makes CountDownTimer call onFinish at once, so 0 is posted without any tick.
        timer = new CountDownTimer(model.getTimeInMillies(), 1000) {
            @Override
            public void onTick(long millis) {
                // A fresh model per tick means no posted instance is later changed. For 30000 ms
                // the posted values fall near 30000, 29000 and so on downward.
                CountDownTimerModel remaining = new CountDownTimerModel();
                remaining.setTimeInMillies(millis);
                countdown.setValue(remaining);

            }

            @Override
            public void onFinish() {
                CountDownTimerModel finished = new CountDownTimerModel();
                // onFinish posts an explicit 0 because the last tick can still show a positive
                // remainder, and this gives observers a definite end value.
                finished.setTimeInMillies(0L);
                countdown.setValue(finished);
            }

        }.start();
    }

    @Override
    protected void onCleared() {
        // Cancelling here stops ticks from posting to the LiveData once the view model is gone,
        // and nulling the field releases the timer object.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onCleared();
    }

}
