/*
 * Callback with three no-argument hooks, for next, back and refresh events.
 */
package com.ixnelin.switchmobile.callbacks;

public interface NavigationListener {
    void onNext();
    void onBack();
    void onRefresh();
}
