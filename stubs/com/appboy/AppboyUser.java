// Stand-in for the Appboy SDK's user profile (no registry here serves the SDK): the attributes
// the app sets are kept in memory.
package com.appboy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The current user's profile. Each setter stores the value and reports it as accepted. */
public class AppboyUser {
    private final String userId;
    private final Map<String, Object> attributes = new HashMap<>();

    AppboyUser(String userId) {
        this.userId = userId;
    }

    /** Null for the anonymous user that exists before changeUser. */
    String getUserId() {
        return userId;
    }

    public boolean setEmail(String email) {
        attributes.put("email", email);
        return true;
    }

    public boolean setFirstName(String firstName) {
        attributes.put("first_name", firstName);
        return true;
    }

    public boolean setPhoneNumber(String phoneNumber) {
        attributes.put("phone", phoneNumber);
        return true;
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        attributes.put(key, value);
        return true;
    }

    /** Stores a copy of the array, so later changes to the caller's array do not reach it. */
    public boolean setCustomAttributeArray(String key, String[] values) {
        attributes.put(key, values == null ? null : Arrays.asList(values.clone()));
        return true;
    }
}
