/*
 * The service is started with action PaymentCarouselTimerAction and the start string in extra
 * PaymentCarouselimer. It turns that string into milliseconds and runs a CountDownTimer that
 * rebroadcasts one reused Intent every second and sends a finished status at the end. Each tick
 * also refreshes the static remainingTime text. onCreate promotes the service to the foreground on
 * Android 8 and later, and onDestroy cancels any timer still running.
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
 * Counts down like FlashDealTimerService but with days. It broadcasts days, hours, minutes and
 * seconds on com.ixnelin.switch.PAYMENTCAROUSEL.
 */
public class PaymentCarouselTimerService extends Service {

    CountDownTimer timer;
    /**
     * Holds only hours, minutes and seconds, so 1 day 2 hours reads 2:00:00; readers who need days
     * must use the days extra.
     */
    public static String remainingTime;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android 8 and later this registers a silent low-importance channel and goes
        // foreground, as a service started with startForegroundService must do soon after
        // starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            synchronized (this) {
                NotificationChannel notificationChannel = new NotificationChannel("PaymentCarouselTimer"
                        , "PaymentCarousel Notification"
                        , NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setSound(null, null);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(this, "PaymentCarouselTimer")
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
        if (intent.getAction().equals("PaymentCarouselTimerAction")) {
            Bundle extras = intent.getExtras();
            String startCount = extras.getString("PaymentCarouselimer");
            startTimer(startCount);
        }
        return START_NOT_STICKY;
    }

    public void startTimer(String startCount) {
        Intent intent = new Intent("com.ixnelin.switch.PAYMENTCAROUSEL");
        String temp[];
        // Accepts D:H:M:S or space-separated D H M S, and either form needs four numeric parts.
        // For example, 1:02:03:04 gives 86,400,000 + 7,200,000 + 180,000 + 4,000 = 93,784,000 ms.
        if (startCount.contains(":"))
            temp = startCount.split(":");
        else
            temp = startCount.split(" ");
        long finalMilliSecondCount = TimeUnit.DAYS.toMillis(Long.valueOf(temp[0])) + TimeUnit.HOURS.toMillis(Long.valueOf(temp[1])) + TimeUnit.MINUTES.toMillis(Long.valueOf(temp[2])) + TimeUnit.SECONDS.toMillis(Long.valueOf(temp[3]));
        // Cancelling the previous timer keeps a restart from leaving two countdowns broadcasting.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(finalMilliSecondCount, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // An exception in a tick is caught and printed, so that tick sends nothing but the
                // countdown goes on.
                try {
                    // Works in whole seconds. For example, 93,784,000 ms is 93,784 s, which gives
                    // 1 day, then (93,784 - 86,400) / 3600 = 2 hours, then (7,384 - 7,200) / 60 =
                    // 3 minutes, and 93,784 mod 60 = 4 seconds.
                    int DD = (int) (millisUntilFinished / 1000 / 86400);
                    int HH = (int) (millisUntilFinished / 1000 - 86400 * DD) / 3600;
                    int MM = (int) (millisUntilFinished / 1000 - 86400 * DD - HH * 3600) / 60;
                    int SS = (int) (millisUntilFinished / 1000 % 60);

                    PaymentCarouselTimerService.remainingTime = HH + ":" + String.format("%02d", MM) + ":" + String.format("%02d", SS);

                    intent.putExtra("days", DD);
                    intent.putExtra("hours", HH);
                    intent.putExtra("minutes", MM);
                    intent.putExtra("seconds", SS);
                    intent.putExtra("timerStatus", "running");
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Sends zeros with status finished, then stops the service; its onDestroy then
                // cancels and clears the timer.
                intent.putExtra("days", 0);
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
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
