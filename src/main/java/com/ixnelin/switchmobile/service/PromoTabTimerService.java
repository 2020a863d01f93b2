/*
 * Runs a countdown as a started service and reports it to the rest of the app by broadcast. An
 * intent with action "PromoTabTimerAction" and a "PromoTabTimer" extra reaches onStartCommand,
 * which passes the text to startTimer. startTimer parses it into milliseconds and replaces any
 * running CountDownTimer. Each one-second tick splits the remaining time into days, hours, minutes
 * and seconds, stores the text in remainingText and broadcasts the parts. On finish it broadcasts
 * zeros with status "finished" and stops the service, and onDestroy cancels the timer.
 */
package com.ixnelin.switchmobile.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

/**
 * Foreground countdown service. Every tick broadcasts the remaining time on the
 * "com.ixnelin.switch.PROMOTAB" action. remainingText is static, so the latest "h:mm:ss" text
 * can be read without binding.
 */
public class PromoTabTimerService extends Service {

    /**
     * Null until the first tick, after which it holds "h:mm:ss"; days are carried only in the
     * broadcast extras, not in this text.
     */
    public static String remainingText;
    CountDownTimer countDownTimer;

    /**
     * Needs at least four numeric fields in day, hour, minute, second order; fewer fields throw
     * ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException. For example,
     * "1:02:03:04" gives 86400000 + 7200000 + 180000 + 4000 = 93784000 ms.
     */
    public void startTimer(String PromoTabTimerText) {
        // One intent is reused for every broadcast, so each tick overwrites the previous extras.
        final Intent intent = new Intent("com.ixnelin.switch.PROMOTAB");
        long timeInMilllis;
        String PromoTabTimerDate[];
        // Expects days, hours, minutes and seconds separated by ':' or ' '
        if (PromoTabTimerText.contains(":")) {
            PromoTabTimerDate = PromoTabTimerText.split(":");
        } else {
            PromoTabTimerDate = PromoTabTimerText.split(" ");
        }
        timeInMilllis = TimeUnit.DAYS.toMillis(Long.parseLong(PromoTabTimerDate[0])) +
                TimeUnit.HOURS.toMillis(Long.parseLong(PromoTabTimerDate[1])) +
                TimeUnit.MINUTES.toMillis(Long.parseLong(PromoTabTimerDate[2])) +
                TimeUnit.SECONDS.toMillis(Long.parseLong(PromoTabTimerDate[3]));

        // A second start command restarts the countdown instead of running two timers that
        // broadcast over each other.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeInMilllis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // With 93784000 ms left: 93784 s gives days 1, hours (93784 - 86400) / 3600 =
                    // 2, minutes (93784 - 93600) / 60 = 3, seconds 93784 % 60 = 4, and the text
                    // "2:03:04".
                    int days = (int) (millisUntilFinished / 1000 / 86400);
                    int hours = (int) ((millisUntilFinished / 1000 - (86400 * days)) / 3600);
                    int minutes = (int) (((millisUntilFinished / 1000) - ((86400 * days) + (hours * 3600))) / 60);
                    int seconds = (int) ((millisUntilFinished / 1000) % 60);

                    remainingText = "" + hours + ":"
                            + String.format("%02d", minutes) + ":"
                            + String.format("%02d", seconds);

                    intent.putExtra("days", days);
                    intent.putExtra("hours", hours);
                    intent.putExtra("minutes", minutes);
                    intent.putExtra("seconds", seconds);
                    intent.putExtra("timerStatus", "running");
                    sendBroadcast(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                intent.putExtra("days", 0);
                intent.putExtra("hours", 0);
                intent.putExtra("minutes", 0);
                intent.putExtra("seconds", 0);
                intent.putExtra("timerStatus", "finished");
                sendBroadcast(intent);
                // Stops only after the final broadcast, so receivers always get the "finished"
                // status first.
                stopSelf();
            }
        }.start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Used as the notification id for startForeground, not as a channel id.
        int NOTIFICATION_CHANNEL_ID = 1235;

        // Below Android O no channel is created and startForeground is never called, so the
        // service runs as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            synchronized (this) {

                String channelId = "PromoTabTimer_id";
                NotificationChannel channel;
                channel = new NotificationChannel(
                        channelId,
                        "PromoTab Notification",
                        NotificationManager.IMPORTANCE_LOW
                );

                channel.setLightColor(Color.RED);
                // Clearing the sound and using IMPORTANCE_LOW keep the ongoing notification
                // silent.
                channel.setSound(null, null);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                Notification notification = new Notification.Builder(this, channelId)
                        .setOngoing(false)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true)
                        .setSound(null)
                        .build();
                startForeground(NOTIFICATION_CHANNEL_ID, notification);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Other actions leave the current timer untouched. START_NOT_STICKY means the system does
        // not recreate the service after killing it, so a countdown cut short that way is lost.
        if (intent.getAction().equals("PromoTabTimerAction")) {
            Bundle bundle = intent.getExtras();
            String promoTabTimerText = bundle.getString("PromoTabTimer");
            startTimer(promoTabTimerText);
        }

        return Service.START_NOT_STICKY;
    }
}
