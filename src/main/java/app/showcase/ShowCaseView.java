package app.showcase;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.showcase.listener.ShowCaseListener;

/**
 * A coach mark laid over the whole window of its activity. A tap dismisses it; dismissing tells
 * the queue listener, so ShowCaseQueue can show the next one.
 */
public class ShowCaseView extends FrameLayout {
    private ShowCaseListener queueListener;

    public ShowCaseView(Context context) {
        super(context);
        setOnClickListener(v -> dismiss());
    }

    public void setQueueListener(ShowCaseListener queueListener) {
        this.queueListener = queueListener;
    }

    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (queueListener != null) {
            queueListener.onDismissed();
        }
    }
}
