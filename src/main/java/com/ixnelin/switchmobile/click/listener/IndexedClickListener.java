/*
 * Ties a fixed index to a click handler so one Callback can serve many views. Each onClick
 * forwards the stored index together with the clicked view.
 */
package com.ixnelin.switchmobile.click.listener;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    public interface Callback {
        void onItemClick(int position, View view);
    }

    /**
     * Both fields are set once in the constructor, so every click on this listener reports the
     * same callback and index.
     */
    final Callback callback;
    final int index;

    public IndexedClickListener(
            final Callback callback, final int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(index, view);
    }
}
