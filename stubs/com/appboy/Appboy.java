// Stand-in for the Appboy (Braze) analytics SDK, which no registry serves here. It keeps what the
// app logs in memory (custom events, purchases, the current user's attributes) instead of sending
// it; only the members the app calls exist.
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Appboy {

    private static Appboy instance;

    private final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    private AppboyUser currentUser = new AppboyUser(null);

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
        loggedEvents.add(eventName + (properties != null ? " " + properties : ""));
    }

    public void logPurchase(String productId, String currencyCode, BigDecimal price, int quantity, AppboyProperties properties) {
        loggedEvents.add("purchase " + productId + " " + currencyCode + " " + price + " x" + quantity
                + (properties != null ? " " + properties : ""));
    }

    public void changeUser(String userId) {
        if (currentUser.getUserId() == null || !currentUser.getUserId().equals(userId)) {
            currentUser = new AppboyUser(userId);
        }
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    /** Events are kept, not queued for sending, so there is nothing to flush. */
    public void requestImmediateDataFlush() {
    }
}
