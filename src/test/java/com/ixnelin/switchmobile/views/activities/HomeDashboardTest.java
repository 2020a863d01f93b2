package com.ixnelin.switchmobile.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.DashboardFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendState;

/**
 * A signed-in user's home screen opens on the dashboard tab, which checks the session and shows
 * the dashboard the backend stand-in holds for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @Test
    public void signedInUserSeesTheDashboard() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment dashboard = Phone.page(home);
        assertTrue(dashboard instanceof DashboardFragment);
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());

        View content = dashboard.getView().findViewById(R.id.scrollView);
        Phone.waitFor("the dashboard", () -> content.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.getView().findViewById(R.id.errorView).getVisibility());
        assertEquals("Hi Ana Putri", ((TextView) dashboard.getView().findViewById(R.id.username)).getText().toString());
        // What the stand-in's dashboard holds for the user is now on the phone.
        assertEquals(String.valueOf(ana.id), prefs.getIdentificationId());
        assertEquals("ana@example.com", prefs.getUserEmail());
    }
}
