/*
 * Builds a titleless, centred progress dialog whose content is a spinning image. The builder holds
 * colour, corner radius, dim, speed and progress, and the inner dialog applies them once its
 * layout is inflated. The constructor fills in defaults and installs a SpinnerView through
 * applyStyle. show displays the dialog at once, or after delay milliseconds through a Handler.
 * dismiss sets the cancelled flag, closes the dialog and clears pending posts, so a delayed show
 * that has not yet run never appears.
 */
package com.ixnelin.switchmobile.views.custom.Progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnelin.switchmobile.R;

public class ProgressBuilder {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private ProgressDialog dialog;
    private float dimAmount;
    private int color;
    private int progressValue;
    private int speed;
    private float cornerRadius;
    /**
     * Milliseconds show waits before displaying; 0 means show immediately.
     */
    private int delay;
    /**
     * Set by dismiss and cleared by show. The delayed runnable checks it, so a dismiss during the
     * wait keeps the dialog hidden.
     */
    private boolean cancelled;
    private Handler handler;
    private Context context;

    public static ProgressBuilder create(Context context) {
        return new ProgressBuilder(context);
    }

    public ProgressBuilder(Context context) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dimAmount = 0;
        color = context.getResources().getColor(R.color.custom_progress_default_color);
        speed = 1;
        cornerRadius = 10;
        delay = 0;
        cancelled = false;

        this.applyStyle(Style.SPIN_INDETERMINATE);
    }

    /**
     * Dialog that keeps every setting passed before creation and replays it in bindViews after
     * onCreate inflates the layout. Setters also apply their value at once when the matching views
     * already exist.
     */
    private class ProgressDialog extends Dialog {

        private View content;
        private SpeedAdjustable spinner;
        private BackgroundLayout background;
        private FrameLayout container;
        private ProgressListener listener;
        private int width;
        private int height;
        private TextView titleView;
        private TextView messageView;
        private String message;
        private String title;
        /**
         * As an ARGB int, -1 is opaque white, so text shows in white unless a colour is given.
         */
        private int messageColor = -1;
        private int titleColor = -1;

        public ProgressDialog(Context context) {
            super(context);
        }

        /**
         * Adds the content at its natural size. container must already be bound, which is why this
         * only runs from bindViews or while the dialog is showing.
         */
        private void attachContent(View content) {
            if (content == null) return;

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(content, lp);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Has to come before setContentView; a feature request made after content is set
            // fails.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_progress_layout);

            Window window = getWindow();
            // The transparent window background leaves only the rounded BackgroundLayout visible.
            // FLAG_DIM_BEHIND darkens the screen by dimAmount, which defaults to 0, so by default
            // nothing is dimmed.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            // Touches outside the dialog never close it; cancelling with the back button is
            // controlled separately by setCancelable.
            this.setCanceledOnTouchOutside(false);

            bindViews();
        }

        /**
         * The order matters: background must be found before updateSize reads its layout params,
         * and container must be found before attachContent adds to it.
         */
        private void bindViews() {
            background = findViewById(R.id.background);
            background.setColor(color);
            background.setCornerRadius(cornerRadius);

            // A width of 0 means no size was set, so the layout's own size stays.
            if (width != 0) {
                updateSize();
            }

            container = findViewById(R.id.container);
            attachContent(content);

            if (listener != null) {
                // Replays the stored progress value to content that implements ProgressListener.
                listener.onProgress(progressValue);
            }

            if (spinner != null) {
                spinner.setSpeed(speed);
            }

            setMessage(message, messageColor);
            setTitleText(title, titleColor);
        }

        /**
         * Width and height are in dp; setSize(100, 80) at density 2 gives 200 by 160 px.
         */
        private void updateSize() {
            ViewGroup.LayoutParams lp = background.getLayoutParams();
            lp.width = DpConverter.dpToPx(width, getContext());
            lp.height = DpConverter.dpToPx(height, getContext());
            background.setLayoutParams(lp);
        }

        public void setMessage(String message, int color) {
            this.message = message;
            this.messageColor = color;
            if (messageView != null) {
                if (message != null) {
                    messageView.setText(message);
                    messageView.setTextColor(color);
                    messageView.setVisibility(View.VISIBLE);
                } else {
                    messageView.setVisibility(View.GONE);
                }
            }
        }

        public void setTitleText(String name, int color) {
            this.title = name;
            this.titleColor = color;
            if (titleView != null) {
                if (title != null) {
                    titleView.setText(title);
                    titleView.setTextColor(color);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Stores the size in dp and applies it now only if background is bound; otherwise
         * bindViews applies it later.
         */
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            if (background != null)
                updateSize();
        }

        /**
         * A null content is ignored and the previous content is kept. Content that implements
         * ProgressListener or SpeedAdjustable is also kept in that role. While the dialog is
         * visible, the old view is swapped out at once.
         */
        public void setContent(View content) {
            if (content == null) return;

            if (content instanceof ProgressListener) {
                this.listener = (ProgressListener) content;
            }
            if (content instanceof SpeedAdjustable) {
                this.spinner = (SpeedAdjustable) content;
            }
            this.content = content;

            if (this.isShowing()) {
                container.removeAllViews();
                attachContent(content);
            }
        }
    }

    /**
     * Picks the content view for the style; SPIN_INDETERMINATE yields a new SpinnerView.
     */
    private ProgressBuilder applyStyle(Style style) {
        View content = null;
        switch (style) {
            case SPIN_INDETERMINATE:
                content = new SpinnerView(context);
                break;
        }
        dialog.setContent(content);
        return this;
    }

    /**
     * Exceptions thrown by Dialog.dismiss are printed rather than propagated, so calling this
     * always goes on to clear the handler.
     */
    public void dismiss() {
        cancelled = true;
        if (context != null && dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (handler != null) {
            // Removes a pending delayed show so it cannot run after this dismiss.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public Window getWindow() {
        if (dialog != null)
            return dialog.getWindow();
        return null;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public ProgressBuilder setCancelable(boolean cancelable) {
        this.dialog.setCancelable(cancelable);
        // Also removes any previously set cancel listener.
        this.dialog.setOnCancelListener(null);
        return this;
    }

    public ProgressBuilder setSize(int width, int height) {
        this.dialog.setSize(width, height);
        return this;
    }

    public ProgressBuilder show() {
        // Calling show while already visible changes nothing, not even the cancelled flag.
        if (isShowing()) return this;

        // Reset here so a dismiss from an earlier show does not block this one.
        cancelled = false;
        if (delay == 0) {
            dialog.show();
        } else {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, because dismiss may have happened during the
                    // delay.
                    if (dialog != null && !cancelled)
                        dialog.show();
                }
            }, delay);
        }
        return this;
    }
}
