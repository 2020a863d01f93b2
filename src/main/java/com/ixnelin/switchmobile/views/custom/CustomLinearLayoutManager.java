package com.ixnelin.switchmobile.views.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a short vertical list nested in a scrolling screen (a mission's "how to
 * join" steps, its points): the list lays out every row and does not scroll vertically itself, so
 * a vertical drag scrolls the screen around it.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
