package com.ixnelin.switchmobile.viewmodel;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import androidx.lifecycle.ViewModel;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a map point into a postal address for the location picker and the SIM address form.
 * Written from its callers (LocationPickerFragment, SimAddressFragment): the lookup is the
 * Android Geocoder, asked for one result on the calling thread.
 */
public class LocationViewModel2 extends ViewModel {

    /**
     * Returns the first address the Geocoder knows for latLng, or null when it finds none or
     * the lookup fails.
     */
    public Address reverseGeocode(Context context, LatLng latLng) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
}
