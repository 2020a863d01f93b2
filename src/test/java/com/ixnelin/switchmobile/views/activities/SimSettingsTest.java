/*
 * Drives HomeActivity under Robolectric to the profile's SIM settings page, then checks the SIM
 * info page and the 4G coverage check. Each test builds its own HomeActivity through
 * openSimSettings, which settles the phone, picks the profile tab and taps the SIM setting entry.
 * The home field is only set after that call. The @Before method signs a user in, activates their
 * SIM and grants location and phone-state permissions before any screen opens. The coverage tests
 * place the phone with LocationStandIn.at before opening the page. They then read the result from
 * the end drawable of the 4G area text, or from the latest toast.
 */
package com.ixnelin.switchmobile.views.activities;

import static com.ixnelin.switchmobile.host.Phone.tap;
import static com.ixnelin.switchmobile.host.Phone.waitFor;
import static com.ixnelin.switchmobile.host.Phone.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.LocationStandIn;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.views.fragments.CheckCompatibilityFragment;
import com.ixnelin.switchmobile.views.fragments.ProfileFragment;
import com.ixnelin.switchmobile.views.fragments.SimInfoFragment;
import com.ixnelin.switchmobile.views.fragments.SimSettingsFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;

/**
 * The profile's SIM settings: the SIM's details and the 4G coverage check at the phone's place
 * (the location stand-in), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationStandIn.class)
public class SimSettingsTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own rule, and with it
     * its own signIn, activeSim and settle state.
     */
    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * Set by openSimSettings and overwritten on each call; waitForPage and shadowOf(home) need it,
     * so tests use it only after opening the settings.
     */
    private HomeActivity home;

    @Before
    public void activeUser() {
        // The SIM info test expects this number back as +6281234567890: the leading 0 of
        // 081234567890 is shown as +62.
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        phone.activeSim(ana);
        // Granted before any activity is built, because the coverage check opened later reads
        // location and phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void simInfoShowsTheNumberAndIccidTheStandInHolds() throws Exception {
        Fragment settings = openSimSettings();
        tap(settings, R.id.siminfo);

        // waitForPage polls until home shows a SimInfoFragment and returns it; the number and
        // ICCID texts are compared exactly as shown.
        Fragment info = waitForPage(home, SimInfoFragment.class);
        assertEquals("+6281234567890", text(info, R.id.smart_fren_number));
        assertEquals("8962100000000000012", text(info, R.id.icicid));
    }

    @Test
    public void coverageCheckMarksThePhonesPlaceCovered() throws Exception {
        // The position is set before the page opens, so the first location the check reads is this
        // one.
        LocationStandIn.at(-6.21, 106.85);
        Fragment settings = openSimSettings();
        tap(settings, R.id.compatib);

        Fragment check = waitForPage(home, CheckCompatibilityFragment.class);
        TextView area = check.getView().findViewById(R.id.txt_four_g_area);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which the page sets to mark
        // the area covered; the test polls because the answer arrives later.
        waitFor("the area checked", () -> area.getCompoundDrawables()[2] != null);
    }

    @Test
    public void placeOutsideTheCoverageIsNotMarked() throws Exception {
        LocationStandIn.at(-8.65, 115.22);
        Fragment settings = openSimSettings();
        tap(settings, R.id.compatib);

        Fragment check = waitForPage(home, CheckCompatibilityFragment.class);
        // Waiting on the toast first proves the answer has arrived, so the null drawable checked
        // next means "not covered" rather than "not answered yet".
        waitFor("the answer", () -> "4G is not available in your area yet".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((TextView) check.getView().findViewById(R.id.txt_four_g_area)).getCompoundDrawables()[2]);
    }

    @Test
    public void locationSwitchedOffOpensItsSettingsOnce() throws Exception {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off, so location counts as off whichever provider the check
        // asks.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Fragment settings = openSimSettings();
        tap(settings, R.id.compatib);

        waitForPage(home, CheckCompatibilityFragment.class);
        // settle lets queued work finish, so every settings intent the page starts is recorded
        // before they are counted.
        phone.settle();
        int opened = 0;
        // getNextStartedActivity pops one recorded intent per call and returns null once none
        // remain. The loop drains them all and counts only location-settings intents, so a
        // repeated prompt makes the count 2 and fails.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.getAction())) opened++;
        }
        assertEquals(1, opened);
    }

    private Fragment openSimSettings() throws InterruptedException {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first settle lets the home screen's start-up work finish before the tab changes; the
        // second lets the profile page load before its SIM setting entry is tapped.
        phone.settle();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        Fragment profile = waitForPage(home, ProfileFragment.class);
        phone.settle();
        tap(profile, R.id.sim_setting);
        return waitForPage(home, SimSettingsFragment.class);
    }

    /**
     * Casts the view to TextView, so an id naming another view type throws ClassCastException.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
