/*
 * Shows the spinner drawable and animates it by rotating the canvas 30 degrees per step around the
 * view's centre. A runnable advances the angle, redraws and reposts itself every duration
 * milliseconds while the view is attached. Attaching starts the loop and detaching stops the
 * reposting. setSpeed divides the 83 ms base step, so higher speeds spin faster.
 */
package com.ixnelin.switchmobile.views.custom.Progress;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixnelin.switchmobile.R;

class SpinnerView extends AppCompatImageView implements SpeedAdjustable {
    private float rotation;
    private Runnable spinRunnable;
    private boolean attached;
    private int duration;

    public SpinnerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setImageResource(R.drawable.custom_progress_spinner);
        duration = 83;
        spinRunnable = new Runnable() {
            @Override
            public void run() {
                rotation += 30;
                // Keeps the angle in 0 to 359; for example, 330 + 30 gives 360, which wraps to 0.
                rotation = rotation < 360 ? rotation : rotation - 360;
                invalidate();
                if (attached) {
                    postDelayed(this, duration);
                }
            }
        };
    }

    @Override
    public void setSpeed(float speed) {
        // Speed 2 gives 41 ms per step, while speed 0.5 gives 166 ms. Speed 0 makes the float
        // division infinite, and the cast turns that into Integer.MAX_VALUE.
        duration = (int) (83 / speed);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        post(spinRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once this is false the runnable stops reposting after its next run.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }
}
