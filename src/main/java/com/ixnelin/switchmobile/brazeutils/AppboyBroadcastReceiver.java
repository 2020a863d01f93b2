/*
 * Logs Braze push broadcasts aimed at this app. When a notification is opened, it hands the intent
 * to AppboyNotificationUtils so the SDK can route the user to the notification's destination. Each
 * action is matched against the package name plus a fixed suffix, and anything else is logged as
 * unsupported.
 */
package com.ixnelin.switchmobile.brazeutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.appboy.push.AppboyNotificationUtils;

public class AppboyBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = AppboyBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are prefixed with the running app's package name, so a package "com.example.app"
        // expects "com.example.app.intent.APPBOY_PUSH_RECEIVED" and so on.
        String basePackageName = context.getPackageName();
        String appboyPushReceivedIntentString = basePackageName + ".intent.APPBOY_PUSH_RECEIVED";
        String appboyNotificationOpenedIntentString = basePackageName + ".intent.APPBOY_NOTIFICATION_OPENED";
        String appboyPushDeletedIntentString = basePackageName + ".intent.APPBOY_PUSH_DELETED";
        String action = intent.getAction();

        Log.i(TAG, "Received action" + action);
        // Calling equals on the built string keeps a null action from throwing; a null action
        // falls to the unsupported branch.
        if (appboyPushReceivedIntentString.equals(action)) {

            Log.i(TAG, "Received push notification");

        } else if (appboyNotificationOpenedIntentString.equals(action)) {

            Log.i(TAG, "Notification opened");
            Log.i(TAG, "Message:" + intent.getStringExtra("cid"));
            Log.i(TAG, "Message:" + intent.getStringExtra("uri"));
            Log.i(TAG, "Message:" + intent.getStringExtra("ab_use_webview"));
            Bundle b = intent.getBundleExtra("extra");
            // The "extra" bundle may be missing or empty, so it is checked before any key is read.
            if (b != null && !b.isEmpty()) {
                Log.i(TAG, "Message:" + b.getString("Type"));
                Log.i(TAG, "Message:" + b.getString("Test"));
            }

            AppboyNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent);
        } else if (appboyPushDeletedIntentString.equals(action)) {

            Log.i(TAG, "Received push notification deleted");

        } else {
            Log.i(TAG, "Intent with unsupported action:" + action);
        }
    }
}
