/*
 * Walks the plan screens of DataPlanActivity and CustomizePlanFragment against the backend's plan
 * store and transactions. The helpers chain in order: openPlans opens the plan screen from home
 * and keeps its controller in plansScreen, addToCart fills the cart from a tab and a row, and
 * checkout turns the cart into one backend order. changeQuantity, applyVoucher and paidOnThePage
 * then act on that order. Prices are checked both on screen and as order.amount in the backend
 * state, so a change that only redraws the screen would fail. Mix-and-match tests enter from the
 * home dashboard instead, through openMixAndMatch.
 */
package com.ixnelin.switchmobile.views.activities.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.custom_slider.Slidr;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.PaymentPages;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.views.activities.DataPlanActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.service.PromoTabTimerService;
import com.ixnelin.switchmobile.views.fragments.AccountFragment;
import com.ixnelin.switchmobile.views.fragments.AddQuotaBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.DataUsageDetailFragment;
import com.ixnelin.switchmobile.views.fragments.MySubscriptionFragment;
import com.ixnelin.switchmobile.views.fragments.ProfileFragment;
import com.ixnelin.switchmobile.views.fragments.CheckOutEditFragment;
import com.ixnelin.switchmobile.views.fragments.ExtraQuotaFragment;
import com.ixnelin.switchmobile.views.fragments.CheckOutRemoveFragment;
import com.ixnelin.switchmobile.views.fragments.ChoosePaymentFragment;
import com.ixnelin.switchmobile.views.fragments.CustomizePlanFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentStatusFragment;
import com.ixnelin.switchmobile.views.fragments.PlanDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.SelectBasePlanDialog;
import com.ixnelin.switchmobile.views.fragments.ServicePlanCheckoutFragment;
import com.ixnelin.switchmobile.views.fragments.VoucherFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.BackendState;
import backend.PlanRoutes;

/** Plans: the catalogue's tabs, the cart, checkout, mix and match, extra quota, usage and subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * Kept so a test can recreate the activity as a screen turn would; set by openPlans.
     */
    private ActivityController<DataPlanActivity> plansScreen;

    /** The home screen's plan button opens the plan screen, which shows the stand-in's plans by tab. */
    private DataPlanActivity openPlans(BackendState.User user) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen's floating button starts the plan screen; the recorded intent is run
        // into a new DataPlanActivity.
        home.findViewById(R.id.btn_fab).performClick();
        Intent intent = Phone.waitForStart(home, DataPlanActivity.class);
        plansScreen = Robolectric.buildActivity(DataPlanActivity.class, intent).setup();
        DataPlanActivity plans = plansScreen.get();
        TabLayout tabs = plans.findViewById(R.id.tab_layout);
        // The pager's adapter is set once the plans have loaded, which marks the tabs as ready.
        Phone.waitFor("the plans", () -> ((ViewPager) plans.findViewById(R.id.viewpager)).getAdapter() != null);
        return plans;
    }

    /** Taps the row's view of the recycler view that the page shows. */
    private static void tapRow(View page, int row, int id) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.recycler_);
        // Scrolling first binds the row: a RecyclerView keeps view holders only for rows on
        // screen, and findViewHolderForAdapterPosition returns null for the rest.
        list.scrollToPosition(row);
        Phone.waitFor("row " + row, () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    /** Picks the plan in this row of this tab, sets its quantity and puts it into the cart. */
    private static void addToCart(DataPlanActivity plans, int tab, int row, int quantity) throws InterruptedException {
        ((TabLayout) plans.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        ViewPager pager = plans.findViewById(R.id.viewpager);
        // The row is tapped only after the pager has reached the chosen tab, so that tab's page is
        // the one in view.
        Phone.waitFor("tab " + tab, () -> pager.getCurrentItem() == tab);
        tapRow(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView(), row, R.id.cardview);
        Phone.waitFor("the plan sheet", () -> Phone.shown(plans, PlanDetailsFragment.class) != null);
        Fragment sheet = Phone.shown(plans, PlanDetailsFragment.class);
        // The sheet starts at quantity 1, so quantity n takes n - 1 taps: 2 takes one tap.
        for (int i = 1; i < quantity; i++) Phone.tap(sheet, R.id.increase);
        Phone.tap(sheet, R.id.buy_now);
        // Waiting for the sheet to close keeps the next addToCart from finding this sheet.
        Phone.waitFor("the sheet to close", () -> Phone.shown(plans, PlanDetailsFragment.class) == null);
    }

    /** Plans in the cart, checked out: the checkout screen shows the order the stand-in made. */
    private ServicePlanCheckoutFragment checkout(DataPlanActivity plans) throws InterruptedException {
        // The cart bar's buy button sends the cart, and the backend makes one transaction from it.
        plans.findViewById(R.id.constraint_base).findViewById(R.id.button6).performClick();
        return (ServicePlanCheckoutFragment) Phone.waitForPage(plans, ServicePlanCheckoutFragment.class);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void cartWithQuantitiesChecksOutAsAnUnpaidOrderWithItsTotals() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        DataPlanActivity plans = openPlans(ana);
        addToCart(plans, 1, 1, 2);
        addToCart(plans, 2, 0, 1);
        View cartBar = plans.findViewById(R.id.constraint_base);
        // Two lines, tab 1 row 1 twice and tab 2 row 0 once, give BUY (2) by lines and 3 Total
        // plan by quantity.
        assertEquals("BUY (2)", ((TextView) cartBar.findViewById(R.id.button6)).getText().toString());
        assertEquals("3 Total plan", ((TextView) cartBar.findViewById(R.id.textView81)).getText().toString());
        assertEquals("Rp 190.000", ((TextView) cartBar.findViewById(R.id.textView82)).getText().toString());

        ServicePlanCheckoutFragment checkout = checkout(plans);
        // Checkout shows Rp 220000 less Rp 30000, a total of Rp 190000, the cart bar's figure
        // written without the thousands dot.
        Phone.waitFor("the totals", () -> text(checkout, R.id.textView111).equals("Rp 190000"));
        assertEquals("Rp 220000", text(checkout, R.id.textView92));
        assertEquals("-Rp 30000", text(checkout, R.id.textview104));
        // The first and only transaction; its planName joins the item names with a comma.
        BackendState.Transaction order = phone.backend().state().transactions.get(0);
        assertEquals("PLAN", order.kind);
        assertEquals(190000, order.amount);
        assertEquals("INITIATED", order.status);
        assertEquals("Switch 10GB, Extra 2GB", order.details.get("planName"));
    }

    /** Opens the checkout sheets of this row of the checkout list: the quantity, then (at 0) the removal. */
    private static void changeQuantity(DataPlanActivity plans, ServicePlanCheckoutFragment checkout, int row, int by) throws InterruptedException {
        RecyclerView list = checkout.getView().findViewById(R.id.recyclerview);
        Phone.waitFor("row " + row, () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.textView114).performClick();
        Phone.waitFor("the quantity sheet", () -> Phone.shown(plans, CheckOutEditFragment.class) != null);
        Fragment sheet = Phone.shown(plans, CheckOutEditFragment.class);
        // Taps increase or decrease by's absolute value times: +1 is one increase, -2 two
        // decreases.
        for (int i = 0; i < Math.abs(by); i++) Phone.tap(sheet, by > 0 ? R.id.increase : R.id.decrease);
        // Updating at quantity 0 opens the removal sheet, which callers wait for.
        Phone.tap(sheet, R.id.btn_update_cart);
    }

    @Test
    public void checkoutEditsAndRemovesItemsOfTheOrderThenHandsItToPayment() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        DataPlanActivity plans = openPlans(ana);
        addToCart(plans, 1, 1, 1);
        addToCart(plans, 3, 0, 1);
        ServicePlanCheckoutFragment checkout = checkout(plans);
        // The tab 1 base plan, Switch 10GB at 85000, and the tab 3 plan at 50000 make 135000.
        Phone.waitFor("the totals", () -> text(checkout, R.id.textView111).equals("Rp 135000"));
        BackendState.Transaction order = phone.backend().state().transactions.get(0);

        changeQuantity(plans, checkout, 0, +1); // the balance plan, listed first
        // One more of the 50000 plan gives 135000 + 50000 = 185000, and the backend's order
        // follows.
        Phone.waitFor("the new totals", () -> text(checkout, R.id.textView111).equals("Rp 185000"));
        assertEquals(185000, order.amount);

        // From quantity 2, two decreases reach 0, which asks for the row's removal.
        changeQuantity(plans, checkout, 0, -2);
        Phone.waitFor("the removal sheet", () -> Phone.shown(plans, CheckOutRemoveFragment.class) != null);
        Phone.tap(Phone.shown(plans, CheckOutRemoveFragment.class), R.id.btn_remove);
        Phone.waitFor("the base plan alone", () -> text(checkout, R.id.textView111).equals("Rp 85000"));
        assertEquals(85000, order.amount);
        assertEquals("Switch 10GB", order.details.get("planName"));
        // Each edit changes the existing transaction; no second one is made.
        assertEquals(1, phone.backend().state().transactions.size());

        Phone.tap(checkout, R.id.button4);
        Fragment payment = Phone.waitForPage(plans, ChoosePaymentFragment.class);
        // The payment page receives the order's id and its total as arguments.
        assertEquals((int) order.id, payment.getArguments().getInt("transactionIdServicePlan"));
        assertEquals(85000.0, payment.getArguments().getDouble("totalPayAmount"), 0);
        assertEquals("INITIATED", order.status);
        assertTrue(phone.backend().state().plans.subscribed(ana).isEmpty());
        order.status = "PAYMENT_SUCCESS"; // as the payment service would report it
        // Once the status reads paid, the plan store lists Switch 10GB as Ana's subscription.
        assertEquals("Switch 10GB", phone.backend().state().plans.subscribed(ana).get(0).plan.name);
    }

    @Test
    public void quantitySheetOpenWhenTheScreenTurnsComesBackAndClosesWithoutACrash() throws Exception {
        DataPlanActivity plans = openPlans(phone.signIn("ana@example.com", "081234567890", "Ana Putri"));
        addToCart(plans, 1, 1, 2);
        RecyclerView list = checkout(plans).getView().findViewById(R.id.recyclerview);
        Phone.waitFor("row 0", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView114).performClick();
        Phone.waitFor("the quantity sheet", () -> Phone.shown(plans, CheckOutEditFragment.class) != null);

        // recreate() destroys and rebuilds the activity as a rotation would; the open sheet must
        // come back with quantity 2 and close on update.
        plansScreen.recreate();
        DataPlanActivity turned = plansScreen.get();
        Fragment sheet = Phone.shown(turned, CheckOutEditFragment.class);
        assertEquals("2", text(sheet, R.id.integer_number));
        Phone.tap(sheet, R.id.btn_update_cart);
        Phone.waitFor("the sheet closed", () -> Phone.shown(turned, CheckOutEditFragment.class) == null);
    }

    /** The checkout's voucher row opens the voucher list; the voucher of this row is applied and checkout shows the new totals. */
    private static void applyVoucher(DataPlanActivity plans, ServicePlanCheckoutFragment checkout, int row) throws InterruptedException {
        Phone.tap(checkout, R.id.apply_here_arrow);
        RecyclerView list = Phone.waitForPage(plans, VoucherFragment.class).getView().findViewById(R.id.voucherListRecycler);
        // Waits until an adapter exists with more rows than the index to be tapped.
        Phone.waitFor("the vouchers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
        list.scrollToPosition(row); // as a user scrolls to it
        Phone.waitFor("the voucher's row", () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.apply_code).performClick();
        // Applying returns the app to the checkout page.
        Phone.waitForPage(plans, ServicePlanCheckoutFragment.class);
    }

    @Test
    public void aVoucherUntilItIsRemovedOrATypedReferralCodeComesOffThePlanOrdersTotal() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        DataPlanActivity plans = openPlans(ana);
        addToCart(plans, 1, 1, 1);
        ServicePlanCheckoutFragment checkout = checkout(plans);
        Phone.waitFor("the totals", () -> text(checkout, R.id.textView111).equals("Rp 85000"));
        applyVoucher(plans, checkout, 0); // HEMAT10, Rp 10.000 off
        // Rp 85000 less the Rp 10000 voucher is Rp 75000, in the backend's order too.
        Phone.waitFor("the total less the voucher", () -> text(checkout, R.id.textView111).equals("Rp 75000"));
        BackendState.Transaction order = phone.backend().state().transactions.get(0);
        assertEquals(75000, order.amount);
        assertEquals(View.VISIBLE, checkout.getView().findViewById(R.id.voucher_amt).getVisibility());

        Phone.tap(checkout, R.id.apply_here_arrow); // now the voucher's close icon
        // Removing the voucher restores Rp 85000 and hides its amount row.
        Phone.waitFor("the total without the voucher", () -> text(checkout, R.id.textView111).equals("Rp 85000"));
        assertEquals(85000, order.amount);
        assertEquals(View.GONE, checkout.getView().findViewById(R.id.voucher_amt).getVisibility());

        Phone.tap(checkout, R.id.apply_here_arrow);
        Fragment vouchers = Phone.waitForPage(plans, VoucherFragment.class);
        Phone.type(vouchers, R.id.et_code, "FRIEND5"); // a user's referral code, Rp 5.000 off
        Phone.tap(vouchers, R.id.apply_available_code);
        Phone.waitForPage(plans, ServicePlanCheckoutFragment.class);
        // Rp 85000 less the Rp 5000 referral is Rp 80000.
        Phone.waitFor("the total less the referral", () -> text(checkout, R.id.textView111).equals("Rp 80000"));
        assertEquals(80000, order.amount);
    }

    /** A base plan checked out and paid on the virtual account's page from the checkout's pay button (marked paid first when told). */
    private DataPlanActivity paidOnThePage(boolean markPaid) throws Exception {
        DataPlanActivity plans = openPlans(phone.signIn("ana@example.com", "081234567890", "Ana Putri"));
        addToCart(plans, 1, 1, 1);
        ServicePlanCheckoutFragment checkout = checkout(plans);
        Phone.waitFor("the totals", () -> text(checkout, R.id.textView111).equals("Rp 85000"));
        Phone.tap(checkout, R.id.button4);
        RecyclerView methods = Phone.waitForPage(plans, ChoosePaymentFragment.class).getView().findViewById(R.id.recycler_e_wallet);
        // Ten methods listed show that the payment page is filled before the virtual account is
        // chosen.
        Phone.waitFor("the payment methods", () -> methods.getAdapter().getItemCount() == 10);
        BackendState.Transaction order = phone.backend().state().transactions.get(0);
        // The page's path is /pay/151/ followed by the order id; markPaid decides whether the
        // order is paid before the page returns.
        PaymentPages.paidOnThePage(phone.backend(), plans, "BCA Virtual Account", order, "/pay/151/" + order.id, markPaid);
        return plans;
    }

    @Test
    public void virtualAccountPageLeavesThePlanOrderWaitingForPayment() throws Exception {
        DataPlanActivity plans = paidOnThePage(false);
        // Without payment the page only generates the payment code, and the status screen shows
        // the pending title.
        assertEquals("PAYMENT_CODE_GENERATED", phone.backend().state().transactions.get(0).status);
        Fragment status = Phone.waitForPage(plans, PaymentStatusFragment.class);
        assertEquals(plans.getString(R.string.payment_status_pending_title), text(status, R.id.txt_payment_status_title));
    }

    @Test
    public void planOrderMarkedPaidShowsTheSuccessAndTheActivePlanAtHome() throws Exception {
        DataPlanActivity plans = paidOnThePage(true);
        Fragment status = Phone.waitForPage(plans, PaymentStatusFragment.class);
        assertEquals(plans.getString(R.string.payment_status_success_title), text(status, R.id.txt_payment_status_title));
        // Done leads home, and the paid order's plan is listed as the user's subscription.
        Phone.tap(status, R.id.btn_payment_status_done);
        Phone.waitForStart(plans, HomeActivity.class);
        assertEquals("Switch 10GB", phone.backend().state().plans.subscribed(phone.backend().state().transactions.get(0).user).get(0).plan.name);
    }

    @Test
    public void anEmptyCartIsNotOrdered() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        DataPlanActivity plans = openPlans(ana);
        ViewPager pager = plans.findViewById(R.id.viewpager);
        // Buy is tapped on the current tab's page with nothing added: the error view shows and no
        // order is made.
        Phone.tap(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()), R.id.button6);
        Phone.waitFor("the error view", () -> plans.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
        assertTrue(phone.backend().state().transactions.isEmpty());
    }

    @Test
    public void removingTheLastItemLeavesCheckoutForThePlans() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        DataPlanActivity plans = openPlans(ana);
        addToCart(plans, 4, 0, 1);
        ServicePlanCheckoutFragment checkout = checkout(plans);
        // Tab 4's first plan costs Rp 120000; one decrease takes it to 0 and opens the removal
        // sheet.
        Phone.waitFor("the totals", () -> text(checkout, R.id.textView111).equals("Rp 120000"));
        changeQuantity(plans, checkout, 0, -1);
        Phone.waitFor("the removal sheet", () -> Phone.shown(plans, CheckOutRemoveFragment.class) != null);
        Phone.tap(Phone.shown(plans, CheckOutRemoveFragment.class), R.id.btn_remove);
        // With the cart empty the screen returns to the plan list and hides the cart bar, while
        // the order stays in the backend with amount 0.
        Phone.waitFor("the plan list", () -> plans.findViewById(R.id.linearPlanHolder).getVisibility() == View.VISIBLE);
        assertEquals(0, phone.backend().state().transactions.get(0).amount);
        assertEquals(View.GONE, plans.findViewById(R.id.constraint_base).getVisibility());
    }

    @Test
    public void anOrderAVoucherCoversIsPlacedWithoutPayment() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        DataPlanActivity plans = openPlans(ana);
        addToCart(plans, 1, 2, 1);
        ServicePlanCheckoutFragment checkout = checkout(plans);
        applyVoucher(plans, checkout, 1); // FREESIM covers the total
        Phone.waitFor("the totals", () -> text(checkout, R.id.textView111).equals("Rp 0"));
        // A zero total turns the pay button into place order.
        assertEquals(plans.getString(R.string.place_order), text(checkout, R.id.button4));
        Phone.tap(checkout, R.id.button4);
        Phone.waitForStart(plans, HomeActivity.class);
        // The order is marked paid at once, and Switch 25GB, the plan of tab 1 row 2, becomes
        // Ana's subscription.
        assertEquals("PAYMENT_SUCCESS", phone.backend().state().transactions.get(0).status);
        assertEquals("Switch 25GB", phone.backend().state().plans.subscribed(ana).get(0).plan.name);
    }

    /** A user with an active SIM taps the dashboard's mix-and-match card: the plan screen opens on it. */
    private CustomizePlanFragment openMixAndMatch(BackendState.User user) throws Exception {
        // Gives the user an active SIM and sets the coach-mark status to DASHBOARD,DEFAULT before
        // home opens.
        phone.activeSim(user);
        user.coachMarkStatus = "DASHBOARD,DEFAULT";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView cards = Phone.page(home).getView().findViewById(R.id.customize_plan_rv);
        Phone.waitFor("the mix-and-match card", () -> cards.findViewHolderForAdapterPosition(0) != null);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_mix_n_match).performClick();
        // The card starts DataPlanActivity; its intent is run into a new activity, which opens on
        // CustomizePlanFragment.
        DataPlanActivity plans = Robolectric.buildActivity(DataPlanActivity.class, Phone.waitForStart(home, DataPlanActivity.class)).setup().get();
        return (CustomizePlanFragment) Phone.waitForPage(plans, CustomizePlanFragment.class);
    }

    @Test
    public void mixAndMatchBuildsAnOrderFromTheStandInsPlans() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        CustomizePlanFragment mix = openMixAndMatch(ana);
        DataPlanActivity plans = (DataPlanActivity) mix.getActivity();
        View decor = plans.getWindow().getDecorView();
        // The coach marks are looked up in the window's decor view, not in the fragment's view.
        Phone.waitFor("the coach marks", () -> decor.findViewById(R.id.txt_Skip) != null);
        decor.findViewById(R.id.txt_Skip).performClick();
        // Skipping sends the new coach-mark status to the backend, where it shows on Ana's user.
        Phone.waitFor("the coach marks seen", () -> ana.coachMarkStatus.equals("DASHBOARD,MIX_MATCH"));
        assertEquals("Rp 75.000", text(mix, R.id.txt_price_price)); // the default bundle: 5 GB and 100 minutes

        ((Slidr) mix.getView().findViewById(R.id.slide_pack)).setCurrentValue(100); // the second data plan
        // Moving the data slider to the second plan raises the price from Rp 75.000 to Rp 95.000,
        // with calls still at Rp 25.000.
        assertEquals("Rp 95.000", text(mix, R.id.txt_price_price));
        Phone.tap(mix, R.id.btn_buy);
        ServicePlanCheckoutFragment checkout = (ServicePlanCheckoutFragment) Phone.waitForPage(plans, ServicePlanCheckoutFragment.class);
        Phone.waitFor("the totals", () -> text(checkout, R.id.textView111).equals("Rp 95000"));
        // Mix and match records its order in the plan store's orders; the first one's transaction
        // holds the amount and the joined plan names.
        BackendState.Transaction order = phone.backend().state().plans.orders.values().iterator().next().transaction;
        assertEquals(95000, order.amount);
        assertEquals("Data 10GB, Calls 100 min", order.details.get("planName"));
    }

    @Test
    public void extraQuotaAddsExtraPlansToTheMixAndMatchOrder() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        ana.coachMarkStatus = "DASHBOARD,MIX_MATCH";
        CustomizePlanFragment mix = openMixAndMatch(ana);
        DataPlanActivity plans = (DataPlanActivity) mix.getActivity();
        Phone.waitFor("the plans", () -> text(mix, R.id.txt_price_price).equals("Rp 75.000"));
        Fragment quota = chooseExtraPlan(mix, 4); // up to the 3 the stand-in allows
        Phone.tap(quota, R.id.apply_quota_button);

        CustomizePlanFragment withExtras = (CustomizePlanFragment) Phone.waitForPage(plans, CustomizePlanFragment.class);
        // Three Instagram 1GB add Rp 15.000, Rp 5.000 each: Rp 75.000 + Rp 15.000 = Rp 90.000.
        Phone.waitFor("the price with the extras", () -> text(withExtras, R.id.txt_price_price).equals("Rp 90.000"));
        Phone.tap(withExtras, R.id.btn_buy);
        ServicePlanCheckoutFragment checkout = (ServicePlanCheckoutFragment) Phone.waitForPage(plans, ServicePlanCheckoutFragment.class);
        Phone.waitFor("the totals", () -> text(checkout, R.id.textView111).equals("Rp 90000"));
        PlanRoutes.Order order = phone.backend().state().plans.orders.values().iterator().next();
        // The extra is the order's third item, its quantity held at 3 despite the four increases.
        assertEquals(3, order.items.get(2).quantity);
        assertEquals("Instagram 1GB", order.items.get(2).plan.name);
    }

    @Test
    public void mixAndMatchPriceSheetShowsEachPlanAndTheCallDiscountInTheirRows() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        ana.coachMarkStatus = "DASHBOARD,MIX_MATCH";
        phone.backend().state().plans.plan(701).discount = 5_000; // the default bundle's 100 minutes
        CustomizePlanFragment mix = openMixAndMatch(ana);
        // The Rp 5.000 call discount lowers Rp 75.000 to Rp 70.000.
        Phone.waitFor("the plans", () -> text(mix, R.id.txt_price_price).equals("Rp 70.000"));
        assertEquals("Data 5GB Rp 50.000", text(mix, R.id.txt_data_quota) + " " + text(mix, R.id.txt_data_quota_price));
        assertEquals("Calls 100 min Rp 25.000", text(mix, R.id.txt_calls) + " " + text(mix, R.id.txt_calls_price));
        // The call discount has a row of its own, and with no add-on chosen the add-on price is
        // empty.
        assertEquals("-Rp 5.000", text(mix, R.id.txt_call_disc_price));
        assertEquals("", text(mix, R.id.txt_add_on_price));
    }

    /** The mix-and-match extra-quota card opens the extra plans; Instagram 1GB is chosen, its quantity raised this many times. */
    private static Fragment chooseExtraPlan(CustomizePlanFragment mix, int increases) throws InterruptedException {
        DataPlanActivity plans = (DataPlanActivity) mix.getActivity();
        // The extra-quota card opens the page of extra plans.
        Phone.tap(mix, R.id.card_constraint);
        Fragment quota = Phone.waitForPage(plans, ExtraQuotaFragment.class);
        RecyclerView extras = quota.getView().findViewById(R.id.recyclerview);
        Phone.waitFor("the extra plans", () -> extras.findViewHolderForAdapterPosition(1) != null);
        extras.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_item).performClick(); // Instagram 1GB
        Phone.waitFor("the add-quota sheet", () -> Phone.shown(plans, AddQuotaBottomSheetFragment.class) != null);
        Fragment sheet = Phone.shown(plans, AddQuotaBottomSheetFragment.class);
        // Each tap raises the sheet's quantity by one.
        for (int i = 0; i < increases; i++) Phone.tap(sheet, R.id.increase);
        Phone.tap(sheet, R.id.choose_plan_up);
        // The row shows its quantity layout once the choice is applied, which marks the sheet as
        // done.
        Phone.waitFor("the plan's quantity", () -> Phone.row(extras, 1).findViewById(R.id.gb_amount_layout).getVisibility() == View.VISIBLE);
        return quota;
    }

    /** The message of the custom toast shown last. */
    private static String toast() {
        // These toasts use a custom view, so the message is read from its msgText view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msgText)).getText().toString();
    }

    @Test
    public void mixAndMatchWarnsWithItsToastsAndStaysOnTheScreen() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        ana.coachMarkStatus = "DASHBOARD,MIX_MATCH";
        CustomizePlanFragment mix = openMixAndMatch(ana);
        Phone.waitFor("the plans", () -> text(mix, R.id.txt_price_price).equals("Rp 75.000"));
        Slidr data = mix.getView().findViewById(R.id.slide_pack);
        data.setCurrentValue(0); // no data plan
        Phone.tap(mix, R.id.card_constraint);
        // With no data plan the extra-quota card only warns, and the same fragment stays on
        // screen.
        assertEquals(mix.getString(R.string.no_data_added), toast());
        assertSame(mix, Phone.page(mix.getActivity()));

        data.setCurrentValue(100);
        Fragment quota = chooseExtraPlan(mix, 2); // 2 of the 3 allowed
        Phone.tap(quota, R.id.apply_quota_button);
        // Applying shows the 3GB update warning and the extra plans page stays.
        assertEquals(mix.getString(R.string.extra_quota_update_to_3gb), toast());
        assertSame(quota, Phone.page(quota.getActivity()));
    }

    /** A paid order of this plan: what the user holds after paying it (a test marks it paid). */
    private void paidPlan(BackendState.User user, long planId) {
        // Places a one-item order straight into the store and marks its transaction paid, skipping
        // the screens.
        PlanRoutes.Store store = phone.backend().state().plans;
        store.place(user, Collections.singletonList(new PlanRoutes.Item(store.plan(planId), 1))).transaction.status = "PAYMENT_SUCCESS";
    }

    @Test
    public void dataUsageDetailShowsWhatIsLeftOfThePaidPlansAndBuysMore() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        phone.activeSim(ana);
        ana.coachMarkStatus = "DASHBOARD,MIX_MATCH";
        paidPlan(ana, 101);
        // Usage is set in the store before home opens, so the first load includes it.
        phone.backend().state().plans.usageOf(ana).dataMb = 2_560;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView cards = Phone.page(home).getView().findViewById(R.id.rv_section_one);
        // Waits for both the card's holder and its 10GB text, since the card can be bound before
        // its data arrives.
        Phone.waitFor("the plan card", () -> cards.findViewHolderForAdapterPosition(0) != null
                && ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remaining_quota)).getText().toString().equals("10GB"));
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.constraint_see_detail).performClick();
        Phone.waitFor("the usage sheet", () -> Phone.shown(home, DataUsageDetailFragment.class) != null);
        Fragment usage = Phone.shown(home, DataUsageDetailFragment.class);
        RecyclerView rows = usage.getView().findViewById(R.id.recyclerview_data_usage_detail);
        Phone.waitFor("the usage rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals(3, rows.getAdapter().getItemCount()); // data, calls and SMS
        // Buying more from the usage sheet starts the plan screen.
        Phone.tap(usage, R.id.button_buy_data_plan);
        Phone.waitForStart(home, DataPlanActivity.class);
    }

    @Test
    public void mySubscriptionsLeadToThePlanScreen() throws Exception {
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        // Profile, then account, then subscriptions, each page awaited before its item is tapped.
        Phone.tap(Phone.waitForPage(home, ProfileFragment.class), R.id.account_txt);
        Phone.tap(Phone.waitForPage(home, AccountFragment.class), R.id.subscrip);
        RecyclerView list = Phone.waitForPage(home, MySubscriptionFragment.class).getView().findViewById(R.id.recycleview);
        Phone.waitFor("the subscription row", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = Phone.waitForStart(home, DataPlanActivity.class);
        // The Page extra asks the plan screen to open on its service plan page.
        assertEquals("SERVICE_PLAN_SCREEN", intent.getStringExtra("Page"));
    }

    @Test
    public void promoCountdownRunsToZeroThenTheCatalogueStartsAgain() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        // Plan 501's promo ends about 65 seconds from now.
        phone.backend().state().plans.plan(501).endsAt = System.currentTimeMillis() + 65_000;
        DataPlanActivity plans = openPlans(ana);
        // The plan screen starts PromoTabTimerService; Robolectric only records it, so the service
        // is built and started by hand below.
        Intent timer = Shadows.shadowOf(plans).getNextStartedService();
        Phone.waitFor("the countdown", () -> (timer != null));
        assertEquals("PromoTabTimerAction", timer.getAction());
        // With about 65 seconds left, the text fits 0:00:0[01]:ss, which allows for time passing
        // since the end was set.
        assertTrue(timer.getStringExtra("PromoTabTimer").matches("0:00:0[01]:\\d\\d"));
        PromoTabTimerService service = Robolectric.buildService(PromoTabTimerService.class, timer).create().get();
        service.onStartCommand(timer, 0, 1);
        // One second of the main looper lets the countdown run so the promo tab shows it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment promo = ((FragmentStatePagerAdapter) ((ViewPager) plans.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        assertEquals("00", text(promo, R.id.txt_timer_hr));
        assertTrue(text(promo, R.id.txt_timer_min).matches("0[01]"));
        assertEquals(View.GONE, promo.getView().findViewById(R.id.textView107).getVisibility()); // the last day
        // 70 more seconds pass the promo's end: the activity starts a new DataPlanActivity and
        // finishes itself, which loads the catalogue again.
        ShadowLooper.idleMainLooper(70, TimeUnit.SECONDS);
        assertEquals(DataPlanActivity.class.getName(), Shadows.shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plans.isFinishing());
    }

    @Test
    public void catalogueTabsOfferABasePlanFirstAndItGoesIntoTheCart() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        DataPlanActivity plans = openPlans(ana);
        TabLayout tabs = plans.findViewById(R.id.tab_layout);
        // Five tabs with Promo at 0; the base plans sit at tab 1, where the dialog below leads.
        assertEquals(5, tabs.getTabCount());
        assertEquals("Promo", tabs.getTabAt(0).getText().toString());

        // The add-on tab with no base plan in the cart offers the base plans; "buy" turns to them.
        tabs.getTabAt(2).select();
        Phone.waitFor("the base plan dialog", () -> Phone.shown(plans, SelectBasePlanDialog.class) != null);
        Phone.tap(Phone.shown(plans, SelectBasePlanDialog.class), R.id.btn_buy_base_plan);
        ViewPager pager = plans.findViewById(R.id.viewpager);
        Phone.waitFor("the base plan tab", () -> pager.getCurrentItem() == 1);

        tapRow(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView(), 1, R.id.cardview);
        Phone.waitFor("the plan sheet", () -> Phone.shown(plans, PlanDetailsFragment.class) != null);
        PlanDetailsFragment sheet = (PlanDetailsFragment) Phone.shown(plans, PlanDetailsFragment.class);
        // Row 1 of tab 1 is Switch 10GB, the plan the other tests add to the cart.
        assertEquals("Switch 10GB", ((TextView) sheet.getView().findViewById(R.id.textView83)).getText().toString());
        Phone.tap(sheet, R.id.buy_now);
        Phone.waitFor("the cart bar", () -> plans.findViewById(R.id.constraint_base).getVisibility() == View.VISIBLE);
        View cartBar = plans.findViewById(R.id.constraint_base);
        assertEquals("BUY (1)", ((TextView) cartBar.findViewById(R.id.button6)).getText().toString());
        // One line in the cart, at Rp 85.000.
        assertEquals("Rp 85.000", ((TextView) cartBar.findViewById(R.id.textView82)).getText().toString());
    }
}
