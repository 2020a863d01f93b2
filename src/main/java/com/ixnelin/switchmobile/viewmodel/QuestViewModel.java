package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.t;

import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.avatar.LoginMissionDetailModel;
import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.model.quest.QuestDashBoardModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

/**
 * Handles quest, game and login-mission requests. Every method forwards both outcomes and never
 * clears subscriptions or disposes the callback.
 */
public class QuestViewModel extends t {

    public void fetchQuestDashboard(ApiService apiClient, CryptoHelper cryptoHelper, f.a.r.a<QuestDashBoardModel> callback) {
        ApiRequests.fetchQuestDashboard(apiClient, cryptoHelper, new f.a.r.a<QuestDashBoardModel>() {
            @Override
            public void onSuccess(QuestDashBoardModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void c(Throwable error) {
                callback.c(error);
            }
        });
    }

    /**
     * questId and size are boxed and not checked, so a null goes through to fetchSubmissions.
     */
    public void fetchSubmissions(ApiService apiClient, Long questId, Integer size, CryptoHelper cryptoHelper, f.a.r.a<AllSubmissions> callback) {
        ApiRequests.fetchSubmissions(apiClient, questId, size, cryptoHelper, new f.a.r.a<AllSubmissions>() {
            @Override
            public void onSuccess(AllSubmissions obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void c(Throwable error) {
                callback.c(error);
            }
        });
    }

    /**
     * gameId is a boxed Long passed on without a null check.
     */
    public void fetchGameDetails(ApiService apiClient, Long gameId, CryptoHelper cryptoHelper, f.a.r.a<GamesDetailsModel> callback) {
        ApiRequests.fetchGameDetails(apiClient, gameId, cryptoHelper, new f.a.r.a<GamesDetailsModel>() {
            @Override
            public void onSuccess(GamesDetailsModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void c(Throwable error) {
                callback.c(error);
            }
        });
    }

    /**
     * Only apiClient and cryptoHelper reach fetchPlainOtp. No quest id or payload is sent.
     */
    public void completeQuest(ApiService apiClient, CryptoHelper cryptoHelper, f.a.r.a<OtpResponse> callback) {
        ApiRequests.fetchPlainOtp(apiClient, cryptoHelper, new f.a.r.a<OtpResponse>() {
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

    /**
     * The request takes no arguments beyond the client and cryptoHelper.
     */
    public void fetchLoginMission(ApiService apiClient, CryptoHelper cryptoHelper, f.a.r.a<LoginMissionDetailModel> callback) {
        ApiRequests.fetchLoginMissionDetail(apiClient, cryptoHelper, new f.a.r.a<LoginMissionDetailModel>() {
            @Override
            public void onSuccess(LoginMissionDetailModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void c(Throwable error) {
                callback.c(error);
            }
        });
    }
}
