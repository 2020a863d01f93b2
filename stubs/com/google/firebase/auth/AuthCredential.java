// Stand-in for Firebase Authentication's sign-in credential (firebase-auth is not served here).
package com.google.firebase.auth;

/** Proof of identity from a sign-in provider, handed to FirebaseAuth.signInWithCredential. */
public class AuthCredential {
    private final String provider;
    private final String idToken;
    private final String accessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    String getProvider() {
        return provider;
    }

    String getIdToken() {
        return idToken;
    }

    String getAccessToken() {
        return accessToken;
    }
}
