/*
 * ShowCaseView.dismiss posts onDismissed to the main looper only after removing the coach mark
 * from its parent.
 */
package app.showcase.listener;

public interface ShowCaseListener {
    void onDismissed();
}
