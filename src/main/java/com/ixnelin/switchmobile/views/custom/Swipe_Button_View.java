package com.ixnelin.switchmobile.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.SwipeListener;

/**
 * Swipe-to-confirm button: a rounded track with a round thumb that the user drags to the end. The
 * dragging is done by the inner Swipe_Button_Controller, which calls the listener's onSwipeStart
 * when the thumb is released past 85 % (onSwipeEnd when an active toggle is swiped again).
 * In toggle mode (XML attribute toggleMode) a completed swipe switches the button between active,
 * with the track painted in the thumb's colour, and inactive.
 */
public class Swipe_Button_View extends FrameLayout {

    /**
     * Read by the controller: toggleMode decides whether a completed swipe flips active.
     */
    boolean toggleMode;
    boolean active;

    private final Swipe_Button_Controller slider;
    private final GradientDrawable track = new GradientDrawable();
    private final GradientDrawable thumb = new GradientDrawable();
    private int thumbColor;
    private int swipeColor;

    public Swipe_Button_View(Context context) {
        this(context, null);
    }

    public Swipe_Button_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        int thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        thumbColor = getResources().getColor(R.color.colorPrimary);
        swipeColor = getResources().getColor(R.color.swipe_button_track);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Swipe_Button_View);
        toggleMode = a.getBoolean(R.styleable.Swipe_Button_View_toggleMode, false);
        a.recycle();

        track.setShape(GradientDrawable.RECTANGLE);
        track.setCornerRadius(thumbSize / 2f);
        track.setColor(swipeColor);
        setBackground(track);

        thumb.setShape(GradientDrawable.OVAL);
        thumb.setSize(thumbSize, thumbSize);
        thumb.setColor(thumbColor);

        slider = new Swipe_Button_Controller(context, null);
        slider.setMax(100);
        slider.setProgressDrawable(new GradientDrawable());
        slider.setBackgroundColor(Color.TRANSPARENT);
        slider.setSplitTrack(false);
        slider.setPadding(thumbSize / 2, 0, thumbSize / 2, 0);
        // setThumb also gives the controller the drawable whose bounds it tests on touch-down.
        slider.setThumb(thumb);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, thumbSize));
    }

    /**
     * The listener hears onSwipeStart for a completed forward swipe and onSwipeEnd for a swipe
     * that turns an active toggle off.
     */
    public void setOnSwipeCompleteListener_forward_reverse(SwipeListener listener) {
        slider.setListener(listener, this);
    }

    public void setThumbBackgroundColor(int color) {
        thumbColor = color;
        thumb.setColor(color);
        if (active) {
            track.setColor(color);
        }
    }

    public void setSwipeBackgroundColor(int color) {
        swipeColor = color;
        if (!active) {
            track.setColor(color);
        }
    }

    void showActiveState() {
        track.setColor(thumbColor);
    }

    void showInactiveState() {
        track.setColor(swipeColor);
    }
}
