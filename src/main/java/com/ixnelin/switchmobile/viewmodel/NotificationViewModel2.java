/*
 * Fetches the notification list through ApiRequests.fetchNotifications and relays the resulting
 * list, or the error, to the caller's observer; the class holds no state.
 */
package com.ixnelin.switchmobile.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.NotificationModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;

public class NotificationViewModel2 extends ViewModel {
    /**
     * Only mApiService and cryptoHelper are passed on, so no filter is chosen here. The list
     * reaches the caller as received, with no null or empty check.
     */
    public void getNotifications(ApiService mApiService, CryptoHelper cryptoHelper, DisposableSingleObserver<List<NotificationModel>> notificationListSingleEvent) {
        ApiRequests.fetchNotifications(mApiService, cryptoHelper, new DisposableSingleObserver<List<NotificationModel>>() {

            @Override
            public void onError(Throwable e) {
                notificationListSingleEvent.onError(e);
            }

            @Override
            public void onSuccess(List<NotificationModel> responseModel) {
                notificationListSingleEvent.onSuccess(responseModel);
            }
        });
    }
}
