package com.ixnelin.switchmobile.views.activities;

import static com.ixnelin.switchmobile.host.Phone.page;
import static com.ixnelin.switchmobile.host.Phone.tap;
import static com.ixnelin.switchmobile.host.Phone.type;
import static com.ixnelin.switchmobile.host.Phone.waitFor;
import static com.ixnelin.switchmobile.host.Phone.waitForPage;
import static com.ixnelin.switchmobile.host.Phone.waitForStart;
import static com.ixnelin.switchmobile.host.PaymentPages.chooseMethod;
import static com.ixnelin.switchmobile.host.PaymentPages.waitForResultRequest;
import static com.ixnelin.switchmobile.host.SimOrderScreens.EMAIL;
import static com.ixnelin.switchmobile.host.SimOrderScreens.pickNumber;
import static com.ixnelin.switchmobile.host.SimOrderScreens.tapOrderCard;
import static com.ixnelin.switchmobile.host.SimOrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.AppsFlyerEventsSeen;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.PaymentPages;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.host.SimOrderScreens;
import com.ixnelin.switchmobile.views.fragments.CheckoutFragment;
import com.ixnelin.switchmobile.views.fragments.ChooseNumberFragment;
import com.ixnelin.switchmobile.views.fragments.ChoosePaymentFragment;
import com.ixnelin.switchmobile.views.fragments.CitySelectionFragment;
import com.ixnelin.switchmobile.views.fragments.DashboardFragment;
import com.ixnelin.switchmobile.views.fragments.DeliveryDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.HaveSimConfirmationFragment;
import com.ixnelin.switchmobile.views.fragments.IdentityFragment;
import com.ixnelin.switchmobile.views.fragments.LocationPickerFragment;
import com.ixnelin.switchmobile.views.fragments.OrderSimBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.OvoInstructionFragment;
import com.ixnelin.switchmobile.views.fragments.OvoLoginFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentConfirmationFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentStatusFragment;
import com.ixnelin.switchmobile.views.fragments.SimActivationFragment;
import com.ixnelin.switchmobile.views.fragments.SimAddressConfirmationFragment;
import com.ixnelin.switchmobile.views.fragments.SimAddressFragment;
import com.ixnelin.switchmobile.views.fragments.UnregisterConfirmFragment;
import com.ixnelin.switchmobile.views.fragments.VoucherFragment;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.otp.NumberConfirmationDialog;
import com.ixnelin.switchmobile.views.fragments.otp.SessionExpiredPopup;
import com.ixnelin.switchmobile.views.fragments.otp.UserAccountBlockedFragment;
import com.ixnelin.switchmobile.views.fragments.otp.WaitingForProvisionFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendState;
import device.BarcodeCamera;
import device.PhotoCamera;

/**
 * Ordering a SIM from a signed-in user's home screen: the order card and sheet, choosing a number,
 * the referral step, the delivery address and courier, checkout with vouchers, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SimOrderTest {

    /** A SIM card the stand-in issued. */
    private static final String ICCID = "89620000001000000000";

    /**
     * JUnit creates a new test instance for each test method, so each test starts from a new rule
     * and backend.
     */
    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * Instance fields are initialized in the order they are written, so phone already exists when
     * it is passed here; moving this field above the rule would pass null.
     */
    private final SimOrderScreens orders = new SimOrderScreens(phone);

    @Test
    public void orderCardOpensTheSheetWhoseNewSimChoiceOpensNumberChoice() throws Exception {
        ChooseNumberActivity order = orders.startNewOrder();
        // The default passed is the opposite of the expected value (true here, false in the
        // linked-SIM test), so a missing "offline" extra fails either assertion.
        assertFalse(order.getIntent().getBooleanExtra("offline", true));
        Fragment numbers = waitForPage(order, ChooseNumberFragment.class);
        // The header shows the number prefix that every number offered shares.
        assertEquals("0812-34", ((TextView) numbers.getView().findViewById(R.id.textView6)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void numberChoiceShowsItsBoxesListAndNextOnAPhoneAndATypedDigitSearches() throws Exception {
        ChooseNumberActivity order = orders.startNewOrder();
        Fragment numbers = waitForPage(order, ChooseNumberFragment.class);
        RecyclerView list = numbers.getView().findViewById(R.id.phonenumber);
        // Twelve numbers make up the unfiltered list.
        waitFor("the numbers", () -> list.getAdapter().getItemCount() == 12);
        // The display's full pixel area; each view must lie entirely inside it.
        Rect screen = new Rect(0, 0, order.getResources().getDisplayMetrics().widthPixels, order.getResources().getDisplayMetrics().heightPixels);
        for (int id : new int[]{R.id.num1, R.id.num6, R.id.textView6, R.id.phonenumber, R.id.next}) {
            View v = numbers.getView().findViewById(id);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // A view passes only with a non-zero width and height and a rectangle starting at its
            // on-screen location that fits in the screen, so a view laid out off screen or
            // collapsed fails with its resource name.
            assertTrue(order.getResources().getResourceEntryName(id) + " on screen",
                    v.getWidth() > 0 && v.getHeight() > 0 && screen.contains(new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight())));
        }
        // num1 must take focus before a digit is typed into it.
        assertTrue(numbers.getView().findViewById(R.id.num1).requestFocus());
        type(numbers, R.id.num1, "3");
        // Typing "3" into the first digit box narrows the twelve numbers to the two that continue
        // with it.
        waitFor("the numbers 0812 343...", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void pickedNumberIsHeldByANewOrderAndTheReferralStepFollows() throws Exception {
        orders.referralStep();
        BackendState.SimOrder held = orders.simOrder();
        assertEquals("081234173519", held.number.mdn);
        // The backend links both ways: the order holds the number, and the number's entry points
        // back to the same order object.
        assertSame(held, phone.backend().state().numbers.get("081234173519").order);
        // 25,000 is the price of the picked number; no courier or discount has been added at this
        // step.
        assertEquals(25000, held.transaction.amount);
    }

    @Test
    public void paymentLinkWithoutAnOrderIdOpensTheScreenAndLeavesNoOrderPending() {
        // A pending deep-link value is stored first, so the assertion below shows that opening the
        // payment link clears it.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setDeepling("1001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("switchapp://payment"));
        Robolectric.buildActivity(ChooseNumberActivity.class, link).setup();
        // After the link is opened without an order id, the pending value is the empty string,
        // meaning no order is left waiting for payment.
        assertEquals("", UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getDeepling());
    }

    @Test
    public void numberTakenMeanwhileIsRefusedAtTheAvailabilityCheck() throws Exception {
        ChooseNumberActivity order = orders.startNewOrder();
        Fragment numbers = waitForPage(order, ChooseNumberFragment.class);
        RecyclerView list = numbers.getView().findViewById(R.id.phonenumber);
        waitFor("the numbers", () -> list.getAdapter().getItemCount() == 12);
        // A second user is created only so that the number can be given to someone else.
        phone.backend().signedInUser("budi@example.com", "081311112222", "Budi", "246810", "phone-2");
        BackendState state = phone.backend().state();
        // The owner is changed after the list has loaded, so the app still offers the number and
        // only the availability check can catch it.
        synchronized (state) {
            state.numbers.get("081234173519").owner = phone.backend().user("budi@example.com");
        }
        // Row 1 is 081234173519, the number whose owner was just changed.
        Phone.row(list, 1).findViewById(R.id.cv1).performClick();
        waitFor("the refusal", () -> text(numbers, R.id.textError).equals(order.getString(R.string.err_txt_mdn_not_found)));
        assertFalse(numbers.getView().findViewById(R.id.next).isEnabled());
        // The refused number leaves no SIM order on the backend.
        assertTrue(state.simOrders.isEmpty());
    }

    @Test
    public void agentReferralCodeGoesToCheckoutWhereTheAgentHandsTheSimOver() throws Exception {
        ChooseNumberActivity order = orders.referralStep();
        // The code is typed in lower case; the order stores it as "AGENT77".
        type(page(order), R.id.et_code, "agent77");
        tap(page(order), R.id.apply_available_code);

        Fragment checkout = waitForPage(order, CheckoutFragment.class);
        // An agent code skips the address and courier steps, so the total is just the number's
        // 25,000.
        waitFor("the totals", () -> text(checkout, R.id.total_amt).equals("Rp 25.000"));
        assertEquals("Agent hand-over", text(checkout, R.id.delivery_agent));
        assertEquals("AGENT77", orders.simOrder().referral.code);
        assertEquals(25000, orders.simOrder().transaction.amount);
        tap(checkout, R.id.next);
        waitForPage(order, ChoosePaymentFragment.class);
    }

    @Test
    public void userReferralCodeGoesToTheAddressAndTheCitySearchFillsIt() throws Exception {
        ChooseNumberActivity order = orders.referralStep();
        // A user's referral code, unlike an agent's, leads to the delivery address page.
        type(page(order), R.id.et_code, "FRIEND5");
        tap(page(order), R.id.apply_available_code);

        // The map opens (this host's map draws nothing, so no point can be picked) and back returns.
        tap(waitForPage(order, SimAddressFragment.class), R.id.img_view_map);
        Fragment map = waitForPage(order, LocationPickerFragment.class);
        // With no point picked on the map, the select button stays disabled.
        assertFalse(map.getView().findViewById(R.id.btn_select_location).isEnabled());
        // imageView2 goes back from the map to the address page.
        tap(map, R.id.imageView2);
        Fragment address = waitForPage(order, SimAddressFragment.class);
        type(address, R.id.recName, "Ana Putri");
        type(address, R.id.recPhone, "081298765432");
        tap(address, R.id.recCity);
        waitFor("the city search", () -> Phone.shown(order, CitySelectionFragment.class) != null);
        Fragment cities = Phone.shown(order, CitySelectionFragment.class);
        type(cities, R.id.edt_search, "bandung");
        RecyclerView list = cities.getView().findViewById(R.id.recycler_city_sub_district);
        // "bandung" matches one entry; picking it fills both the city field and the postal code
        // field.
        waitFor("the cities found", () -> list.getAdapter().getItemCount() == 1);
        Phone.row(list, 0).findViewById(R.id.tv_places).performClick();
        waitFor("the city", () -> text(address, R.id.recCity).equals("Bandung, Jawa Barat"));
        assertEquals("40111", text(address, R.id.recArea));
        type(address, R.id.recDetails, "Jl. Merdeka 5");
        ((CheckBox) address.getView().findViewById(R.id.checkBox)).setChecked(true);
        tap(address, R.id.next);
        waitFor("the confirmation", () -> Phone.shown(order, SimAddressConfirmationFragment.class) != null);
        // Continuing on the confirmation sheet saves the address and moves on to checkout.
        tap(Phone.shown(order, SimAddressConfirmationFragment.class), R.id.btn_continue);

        waitForPage(order, CheckoutFragment.class);
        // The new address is the user's first saved address and is the same object the order
        // refers to.
        BackendState.Address saved = phone.backend().user(EMAIL).addresses.get(0);
        assertEquals("Jl. Merdeka 5", saved.detail);
        assertEquals("Bandung, Jawa Barat", saved.city.name);
        assertSame(saved, orders.simOrder().address);
        assertEquals("FRIEND5", orders.simOrder().referral.code);
    }

    @Test
    public void savedAddressLeadsToCheckoutWhereTheChosenCourierSetsTheTotal() throws Exception {
        ChooseNumberActivity order = orders.checkout();
        Fragment checkout = page(order);
        assertEquals("0812 34 173519", text(checkout, R.id.selected_number));
        // Before a courier is picked, the total is the number's price alone.
        assertEquals("Rp 25.000", text(checkout, R.id.total_amt));

        tap(checkout, R.id.cardViewDelivery);
        waitFor("the couriers", () -> Phone.shown(order, DeliveryDetailsFragment.class) != null);
        RecyclerView couriers = Phone.shown(order, DeliveryDetailsFragment.class).getView().findViewById(R.id.delivery_recycle);
        // The backend offers two couriers; row 1 is SiCepat Express.
        assertEquals(2, couriers.getAdapter().getItemCount());
        Phone.row(couriers, 1).findViewById(R.id.delivery_item).performClick();

        // 25,000 for the number plus 15,000 delivery less a 5,000 delivery discount gives 35,000,
        // which the order's transaction also holds.
        waitFor("the total with delivery", () -> text(checkout, R.id.total_amt).equals("Rp 35.000"));
        assertEquals("SiCepat Express", text(checkout, R.id.delivery_agent));
        assertEquals("Rp 15.000", text(checkout, R.id.subtotal_delivery_amt));
        assertEquals("- Rp 5.000", text(checkout, R.id.delivery_discount_amt));
        assertEquals("SiCepat Express", orders.simOrder().courier.name);
        assertEquals(35000, orders.simOrder().transaction.amount);
    }

    @Test
    public void singleCourierToTheAddressIsTheOrdersWithItsChargeInTheTotal() throws Exception {
        synchronized (phone.backend().state()) {
            // Removing index 1 leaves JNE Regular as the only courier.
            phone.backend().state().couriers.remove(1); // JNE Regular alone, as to Jayapura
        }
        Fragment checkout = page(orders.checkout());
        // With a single courier on offer, checkout picks it without the courier sheet being
        // opened.
        assertEquals("JNE Regular", text(checkout, R.id.delivery_agent));
        assertEquals("Rp 9.000", text(checkout, R.id.subtotal_delivery_amt));
        // 25,000 for the number plus 9,000 delivery, with no delivery discount shown, gives
        // 29,000.
        assertEquals("Rp 29.000", text(checkout, R.id.total_amt));
        assertEquals(29000, orders.simOrder().transaction.amount);
    }

    @Test
    public void checkoutChangesTheNumberTheOrderHolds() throws Exception {
        ChooseNumberActivity order = orders.checkout();
        // edit_mdn returns to number choice from checkout.
        tap(page(order), R.id.edit_mdn);
        // Row 3 is 081234320557, whose 150,000 price becomes the new total.
        pickNumber(order, 3);

        Fragment checkout = waitForPage(order, CheckoutFragment.class);
        waitFor("the new number", () -> text(checkout, R.id.selected_number).equals("0812 34 320557"));
        assertEquals("Rp 150.000", text(checkout, R.id.total_amt));
        assertEquals("081234320557", orders.simOrder().number.mdn);
        // Switching numbers releases the old one: its entry no longer points to an order.
        assertNull(phone.backend().state().numbers.get("081234173519").order);
    }

    @Test
    public void voucherFromTheListLowersTheTotalAndComesOffAgain() throws Exception {
        ChooseNumberActivity order = orders.checkout();
        // Row 0 of the voucher list is HEMAT10.
        applyVoucher(order, page(order), 0);

        Fragment checkout = waitForPage(order, CheckoutFragment.class);
        // 25,000 less HEMAT10's 10,000 gives 15,000.
        waitFor("the total less the voucher", () -> text(checkout, R.id.total_amt).equals("Rp 15.000"));
        assertEquals("- Rp 10.000", text(checkout, R.id.voucher_discount_amt));
        assertEquals("HEMAT10", orders.simOrder().voucher.code);

        // With a voucher applied, the same arrow removes it and restores the 25,000 total.
        tap(checkout, R.id.apply_here_arrow);
        waitFor("the total without it", () -> text(checkout, R.id.total_amt).equals("Rp 25.000"));
        assertNull(orders.simOrder().voucher);
    }

    @Test
    public void couponCardTappedWithAVoucherOnLeavesTheOrderFreeToGoOn() throws Exception {
        ChooseNumberActivity order = orders.checkout();
        applyVoucher(order, page(order), 0);
        Fragment checkout = waitForPage(order, CheckoutFragment.class);
        waitFor("the total less the voucher", () -> text(checkout, R.id.total_amt).equals("Rp 15.000"));

        tap(checkout, R.id.cardViewReferalCode);
        // Tapping the coupon card while a voucher is applied keeps checkout as the current page.
        assertSame(checkout, page(order));
        // Next must still be clickable after that tap.
        assertTrue(checkout.getView().findViewById(R.id.next).isClickable());
    }

    @Test
    public void referralCodeTypedForAVoucherGivesItsDiscountAndAnUnknownOneIsRefused() throws Exception {
        ChooseNumberActivity order = orders.checkout();
        tap(page(order), R.id.apply_here_arrow);
        Fragment vouchers = waitForPage(order, VoucherFragment.class);
        type(vouchers, R.id.et_code, "NOSUCHCODE");
        tap(vouchers, R.id.apply_available_code);
        // An unknown code is refused with a toast, and the voucher page stays open.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(order.getString(R.string.invalid_voucher_coupon), ShadowToast.getTextOfLatestToast());
        assertSame(vouchers, page(order));

        // A referral code is accepted in the voucher field as well.
        type(vouchers, R.id.et_code, "FRIEND5");
        tap(vouchers, R.id.apply_available_code);
        Fragment checkout = waitForPage(order, CheckoutFragment.class);
        // 25,000 less FRIEND5's 5,000 gives 20,000, and the code is recorded as the order's
        // referral.
        waitFor("the total less the referral", () -> text(checkout, R.id.total_amt).equals("Rp 20.000"));
        assertEquals("FRIEND5", orders.simOrder().referral.code);
    }

    @Test
    public void virtualAccountPageLeavesTheOrderWaitingForPayment() throws Exception {
        // The false argument leaves the order unpaid, so the transaction waits with its virtual
        // account number.
        ChooseNumberActivity order = orders.paidOnThePage("BCA Virtual Account", false);
        BackendState.Transaction t = orders.simOrder().transaction;
        assertEquals("PAYMENT_CODE_GENERATED", t.status);
        assertEquals("8808000000001001", t.details.get("virtualAccount"));
        Fragment status = waitForPage(order, PaymentStatusFragment.class);
        assertEquals(order.getString(R.string.payment_status_pending_title), text(status, R.id.txt_payment_status_title));
    }

    @Test
    public void orderMarkedPaidReturnsFromThePageToTheSuccessScreenAndHome() throws Exception {
        // The true argument has the order marked paid, so the status page shows the success title
        // and its done button leads home.
        ChooseNumberActivity order = orders.paidOnThePage("BCA Virtual Account", true);
        Fragment status = waitForPage(order, PaymentStatusFragment.class);
        assertEquals(order.getString(R.string.payment_status_success_title), text(status, R.id.txt_payment_status_title));
        tap(status, R.id.btn_payment_status_done);
        waitForStart(order, HomeActivity.class);
    }

    @Test
    public void seeDetailsOnThePaymentConfirmationShowsTheTotals() throws Exception {
        ChooseNumberActivity order = orders.atPaymentMethods();
        chooseMethod(order, "BCA Virtual Account");
        tap(waitForPage(order, PaymentConfirmationFragment.class), R.id.txt_see_details);
        waitFor("the details", () -> Phone.shown(order, PaymentDetailsFragment.class) != null);
        Fragment details = Phone.shown(order, PaymentDetailsFragment.class);
        // total_amt holds the "Total payment" label here, while the amount, written without a
        // thousands separator, is in total_amt_aft_discount.
        assertEquals(order.getString(R.string.Total_payment), text(details, R.id.total_amt));
        assertEquals("Rp 29000", text(details, R.id.total_amt_aft_discount));
    }

    @Test
    public void ovoPaysFromTheNumberTypedAfterItsInstructions() throws Exception {
        ChooseNumberActivity order = orders.atPaymentMethods();
        chooseMethod(order, "OVO");
        Fragment instructions = waitForPage(order, OvoInstructionFragment.class);
        LinearLayout steps = instructions.getView().findViewById(R.id.layout_instructions);
        // The instruction steps load asynchronously; two child views mean they have arrived.
        waitFor("the OVO instructions", () -> steps.getChildCount() == 2);
        tap(instructions, R.id.btn_pay);
        Fragment login = waitForPage(order, OvoLoginFragment.class);
        type(login, R.id.edt_ovo_number, "081298765432");
        tap(login, R.id.btn_pay);

        // The payment page is loaded at a path that ends in the wallet number typed; with false it
        // stays unpaid, and the transaction records that number as walletNumber.
        PaymentPages.onThePage(phone.backend(), order, orders.simOrder().transaction, "/pay/601/1001/081298765432", false);
        assertEquals("PAYMENT_PENDING", orders.simOrder().transaction.status);
        assertEquals("081298765432", orders.simOrder().transaction.details.get("walletNumber"));
        Fragment status = waitForPage(order, PaymentStatusFragment.class);
        assertEquals(order.getString(R.string.payment_status_pending_title), text(status, R.id.txt_payment_status_title));
    }

    @Test
    public void goPayOpensTheWalletAppAndTheStatusIsCheckedOnReturn() throws Exception {
        ChooseNumberActivity order = orders.atPaymentMethods();
        // A wallet activity that accepts https VIEW intents is registered so that the app's
        // payment link resolves to a package.
        ComponentName wallet = new ComponentName("com.gojek.app", "com.gojek.app.PayActivity");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(order.getPackageManager()).addActivityIfNotPresent(wallet);
        shadowOf(order.getPackageManager()).addIntentFilterForActivity(wallet, links);
        chooseMethod(order, "GoPay");

        waitFor("the wallet app", () -> shadowOf(order).peekNextStartedActivity() != null);
        Intent app = shadowOf(order).getNextStartedActivity();
        // The link carries the order reference and the 29,000 amount, and it is addressed to the
        // wallet's package.
        assertEquals("https://gopay.link/pay?merchant=switch&ref=1001&amount=29000", app.getDataString());
        assertEquals("com.gojek.app", app.getPackage());
        assertEquals("PAYMENT_PENDING", orders.simOrder().transaction.status);
        // Pausing and resuming stands for coming back from the wallet app; on resume the app
        // checks the status and shows the pending page.
        orders.controller.pause().resume();
        Fragment status = waitForPage(order, PaymentStatusFragment.class);
        assertEquals(order.getString(R.string.payment_status_pending_title), text(status, R.id.txt_payment_status_title));
    }

    @Test
    public void userWithASimLinksItByScanAndItsFreeNumberIsProvisionedOntoIt() throws Exception {
        // linkedSim() starts the order with "offline" set to true, as the next line checks.
        ChooseNumberActivity order = linkedSim();
        assertTrue(order.getIntent().getBooleanExtra("offline", false));
        pickNumber(order, 1);
        Fragment checkout = waitForPage(order, CheckoutFragment.class);
        // With a SIM already in hand, the total is zero and the button reads Next rather than a
        // payment label.
        waitFor("the checkout", () -> text(checkout, R.id.total_amt).equals("Rp 0"));
        assertEquals(order.getString(R.string.next), text(checkout, R.id.next));
        tap(checkout, R.id.next);
        waitFor("the number confirmation", () -> Phone.shown(order, NumberConfirmationDialog.class) != null);
        tap(Phone.shown(order, NumberConfirmationDialog.class), R.id.btn_ok);

        // Placed without payment; provisioning starts on the first check and the screen waits.
        waitForPage(order, WaitingForProvisionFragment.class);
        // provisioned is set by the first status check, which the waiting screen makes.
        waitFor("provisioning to start", () -> orders.simOrder().provisioned);
        assertTrue(orders.simOrder().placed);
        // Provisioning has started, but the number is not active yet.
        assertFalse(orders.simOrder().active);
        tap(page(order), R.id.close);
        waitForStart(order, HomeActivity.class);

        // Later the dashboard's card opens the wait again, which now finds the number live and
        // goes on to the identity screen.
        HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // On this second visit the check finds the number live, so the card leads on to
        // IdentityFragment.
        tapOrderCard(later, IdentityFragment.class);
        assertTrue(orders.simOrder().active);
        assertEquals(ICCID, orders.simOrder().sim.iccid);
        // Once provisioned, the number belongs to the ordering user, and the scanned card is the
        // order's SIM.
        assertSame(phone.backend().user(EMAIL), orders.simOrder().number.owner);
    }

    @Test
    public void numberConfirmationOnATurnedScreenClosesWithoutACrash() throws Exception {
        ChooseNumberActivity order = linkedSim();
        pickNumber(order, 1);
        Fragment checkout = waitForPage(order, CheckoutFragment.class);
        waitFor("the checkout", () -> text(checkout, R.id.total_amt).equals("Rp 0"));
        tap(checkout, R.id.next);
        waitFor("the number confirmation", () -> Phone.shown(order, NumberConfirmationDialog.class) != null);

        // recreate() replaces the activity as a configuration change does; the dialog must come
        // back on the new instance with its view built before it can be tapped.
        orders.controller.recreate();
        ChooseNumberActivity turned = orders.controller.get();
        waitFor("the number confirmation again", () -> Phone.shown(turned, NumberConfirmationDialog.class) != null
                && Phone.shown(turned, NumberConfirmationDialog.class).getView() != null);
        tap(Phone.shown(turned, NumberConfirmationDialog.class), R.id.btn_ok);
        waitFor("the confirmation closed", () -> Phone.shown(turned, NumberConfirmationDialog.class) == null);
    }

    @Test
    public void voucherCoveringTheTotalPlacesTheOrderWithoutPayment() throws Exception {
        placedOrder();
        // A voucher that covers the whole total places the order at once, with this toast and a
        // transaction of 0 left INITIATED.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.order_placed_activate_SIM), ShadowToast.getTextOfLatestToast());
        assertTrue(orders.simOrder().placed);
        assertEquals(0, orders.simOrder().transaction.amount);
        assertEquals("INITIATED", orders.simOrder().transaction.status);
    }

    @Test
    public void deliveredSimIsActivatedByItsScannedIccid() throws Exception {
        Fragment scan = activationScan();
        assertTrue(BarcodeCamera.show(ICCID));
        // A known ICCID activates the number and moves on to the identity screen.
        waitForPage(scan.getActivity(), IdentityFragment.class);
        assertTrue(orders.simOrder().active);
        assertEquals(ICCID, orders.simOrder().sim.iccid);
    }

    @Test
    public void unknownIccidIsRefusedAndTheNumberStaysInactive() throws Exception {
        Fragment scan = activationScan();
        // An ICCID the backend does not know.
        assertTrue(BarcodeCamera.show("89620000009999999999"));
        TextInputLayout field = scan.getView().findViewById(R.id.textInputLayout_iccid);
        waitFor("the refusal", () -> field.getError() != null);
        assertEquals("Entered ICCID is not valid", field.getError().toString());
        assertFalse(orders.simOrder().active);
        // After the refusal the scan page remains current and the number stays inactive.
        assertSame(scan, page(scan.getActivity()));
    }

    @Test
    public void blockedSimBlocksTheAccountFromLinkingAndThePopupLeadsToTheLink() throws Exception {
        synchronized (phone.backend().state()) {
            // Marks the SIM card with ICCID as blocked before it is scanned.
            phone.backend().state().simCards.get(ICCID).blocked = true;
        }
        phone.signIn(EMAIL, "081298765432", "Ana Putri");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(tapOrderCard(home, OrderSimBottomSheetFragment.class), R.id.constraint_scan_main);
        Fragment scan = waitForPage(home, SimActivationFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(scan, R.id.txt_scan_lbl);
        assertTrue(BarcodeCamera.show(ICCID));
        waitFor("the blocked popup", () -> Phone.shown(home, UserAccountBlockedFragment.class) != null);
        // Scanning a blocked card sets a flag on the user, not only on the card.
        assertTrue(phone.backend().user(EMAIL).simScanBlocked);

        // Blocked: the sheet's "I have a SIM" now goes straight to the popup.
        HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(tapOrderCard(later, OrderSimBottomSheetFragment.class), R.id.constraint_scan_main);
        waitFor("the blocked popup", () -> Phone.shown(later, UserAccountBlockedFragment.class) != null);
        tap(Phone.shown(later, UserAccountBlockedFragment.class), R.id.btn_ok);
        // The popup's OK opens CommonActivity with the link passed as its "URI" extra.
        assertEquals("https://links.example/open", waitForStart(later, CommonActivity.class).getStringExtra("URI"));
    }

    @Test
    @Config(shadows = AppsFlyerEventsSeen.class)
    public void nikAndKkTheRegisterHoldsCompleteKycAndTheDashboardShowsTheLiveNumber() throws Exception {
        Fragment identity = identity();
        HomeActivity home = (HomeActivity) identity.getActivity();
        // The NIK is typed with dashes and stored with them removed, as 3174012345678901.
        type(identity, R.id.nik1, "3174-0123-4567-8901");
        type(identity, R.id.family_ni, "3174-0198-7654-3210");
        tap(identity, R.id.next);

        Fragment dashboard = waitForPage(home, DashboardFragment.class);
        RecyclerView cards = dashboard.getView().findViewById(R.id.rv_section_one);
        // The adapter may not exist yet, so it is null-checked before the one card and its
        // formatted number are read.
        waitFor("the live number", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1
                && "0812 3417 3519".contentEquals(((TextView) Phone.row(cards, 0).findViewById(R.id.mdn)).getText()));
        assertEquals("3174012345678901", phone.backend().user(EMAIL).nik);
        // The citizen record for this NIK lists just the new number.
        assertEquals(Collections.singletonList("081234173519"), phone.backend().state().citizens.get("3174012345678901").mdns);
        assertTrue(ShadowToast.showedToast(home.getString(R.string.ekyc_done_successfully)));
        // The activation event carries the user's identification id as customer_user_id.
        assertTrue(AppsFlyerEventsSeen.events().contains("af_sim_activation {customer_user_id=" + UserPreferences.getInstance(home).getIdentificationId() + "}"));
    }

    @Test
    public void nikWithAnotherFamilyCardIsRefused() throws Exception {
        Fragment identity = identity();
        type(identity, R.id.nik1, "3174-0123-4567-8901");
        // A family card number that differs from the one the backend pairs with this NIK.
        type(identity, R.id.family_ni, "3174-0198-7654-0000");
        tap(identity, R.id.next);
        waitFor("the refusal", () -> "NIK and KK do not match".equals(ShadowToast.getTextOfLatestToast()));
        // The refused pair leaves the user without a NIK, and the identity page stays current.
        assertNull(phone.backend().user(EMAIL).nik);
        assertSame(identity, page(identity.getActivity()));
    }

    @Test
    public void thirdNumberOnANikRaisesATicketToUnregisterOne() throws Exception {
        Fragment identity = identity();
        HomeActivity home = (HomeActivity) identity.getActivity();
        // The backend already holds two numbers for this NIK, so the new one is a third.
        type(identity, R.id.nik1, "3273-0123-4567-8902");
        type(identity, R.id.family_ni, "3273-0198-7654-3211");
        tap(identity, R.id.next);
        waitFor("the ticket sheet", () -> Phone.shown(home, UnregisterConfirmFragment.class) != null);
        Fragment ticket = Phone.shown(home, UnregisterConfirmFragment.class);
        RecyclerView numbers = ticket.getView().findViewById(R.id.Regphonumber);
        // The sheet lists all three numbers.
        assertEquals(3, numbers.getAdapter().getItemCount());
        Phone.row(numbers, 0).findViewById(R.id.cv1).performClick();
        tap(ticket, R.id.button1);

        waitForPage(home, DashboardFragment.class);
        // Unregistering row 0 leaves the NIK with its other earlier number and the new one.
        assertEquals(Arrays.asList("081399990002", "081234173519"), phone.backend().state().citizens.get("3273012345678902").mdns);
    }

    @Test
    public void idCardNumbersAreReadOffThePhotosIntoTheIdentityFormWhoseNextThenGoesOn() throws Exception {
        Fragment identity = identity();
        HomeActivity home = (HomeActivity) identity.getActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int[] buttons = {R.id.img_nik, R.id.img_kk};
        String[] numbers = {"3174012345678901", "3174019876543210"};
        for (int i = 0; i < 2; i++) {
            // hold() sets the image that the next capture will return: here a card for the current
            // number.
            PhotoCamera.hold(idCard(numbers[i]));
            tap(identity, buttons[i]);
            // Robolectric does not run the started activity or pass back its result, so the test
            // builds MainActivity from the request, taps capture, waits for it to finish and
            // delivers its result code and intent to home.
            ShadowActivity.IntentForResult request = waitForResultRequest(home, MainActivity.class);
            MainActivity camera = Robolectric.buildActivity(MainActivity.class, request.intent).setup().get();
            camera.findViewById(R.id.capture).performClick();
            waitFor("the number read", camera::isFinishing);
            shadowOf(home).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        }
        // The numbers read from the photos are shown in the dashed format.
        assertEquals("3174-0123-4567-8901", text(identity, R.id.nik1));
        assertEquals("3174-0198-7654-3210", text(identity, R.id.family_ni));
        assertTrue(identity.getView().findViewById(R.id.next).isEnabled());
    }

    @Test
    public void passportAndSelfieFromTheCameraAppCompleteKyc() throws Exception {
        Fragment identity = identity();
        HomeActivity home = (HomeActivity) identity.getActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A camera app that handles ACTION_IMAGE_CAPTURE is registered so that the photo buttons
        // can start it.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        // radioButton4 switches to the passport form; afterwards the user's nik is recorded as
        // "passport".
        tap(identity, R.id.radioButton4);
        for (int button : new int[]{R.id.photo, R.id.selfie}) {
            // Drains requests recorded earlier, so that the request read after the tap is the one
            // made by that tap.
            while (shadowOf(home).getNextStartedActivityForResult() != null) {
                // earlier requests, already answered
            }
            tap(identity, button);
            ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
            // The photo comes back as a small bitmap in the "data" extra, as ACTION_IMAGE_CAPTURE
            // returns it when no output file is requested.
            Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
            shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, photo);
        }
        tap(identity, R.id.next);

        waitForPage(home, DashboardFragment.class);
        // The backend records one photo of each kind, in the order taken.
        assertEquals(Arrays.asList("passport", "selfie"), phone.backend().user(EMAIL).kycPhotos);
        assertEquals("passport", phone.backend().user(EMAIL).nik);
    }

    /** The delivered SIM activated: the identity screen on the home screen. */
    private Fragment identity() throws Exception {
        Fragment scan = activationScan();
        // A known ICCID, so activation succeeds and the identity page opens.
        assertTrue(BarcodeCamera.show(ICCID));
        return waitForPage(scan.getActivity(), IdentityFragment.class);
    }

    /** From the checkout, the voucher list (the stand-in's two vouchers) and the voucher in this row applied. */
    private static void applyVoucher(ChooseNumberActivity order, Fragment checkout, int row) throws InterruptedException {
        tap(checkout, R.id.apply_here_arrow);
        Fragment vouchers = waitForPage(order, VoucherFragment.class);
        RecyclerView list = vouchers.getView().findViewById(R.id.voucherListRecycler);
        // The list fills asynchronously; it is ready when the adapter exists and holds both
        // vouchers.
        waitFor("the vouchers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Each row's apply_code applies that row's voucher.
        Phone.row(list, row).findViewById(R.id.apply_code).performClick();
    }

    /**
     * An order placed without payment (a voucher covers it, the first courier chosen): back on
     * the home screen.
     */
    private ChooseNumberActivity placedOrder() throws Exception {
        ChooseNumberActivity order = orders.checkout();
        // withFirstCourier picks the first courier and returns the checkout; voucher row 1 covers
        // the resulting total.
        applyVoucher(order, SimOrderScreens.withFirstCourier(order), 1);
        Fragment free = waitForPage(order, CheckoutFragment.class);
        // The total reaches Rp 0, so Next places the order without a payment step and returns
        // home.
        waitFor("a total of zero", () -> text(free, R.id.total_amt).equals("Rp 0"));
        tap(free, R.id.next);
        waitForStart(order, HomeActivity.class);
        return order;
    }

    /** The placed order's SIM has come: its card on the dashboard opens the scan, camera allowed. */
    private Fragment activationScan() throws Exception {
        placedOrder();
        // A new HomeActivity shows the placed order's card, which opens the SIM activation scan.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment scan = tapOrderCard(home, SimActivationFragment.class);
        // Camera permission is granted before the scan label is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(scan, R.id.txt_scan_lbl);
        return scan;
    }

    @Test
    public void numberChoiceAfterALinkCountsDownUntilTheSessionExpires() throws Exception {
        ChooseNumberActivity order = linkedSim();
        waitForPage(order, ChooseNumberFragment.class);
        UserPreferences prefs = UserPreferences.getInstance(order);
        // Five minutes on the main looper's clock leave the stored countdown at 0:9:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("0:9:59", prefs.getTimerMdn());
        // Ten more minutes run the countdown out, and the session-expired popup appears; its OK
        // leads home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitFor("the expiry popup", () -> Phone.shown(order, SessionExpiredPopup.class) != null);
        tap(Phone.shown(order, SessionExpiredPopup.class), R.id.btn_ok);
        waitForStart(order, HomeActivity.class);
    }

    /**
     * A user who has a SIM: the order sheet's "I have a SIM", its scan, the have-SIM confirmation,
     * then number choice.
     */
    private ChooseNumberActivity linkedSim() throws Exception {
        // Signs the user in directly, without the sign-in screens.
        phone.signIn(EMAIL, "081298765432", "Ana Putri");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(tapOrderCard(home, OrderSimBottomSheetFragment.class), R.id.constraint_scan_main);
        Fragment scan = waitForPage(home, SimActivationFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(scan, R.id.txt_scan_lbl);
        // The scanned ICCID is one the backend knows and has not blocked.
        assertTrue(BarcodeCamera.show(ICCID));
        Fragment confirmation = waitForPage(home, HaveSimConfirmationFragment.class);
        ((CheckBox) confirmation.getView().findViewById(R.id.checkBox)).setChecked(true);
        tap(confirmation, R.id.button);
        // orderActivity returns the ChooseNumberActivity started from home.
        return orders.orderActivity(home);
    }

    /**
     * A photo of an ID card as the OCR stand-in reads it: the number as a row of blocks, each as
     * grey as 25 times its digit.
     */
    private static byte[] idCard(String number) {
        // Each digit gets a 20-pixel-wide band across the 40-pixel height, so a 16-digit number
        // makes a 320×40 image.
        Bitmap card = Bitmap.createBitmap(number.length() * 20, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < card.getWidth(); x++) {
            // x / 20 selects the digit whose band holds this column; grey is 25 times that digit,
            // from 0 for '0' to 225 for '9', which stays within the 0–255 range.
            int grey = 25 * (number.charAt(x / 20) - '0');
            for (int y = 0; y < card.getHeight(); y++) card.setPixel(x, y, Color.rgb(grey, grey, grey));
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 100, so the bands keep their grey levels as closely as JPEG allows.
        card.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        return jpeg.toByteArray();
    }

}
