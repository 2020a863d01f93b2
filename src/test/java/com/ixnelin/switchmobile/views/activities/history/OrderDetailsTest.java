/*
 * Opens one waiting SIM order through the history screens and checks what OrderDetailsActivity
 * shows and what its buttons change in the backend's Transaction. The @Before method creates the
 * order for Ana and keeps it in a field. A test may change the order's status or deadline before
 * openOrder(1, 0), which opens row 0 of history tab 1, so the screen's first load sees the change.
 * After each action the test reads both the views and order.status, and it reruns started intents
 * with Robolectric to follow the app to its next screen.
 */
package com.ixnelin.switchmobile.views.activities.history;

import static com.ixnelin.switchmobile.host.HistoryScreens.clipboard;
import static com.ixnelin.switchmobile.host.HistoryScreens.openOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.HistoryScreens;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Orders;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;
import com.ixnelin.switchmobile.views.activities.WebViewActivity;
import com.ixnelin.switchmobile.views.fragments.HelpFragment;
import com.ixnelin.switchmobile.views.fragments.history.CancelOrderFragment;
import com.ixnelin.switchmobile.views.fragments.history.HistoryTabsFragment;
import com.ixnelin.switchmobile.views.fragments.history.SeePaymentDetailsFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;
import backend.BackendState.Transaction;

/**
 * A waiting order opened from the history tab: its payment, copying the payment code, its payment
 * guide and help, continuing the payment, its payment details and cancelling it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * The Transaction the backend state holds; setting its fields here changes what the app's
     * later requests receive.
     */
    private Transaction order;

    @Before
    public void aWaitingSimOrder() {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        // A new SIM order starts as INITIATED, waiting for payment, which puts it in the history's
        // waiting tab.
        order = Orders.simOrder(phone.backend(), ana, "+6281299990001");
    }

    @Test
    public void showsThePaymentWithItsCodeGuideAndHelp() throws Exception {
        // Tab 1 is the history's waiting-payment tab, and row 0 is the only order in it.
        OrderDetailsActivity details = openOrder(1, 0);
        // Waiting for the guide first gives the screen time to fill before the fields below are
        // read.
        Phone.waitFor("the payment guide", () -> details.findViewById(R.id.txt_guide).getVisibility() == View.VISIBLE);
        assertEquals(details.getString(R.string.status_waiting_payment), text(details, R.id.status));
        assertEquals("8808-1000-0010-01", text(details, R.id.txt_bca_account_no));
        // The payable amount is the order's total, 150000 for the product plus 10000 for delivery.
        assertEquals("Rp 160000", text(details, R.id.txt_payable_amount_value));
        Phone.waitFor("the countdown", () -> text(details, R.id.txt_timer_hr).equals("02")); // from the payment details, answered apart

        details.findViewById(R.id.txt_copy_account).performClick();
        // The code shown with dashes is copied without them: 8808-1000-0010-01 becomes
        // 88081000001001.
        assertEquals("88081000001001", clipboard());
        assertEquals(details.getString(R.string.copied_va), text(details, R.id.text_payment_code_success_copied));

        ExpandableListView guide = details.findViewById(R.id.expandableListView);
        // The guide's groups are payment channels; group 0 is ATM, and its child 0 is the first
        // step.
        assertEquals(2, guide.getExpandableListAdapter().getGroupCount());
        assertEquals("ATM", guide.getExpandableListAdapter().getGroup(0));
        assertEquals("1. Insert your card and enter your PIN", guide.getExpandableListAdapter().getChild(0, 0));

        ShadowLooper.idleMainLooper(); // ButterKnife takes one tap at a time
        details.findViewById(R.id.contact_here_link).performClick();
        // Help opens as a fragment in the activity's own help container, not as a new activity.
        Phone.waitFor("help", () -> details.getSupportFragmentManager().findFragmentById(R.id.help_container) instanceof HelpFragment);
    }

    @Test
    public void aReservationOfMoreThanADayCountsItsDayInTheHours() throws Exception {
        // 26 hours 30 minutes ahead: (26 * 60 + 30) * 60_000 = 95,400,000 ms, set before the
        // screen opens so the countdown starts from it.
        order.payBefore = System.currentTimeMillis() + (26 * 60 + 30) * 60_000L;
        OrderDetailsActivity details = openOrder(1, 0);
        // The hour field reads 26 rather than the 02 left after a whole day.
        Phone.waitFor("the countdown", () -> text(details, R.id.txt_timer_hr).equals("26"));
    }

    @Test
    public void continuingThePaymentOpensItsPaymentPage() throws Exception {
        // With the payment code already generated, the order is expected to show the continue
        // payment button.
        order.status = "PAYMENT_CODE_GENERATED";
        OrderDetailsActivity details = openOrder(1, 0);
        View pay = details.findViewById(R.id.continue_payment_btn);
        Phone.waitFor("continue payment", pay::isShown);

        pay.performClick();
        Intent page = Phone.waitForStart(details, WebViewActivity.class);
        // Opened again for a fresh payment attempt, still unpaid.
        assertEquals("INITIATED", order.status);
        // Robolectric records a started activity without running it, so the intent is replayed
        // into a new WebViewActivity; the loaded path ends with the payment path and the order id
        // 1001.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        String loaded = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("/pay/151/1001"));
    }

    @Test
    public void seePaymentDetailsShowsTheSheetFromTheStandIn() throws Exception {
        OrderDetailsActivity details = openOrder(1, 0);
        // The sheet's figures come from the backend: a 150000 subtotal plus 10000 delivery gives
        // the 160000 total.
        details.findViewById(R.id.see_Details).performClick();
        Phone.waitFor("the sheet", () -> Phone.shown(details, SeePaymentDetailsFragment.class) != null);
        View sheet = Phone.shown(details, SeePaymentDetailsFragment.class).getView();
        assertEquals("Rp 150000", text(sheet, R.id.txt_product_subtotal_value));
        assertEquals("10000", text(sheet, R.id.text_delivery_fee));
        assertEquals("JNE", text(sheet, R.id.text_delivery_partner));
        assertEquals("Rp 160000", text(sheet, R.id.txt_total_payment_value));
        assertEquals("BCA Virtual Account", text(sheet, R.id.txt__payment_name_value));
    }

    @Test
    public void cancellingTheOrderShowsItCancelledInTheHistory() throws Exception {
        OrderDetailsActivity details = openOrder(1, 0);
        View cancel = details.findViewById(R.id.cancel_order_txt);
        Phone.waitFor("cancel order", cancel::isShown);
        // Cancelling takes two taps: this link opens CancelOrderFragment, and its continue button
        // sends the cancellation.
        cancel.performClick();
        Phone.waitFor("the confirmation", () -> Phone.shown(details, CancelOrderFragment.class) != null);
        Phone.tap(Phone.shown(details, CancelOrderFragment.class), R.id.btn_continue);

        // After the cancellation the activity starts HomeActivity; that intent is run to check it
        // opens on the history tabs with the success message.
        Intent history = Phone.waitForStart(details, HomeActivity.class);
        assertEquals("PAYMENT_CANCELLED", order.status);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, history).setup().get();
        HistoryTabsFragment tabs = (HistoryTabsFragment) Phone.waitForPage(home, HistoryTabsFragment.class);
        assertEquals(details.getString(R.string.successfully_cancelled), text(tabs.getView(), R.id.text_order_canceled_success));
        // Tab 3 holds finished orders, and the cancelled order is its row 0 with the cancelled
        // status.
        assertEquals(details.getString(R.string.status_canceled),
                HistoryScreens.text(HistoryScreens.rows(HistoryScreens.openHistory(home), 3), 0, R.id.text_waiting_payment));
    }

    @Test
    public void anOrderPaidMeanwhileCanNoLongerBeCancelled() throws Exception {
        OrderDetailsActivity details = openOrder(1, 0);
        View cancel = details.findViewById(R.id.cancel_order_txt);
        Phone.waitFor("cancel order", cancel::isShown);
        cancel.performClick();
        Phone.waitFor("the confirmation", () -> Phone.shown(details, CancelOrderFragment.class) != null);
        // The order becomes paid after the confirmation opened but before continue is tapped, so
        // the backend meets a paid order when the cancellation arrives.
        order.status = "PAYMENT_SUCCESS";
        Phone.tap(Phone.shown(details, CancelOrderFragment.class), R.id.btn_continue);

        Phone.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("This order can no longer be cancelled", ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity and leaves the order paid.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals("PAYMENT_SUCCESS", order.status);
    }

    /**
     * Reads a TextView's text by id from an activity; the cast fails with ClassCastException if
     * the view is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup under a view, used for sheets and the history tabs' fragment view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
