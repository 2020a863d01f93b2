/*
 * Answers actions inside HTML in-app messages. Close, custom-event and newsfeed actions are only
 * recorded with AppUtils.trackEvent and return false, leaving their handling to Braze. Any other
 * URL hides the current message, opens CommonActivity with the URL and the message extras, and
 * returns true so Braze does nothing further.
 */
package com.ixnelin.switchmobile.brazeutils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appboy.models.IInAppMessage;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.appboy.ui.inappmessage.listeners.IHtmlInAppMessageActionListener;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.views.activities.CommonActivity;

/**
 * Our customized implementation of IHtmlInAppMessageActionListener to handle triggered HTML in-app message actions.
 */
public class HtmlInAppMessageListener implements IHtmlInAppMessageActionListener {

    private Context context;

    public HtmlInAppMessageListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCloseClicked(IInAppMessage inAppMessage, String buttonId, Bundle bundle) {
        // The ""+ concatenation turns a null button id into the text "null" instead of passing
        // null on.
        AppUtils.trackEvent("onCloseClicked", ""+buttonId);
    }

    @Override
    public boolean onCustomEventFired(IInAppMessage inAppMessage, String customEventString, Bundle bundle) {
        AppUtils.trackEvent("onCustomEventFired", ""+customEventString);
        return false;
    }

    @Override
    public boolean onNewsfeedClicked(IInAppMessage inAppMessage, String url, Bundle extras) {
        AppUtils.trackEvent("onNewsfeedClicked", ""+url);
        return false;
    }

    @Override
    public boolean onOtherUrlAction(IInAppMessage inAppMessage, String url, Bundle extras) {
        AppboyInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false);
        AppUtils.trackEvent("onOtherUrlAction", ""+url);
        if(url!=null) {
            AppUtils.trackEvent("CustomInAppMessageListener", ""+url.toString());
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, CommonActivity.class);
            // NEW_TASK lets a non-Activity context start an activity, and CLEAR_TASK removes the
            // task's existing activities so CommonActivity becomes its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putString("URI", url);
            // Extras are copied after "URI" is set, so an extra keyed "URI" replaces the URL.
            bundle.putAll(extras);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        // Returning false means that you want Appboy to handle the url. Returning true means you want to handle the URL in this method.
        return true;
    }

}
