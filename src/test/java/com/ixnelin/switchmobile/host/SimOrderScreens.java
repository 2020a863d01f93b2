package com.ixnelin.switchmobile.host;

import static com.ixnelin.switchmobile.host.Phone.page;
import static com.ixnelin.switchmobile.host.Phone.tap;
import static com.ixnelin.switchmobile.host.Phone.waitFor;
import static com.ixnelin.switchmobile.host.Phone.waitForPage;
import static com.ixnelin.switchmobile.host.Phone.waitForStart;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.fragments.CheckoutFragment;
import com.ixnelin.switchmobile.views.fragments.ChooseNumberFragment;
import com.ixnelin.switchmobile.views.fragments.ChoosePaymentFragment;
import com.ixnelin.switchmobile.views.fragments.DeliveryDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.OrderSimBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.ReferralForAgentFragment;
import com.ixnelin.switchmobile.views.fragments.SimAddressConfirmationFragment;
import com.ixnelin.switchmobile.views.fragments.SimAddressFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import backend.BackendState;

/**
 * A SIM order through a signed-in user's home screen (the order card and sheet, number choice,
 * referral, the saved address, checkout, payment) against the phone's backend stand-in.
 */
public final class SimOrderScreens {

    public static final String EMAIL = "ana@example.com";

    private final OnlinePhoneWithBackend phone;
    /** The order screen's controller, once started. */
    public ActivityController<ChooseNumberActivity> controller;

    public SimOrderScreens(OnlinePhoneWithBackend phone) {
        this.phone = phone;
    }

    /** At checkout with the first courier (total Rp 29.000), then choose payment. */
    public ChooseNumberActivity atPaymentMethods() throws Exception {
        ChooseNumberActivity order = checkout();
        tap(withFirstCourier(order), R.id.next);
        Fragment methods = waitForPage(order, ChoosePaymentFragment.class);
        RecyclerView list = methods.getView().findViewById(R.id.recycler_e_wallet);
        waitFor("the payment methods", () -> list.getAdapter().getItemCount() == 10);
        return order;
    }

    /** The checkout (the order screen's page) once the first courier is chosen: total Rp 29.000. */
    public static Fragment withFirstCourier(ChooseNumberActivity order) throws InterruptedException {
        Fragment checkout = page(order);
        tap(checkout, R.id.cardViewDelivery);
        waitFor("the couriers", () -> Phone.shown(order, DeliveryDetailsFragment.class) != null);
        RecyclerView couriers = Phone.shown(order, DeliveryDetailsFragment.class).getView().findViewById(R.id.delivery_recycle);
        Phone.row(couriers, 0).findViewById(R.id.delivery_item).performClick();
        waitFor("the total with delivery", () -> text(checkout, R.id.total_amt).equals("Rp 29.000"));
        return checkout;
    }

    /** The virtual account (or card) payment: its confirmation with the payment guide, then its page. */
    public ChooseNumberActivity paidOnThePage(String method, boolean markPaid) throws Exception {
        ChooseNumberActivity order = atPaymentMethods();
        PaymentPages.paidOnThePage(phone.backend(), order, method, simOrder().transaction, "/pay/151/1001", markPaid);
        return order;
    }

    public BackendState.SimOrder simOrder() {
        return phone.backend().state().simOrders.get(0);
    }

    public static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * A new order holding the second number of the first prefix at checkout, delivered to the
     * user's saved address in Jakarta (as an earlier order left it), no referral code.
     */
    public ChooseNumberActivity checkout() throws Exception {
        ChooseNumberActivity order = referralStep();
        Orders.savedAddress(phone.backend(), phone.backend().user(EMAIL), "Jl. Kemang Raya 10");
        tap(page(order), R.id.skip);
        Fragment address = waitForPage(order, SimAddressFragment.class);
        waitFor("the saved address", () -> text(address, R.id.recDetails).equals("Jl. Kemang Raya 10"));
        ((CheckBox) address.getView().findViewById(R.id.checkBox)).setChecked(true);
        tap(address, R.id.next);
        waitFor("the confirmation", () -> Phone.shown(order, SimAddressConfirmationFragment.class) != null);
        tap(Phone.shown(order, SimAddressConfirmationFragment.class), R.id.btn_continue);
        Fragment checkout = waitForPage(order, CheckoutFragment.class);
        waitFor("the checkout", () -> text(checkout, R.id.selected_number).length() > 0);
        return order;
    }

    /** A new order holding the second number of the first prefix, on the referral step. */
    public ChooseNumberActivity referralStep() throws Exception {
        ChooseNumberActivity order = startNewOrder();
        pickNumber(order, 1);
        waitForPage(order, ReferralForAgentFragment.class);
        return order;
    }

    /** On the number screen: the number at this position of the first prefix, checked, then next. */
    public static void pickNumber(ChooseNumberActivity order, int position) throws InterruptedException {
        Fragment numbers = waitForPage(order, ChooseNumberFragment.class);
        RecyclerView list = numbers.getView().findViewById(R.id.phonenumber);
        waitFor("the numbers", () -> list.getAdapter().getItemCount() == 12);
        Phone.row(list, position).findViewById(R.id.cv1).performClick();
        View next = numbers.getView().findViewById(R.id.next);
        waitFor("the availability check", next::isEnabled);
        next.performClick();
    }

    /** A signed-in user taps the dashboard's order card, then "buy a new SIM" in the sheet. */
    public ChooseNumberActivity startNewOrder() throws Exception {
        phone.signIn(EMAIL, "081298765432", "Ana Putri");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(tapOrderCard(home, OrderSimBottomSheetFragment.class), R.id.constraint_sim_main);
        return orderActivity(home);
    }

    /** Taps the first card of the dashboard and returns the screen it opens. */
    public static Fragment tapOrderCard(HomeActivity home, Class<? extends Fragment> opens) throws InterruptedException {
        RecyclerView cards = page(home).getView().findViewById(R.id.rv_section_one);
        waitFor("the order card", () -> cards.getAdapter() != null);
        Phone.row(cards, 0).findViewById(R.id.button_activate).performClick();
        waitFor(opens.getSimpleName(), () -> Phone.shown(home, opens) != null);
        return Phone.shown(home, opens);
    }

    public ChooseNumberActivity orderActivity(HomeActivity home) throws InterruptedException {
        Intent intent = waitForStart(home, ChooseNumberActivity.class);
        controller = Robolectric.buildActivity(ChooseNumberActivity.class, intent).setup();
        return controller.get();
    }
}
