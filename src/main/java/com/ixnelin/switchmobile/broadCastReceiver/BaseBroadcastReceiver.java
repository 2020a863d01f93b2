/*
 * Abstract BroadcastReceiver that adds no members; subclasses must implement onReceive.
 */
package com.ixnelin.switchmobile.broadCastReceiver;

import android.content.BroadcastReceiver;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
}
