// Stand-in for the Appboy UI library's hook around showing in-app messages (no registry here
// serves the SDK).
package com.appboy.ui.inappmessage.listeners;

import android.view.View;

import com.appboy.models.IInAppMessage;
import com.appboy.models.MessageButton;
import com.appboy.ui.inappmessage.InAppMessageCloser;
import com.appboy.ui.inappmessage.InAppMessageOperation;

/** The boolean click and receive methods return true when handled here. */
public interface IInAppMessageManagerListener {
    boolean onInAppMessageReceived(IInAppMessage inAppMessage);

    InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage);

    void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage);

    void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage);

    boolean onInAppMessageClicked(IInAppMessage inAppMessage, InAppMessageCloser inAppMessageCloser);

    boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button, InAppMessageCloser inAppMessageCloser);

    void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage);

    void afterInAppMessageViewClosed(IInAppMessage inAppMessage);

    void onInAppMessageDismissed(IInAppMessage inAppMessage);
}
