package app.showcase.listener;

import android.view.View;

/** Hears of the layout a coach mark shows, once it is inflated, to wire its buttons. */
public interface OnViewInflatedListener {
    void a(View view);
}
