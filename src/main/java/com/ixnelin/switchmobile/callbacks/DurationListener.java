/*
 * Callback that receives a long value and an int status when a duration is selected.
 */
package com.ixnelin.switchmobile.callbacks;

public interface DurationListener {
    void onDurationSelected(long description, int status);
}
