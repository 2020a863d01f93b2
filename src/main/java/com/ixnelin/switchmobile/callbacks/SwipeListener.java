/*
 * Callback that is told when a swipe starts and when it ends on a Swipe_Button_View.
 */
package com.ixnelin.switchmobile.callbacks;

import com.ixnelin.switchmobile.views.custom.Swipe_Button_View;

public interface SwipeListener {
    void onSwipeStart(Swipe_Button_View swipeButton);
    void onSwipeEnd(Swipe_Button_View swipeButton);
}
