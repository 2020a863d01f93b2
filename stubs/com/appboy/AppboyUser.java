// Stand-in for the Appboy (Braze) SDK's user profile (see Appboy.java): attributes are kept in
// memory.
package com.appboy;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppboyUser {

    private final String userId;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    AppboyUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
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

    public boolean setCustomAttributeArray(String key, String[] values) {
        attributes.put(key, values == null ? null : Arrays.asList(values));
        return true;
    }
}
