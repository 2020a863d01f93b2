// Stand-in for the Appboy UI library's in-app message display (no registry here serves the SDK).
package com.appboy.ui.inappmessage;

import com.appboy.ui.inappmessage.listeners.IHtmlInAppMessageActionListener;
import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;

/**
 * Holds the app's listeners. The stand-in draws no messages: whatever shows one asks them about
 * it and tells them of each click on it or its buttons and of each link an HTML message follows,
 * as the SDK's display does.
 */
public class AppboyInAppMessageManager {
    private static AppboyInAppMessageManager instance;

    private IInAppMessageManagerListener inAppMessageManagerListener;
    private IHtmlInAppMessageActionListener htmlInAppMessageActionListener;

    public static synchronized AppboyInAppMessageManager getInstance() {
        if (instance == null) {
            instance = new AppboyInAppMessageManager();
        }
        return instance;
    }

    public void setCustomInAppMessageManagerListener(IInAppMessageManagerListener listener) {
        inAppMessageManagerListener = listener;
    }

    public void setCustomHtmlInAppMessageActionListener(IHtmlInAppMessageActionListener listener) {
        htmlInAppMessageActionListener = listener;
    }

    /** The listener the SDK tells of a shown message and its clicks (null until the app sets one). */
    public IInAppMessageManagerListener getInAppMessageManagerListener() {
        return inAppMessageManagerListener;
    }

    /** The listener the SDK tells of the links an HTML message follows (null until the app sets one). */
    public IHtmlInAppMessageActionListener getHtmlInAppMessageActionListener() {
        return htmlInAppMessageActionListener;
    }

    /** The stand-in SDK shows no in-app messages, so there is never one to hide. */
    public void hideCurrentlyDisplayingInAppMessage(boolean dismissed) {
    }
}
