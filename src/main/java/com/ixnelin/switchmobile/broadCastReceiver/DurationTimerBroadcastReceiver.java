/*
 * Turns each timer broadcast into an onDurationTick call for subclasses. It passes the
 * "timerStatus" string and the "days", "hours", "minutes" and "seconds" int extras; a missing
 * number arrives as 0 and a missing status as null.
 */
package com.ixnelin.switchmobile.broadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class DurationTimerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        int days=intent.getIntExtra("days", 0);
        int hours = intent.getIntExtra("hours", 0);
        int minutes = intent.getIntExtra("minutes", 0);
        int seconds = intent.getIntExtra("seconds", 0);
        String status = intent.getStringExtra("timerStatus");
        onDurationTick(status,days, hours, minutes, seconds);
    }

    protected abstract void onDurationTick(String status,int days, int hours, int minutes, int seconds);
}
