/*
 * Puts orders straight into the backend state, opens HomeActivity on its history tab through
 * HistoryScreens, and counts and reads the rows of each tab. rows(history, n) gives the list of
 * tab n; the counts in the first test show tab 0 holding all of the user's listed orders, tab 1
 * the waiting ones, tab 2 those in process and tab 3 the finished ones. Statuses are set on the
 * returned Transaction objects before the history opens, so its first load sees them. The expiry
 * test also moves the deadline afterwards and idles the phone's main looper until the countdown
 * ends.
 */
package com.ixnelin.switchmobile.views.activities.history;

import static com.ixnelin.switchmobile.host.HistoryScreens.openHistory;
import static com.ixnelin.switchmobile.host.HistoryScreens.rows;
import static com.ixnelin.switchmobile.host.HistoryScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.HistoryScreens;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Orders;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.host.SimOrderScreens;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;
import com.ixnelin.switchmobile.views.fragments.history.HistoryTabsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendState;
import backend.BackendState.Transaction;

/**
 * The history tab of a signed-in user's home screen: its four tabs list the orders the backend
 * stand-in holds for the user, and a waiting order whose time runs out is expired there.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @Test
    public void eachTabListsTheOrdersInItsState() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        Orders.simOrder(phone.backend(), ana, "+6281299990001");
        // A paid SIM order, listed in the in-process tab.
        Orders.simOrder(phone.backend(), ana, "+6281299990002").status = "PAYMENT_SUCCESS";
        // A paid plan order, listed among the finished ones.
        Orders.planOrder(phone.backend(), ana, "Data 10 GB").status = "PAYMENT_SUCCESS";
        Orders.planOrder(phone.backend(), ana, "Data 5 GB").status = "PAYMENT_CANCELLED";
        Orders.planOrder(phone.backend(), ana, "Data 2 GB").details.remove("paymentMethodId"); // not checked out
        phone.backend().signedInUser("bo@example.com", "081234567891", "Bo", "135790", "phone-2");
        Orders.planOrder(phone.backend(), phone.backend().user("bo@example.com"), "Data 1 GB");

        // Of six orders, four show in tab 0: Bo's plan belongs to another user and Ana's Data 2 GB
        // has no payment method, so neither is listed; the rest split 1 waiting, 1 in process and
        // 2 finished.
        HistoryTabsFragment history = openHistory(home());
        assertEquals(4, rows(history, 0).getAdapter().getItemCount());
        RecyclerView waiting = rows(history, 1);
        assertEquals(1, waiting.getAdapter().getItemCount());
        // The only waiting row is the first SIM order, titled Starter pack and priced Rp 160000.
        assertEquals("Starter pack", text(waiting, 0, R.id.text_data_plan_quantity));
        assertEquals("Rp 160000", text(waiting, 0, R.id.value_total_payment));
        assertEquals(1, rows(history, 2).getAdapter().getItemCount());
        RecyclerView completed = rows(history, 3);
        assertEquals(2, completed.getAdapter().getItemCount());
        // Paid for the plan, then the cancelled one (same start minute: the stand-in's order).
        assertEquals(history.getString(R.string.status_completed), text(completed, 0, R.id.text_waiting_payment));
        assertEquals(history.getString(R.string.status_canceled), text(completed, 1, R.id.text_waiting_payment));
    }

    @Test
    public void aWaitingOrderWhoseTimeRunsOutIsExpired() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        Transaction order = Orders.simOrder(phone.backend(), ana, "+6281299990001");
        // A deadline one minute ahead, so the row reads 00:00:ss or 00:01:ss depending on how much
        // time passed while the screen opened.
        order.payBefore = System.currentTimeMillis() + 60_000;

        HistoryTabsFragment history = openHistory(home());
        RecyclerView waiting = rows(history, 1);
        assertTrue(text(waiting, 0, R.id.text_pay_before).matches("Complete Your Payment In 00:0[01]:\\d\\d"));
        assertEquals("INITIATED", order.status);

        // The minute passes: the phone's clock runs as the test says, the stand-in's by the wall.
        order.payBefore = System.currentTimeMillis();
        // Idling 61 seconds of the phone's clock runs the row's countdown past zero; the app then
        // restarts HomeActivity on the history tab, and the backend has marked the order expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent restart = Phone.waitForStart(history.getActivity(), HomeActivity.class);
        assertEquals("HISTORY_TAB", restart.getStringExtra("HistoryTabFragment"));
        assertEquals("PAYMENT_EXPIRED", order.status);
    }

    @Test
    public void aWaitingOrderWithADayLeftCountsTheDayInItsCountdown() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        Transaction order = Orders.simOrder(phone.backend(), ana, "+6281299990001");
        // 26 hours 30 minutes ahead, so the row's hours read 26 rather than the hours left in one
        // day.
        order.payBefore = System.currentTimeMillis() + (26 * 60 + 30) * 60_000L;

        RecyclerView waiting = rows(openHistory(home()), 1);
        assertTrue(text(waiting, 0, R.id.text_pay_before).startsWith("Complete Your Payment In 26:"));
    }

    @Test
    public void aSimOrderOnItsVirtualAccountPageIsWaitingWithItsMethodAndCode() throws Exception {
        // Runs the SIM purchase flow up to the virtual account page without marking it paid, so
        // exactly one order is left waiting.
        new SimOrderScreens(phone).paidOnThePage("BCA Virtual Account", false);
        RecyclerView waiting = rows(openHistory(home()), 1);
        assertEquals(1, waiting.getAdapter().getItemCount());
        assertEquals("BCA Virtual Account", text(waiting, 0, R.id.text_bca_virtual_account));
        assertEquals("Starter pack", text(waiting, 0, R.id.text_data_plan_quantity));
        OrderDetailsActivity details = HistoryScreens.openOrder(1, 0);
        // contentEquals compares the CharSequence from getText without first turning it into a
        // String.
        Phone.waitFor("the payment code", () -> "8808-0000-0000-1001".contentEquals(((TextView) details.findViewById(R.id.txt_bca_account_no)).getText()));
    }

    /**
     * Builds and sets up a new HomeActivity on each call.
     */
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }
}
