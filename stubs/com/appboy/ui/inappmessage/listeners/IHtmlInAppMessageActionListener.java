// Stand-in for the Appboy UI library's hook for actions inside HTML in-app messages (no registry
// here serves the SDK).
package com.appboy.ui.inappmessage.listeners;

import android.os.Bundle;

import com.appboy.models.IInAppMessage;

/** The boolean methods return true when the action was handled here. */
public interface IHtmlInAppMessageActionListener {
    void onCloseClicked(IInAppMessage inAppMessage, String url, Bundle queryBundle);

    boolean onCustomEventFired(IInAppMessage inAppMessage, String url, Bundle queryBundle);

    boolean onNewsfeedClicked(IInAppMessage inAppMessage, String url, Bundle queryBundle);

    boolean onOtherUrlAction(IInAppMessage inAppMessage, String url, Bundle queryBundle);
}
