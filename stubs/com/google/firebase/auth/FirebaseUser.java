// Stand-in for Firebase Authentication's signed-in user (firebase-auth is not served here).
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {
    private final String uid;

    /** The user id is derived from the provider and token, so the same sign-in gives the same id. */
    FirebaseUser(String provider, String token) {
        this.uid = UUID.nameUUIDFromBytes((provider + "|" + token).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The user's id. */
    public String getUid() {
        return uid;
    }
}
