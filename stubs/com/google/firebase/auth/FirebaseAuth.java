// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here; the
// other Firebase parts are real). A sign-in service: it signs in whoever brings a credential with
// a token, in memory, without asking any server. Member names are the ones the app calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs the current user out. */
    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    /** Adds a listener; it hears the present state at once and every change after. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    /** Removes a listener added with a(...). */
    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Signs in with the credential. A credential with a token signs in the user it names (the
     * same token gives the same user) and the task succeeds with that user; one without any token
     * fails the task.
     */
    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        String token = credential.getIdToken() != null ? credential.getIdToken() : credential.getAccessToken();
        if (token == null) {
            return Tasks.forException(new FirebaseException("The " + credential.getProvider() + " credential has no token"));
        }
        currentUser = new FirebaseUser(credential.getProvider(), token);
        notifyListeners();
        return Tasks.forResult(currentUser);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            listener.onAuthStateChanged(this);
        }
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
