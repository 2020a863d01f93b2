/*
 * Reads the "result" string extra of each broadcast, null when absent, and passes it to the
 * subclass through onResult.
 */
package com.ixnelin.switchmobile.broadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ResultBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String result=intent.getStringExtra("result");
        onResult(result);
    }

    protected abstract void onResult(String data);
}
