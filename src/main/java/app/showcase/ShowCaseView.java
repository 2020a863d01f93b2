package app.showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.showcase.listener.OnViewInflatedListener;
import app.showcase.listener.ShowCaseListener;

/**
 * A coach mark laid over the window of its activity: a dimmed layer with a hole over the target
 * view, and a layout of hints and buttons on top. Dismissing it tells the queue listener, so
 * ShowCaseQueue can show the next one. Built with {@link Builder}.
 */
public class ShowCaseView extends FrameLayout {
    private static final int DIM_COLOR = 0xB3000000;

    private ShowCaseListener queueListener;
    private View target;
    private Shape shape;
    private float cornerRadius = -1;
    private Integer outlineColor;
    private boolean coverWholeWindow = true;
    private boolean touchThroughTarget;

    private final RectF hole = new RectF();
    private final Path dimPath = new Path();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShowCaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        // The overlay takes every touch, so the screen below does not react while it is up.
        setClickable(true);
        dimPaint.setColor(DIM_COLOR);
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setQueueListener(ShowCaseListener queueListener) {
        this.queueListener = queueListener;
    }

    public void show() {
        Activity activity = (Activity) getContext();
        ViewGroup host = coverWholeWindow
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the coach mark off the window. The queue listener hears of it after the current
     * call returns, so a queue cancelling its views is cleared before it would show the next one.
     */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (queueListener != null) {
            ShowCaseListener listener = queueListener;
            new Handler(Looper.getMainLooper()).post(listener::onDismissed);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        updateHole();
        dimPath.reset();
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!hole.isEmpty()) {
            float radius = shape == Shape.ROUNDED_RECTANGLE
                    ? (cornerRadius >= 0 ? cornerRadius : 16 * getResources().getDisplayMetrics().density)
                    : 0;
            dimPath.addRoundRect(hole, radius, radius, Path.Direction.CW);
            canvas.drawPath(dimPath, dimPaint);
            if (outlineColor != null) {
                outlinePaint.setColor(outlineColor);
                canvas.drawRoundRect(hole, radius, radius, outlinePaint);
            }
        } else {
            canvas.drawPath(dimPath, dimPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchThroughTarget) {
            updateHole();
            if (hole.contains(event.getX(), event.getY())) {
                // Not handled here, so the window hands the touch on to the target below.
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** The target's bounds in this view's coordinates; empty without a target. */
    private void updateHole() {
        hole.setEmpty();
        if (target == null || !target.isShown()) {
            return;
        }
        int[] targetAt = new int[2];
        int[] selfAt = new int[2];
        target.getLocationInWindow(targetAt);
        getLocationInWindow(selfAt);
        float left = targetAt[0] - selfAt[0];
        float top = targetAt[1] - selfAt[1];
        hole.set(left, top, left + target.getWidth(), top + target.getHeight());
    }

    /** The outline of the hole over the target. */
    public enum Shape {
        ROUNDED_RECTANGLE
    }

    /** Sets up a coach mark; member names are the ones its callers use. */
    public static class Builder {
        private final ShowCaseView view;
        private int layoutRes;
        private OnViewInflatedListener inflatedListener;
        private Integer layoutGravity;
        private int layoutMargin;

        public Builder(Activity activity) {
            view = new ShowCaseView(activity);
        }

        /** The view to highlight. */
        public Builder g(View target) {
            view.target = target;
            return this;
        }

        /** The shape of the highlight; without one it is a sharp rectangle. */
        public Builder h(Shape shape) {
            view.shape = shape;
            return this;
        }

        /** The corner radius of a rounded highlight, in pixels (16 dp when not set). */
        public Builder i(int radius) {
            view.cornerRadius = radius;
            return this;
        }

        /** The colour of an outline drawn around the highlight (no outline when not set). */
        public Builder f(int color) {
            view.outlineColor = color;
            return this;
        }

        /** A tap on the coach mark outside its layout's buttons dismisses it. */
        public Builder d() {
            view.setOnClickListener(v -> view.dismiss());
            return this;
        }

        /** True: the coach mark covers the whole window, system bars included; false: the content area only. */
        public Builder e(boolean wholeWindow) {
            view.coverWholeWindow = wholeWindow;
            return this;
        }

        /** True: touches on the highlighted target reach it; false: the coach mark takes them. */
        public Builder b(boolean touchThroughTarget) {
            view.touchThroughTarget = touchThroughTarget;
            return this;
        }

        /** Where the layout sits in the coach mark: a Gravity value, with a margin in pixels on every side. */
        public Builder j(int margin, int gravity) {
            layoutMargin = margin;
            layoutGravity = gravity;
            return this;
        }

        /** The layout shown over the dimmed window; the listener gets it once inflated. */
        public Builder c(int layoutRes, OnViewInflatedListener listener) {
            this.layoutRes = layoutRes;
            this.inflatedListener = listener;
            return this;
        }

        /** Builds the coach mark, inflating its layout; show() or a ShowCaseQueue puts it up. */
        public ShowCaseView a() {
            if (layoutRes != 0) {
                View layout = LayoutInflater.from(view.getContext()).inflate(layoutRes, view, false);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                if (layoutGravity != null) {
                    params.gravity = layoutGravity;
                    params.setMargins(layoutMargin, layoutMargin, layoutMargin, layoutMargin);
                }
                view.addView(layout, params);
                if (inflatedListener != null) {
                    inflatedListener.a(layout);
                }
            }
            return view;
        }
    }
}
