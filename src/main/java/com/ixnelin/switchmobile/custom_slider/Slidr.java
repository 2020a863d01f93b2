package com.ixnelin.switchmobile.custom_slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Horizontal slider over a float range (min to max, 0 to 100 until set). The user drags its
 * thumb; code moves it with setCurrentValue. Every change of the current value, from either
 * side, is reported to the listener; setting the value it already has reports nothing.
 */
public class Slidr extends FrameLayout {

    public interface Listener {
        void valueChanged(Slidr slidr, float currentValue);
    }

    /** Positions of the thumb between min and max. */
    private static final int STEPS = 1000;

    private final SeekBar seekBar;
    private float min = 0f;
    private float max = 100f;
    private float currentValue = 0f;
    private Listener listener;
    /** Set while the thumb is moved from code, so its progress callback is not taken as a drag. */
    private boolean movingThumb;

    public Slidr(Context context) {
        this(context, null);
    }

    public Slidr(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Slidr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        seekBar = new SeekBar(context);
        seekBar.setMax(STEPS);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!movingThumb) {
                    changeValue(min + (max - min) * progress / STEPS);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    /** Moves the thumb to the value, kept within min and max. */
    public void setCurrentValue(float value) {
        changeValue(value);
    }

    public void setMin(float min) {
        this.min = min;
        changeValue(currentValue);
    }

    public void setMax(float max) {
        this.max = max;
        changeValue(currentValue);
    }

    private void changeValue(float value) {
        float clamped = Math.max(min, Math.min(max, value));
        boolean changed = clamped != currentValue;
        currentValue = clamped;
        movingThumb = true;
        seekBar.setProgress(max > min ? Math.round((clamped - min) / (max - min) * STEPS) : 0);
        movingThumb = false;
        if (changed && listener != null) {
            listener.valueChanged(this, currentValue);
        }
    }
}
