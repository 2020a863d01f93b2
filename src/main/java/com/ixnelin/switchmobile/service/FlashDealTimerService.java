/*
 * A caller starts the service with action FlashTimerAction and the start string in extra
 * FlashTimer, and onStartCommand passes that string to startTimer. startTimer converts it to
 * milliseconds and runs a CountDownTimer that fills one reused Intent on each tick. Each tick also
 * refreshes the static remainingTime. onCreate sets up the foreground notification on Android 8
 * and later, and onDestroy cancels any timer still running.
 */
package com.ixnelin.switchmobile.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

/**
 * Counts down a flash deal from an "H:M:S" string. It broadcasts the split time every second on
 * com.ixnelin.switch.FLASH_DEAL and stops itself at zero.
 */
public class FlashDealTimerService extends Service {

    CountDownTimer timer;
    /**
     * Static, so other code in the process can read the latest H:MM:SS text without a receiver; it
     * keeps its last value after the service stops.
     */
    public static String remainingTime;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            synchronized (this) {
                NotificationChannel notificationChannel = new NotificationChannel("FlashDealTimer"
                        , "Windmill Notification"
                        , NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setSound(null, null);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(this, "FlashDealTimer")
                        .setOngoing(false)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true)
                        .setSound(null)
                        .build();
                startForeground(1235, notification);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Requires a non-null action and, for FlashTimerAction, a FlashTimer string extra. Other
        // actions leave any running timer as it is.
        if (intent.getAction().equals("FlashTimerAction")) {
            Bundle extras = intent.getExtras();
            String startCount = extras.getString("FlashTimer");
            startTimer(startCount);
        }
        return START_NOT_STICKY;
    }

    public void startTimer(String startCount) {
        Intent intent = new Intent("com.ixnelin.switch.FLASH_DEAL");
        String temp[] = startCount.split(":");
        // Expects exactly three whole numbers as H:M:S. For example, 1:05:30 gives 3,600,000 +
        // 300,000 + 30,000 = 3,930,000 ms. Fewer than three parts or non-numeric text throws.
        long finalMilliSecondCount = TimeUnit.HOURS.toMillis(Long.valueOf(temp[0])) + TimeUnit.MINUTES.toMillis(Long.valueOf(temp[1])) + TimeUnit.SECONDS.toMillis(Long.valueOf(temp[2]));
        // Cancelling first makes a new start replace the countdown instead of leaving two timers
        // broadcasting.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(finalMilliSecondCount, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the time in whole seconds. For example, 3,930,000 ms is 3930 s, which
                // gives 1 hour with 330 s left, then 5 minutes and 30 seconds, shown as 1:05:30.
                int seconds = (int) (millisUntilFinished / 1000);
                int hours = seconds / 3600;
                seconds = seconds - (hours * 60 * 60);
                int minutes = seconds / 60;
                seconds = seconds - (minutes * 60);
                FlashDealTimerService.remainingTime = hours + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);

                // The same Intent is reused on every tick; putExtra overwrites the keys, so each
                // broadcast carries only the current values.
                intent.putExtra("hours", hours);
                intent.putExtra("minutes", minutes);
                intent.putExtra("seconds", seconds);
                intent.putExtra("timerStatus", "running");
                sendBroadcast(intent);
            }

            @Override
            public void onFinish() {
                intent.putExtra("hours", 0);
                intent.putExtra("minutes", 0);
                intent.putExtra("seconds", 0);
                intent.putExtra("timerStatus", "finished");
                sendBroadcast(intent);
                stopSelf();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from broadcasting after the service is destroyed, for
        // example when the caller stops it early.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
