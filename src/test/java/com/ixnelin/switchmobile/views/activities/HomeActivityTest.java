/*
 * Checks HomeActivity's page switching on a fresh install's preferences, with no backend rule. The
 * first page is the dashboard, with the bottom bar shown and the sheet container hidden. The
 * profile tab swaps in the profile page, onPaymentStarted with ACCOUNT_DETAILS opens the account
 * page, and back returns to profile. The main looper is idled after each step so the fragment
 * change has run before Phone.page reads the current page.
 */
package com.ixnelin.switchmobile.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.fragments.AccountFragment;
import com.ixnelin.switchmobile.views.fragments.DashboardFragment;
import com.ixnelin.switchmobile.views.fragments.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen starts on its first tab, the dashboard, with the bottom navigation showing; its
 * profile tab opens the screen a hosted fragment asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void freshPreferences() throws Exception {
        // Resets stored preferences so the activity starts with no saved session.
        Phone.freshInstall();
    }

    @Test
    public void startsOnFirstTabAndOpensRequestedScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(Phone.page(home) instanceof DashboardFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.GONE, home.getSheetContainer().getVisibility());

        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        ShadowLooper.idleMainLooper();
        assertTrue(Phone.page(home) instanceof ProfileFragment);

        // onPaymentStarted is the hosted fragments' call into the activity; given ACCOUNT_DETAILS,
        // it opens the account page over the profile.
        home.onPaymentStarted(AppScreen.ACCOUNT_DETAILS);
        ShadowLooper.idleMainLooper();
        Fragment account = Phone.page(home);
        assertTrue(account instanceof AccountFragment);
        TextView address = account.getView().findViewById(R.id.address);
        assertEquals("Address", address.getText().toString());

        // Back pops the account page, so the profile page it covered is current again.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(Phone.page(home) instanceof ProfileFragment);
    }
}
