package com.ixnelin.switchmobile.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.LanguageActivity;
import com.ixnelin.switchmobile.views.activities.LoginRegisterActivity;
import com.ixnelin.switchmobile.views.fragments.LoginPinFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.HistoryTabFragment;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        prefs.setUserPin("135790");
        prefs.setUserName(name);
        return backend.user(email);
    }

    /**
     * The user's SIM as after its order was paid, the SIM activated and the identity checked: the
     * dashboard shows the number with its plan card.
     */
    public BackendState.User activeSim(BackendState.User user) {
        synchronized (backend.state()) {
            BackendState.SimOrder order = backend.state().newSimOrder(user, user.mdn);
            order.transaction.status = "PAYMENT_SUCCESS";
            order.sim = new BackendState.SimCard("8962100000000000012");
            order.active = true;
            user.mdnActive = true;
            user.kycStatus = true;
        }
        return user;
    }

    /**
     * Waits until the app's requests are answered and their replies handled: nothing new asked
     * for a while. (Every view model's reply clears ApiRequests' shared list of running requests,
     * so a screen opened while another screen's reply is on its way can lose its own request.)
     */
    public void settle() throws InterruptedException {
        int[] last = {-2};
        int[] quietRounds = {0};
        Phone.waitFor("the requests answered", () -> {
            int now = backend.answered();
            quietRounds[0] = now >= 0 && now == last[0] ? quietRounds[0] + 1 : 0;
            last[0] = now;
            return quietRounds[0] >= 6;
        });
    }

    /**
     * Signed out, with the user remembered: the launcher opens the PIN login, which first gets a
     * new temp token. The user types once it has it: every view model's reply clears ApiRequests'
     * shared list of running requests, so a login sent before that reply would be dropped with it.
     */
    public LoginRegisterActivity pinLogin(String userId) throws InterruptedException {
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.clearSession();
        prefs.setUserIdPreviousLogin(userId);
        LanguageActivity launcher = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppUtils.LOGIN_WITH_PIN, next.getStringExtra(AppUtils.PAGE_NAME_KEY));
        LoginRegisterActivity host = Robolectric.buildActivity(LoginRegisterActivity.class, next).setup().get();
        Phone.waitForPage(host, LoginPinFragment.class);
        Phone.waitFor("temp token", () -> backend.deviceOf(prefs.getTempToken()) != null);
        return host;
    }

    /** The home screen's quest tab, opened once the dashboard is in and its requests answered, when the quest hub shows what the backend holds for the user. */
    public HistoryTabFragment questHub(HomeActivity home) throws InterruptedException {
        UserPreferences prefs = UserPreferences.getInstance(home);
        Phone.waitFor("the dashboard", () -> !prefs.getDashboardData().isEmpty());
        settle();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_quest);
        HistoryTabFragment hub = (HistoryTabFragment) Phone.waitForPage(home, HistoryTabFragment.class);
        RecyclerView cards = hub.getView().findViewById(R.id.recycler_view);
        Phone.waitFor("the quest hub", () -> cards.getAdapter() != null && cards.getChildCount() > 0);
        return hub;
    }

    /** A signed-in user (as signIn) whose SIM was ordered for this number and is active, identity checked. */
    public BackendState.User signInWithActiveSim(String email, String mdn, String name) {
        return activeSim(signIn(email, mdn, name));
    }
}
