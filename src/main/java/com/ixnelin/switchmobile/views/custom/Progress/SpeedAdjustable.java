/*
 * Implemented by content whose animation rate scales by a speed factor.
 */
package com.ixnelin.switchmobile.views.custom.Progress;

public interface SpeedAdjustable {

    void setSpeed(float speed);
}
