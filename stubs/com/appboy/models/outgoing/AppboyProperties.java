// Stand-in for the Appboy SDK's event properties (no registry here serves the SDK): a plain map.
package com.appboy.models.outgoing;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values sent along with one event; adding a key again replaces its value. */
public class AppboyProperties {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public AppboyProperties addProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, int value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, long value) {
        properties.put(key, value);
        return this;
    }

    public AppboyProperties addProperty(String key, boolean value) {
        properties.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
