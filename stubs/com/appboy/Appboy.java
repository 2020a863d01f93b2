// Stand-in for the Appboy analytics and messaging SDK, which no registry here serves. It sends
// nothing anywhere: events, purchases and the user's attributes are kept in memory only.
package com.appboy;

import android.content.Context;
import android.util.Log;

import com.appboy.models.outgoing.AppboyProperties;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry point, one per process. It records what the app logs, and keeps the current
 * user (anonymous until changeUser names one).
 */
public class Appboy {
    private static final String TAG = "Appboy";
    private static Appboy instance;

    private final List<String> loggedEvents = new ArrayList<>();
    private AppboyUser currentUser = new AppboyUser(null);

    private Appboy() {
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    /** Records the event under its name, with the properties it had at this moment. */
    public void logCustomEvent(String eventName, AppboyProperties properties) {
        record("event " + eventName + " " + properties);
    }

    public void logPurchase(String productId, String currencyCode, BigDecimal price, int quantity,
                            AppboyProperties properties) {
        record("purchase " + productId + " " + quantity + " x " + price + " " + currencyCode + " " + properties);
    }

    /** Nothing is queued for sending in this stand-in, so there is nothing to flush. */
    public void requestImmediateDataFlush() {
    }

    /** Makes userId the current user; the same id keeps the user and its attributes. */
    public void changeUser(String userId) {
        if (userId != null && !userId.equals(currentUser.getUserId())) {
            currentUser = new AppboyUser(userId);
        }
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    /** No content cards reach this stand-in, so none is ever unviewed. */
    public int getContentCardUnviewedCount() {
        return 0;
    }

    /** What reached the SDK so far, oldest first. */
    public synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }

    synchronized void record(String entry) {
        loggedEvents.add(entry);
        Log.d(TAG, entry);
    }
}
