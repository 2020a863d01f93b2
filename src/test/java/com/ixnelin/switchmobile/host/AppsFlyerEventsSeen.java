package com.ixnelin.switchmobile.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Notes the events that reach the AppsFlyer SDK: a Robolectric shadow of the SDK's trackEvent
 * that writes down each event and hands it on to the real SDK (which, with no dev key on this
 * phone, sends nothing). Use with {@code @Config(shadows = AppsFlyerEventsSeen.class)}.
 */
@Implements(className = "com.appsflyer.AppsFlyerLibCore", isInAndroidSdk = false)
public class AppsFlyerEventsSeen {

    private static final List<String> events = new ArrayList<>();

    @RealObject
    private Object sdk;

    @Implementation
    protected void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        synchronized (events) {
            events.add(eventName + " " + new TreeMap<>(eventValues));
        }
        reflector(Sdk.class, sdk).trackEvent(context, eventName, eventValues);
    }

    /** Each event as "name {key=value, ...}", oldest first. */
    public static List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    @Resetter
    public static void reset() {
        synchronized (events) {
            events.clear();
        }
    }

    @ForType(className = "com.appsflyer.AppsFlyerLibCore")
    interface Sdk {
        @Direct
        void trackEvent(Context context, String eventName, Map<String, Object> eventValues);
    }
}
