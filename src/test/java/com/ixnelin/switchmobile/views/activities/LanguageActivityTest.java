/*
 * Robolectric tests of the launch path. Each test builds LanguageActivity from a launcher intent
 * with launch, then uses open to take the intent that activity started from its shadow and build
 * the next activity from it. The OnlinePhoneWithBackend rule supplies the backend that the checks
 * query, such as deviceOf. UserPreferences is read and written directly, both to steer the route
 * and to confirm what the screens stored. Some results arrive after the screen is up, so
 * Phone.waitFor polls a condition where a single assert would race.
 */
package com.ixnelin.switchmobile.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.LoginPinFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Locale;

/**
 * The launcher: it applies the language and routes at once by what the phone remembers (nothing:
 * onboarding; a user id: PIN login; a session: home); its buttons pick the language of the next
 * screen; onboarding lets a guest in and loads the country codes once the phone connects.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    private UserPreferences prefs;

    @Before
    public void setUp() {
        // The preferences singleton comes from the same application the activities run in. Values
        // written here before launch steer the route, and values the screens write can be read
        // back.
        prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstRunOnboardingLetsAGuestIntoHome() throws Exception {
        WelComeActivity welcome = open(launch(), WelComeActivity.class);
        // The temp token arrives asynchronously, so the test polls until it is longer than three
        // characters. Only then does it ask the backend which device the token belongs to, and
        // that device must be the stored FCM code.
        Phone.waitFor("temp token", () -> prefs.getTempToken().length() > 3);
        assertEquals(prefs.getFcmCode(), phone.backend().deviceOf(prefs.getTempToken()));

        welcome.findViewById(R.id.skip_new).performClick();
        // getNextStartedActivity removes the intent that the skip button started. That intent is
        // then used to build LoginRegisterActivity, which in turn must start HomeActivity.
        Intent guest = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AppUtils.GUEST_LOGIN, guest.getStringExtra(AppUtils.PAGE_NAME_KEY));
        HomeActivity home = open(Robolectric.buildActivity(LoginRegisterActivity.class, guest).setup().get(), HomeActivity.class);
        assertTrue(prefs.isGuest());
        assertTrue(home.getHomeArguments().getBundle("isGuestLogin").getBoolean("isRegistered"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.navigation).getVisibility());
    }

    @Test
    public void onboardingLoadsTheCountryCodesWhenThePhoneConnects() throws Exception {
        WelComeActivity welcome = open(launch(), WelComeActivity.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A CONNECTIVITY_ACTION broadcast carrying a connected Wi-Fi NetworkInfo simulates the
        // phone coming online, since the test host sees no real network change.
        welcome.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // The country codes are stored as JSON text. The test parses them into a List on each poll
        // and waits until the list holds exactly one entry.
        Phone.waitFor("the stand-in's one country code", () -> new Gson().fromJson(prefs.getCountryCodeList(), List.class).size() == 1);
    }

    @Test
    public void languageButtonSetsTheLocaleOfTheNextScreen() {
        LanguageActivity launcher = launch();
        // The launcher routes as soon as it is set up, so this first started intent is taken and
        // discarded. Otherwise open below would pick up that intent instead of the one started
        // after the language tap.
        shadowOf(launcher).getNextStartedActivity(); // the route taken at once with the stored "en"
        assertEquals("English", ((TextView) launcher.findViewById(R.id.eng)).getText().toString());

        launcher.findViewById(R.id.indiones).performClick();
        // "in" is the code stored for Indonesian. The welcome screen's first configuration locale
        // is then checked by its English display name.
        assertEquals("in", prefs.getAppLanguage());
        WelComeActivity welcome = open(launcher, WelComeActivity.class);
        assertEquals("Indonesian", welcome.getResources().getConfiguration().getLocales().get(0).getDisplayLanguage(Locale.ENGLISH));
    }

    @Test
    public void rememberedUserGetsThePinLogin() throws Exception {
        prefs.setUserIdPreviousLogin("+628123456789");
        LoginRegisterActivity login = open(launch(), LoginRegisterActivity.class);
        assertEquals(AppUtils.LOGIN_WITH_PIN, login.getIntent().getStringExtra(AppUtils.PAGE_NAME_KEY));

        LoginPinFragment pin = (LoginPinFragment) Phone.page(login);
        assertEquals("Welcome back Switch MDN +628123456789", ((TextView) pin.getView().findViewById(R.id.textView2)).getText().toString());
        assertEquals(View.GONE, pin.getView().findViewById(R.id.include).getVisibility());
        // The token is fetched in the background on the PIN route too, so the test polls until the
        // backend knows a device for it.
        Phone.waitFor("temp token", () -> phone.backend().deviceOf(prefs.getTempToken()) != null);
    }

    @Test
    public void signedInUserGoesStraightHome() {
        prefs.setAccessToken("access-token-of-a-session");
        prefs.setUserIdPreviousLogin("+628123456789");
        LanguageActivity launcher = launch();
        // peekNextStartedActivity leaves the intent queued, so open further down can still take
        // it.
        Intent next = shadowOf(launcher).peekNextStartedActivity();
        // assertEquals on getFlags demands exactly these two flags ORed together and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        assertTrue(launcher.isFinishing());

        HomeActivity home = open(launcher, HomeActivity.class);
        // With an access token and a previous user id stored, the session is not treated as a
        // guest.
        assertFalse(prefs.isGuest());
        assertEquals(View.VISIBLE, home.findViewById(R.id.navigation).getVisibility());
    }

    /** The launcher as a tap on the app icon starts it. */
    private static LanguageActivity launch() {
        // setClassName sets the component explicitly on the MAIN/LAUNCHER intent. setup then runs
        // the activity through create, start and resume, and the routing is seen right after.
        Intent icon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LanguageActivity.class.getName());
        return Robolectric.buildActivity(LanguageActivity.class, icon).setup().get();
    }

    /** Checks that the screen started the target screen and opens it with that intent. */
    private static <T extends Activity> T open(Activity from, Class<T> target) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent can be opened only once. If nothing was started, the call returns null and
        // getComponent throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        // The target is built with exactly the intent that was started, so its extras and flags
        // reach it unchanged.
        return Robolectric.buildActivity(target, next).setup().get();
    }
}
