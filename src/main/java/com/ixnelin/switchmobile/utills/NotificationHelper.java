/*
 * Turns push messages into system notifications on one channel, or into just the default
 * notification sound. A caller checks isAppInBackground, then either plays the sound or calls one
 * of the two show methods. showNotificationWithImage downloads its picture and falls back to
 * showNotification when that gives no bitmap. Both show paths build the same base notification,
 * whose tap opens the caller's intent, and hand it to post, which creates the channel before each
 * notify. Instances hold only the context taken at construction.
 */
package com.ixnelin.switchmobile.utills;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixnelin.switchmobile.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Shows the push messages that arrive while the app is in the background as system
 * notifications, and plays the notification sound for those that arrive in the foreground.
 */
public class NotificationHelper {

    private static final String TAG = NotificationHelper.class.getSimpleName();
    private static final String CHANNEL_ID = "switch_push";

    private final Context context;

    public NotificationHelper(Context context) {
        // Keeps the application context so the helper does not hold a passed activity, and falls
        // back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * True unless one of this app's processes is in the foreground with a visible activity.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the system gives no service or no process list, the answer leans toward background.
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only processes of foreground importance count. pkgList may hold several packages,
            // and a match on any of them with this app's package name is enough.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String activePackage : process.pkgList) {
                    if (activePackage.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void playNotificationSound() {
        // A failure to look up or play the ringtone is logged and never reaches the caller.
        try {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, sound);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            Log.e(TAG, "Notification sound: " + e.getMessage());
        }
    }

    public void showNotification(String title, String message, String timeStamp, Intent intent) {
        NotificationCompat.Builder builder = baseNotification(title, message, timeStamp, intent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        post(builder);
    }

    /**
     * Must run off the main thread (the image is downloaded here), as push messages do. If the
     * image cannot be loaded the plain notification is shown.
     */
    public void showNotificationWithImage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        Bitmap picture = downloadBitmap(imageUrl);
        // A failed download and bytes BitmapFactory cannot decode both end up here as null.
        if (picture == null) {
            showNotification(title, message, timeStamp, intent);
            return;
        }
        NotificationCompat.Builder builder = baseNotification(title, message, timeStamp, intent)
                .setLargeIcon(picture)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
        post(builder);
    }

    private NotificationCompat.Builder baseNotification(String title, String message, String timeStamp, Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, so it is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                (int) (System.currentTimeMillis() & 0x7fffffff), intent, flags);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(timeMillis(timeStamp))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(contentIntent);
    }

    private void post(NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from API 26. Creating an existing channel id again does not reset
        // the user's settings for it, so doing it before every notify is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.utils_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Distinct ids, so a new message does not replace the previous one.
        manager.notify((int) (System.currentTimeMillis() & 0x7fffffff), builder.build());
    }

    /**
     * The push timestamp in epoch milliseconds; a missing or unreadable one shows the arrival
     * time instead.
     */
    private static long timeMillis(String timeStamp) {
        if (timeStamp != null) {
            try {
                // Only whole-number text parses, for example " 1700000000000 " after trimming.
                // "12.5" or an empty string throws and falls through to the current time.
                return Long.parseLong(timeStamp.trim());
            } catch (NumberFormatException e) {
                Log.d(TAG, "Unreadable timestamp: " + timeStamp);
            }
        }
        return System.currentTimeMillis();
    }

    private static Bitmap downloadBitmap(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            // A null or malformed URL throws here and takes the same catch path as a network
            // error.
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream is closed by try-with-resources, and the finally block disconnects on
            // success and failure alike. decodeStream gives null for unreadable image data.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            Log.e(TAG, "Notification image: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
