// Stand-in for the Appboy SDK's push notification helpers (no registry here serves the SDK).
package com.appboy.push;

import android.content.Context;
import android.content.Intent;

public final class AppboyNotificationUtils {
    private AppboyNotificationUtils() {
    }

    /**
     * Takes the user to the app when a notification is opened: starts the app's launcher
     * activity in a new task, carrying the notification's extras.
     */
    public static void routeUserWithNotificationOpenedIntent(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.getExtras() != null) {
            launch.putExtras(intent.getExtras());
        }
        context.startActivity(launch);
    }
}
