package com.ixnelin.switchmobile.views.activities;

import static com.ixnelin.switchmobile.host.Phone.texts;
import static com.ixnelin.switchmobile.host.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.DashboardFragment;
import com.ixnelin.switchmobile.views.fragments.SimActivationFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendState;

/**
 * A signed-in user's home screen opens on the dashboard tab, which checks the session and shows
 * what the backend stand-in holds for the user: the number and its plan, the SIM order's cards,
 * deals, games, news and highlights.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @Test
    public void signedInUserSeesTheDashboardTheStandInHoldsAndRefreshesIt() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        phone.activeSim(ana);
        ana.balance = 25000;
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment dashboard = Phone.page(home);
        assertTrue(dashboard instanceof DashboardFragment);
        assertEquals(R.id.navigation_home, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
        View view = dashboard.getView();
        waitFor("the number's card", () -> texts(view.findViewById(R.id.rv_section_one)).contains("+628 1234 5678 90"));

        assertEquals(View.GONE, view.findViewById(R.id.errorView).getVisibility());
        assertEquals("Hi Ana Putri", ((TextView) view.findViewById(R.id.username)).getText().toString());
        assertTrue(texts(view.findViewById(R.id.rv_section_one)).contains("No Plan"));
        assertEquals("25000", ((TextView) view.findViewById(R.id.wallet_details)).getText().toString());
        assertTrue(texts(view.findViewById(R.id.rv_section_two)).contains("Coffee 2 for 1\n150"));
        assertTrue(texts(view.findViewById(R.id.rv_section_games)).contains("Space Runner"));
        assertTrue(texts(view.findViewById(R.id.rv_section_three)).contains("New 5G towers in Jakarta"));
        assertTrue(texts(view.findViewById(R.id.rv_higlighted_section)).contains("Music week"));
        assertEquals(String.valueOf(ana.id), prefs.getIdentificationId());
        assertEquals("ana@example.com", prefs.getUserEmail());

        ana.balance = 40000;
        phone.backend().state().dashboardNews.remove(0);
        phone.settle();
        Phone.pullToRefresh(view.findViewById(R.id.swipeRefreshDashboard));
        waitFor("the refreshed wallet", () -> ((TextView) view.findViewById(R.id.wallet_details)).getText().toString().equals("40000"));
        assertTrue(texts(view.findViewById(R.id.rv_section_three)).contains("Weekend food festival"));
        assertFalse(texts(view.findViewById(R.id.rv_section_three)).contains("New 5G towers in Jakarta"));
    }

    @Test
    public void unpaidSimOrderShowsThePaymentCardWithItsCountdown() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        simOrder(ana, 5);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View view = Phone.page(home).getView();
        RecyclerView carousel = view.findViewById(R.id.rv_section_one);
        waitFor("the payment card", () -> texts(carousel).contains("Waiting for payment"));
        waitFor("the countdown", () -> texts(carousel).contains("(23"));

        phone.settle();
        carousel.getChildAt(0).findViewById(R.id.parent).performClick();
        Intent details = Phone.waitForStart(home, OrderDetailsActivity.class);
        PaymentHistoryDTOlist order = details.getParcelableExtra("OrderList");
        assertEquals(String.valueOf(ana.simOrder.id), String.valueOf(order.getTransactionId()));
    }

    @Test
    public void paidSimOrderCardContinuesWithTheActivation() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        simOrder(ana, 12);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView carousel = Phone.page(home).getView().findViewById(R.id.rv_section_one);
        waitFor("the activation card", () -> texts(carousel).contains("Activate your SIM"));
        assertTrue(texts(carousel).contains("0812-9999-0000"));

        phone.settle();
        carousel.getChildAt(0).findViewById(R.id.button_activate).performClick();
        Phone.waitForPage(home, SimActivationFragment.class);
    }

    @Test
    public void expiredSessionReturnsToSignIn() throws Exception {
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setAccessToken("expired-token");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Phone.waitForStart(home, LoginRegisterActivity.class);
        assertEquals("NA", UserPreferences.getInstance(home).getAccessToken());
    }

    /** The user's SIM order for 081299990000 in this stage (model.SimOrder.status), made now. */
    private void simOrder(BackendState.User user, int status) {
        synchronized (phone.backend().state()) {
            user.simOrder = phone.backend().state().newTransaction(user, "SIM_ORDER", 150000);
            user.simOrder.details.put("mdn", "081299990000");
            user.simOrderStatus = status;
        }
    }
}
