/*
 * Turns a seek bar into a swipe-to-confirm button: a drag must start on the thumb, and releasing
 * it past progress 85 reports a swipe to the listener before the bar snaps back to zero. In toggle
 * mode it also flips the paired view's active flag and its shown state. setListener must run
 * before such a release, because the paired view is read even when no listener is set.
 */
package com.ixnelin.switchmobile.views.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ixnelin.switchmobile.callbacks.SwipeListener;

public class Swipe_Button_Controller extends AppCompatSeekBar {
    /**
     * Copy of the last thumb passed to setThumb; touch handling reads its bounds, so it must be
     * set before the first touch.
     */
    private Drawable fallbackThumb;
    private SwipeListener listener;
    private Swipe_Button_View swipeView;

    public Swipe_Button_Controller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SwipeListener listener, Swipe_Button_View swipeView) {
        this.listener = listener;
        this.swipeView = swipeView;
    }

    @Override
    public Drawable getThumb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? super.getThumb() : this.fallbackThumb;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only start tracking when the touch begins on the thumb.
            if (fallbackThumb.getBounds().contains((int) event.getX(), (int) event.getY())) {
                // Stops a scrolling parent from taking over the drag; released again on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                // Returning false on a down outside the thumb means this view receives no further
                // events for that gesture.
                return false;
            }
            super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getProgress() > 85) {
                if (swipeView.toggleMode) {
                    if (listener != null) {
                        if (!swipeView.active) {
                            swipeView.active = true;
                            swipeView.showActiveState();
                            listener.onSwipeStart(swipeView);
                        } else {
                            swipeView.showInactiveState();
                            swipeView.active = false;
                            listener.onSwipeEnd(swipeView);
                        }
                    }
                } else {
                    if (listener != null) {
                        // active is not changed here; it is read again after onSwipeStart, so a
                        // listener that sets it there also gets onSwipeEnd.
                        if (!swipeView.active) {
                            listener.onSwipeStart(swipeView);
                        }
                        if (swipeView.active) {
                            listener.onSwipeEnd(swipeView);
                        }
                    }
                }
            }
            getParent().requestDisallowInterceptTouchEvent(false);
            setProgress(0);
        } else {
            super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setThumb(Drawable thumb) {
        this.fallbackThumb = thumb;
        super.setThumb(thumb);
    }
}
