/*
 * A Gson type adapter that builds a LatLng from a JSON object. It accepts either "lat" or
 * "latitude" for the latitude and either "lng" or "longitude" for the longitude. It returns null
 * for a JSON null, or for an object that lacks either coordinate.
 */
package com.ixnelin.switchmobile.adapters;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class LatLngAdapter extends TypeAdapter<LatLng> {
    @Override
    public void write(JsonWriter out, LatLng value) throws IOException {
        writeLatLng(out, value);
    }

    public void writeLatLng(JsonWriter out, LatLng value) throws IOException {
        throw new UnsupportedOperationException("Unimplemented method."); // TODO: implelemt writer
    }

    @Override
    public LatLng read(JsonReader in) throws IOException {
        // The JSON null token is consumed so the reader stays positioned for the next value.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        double lat = 0;
        double lng = 0;
        // These flags tell a missing coordinate apart from a real 0.0 that the defaults would
        // hide. For example, {"lat": 0} returns null rather than LatLng(0, 0).
        boolean foundLat = false;
        boolean foundLng = false;

        in.beginObject();
        while (in.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            String name = in.nextName();
            if ("lat".equals(name) || "latitude".equals(name)) {
                lat = in.nextDouble();
                foundLat = true;
            } else if ("lng".equals(name) || "longitude".equals(name)) {
                lng = in.nextDouble();
                foundLng = true;
            } else {
                // Unrecognised keys such as "alt" are skipped together with their whole value, so
                // the loop can go on to the next key.
                in.skipValue();
            }
        }
        in.endObject();

        if (!foundLat || !foundLng)
            return null;

        return new LatLng(lat, lng);
    }
}
