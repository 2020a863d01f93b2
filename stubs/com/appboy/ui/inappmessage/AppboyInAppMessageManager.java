// Stand-in for the Appboy UI library's in-app message display (no registry here serves the SDK).
package com.appboy.ui.inappmessage;

public class AppboyInAppMessageManager {
    private static AppboyInAppMessageManager instance;

    public static synchronized AppboyInAppMessageManager getInstance() {
        if (instance == null) {
            instance = new AppboyInAppMessageManager();
        }
        return instance;
    }

    /** The stand-in SDK shows no in-app messages, so there is never one to hide. */
    public void hideCurrentlyDisplayingInAppMessage(boolean dismissed) {
    }
}
