package com.ixnelin.switchmobile.host;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for Firebase Crashlytics, a crash-reporting service: this host has no Firebase project
 * (no google-services values), so the real getInstance has no app to report for. As a Robolectric
 * shadow of the real class, getInstance hands out one reporter and the user id it is told goes
 * nowhere. Registered for every test in robolectric.properties.
 */
@Implements(FirebaseCrashlytics.class)
public class CrashlyticsStandIn {

    private static FirebaseCrashlytics instance;

    @Implementation
    protected static FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = ReflectionHelpers.callConstructor(FirebaseCrashlytics.class,
                    ClassParameter.from(CrashlyticsCore.class, null));
        }
        return instance;
    }

    @Implementation
    protected void setUserId(String identifier) {
    }
}
