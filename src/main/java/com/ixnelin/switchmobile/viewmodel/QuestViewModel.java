/*
 * Bundles five quest and game requests from ApiRequests: the quest dashboard, a quest's
 * submissions, a game's details, a quest completion call and the login mission detail. Each method
 * creates its own DisposableSingleObserver that passes success and error straight to the caller's
 * observer. None of them dispose that observer or clear ApiRequests' disposables. No fields are
 * shared, so as far as this class goes the calls are independent and may run in any order.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.avatar.LoginMissionDetailModel;
import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.model.quest.QuestDashBoardModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import io.reactivex.observers.DisposableSingleObserver;

public class QuestViewModel extends ViewModel {

    /**
     * Takes no input beyond the client and cryptoHelper; the dashboard model is forwarded
     * unchanged.
     */
    public void fetchQuestDashboard(ApiService apiClient, CryptoHelper cryptoHelper, DisposableSingleObserver<QuestDashBoardModel> callback) {
        ApiRequests.fetchQuestDashboard(apiClient, cryptoHelper, new DisposableSingleObserver<QuestDashBoardModel>() {
            @Override
            public void onSuccess(QuestDashBoardModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * questId and size are boxed and passed through as given, so a null reaches
     * ApiRequests.fetchSubmissions unchecked.
     */
    public void fetchSubmissions(ApiService apiClient, Long questId, Integer size, CryptoHelper cryptoHelper, DisposableSingleObserver<AllSubmissions> callback) {
        ApiRequests.fetchSubmissions(apiClient, questId, size, cryptoHelper, new DisposableSingleObserver<AllSubmissions>() {
            @Override
            public void onSuccess(AllSubmissions obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * gameId is passed to ApiRequests.fetchGameDetails as given, and the GamesDetailsModel comes
     * back unchanged.
     */
    public void fetchGameDetails(ApiService apiClient, Long gameId, CryptoHelper cryptoHelper, DisposableSingleObserver<GamesDetailsModel> callback) {
        ApiRequests.fetchGameDetails(apiClient, gameId, cryptoHelper, new DisposableSingleObserver<GamesDetailsModel>() {
            @Override
            public void onSuccess(GamesDetailsModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Despite the name, this delegates to ApiRequests.fetchPlainOtp with no quest argument and
     * relays an OtpResponse.
     */
    public void completeQuest(ApiService apiClient, CryptoHelper cryptoHelper, DisposableSingleObserver<OtpResponse> callback) {
        ApiRequests.fetchPlainOtp(apiClient, cryptoHelper, new DisposableSingleObserver<OtpResponse>() {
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

    /**
     * Relays the LoginMissionDetailModel from ApiRequests.fetchLoginMissionDetail; like
     * fetchQuestDashboard, it needs no parameters beyond the client and cryptoHelper.
     */
    public void fetchLoginMission(ApiService apiClient, CryptoHelper cryptoHelper, DisposableSingleObserver<LoginMissionDetailModel> callback) {
        ApiRequests.fetchLoginMissionDetail(apiClient, cryptoHelper, new DisposableSingleObserver<LoginMissionDetailModel>() {
            @Override
            public void onSuccess(LoginMissionDetailModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
