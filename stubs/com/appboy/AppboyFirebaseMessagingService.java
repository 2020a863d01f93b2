// Stand-in for the Appboy SDK's Firebase push handling (no registry here serves the SDK). The
// stand-in SDK sends no pushes, so no message that reaches the app is its own.
package com.appboy;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public final class AppboyFirebaseMessagingService {
    private AppboyFirebaseMessagingService() {
    }

    /**
     * Offers a received push to the SDK. The stand-in takes none as its own, so the app handles
     * every message itself.
     */
    public static void handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        Log.d("Appboy", "push left to the app: " + (remoteMessage == null ? null : remoteMessage.getMessageId()));
    }
}
