// Stand-in for the Appboy SDK's Firebase push handling (no registry here serves the SDK).
package com.appboy;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public final class AppboyFirebaseMessagingService {
    private AppboyFirebaseMessagingService() {
    }

    /**
     * Offers a received push to the SDK, which keeps its data in the SDK's log. The stand-in
     * shows none of them itself, so the app handles every message.
     */
    public static void handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        Appboy.getInstance(context).record("push " + (remoteMessage == null ? null : remoteMessage.getData()));
    }
}
