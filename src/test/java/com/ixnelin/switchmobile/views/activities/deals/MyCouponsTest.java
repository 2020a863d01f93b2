/*
 * Opens MyCouponsActivity the way a link does. CommonActivity receives an ACTION_VIEW intent, the
 * test captures the MyCouponsActivity intent it starts and builds that activity from it, then
 * waits for a deal title in the pager. The @Before method signs a user in, marks their number
 * active and sells them coupons in the backend state. Tests later read and change that state
 * through the state field. Coupon details open through open(), which also checks that the button
 * reads redeem_coupon. The redeem tests then tap it and check the web page, the toast or the
 * backend's redeemed flag.
 */
package com.ixnelin.switchmobile.views.activities.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.activities.CommonActivity;
import com.ixnelin.switchmobile.views.fragments.deals.CouponDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.deals.RedeemWebViewFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendState;

/**
 * My coupons, opened by its link: the coupons the user holds in the stand-in, by category, and
 * redeeming one on its partner's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * Kept so tests can read and change this user's coupons after setup, for example marking one
     * redeemed.
     */
    private BackendState.User ana;
    private BackendState state;

    @Before
    public void signedInWithCoupons() {
        ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        // Set directly on the user record, not through any app flow.
        ana.mdnActive = true;
        state = phone.backend().state();
        // Sells two coupons of one deal and one of another, three in all. The redeem tests take
        // the coupon at index 2 of couponsOf.
        state.sellCoupons(ana, state.deal("D101"), 2);
        state.sellCoupons(ana, state.deal("D401"), 1);
    }

    /** The link in a message or on a web page, opened by the app's link router. */
    private MyCouponsActivity openMyCoupons() throws InterruptedException {
        // Robolectric does not follow startActivity, so waitForStart captures the intent the
        // router starts and the test builds MyCouponsActivity from it.
        CommonActivity router = Robolectric.buildActivity(CommonActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/K8cA"))).setup().get();
        Intent started = Phone.waitForStart(router, MyCouponsActivity.class);
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class, started).setup().get();
        // Waiting for a deal title makes sure the coupons have loaded before any test reads tabs
        // or rows.
        Phone.waitForText(coupons.findViewById(R.id.viewpager), "Pizza for two");
        return coupons;
    }

    @Test
    public void theLinkOpensTheCouponsByCategory() throws Exception {
        MyCouponsActivity coupons = openMyCoupons();
        TabLayout tabs = coupons.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Entertainment", tabs.getTabAt(2).getText().toString());
        View pizza = Phone.textView(coupons.findViewById(R.id.viewpager), "Pizza for two");
        // Phone.near finds the count view next to the row's title, so the 2X checked belongs to
        // that deal's row.
        assertEquals("2X", Phone.textView(Phone.near(pizza, R.id.txt_coupon_count), "2X").getText().toString());
        assertNotNull(Phone.textView(coupons.findViewById(R.id.viewpager), "Cinema ticket"));
    }

    /** Opens a coupon of the list to redeem it. */
    private CouponDetailsFragment open(MyCouponsActivity coupons, String deal) throws InterruptedException {
        // Clicks the cvAllCoupon view found next to the deal's title.
        Phone.near(Phone.textView(coupons.findViewById(R.id.viewpager), deal), R.id.cvAllCoupon).performClick();
        CouponDetailsFragment details = (CouponDetailsFragment) Phone.waitForPage(coupons, CouponDetailsFragment.class);
        Phone.waitForText(details.getView(), deal);
        assertEquals(coupons.getString(R.string.redeem_coupon), ((android.widget.Button) details.getView().findViewById(R.id.redeem)).getText().toString());
        // Advances the main looper by two seconds, so delayed work the details page posted runs
        // before the caller taps anything.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return details;
    }

    @Test
    public void theHeadersBackLeavesACouponForTheList() throws Exception {
        MyCouponsActivity coupons = openMyCoupons();
        open(coupons, "Cinema ticket");
        coupons.findViewById(R.id.back).performClick();
        // Back on the header must pop the details page, not finish the activity, and must bring
        // the list holder back into view.
        assertFalse(coupons.isFinishing());
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.constraintCouponsHolder).getVisibility());
        Phone.waitForText(coupons.findViewById(R.id.viewpager), "Pizza for two");
    }

    @Test
    public void redeemACouponOnThePartnersPage() throws Exception {
        MyCouponsActivity coupons = openMyCoupons();
        CouponDetailsFragment details = open(coupons, "Cinema ticket");
        // Read before the tap, so its code is known for the expected URL and its redeemed flag can
        // be checked afterwards.
        BackendState.Coupon ticket = state.couponsOf(ana).get(2);
        Phone.tap(details, R.id.redeem);
        RedeemWebViewFragment page = (RedeemWebViewFragment) Phone.waitForPage(coupons, RedeemWebViewFragment.class);
        WebView web = page.getView().findViewById(R.id.webview);
        // The WebView shadow records the last URL loaded, which must carry this coupon's code.
        assertEquals("https://cinemas.example/redeem?code=" + ticket.code, shadowOf(web).getLastLoadedUrl());
        assertTrue(ticket.redeemed);
    }

    @Test
    public void theRedeemPageWithoutACouponSaysItHasNoAddress() throws Exception {
        MyCouponsActivity coupons = openMyCoupons();
        // Nothing in the app asks for this page without a coupon yet; the screen's case for it opens it.
        coupons.onPaymentStarted(AppScreen.REDEEM_COUPON);
        Phone.waitForPage(coupons, RedeemWebViewFragment.class);
        assertEquals("URL not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCouponRedeemedElsewhereIsNotAvailable() throws Exception {
        MyCouponsActivity coupons = openMyCoupons();
        CouponDetailsFragment details = open(coupons, "Cinema ticket");
        // Marks the coupon redeemed in the backend after the details page has opened, so the page
        // still offers to redeem it.
        state.couponsOf(ana).get(2).redeemed = true;
        Phone.tap(details, R.id.redeem);
        Phone.waitFor("the refusal", () -> "Voucher not available".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave the details page in place rather than moving on to the redeem
        // page.
        assertTrue(Phone.page(coupons) instanceof CouponDetailsFragment);
    }
}
