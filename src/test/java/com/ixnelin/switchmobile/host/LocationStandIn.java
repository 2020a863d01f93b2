package com.ixnelin.switchmobile.host;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

/**
 * Stand-in for the phone's location (a device; the host has no Play services behind the fused
 * location provider), as a Robolectric shadow of the real FusedLocationProviderClient: the last
 * location and fresh updates are where {@link #at} put the phone (none until then). Use with
 * {@code @Config(shadows = LocationStandIn.class)}.
 */
@Implements(FusedLocationProviderClient.class)
public class LocationStandIn {

    private static Location here;

    /** The phone is at this place from now on. */
    public static void at(double latitude, double longitude) {
        here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
    }

    /** The phone has no location fix. */
    public static void nowhere() {
        here = null;
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(here);
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Location fix = here;
        if (fix != null) {
            new Handler(looper != null ? looper : Looper.getMainLooper())
                    .post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(fix))));
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }
}
