/*
 * Checks the treasure history screens for one signed-in user whose ledger gets three entries
 * before each test. One test opens the points history from a link and the other reaches the ruby
 * history from the deals tab. Both wait for the history page inside the pager, then compare the
 * shown balance and rows with sums of the seeded entries, and check which tab is selected.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.views.activities.CommonActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState;

/**
 * The treasure history: the points and ruby the user earned and spent, as the stand-in recorded
 * them (coupons bought, games and avatar items), newest first, with the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureHistoryTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @Before
    public void earnedAndSpent() {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        ana.mdnActive = true;
        BackendState state = phone.backend().state();
        // The last two numbers of each entry are its change in points and in ruby, as the balances
        // asserted below show.
        state.earn(ana, "Welcome bonus", 1000, 40);
        state.earn(ana, "2 x Pizza for two", -300, 0);
        state.earn(ana, "1 x Concert pass", -500, -10);
    }

    /** The page of a history tab that the pager shows. */
    private static View tab(FragmentActivity host, Class<? extends Fragment> type) throws InterruptedException {
        // The pager builds its pages after the activity is set up, so the fragment or its view can
        // be missing at first. Polling until both exist keeps the getView call below from
        // returning null.
        Phone.waitFor(type.getSimpleName(), () -> Phone.shown(host, type) != null && Phone.shown(host, type).getView() != null);
        return Phone.shown(host, type).getView();
    }

    @Test
    public void thePointsLinkShowsThePointsHistory() throws Exception {
        CommonActivity router = Robolectric.buildActivity(CommonActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/qG60"))).setup().get();
        // The link is expected to route straight into the history with the points page shown.
        View points = tab(router, TreasurePointFragment.class);
        Phone.waitForText(points, "2 x Pizza for two");
        // The balance 200 is 1000 - 300 - 500, the sum of the seeded point changes.
        assertEquals("200", ((TextView) points.findViewById(R.id.txt_total_point_value)).getText().toString());
        // Phone.near reads the amount next to the entry's label, so -300 is checked against the
        // pizza entry itself and not against whichever row comes first.
        assertEquals("-300", ((TextView) Phone.near(Phone.textView(points, "2 x Pizza for two"), R.id.txt_points)).getText().toString());
        // Index 0 is the points tab; the ruby test below expects index 1.
        assertEquals(0, ((TabLayout) router.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    @Test
    public void theDealsHomeOpensTheRubyHistory() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_deals);
        // The deals page fills its content after the navigation item is selected, so the text is
        // awaited before it is clicked.
        Phone.waitForText(Phone.waitForPage(home, DealsFragment.class).getView(), "Ruby history").performClick();
        View ruby = tab(home, TreasureHistoryRubyFragment.class);
        Phone.waitForText(ruby, "1 x Concert pass");
        // The balance 30 is 40 + 0 - 10, the sum of the seeded ruby changes.
        assertEquals("30", ((TextView) ruby.findViewById(R.id.txt_total_point_value)).getText().toString());
        assertNotNull(Phone.textView(ruby, "-10"));
        assertEquals(1, ((TabLayout) home.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }
}
