/*
 * Checks two screens that HomeActivity opens when onPaymentStarted is called with an AppScreen
 * value. Each test signs in through the rule's backend, builds the home activity, starts one
 * screen, waits for its fragment, and reads rows from its RecyclerView. The e-voucher test also
 * follows the redeem dialog through to the GoPay credit page.
 */
package com.ixnelin.switchmobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.activities.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The digital products and e-voucher screens the home screen opens for their AppScreen values. */
@RunWith(RobolectricTestRunner.class)
public class DigitalProductsTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    private HomeActivity home;

    @Before
    public void homeScreen() {
        // Sign-in runs before the activity is built, so setup() starts the home screen with this
        // account in place.
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void digitalProductsShowTheirCards() throws Exception {
        home.onPaymentStarted(AppScreen.DIGITAL_PRODUCT);
        DigitalProductFragment products = (DigitalProductFragment) Phone.waitForPage(home, DigitalProductFragment.class);
        // RecyclerView creates no child rows until it is measured and laid out, so getChildAt(0)
        // below depends on this step.
        RecyclerView cards = Phone.laidOut(products.getView().findViewById(R.id.recyclerView_digital_product));
        assertEquals(5, cards.getAdapter().getItemCount());
        assertEquals("20% off", ((TextView) cards.getChildAt(0).findViewById(R.id.discount_off)).getText().toString());
        assertEquals("500 points", ((TextView) cards.getChildAt(0).findViewById(R.id.points_score)).getText().toString());

        // Clicking the first card should show a toast reading CLICKED.
        cards.getChildAt(0).performClick();
        assertEquals("CLICKED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redeemingAnEVoucherLeadsToGoPayCredit() throws Exception {
        home.onPaymentStarted(AppScreen.E_VOUCHER);
        EVoucherFragment vouchers = (EVoucherFragment) Phone.waitForPage(home, EVoucherFragment.class);
        RecyclerView list = Phone.laidOut(vouchers.getView().findViewById(R.id.recycler_view));
        assertEquals("GoPay credit", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());

        list.getChildAt(0).findViewById(R.id.redeem).performClick();
        // The redeem click opened this dialog, and getLatestDialog returns the most recently shown
        // one.
        Dialog exchange = ShadowDialog.getLatestDialog();
        exchange.findViewById(R.id.further).performClick();
        // Reaching the GoPay credit page is not enough on its own; the exchange dialog must also
        // be closed.
        Phone.waitForPage(home, GoPayCreditFragment.class);
        assertFalse(exchange.isShowing());
    }
}
