/*
 * AppBarLayout behavior whose nested scrolling can be switched off at run time. While
 * scrollEnabled is false, onStartNestedScroll declines new nested scrolls. The pre-scroll and
 * scroll callbacks also return before the base behavior, leaving consumed unchanged, so the
 * scrolling child keeps the whole distance and the app bar neither collapses nor expands. A change
 * made in the middle of a gesture takes effect on the next callback.
 */
package com.ixnelin.switchmobile.utills;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class DisableableAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private boolean scrollEnabled = true;

    public DisableableAppBarLayoutBehavior() {
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        if (!isScrollEnabled())
            return;
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!isScrollEnabled())
            return;
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return scrollEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in a layout's
     * layout_behavior attribute.
     */
    public DisableableAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
