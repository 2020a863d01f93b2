/*
 * Turns each timer broadcast into an onTimerTick call for subclasses. It passes "timerStatus" and
 * the "hours", "minutes" and "seconds" int extras; missing numbers become 0 and a missing status
 * null.
 */
package com.ixnelin.switchmobile.broadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class TimerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int hours=intent.getIntExtra("hours", 0);
        int minutes=intent.getIntExtra("minutes", 0);
        int seconds=intent.getIntExtra("seconds", 0);
        String status=intent.getStringExtra("timerStatus");
        onTimerTick(status,hours,minutes,seconds);
    }

    protected abstract void onTimerTick(String status,int hours,int minutes,int seconds);
}
