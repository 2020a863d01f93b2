// Stand-in for the Appboy SDK's push notification helpers (no registry here serves the SDK).
package com.appboy.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppboyNotificationUtils {
    private AppboyNotificationUtils() {
    }

    /**
     * Takes the user where an opened notification leads, in a new task carrying the
     * notification's extras: its link ("uri") when it has one, opened in this app when the app
     * handles it and else in whatever does; otherwise the app's launcher activity.
     */
    public static void routeUserWithNotificationOpenedIntent(Context context, Intent intent) {
        String uri = intent.getStringExtra("uri");
        Intent open;
        if (uri != null && !uri.trim().isEmpty()) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.getPackageName());
            if (open.resolveActivity(context.getPackageManager()) == null) {
                open.setPackage(null);
            }
        } else {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (open == null) {
                return;
            }
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.getExtras() != null) {
            open.putExtras(intent.getExtras());
        }
        context.startActivity(open);
    }
}
