/*
 * Robolectric tests that sign a user into the backend held by the OnlinePhoneWithBackend rule,
 * build HomeActivity through home, and then drive pages with the Phone helpers. The notification
 * list is reached by calling home.onPaymentStarted with AppScreen.NOTIFICATION_FRAGMENT. Lists
 * fill after the page appears, so each step waits with waitForPage or waitFor. Notifications are
 * added to the backend's user object before HomeActivity is built, so they are already there when
 * the list is requested.
 */
package com.ixnelin.switchmobile.views.activities;

import static com.ixnelin.switchmobile.host.Phone.tap;
import static com.ixnelin.switchmobile.host.Phone.texts;
import static com.ixnelin.switchmobile.host.Phone.waitFor;
import static com.ixnelin.switchmobile.host.Phone.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.ContentCardsFragment;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.fragments.CitySelectionFragment;
import com.ixnelin.switchmobile.views.fragments.NotificationCheckFragment;
import com.ixnelin.switchmobile.views.fragments.NotificationFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState;

/**
 * The user's notifications from the stand-in and a notification's detail with its coverage
 * button, opened through the home screen's cases for them (no button of the app sends these);
 * the dashboard's bell opens the Braze content cards.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @Test
    public void notificationOpensItsDetailWhoseCoverageButtonOpensTheAreaSearch() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        // The first notification is stamped 86,400,000 ms, one day, before now, and the second at
        // now. Row 0 later opens the second one, which shows the list puts the newest first.
        ana.notifications.add(new BackendState.Notification("Welcome", "Your SIM is on its way.", System.currentTimeMillis() - 86_400_000L));
        ana.notifications.add(new BackendState.Notification("4G in your area", "4G now covers Bandung.", System.currentTimeMillis()));
        HomeActivity home = home();

        home.onPaymentStarted(AppScreen.NOTIFICATION_FRAGMENT);
        Fragment list = waitForPage(home, NotificationFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view_notification);
        // Both titles must be in the rows' texts, so the wait ends only once both rows are bound,
        // not at the first one.
        waitFor("the notifications", () -> texts(rows).contains("4G in your area") && texts(rows).contains("Welcome"));

        // Child 0 is the top row. The detail content checked next belongs to the newer
        // notification.
        rows.getChildAt(0).findViewById(R.id.notification_constraint).performClick();
        Fragment detail = waitForPage(home, NotificationCheckFragment.class);
        assertEquals("4G now covers Bandung.", ((TextView) detail.getView().findViewById(R.id.txt_content)).getText().toString());
        tap(detail, R.id.btn_coverage_area);
        // Both checks are needed because the fragment can be found before its view exists, and
        // findViewById on a null view would throw.
        waitFor("the area search", () -> Phone.shown(home, CitySelectionFragment.class) != null
                && Phone.shown(home, CitySelectionFragment.class).getView() != null);
        Fragment areas = Phone.shown(home, CitySelectionFragment.class);
        Phone.type(areas, R.id.edt_search, "jakarta");
        RecyclerView found = areas.getView().findViewById(R.id.recycler_city_sub_district);
        // Typing "jakarta" must narrow the area list to exactly two entries from the backend.
        waitFor("the areas found", () -> found.getAdapter().getItemCount() == 2);
    }

    @Test
    public void noNotificationsShowsTheEmptyState() throws Exception {
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        HomeActivity home = home();

        // No notifications were added for this user, so the backend's list is empty.
        home.onPaymentStarted(AppScreen.NOTIFICATION_FRAGMENT);
        Fragment list = waitForPage(home, NotificationFragment.class);
        View empty = list.getView().findViewById(R.id.errorView);
        waitFor("the empty state", () -> empty.getVisibility() == View.VISIBLE);
        // The recycler is hidden rather than shown empty, so only the error view is visible.
        assertEquals(View.GONE, list.getView().findViewById(R.id.recycler_view_notification).getVisibility());
    }

    @Test
    public void bellOpensTheContentCards() throws Exception {
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        HomeActivity home = home();

        // The bell is looked up on whatever page home currently shows, which right after setup is
        // the dashboard.
        tap(Phone.page(home), R.id.im_notification);
        assertTrue(waitForPage(home, ContentCardsFragment.class).isVisible());
    }

    /**
     * settle is called right after setup, so the test starts acting on a home screen that has
     * finished its start-up steps.
     */
    private HomeActivity home() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        phone.settle();
        return home;
    }
}
