/*
 * Draws a circular ring in two passes. The first is a full background circle, and the second is a
 * progress arc that starts at 90 degrees (the bottom, since Android angles run clockwise from
 * three o'clock). setProgress turns a value into a sweep angle and animates the stored angle
 * towards it. Each animation frame invalidates the view, and onDraw reads the current size and
 * redraws both arcs.
 */
package com.ixnelin.switchmobile.utills;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ixnelin.switchmobile.R;

public class CircularProgressBar extends View {

    /**
     * Holds the sweep angle in degrees, not the progress value passed to setProgress.
     */
    private float progress = 0;
    private float maxAngle = 360;
    private int strokeWidth = 5;
    private int viewWidth;
    private int viewHeight;
    private int animationDuration = 400;
    private int maxProgress = 100;
    private boolean showText = true;
    private boolean roundCap = true;
    private int progressColor = Color.BLACK;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scales a value in the range 0 to maxProgress onto 0 to maxAngle degrees; with the defaults,
     * 25 becomes 360 / 100 * 25 = 90 degrees.
     */
    private float angleForProgress(int progress) {
        float ans = (maxAngle / (float) maxProgress) * progress;
        return ans;
    }

    private void drawProgress(Canvas c) {
        // For a 200 x 200 view with stroke 5, size is 190 and the arc box runs from (5, 5) to
        // (190, 190), which keeps the stroke inside the left and top edges.
        final int size = Math.min(this.viewWidth, this.viewHeight) - (2 * this.strokeWidth);
        final RectF rect = new RectF(this.strokeWidth, this.strokeWidth, size, size);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        progressPaint.setStyle(Paint.Style.STROKE);
        System.out.println("Outline Color - > "+progressColor+" Outline width - > "+strokeWidth);
        backgroundPaint.setColor(getResources().getColor(R.color.background_progress));
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        c.drawArc(rect, 0, 360, false, backgroundPaint);
        c.drawArc(rect, 90, progress, false, progressPaint);

    }

    private void updateSize() {
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateSize();
        drawProgress(canvas);
    }

    public void setProgress(int progress) {
        // Animates from the angle currently drawn, so a new value continues from where the arc is
        // instead of jumping back to zero.
        final ValueAnimator animator = ValueAnimator.ofFloat(this.progress, angleForProgress(progress));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircularProgressBar.this.progress = (float) animation.getAnimatedValue();

                invalidate();
            }
        });

        animator.start();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressWidth(int width) {
        strokeWidth = width;
        invalidate();
    }
    public void setTextColor(int color) {
        invalidate();
    }
}
