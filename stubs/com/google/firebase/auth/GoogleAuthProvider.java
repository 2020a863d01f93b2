// Stand-in for Firebase Authentication's Google provider (firebase-auth is not served here).
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** A credential from a Google sign-in: its ID token, its access token, or both. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken, accessToken);
    }
}
