package com.ixnelin.switchmobile.host;

import com.ixnelin.switchmobile.utills.UserPreferences;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendState;
import backend.BackendStub;

/**
 * A test rule: a freshly installed, online phone whose app talks to a backend stand-in started
 * for the test (on a free port) and stopped after it.
 */
public final class OnlinePhoneWithBackend extends ExternalResource {

    private BackendStub backend;

    @Override
    protected void before() throws Throwable {
        Phone.freshInstall();
        Phone.online();
        backend = BackendStub.start(0);
        System.setProperty("switchmobile.backend", backend.url());
    }

    @Override
    protected void after() {
        System.clearProperty("switchmobile.backend");
        backend.stop();
    }

    public BackendStub backend() {
        return backend;
    }

    /**
     * A user who signed up and signed in with PIN 135790 on this phone: the stand-in holds the
     * user and the session, the phone its token, device id and name (a HomeActivity started now
     * is this user's home screen).
     */
    public BackendState.User signIn(String email, String mdn, String name) {
        String token = backend.signedInUser(email, mdn, name, "135790", "phone-1");
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setFcmCode("phone-1");
        prefs.setAccessToken(token);
        prefs.setUserName(name);
        return backend.user(email);
    }

    /** A signed-in user (as signIn) whose SIM was ordered for this number and is active, identity checked. */
    public BackendState.User signInWithActiveSim(String email, String mdn, String name) {
        return activeSim(signIn(email, mdn, name));
    }

    /** The user's SIM was ordered for the user's number and is active, identity checked. */
    public BackendState.User activeSim(BackendState.User user) {
        Map<String, Object> simOrder = new HashMap<>();
        simOrder.put("mdn", user.mdn);
        user.simOrder = simOrder;
        user.mdnActive = true;
        user.kycStatus = true;
        return user;
    }
}
