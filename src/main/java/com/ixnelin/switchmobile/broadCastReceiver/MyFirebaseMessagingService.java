/*
 * Receives Firebase Cloud Messaging messages and passes each one to Braze before its own handling.
 * A notification payload is acted on only while the app is in the foreground: its body goes out as
 * a local "pushNotification" broadcast and a sound plays. A data payload is parsed as JSON and
 * gets the same broadcast and sound in the foreground. Otherwise NotificationHelper shows a system
 * notification, with an image when one is given, that opens LanguageActivity. The
 * notificationHelper field is replaced for every notification shown.
 */
package com.ixnelin.switchmobile.broadCastReceiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appboy.AppboyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixnelin.switchmobile.utills.NotificationHelper;
import com.ixnelin.switchmobile.views.activities.LanguageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationHelper notificationHelper;

    /**
     * Expects a "data" object holding title, message, is_background, image, timestamp and a nested
     * "payload" object. A missing key or wrong type throws JSONException, which is logged, and
     * nothing is shown. The is_background and payload values are only logged.
     */
    private void handleDataPayload(JSONObject payload) {
        try {
            JSONObject data = payload.getJSONObject("data");
            String title = data.getString("title");
            String message = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payloadData = data.getJSONObject("payload");


            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);
            Log.e(TAG, "isBackground: " + isBackground);
            Log.e(TAG, "payload: " + payloadData.toString());
            Log.e(TAG, "imageUrl: " + imageUrl);
            Log.e(TAG, "timestamp: " + timestamp);


            // The choice between broadcasting and showing a notification rests on
            // NotificationHelper's own foreground check.
            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                // LocalBroadcastManager delivers this only to receivers in this process registered
                // for the "pushNotification" action.
                pushNotification.putExtra("message", message);

                // play notification sound
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
                notificationHelper.playNotificationSound();

            } else {

                Intent resultIntent = new Intent(getApplicationContext(), LanguageActivity.class);
                resultIntent.putExtra("message", message);
                // An empty image string takes the plain notification path; any non-empty string is
                // passed on as the image to load.
                if (TextUtils.isEmpty(imageUrl)) {
                    showNotification(getApplicationContext(), title, message, timestamp, resultIntent);
                } else {
                    showImageNotification(getApplicationContext(), title, message, timestamp, resultIntent, imageUrl);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }


    @Override
    public void onNewToken(String s) {

    }

    /**
     * Does nothing while the app is in the background, so a notification payload then gets no
     * handling here.
     */
    private void broadcastAndNotify(String message) {

        if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);

            // play notification sound
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
            notificationHelper.playNotificationSound();
        }

    }

    private void showNotification(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationHelper = new NotificationHelper(context);
        // setFlags replaces any flags already on the intent. NEW_TASK and CLEAR_TASK start
        // LanguageActivity in a fresh task from the service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, message, timeStamp, intent);
    }

    private void showImageNotification(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationWithImage(title, message, timeStamp, intent, imageUrl);
    }

    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        // Braze handles each message before this service looks at its payloads.
        AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage);
        // Check if message contains a notification payload.
        if (remoteMessage == null)
            return;

        if (remoteMessage.getNotification() != null) {
            broadcastAndNotify(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            try {
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataPayload(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }
}
