/*
 * Controls how Braze shows in-app messages and what a tap does. Each received message is set to
 * manual dismissal and displayed at once. A tap on the message or one of its buttons closes it
 * with animation, then opens CommonActivity with a "URI" extra taken from the button, or from the
 * message when no button was tapped. The view lifecycle and dismissal callbacks do nothing.
 */
package com.ixnelin.switchmobile.brazeutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.appboy.enums.inappmessage.DismissType;
import com.appboy.models.IInAppMessage;
import com.appboy.models.MessageButton;
import com.appboy.ui.inappmessage.InAppMessageCloser;
import com.appboy.ui.inappmessage.InAppMessageOperation;
import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.ixnelin.switchmobile.views.activities.CommonActivity;

import java.util.Map;

public class InAppMessageListener implements IInAppMessageManagerListener {
    Context context;

    public InAppMessageListener(Context context) {
        this.context = context;
    }

    /**
     * A non-null button decides alone: when its URI is null nothing opens, and the message's own
     * URI is not tried. Failures while opening a button's URI are caught and printed.
     */
    private void launchUri(IInAppMessage inAppMessage, MessageButton messageButton) {
        if (inAppMessage.getExtras() != null && !inAppMessage.getExtras().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : inAppMessage.getExtras().entrySet())
                sb.append("Key:" + entry.getKey() + " Value:" + entry.getValue());

        }

        if (messageButton != null) {
            try {
                Uri uri = messageButton.getUri();
                if (uri != null) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, CommonActivity.class);
                    // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK
                    // makes CommonActivity the root of a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    bundle.putString("URI", uri.toString());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null message, a null URI or a URI whose string form is empty opens nothing.
            if (inAppMessage != null && inAppMessage.getUri() != null && !inAppMessage.getUri().toString().isEmpty()) {
                Uri uri = inAppMessage.getUri();
                if (uri != null) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, CommonActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    bundle.putString("URI", uri.toString());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        }

    }

    @Override
    public void afterInAppMessageViewClosed(IInAppMessage inAppMessage) {

    }

    @Override
    public void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {

    }

    @Override
    public void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage) {

    }

    @Override
    public void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) {

    }

    @Override
    public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button, InAppMessageCloser inAppMessageCloser) {
        // The message is closed with animation before the launch. Returning true tells Braze the
        // click is handled, so its default click action is skipped.
        inAppMessageCloser.close(true);
        launchUri(inAppMessage, button);
        return true;
    }

    @Override
    public boolean onInAppMessageClicked(IInAppMessage inAppMessage, InAppMessageCloser inAppMessageCloser) {
        inAppMessageCloser.close(true);
        // A body tap passes no button, so launchUri falls back to the message's own URI.
        launchUri(inAppMessage, null);
        return true;
    }

    @Override
    public void onInAppMessageDismissed(IInAppMessage inAppMessage) {

    }

    @Override
    public boolean onInAppMessageReceived(IInAppMessage inAppMessage) {
        // MANUAL keeps the message on screen until the user closes it instead of letting it time
        // out. Returning false lets Braze go on to show it.
        inAppMessage.setDismissType(DismissType.MANUAL);
        return false;
    }

    @Override
    public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage) {
        return InAppMessageOperation.DISPLAY_NOW;
    }
}
