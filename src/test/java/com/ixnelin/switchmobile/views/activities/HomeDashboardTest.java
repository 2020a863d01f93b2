/*
 * Runs the home dashboard against the backend that the OnlinePhoneWithBackend rule starts. Each
 * test seeds users, SIM orders or tokens into the backend state before building HomeActivity. It
 * then waits for the dashboard's carousels to show that state and follows taps out to what they
 * open: the order details, activation, the wishlist, the game sheet, sign-in, permission prompts,
 * the web viewer and the deep-link router. Two helpers serve several tests: simOrder makes an
 * order while holding the backend state's lock, and coachMark finds the overlay on the window.
 */
package com.ixnelin.switchmobile.views.activities;

import static com.ixnelin.switchmobile.host.Phone.texts;
import static com.ixnelin.switchmobile.host.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.DashboardFragment;
import com.ixnelin.switchmobile.views.fragments.GuestBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.ReferralCodeFragment;
import com.ixnelin.switchmobile.views.fragments.SimActivationFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.GameDetailsSheet;
import com.ixnelin.switchmobile.views.fragments.otp.ActivationSuccessFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.showcase.ShowCaseView;

import backend.BackendState;

/**
 * A signed-in user's home screen opens on the dashboard tab, which checks the session and shows
 * what the backend stand-in holds for the user: the number and its plan, the SIM order's cards,
 * deals, games, news and highlights.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    /**
     * The rule gives each test the sign-in helpers and the backend whose state it edits.
     */
    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @Test
    public void signedInUserSeesTheDashboardTheStandInHoldsAndRefreshesIt() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        phone.activeSim(ana);
        // A balance set on the user record reaches the wallet line as the plain number 25000, with
        // no Rupiah formatting.
        ana.balance = 25000;
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // setup runs the activity's creation steps, so the dashboard is already the current page.
        Fragment dashboard = Phone.page(home);
        assertTrue(dashboard instanceof DashboardFragment);
        assertEquals(R.id.navigation_home, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
        View view = dashboard.getView();
        // The number 081234567890 is shown as +628 1234 5678 90: the local 0 becomes the 62
        // prefix, and the rest is grouped after +628.
        waitFor("the number's card", () -> texts(view.findViewById(R.id.rv_section_one)).contains("+628 1234 5678 90"));

        // Once the number card is there, the error view must stay hidden.
        assertEquals(View.GONE, view.findViewById(R.id.errorView).getVisibility());
        assertEquals("Hi Ana Putri", ((TextView) view.findViewById(R.id.username)).getText().toString());
        assertTrue(texts(view.findViewById(R.id.rv_section_one)).contains("No Plan"));
        assertEquals("25000", ((TextView) view.findViewById(R.id.wallet_details)).getText().toString());
        // The deal row joins its title and the figure 150 with a line break.
        assertTrue(texts(view.findViewById(R.id.rv_section_two)).contains("Pizza for two\n150"));
        assertTrue(texts(view.findViewById(R.id.rv_section_games)).contains("Fruit Slice"));
        assertTrue(texts(view.findViewById(R.id.rv_section_three)).contains("5G reaches more cities"));
        assertTrue(texts(view.findViewById(R.id.rv_higlighted_section)).contains("Music week"));
        // Loading the dashboard also saves the user's backend id and email into UserPreferences.
        assertEquals(String.valueOf(ana.id), prefs.getIdentificationId());
        assertEquals("ana@example.com", prefs.getUserEmail());

        // Backend changes made after the first load appear only after the pull to refresh: the
        // wallet becomes 40000 and the first news item disappears.
        ana.balance = 40000;
        phone.backend().state().news.remove(0);
        // settle lets pending work finish before the swipe.
        phone.settle();
        Phone.pullToRefresh(view.findViewById(R.id.swipeRefreshDashboard));
        waitFor("the refreshed wallet", () -> ((TextView) view.findViewById(R.id.wallet_details)).getText().toString().equals("40000"));
        // The remaining news item is still listed, and the removed one is gone.
        assertTrue(texts(view.findViewById(R.id.rv_section_three)).contains("Saving battery on long trips"));
        assertFalse(texts(view.findViewById(R.id.rv_section_three)).contains("5G reaches more cities"));
    }

    @Test
    public void unpaidSimOrderShowsThePaymentCardWithItsCountdown() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        // INITIATED maps to status 1, a waiting state, so the order's card asks for payment.
        BackendState.SimOrder unpaid = simOrder(ana, "INITIATED");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View view = Phone.page(home).getView();
        RecyclerView carousel = view.findViewById(R.id.rv_section_one);
        waitFor("the payment card", () -> texts(carousel).contains("Waiting for payment"));
        // The countdown shows the hours left after an opening parenthesis and zero-padded, so an
        // order made now reads from (02.
        waitFor("the countdown", () -> texts(carousel).contains("(02"));

        phone.settle();
        carousel.getChildAt(0).findViewById(R.id.parent).performClick();
        // The card tap starts OrderDetailsActivity with the order as a Parcelable under OrderList,
        // and its transaction id must match the backend order's.
        Intent details = Phone.waitForStart(home, OrderDetailsActivity.class);
        PaymentHistoryDTOlist order = details.getParcelableExtra("OrderList");
        // Both ids go through String.valueOf, so the comparison holds whatever numeric type each
        // side uses.
        assertEquals(String.valueOf(unpaid.transaction.id), String.valueOf(order.getTransactionId()));
    }

    @Test
    public void aReservationWithADayLeftCountsTheDayInItsCountdown() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        BackendState.SimOrder unpaid = simOrder(ana, "INITIATED");
        // Pay-before is set to now plus 26 h 30 min, which is 1590 minutes or 95,400,000 ms ahead.
        // The countdown then reads (26, so a span over 24 hours stays in hours and is not split
        // off as a day.
        unpaid.transaction.payBefore = System.currentTimeMillis() + (26 * 60 + 30) * 60_000L;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView carousel = Phone.page(home).getView().findViewById(R.id.rv_section_one);
        waitFor("the countdown", () -> texts(carousel).contains("(26"));
    }

    @Test
    public void paidSimOrderCardContinuesWithTheActivation() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        // PAYMENT_SUCCESS maps to status 3 (paid), so the card moves on to activation and shows
        // the order's number 081299990000 as 0812-9999-0000.
        simOrder(ana, "PAYMENT_SUCCESS");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView carousel = Phone.page(home).getView().findViewById(R.id.rv_section_one);
        waitFor("the activation card", () -> texts(carousel).contains("Activate your SIM"));
        assertTrue(texts(carousel).contains("0812-9999-0000"));

        phone.settle();
        carousel.getChildAt(0).findViewById(R.id.button_activate).performClick();
        // The activate button opens SimActivationFragment as a page inside home rather than as a
        // new activity.
        Phone.waitForPage(home, SimActivationFragment.class);
    }

    @Test
    public void dashboardDealFavouritedGoesOnTheWishlist() throws Exception {
        BackendState.User ana = phone.signInWithActiveSim("ana@example.com", "081234567890", "Ana Putri");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView deals = Phone.page(home).getView().findViewById(R.id.rv_section_two);
        waitFor("the best deals", () -> texts(deals).contains("Pizza for two"));
        phone.settle();
        // The favourite icon on the first deal row puts that deal, D101, on the user's wishlist in
        // the backend.
        Phone.row(deals, 0).findViewById(R.id.img_fav).performClick();
        waitFor("the wishlist", () -> phone.backend().state().wishlists.get(ana).contains("D101"));
    }

    @Test
    public void aBestDealWithOnePictureShowsItsCard() throws Exception {
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        // Gives deal D101 a single image under the Cart Image key, served from the backend's own
        // URL, and the deal must still be listed.
        phone.backend().state().deal("D101").images.put("Cart Image", phone.backend().url() + "/deals/D101.png");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView deals = Phone.page(home).getView().findViewById(R.id.rv_section_two);
        waitFor("the best deals", () -> texts(deals).contains("Pizza for two"));
    }

    @Test
    public void dashboardGameOpensItsDetails() throws Exception {
        phone.signInWithActiveSim("ana@example.com", "081234567890", "Ana Putri");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView games = Phone.page(home).getView().findViewById(R.id.rv_section_games);
        waitFor("the games", () -> texts(games).contains("Fruit Slice"));
        phone.settle();
        // tapText picks the game row by its title rather than by its position.
        Phone.tapText(games, "Fruit Slice");
        // Game details open as a sheet over home, found through Phone.shown.
        waitFor("the game's sheet", () -> Phone.shown(home, GameDetailsSheet.class) != null);
        View sheet = Phone.shown(home, GameDetailsSheet.class).getView();
        assertEquals("Fruit Slice", ((TextView) sheet.findViewById(R.id.txt_game_title)).getText().toString());
    }

    @Test
    public void expiredSessionReturnsToSignIn() throws Exception {
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        // With a token the backend does not accept, the dashboard's session check fails.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setAccessToken("expired-token");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Phone.waitForStart(home, LoginRegisterActivity.class);
        // The failed check clears the session, so the stored access token is back to NA.
        assertEquals("NA", UserPreferences.getInstance(home).getAccessToken());
    }

    @Test
    public void guestFromOnboardingSeesTheGuestDashboardAndIsAskedToSignIn() throws Exception {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // Skip on the welcome screen sends a guest into LoginRegisterActivity, which forwards to
        // home. Each hop is rebuilt from the intent that Robolectric recorded.
        welcome.findViewById(R.id.skip_new).performClick();
        Intent guestEntry = shadowOf(welcome).getNextStartedActivity();
        LoginRegisterActivity entry = Robolectric.buildActivity(LoginRegisterActivity.class, guestEntry).setup().get();
        Intent homeIntent = Phone.waitForStart(entry, HomeActivity.class);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        View view = Phone.page(home).getView();
        // A guest gets the join card in place of a number card, and the guest string in place of a
        // name.
        waitFor("the guest dashboard", () -> texts(view.findViewById(R.id.rv_section_one)).contains("Join switch"));
        assertEquals(home.getString(R.string.guest), ((TextView) view.findViewById(R.id.username)).getText().toString());
        assertTrue(texts(view.findViewById(R.id.rv_section_two)).contains("Pizza for two"));

        phone.settle();
        ((RecyclerView) view.findViewById(R.id.rv_section_two)).getChildAt(0).performClick();
        // A guest's deal tap opens the guest sheet rather than the deal.
        waitFor("the guest popup", () -> Phone.shown(home, GuestBottomSheetFragment.class) != null);
        Phone.tap(Phone.shown(home, GuestBottomSheetFragment.class), R.id.btn_login);
        Phone.waitForStart(home, LoginRegisterActivity.class);
        // Leaving for sign-in finishes home, so the guest dashboard is not left behind it.
        assertTrue(home.isFinishing());
    }

    @Test
    public void guestPopupsRegisterOpensTheSignInScreen() throws Exception {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        welcome.findViewById(R.id.skip_new).performClick();
        LoginRegisterActivity entry = Robolectric.buildActivity(LoginRegisterActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Phone.waitForStart(entry, HomeActivity.class)).setup().get();
        View view = Phone.page(home).getView();
        waitFor("the guest dashboard", () -> texts(view.findViewById(R.id.rv_section_two)).contains("Pizza for two"));

        phone.settle();
        ((RecyclerView) view.findViewById(R.id.rv_section_two)).getChildAt(0).performClick();
        waitFor("the guest popup", () -> Phone.shown(home, GuestBottomSheetFragment.class) != null);
        // The register button leads to the same sign-in screen as login.
        Phone.tap(Phone.shown(home, GuestBottomSheetFragment.class), R.id.btn_register);
        Phone.waitForStart(home, LoginRegisterActivity.class);
    }

    @Test
    public void activationSuccessLeadsToTheCoachMarkWhoseStatusTheStandInKeeps() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        phone.activeSim(ana);
        // The Page extra ActivationSuccess makes home open with the activation success page shown
        // over the dashboard.
        Intent afterActivation = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("Page", "ActivationSuccess");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, afterActivation).setup().get();

        waitFor("the activation success", () -> Phone.shown(home, ActivationSuccessFragment.class) != null);
        // The coach mark stays off until the success page is dismissed.
        assertEquals(null, coachMark(home));
        phone.settle();
        Phone.tap(Phone.shown(home, ActivationSuccessFragment.class), R.id.btn_ok);
        View coachMark = coachMark(home);
        // Tapping Done on the coach mark reports completion to the backend, which stores a status
        // starting with HOME,.
        coachMark.findViewById(R.id.btnDone).performClick();

        waitFor("the coach mark done", () -> ana.coachMarkStatus.startsWith("HOME,"));
        assertEquals(null, coachMark(home));
        // A new home built afterwards reads that status and shows no coach mark.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        phone.settle();
        assertEquals(null, coachMark(again));
    }

    @Test
    public void dashboardAsksForLocationAndPhonePermissions() throws Exception {
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog prompt = null;
        // Takes the last showing AlertDialog, the location explanation that comes before any
        // permission request.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()) prompt = (AlertDialog) shown;
        }
        assertEquals(home.getString(R.string.location_dialog), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());

        // Only accepting the explanation leads to the system request, which must include coarse
        // and fine location and phone state.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)));
    }

    @Test
    public void highlightOpensTheWebViewerWhoseAppLinksGoOnToTheLinkRouter() throws Exception {
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView highlights = Phone.page(home).getView().findViewById(R.id.rv_higlighted_section);
        waitFor("the highlights", () -> texts(highlights).contains("Music week"));
        phone.settle();
        // The stand-in's highlight has no picture: the card shows the placeholder art.
        assertNotNull(((ImageView) highlights.getChildAt(0).findViewById(R.id.card_image)).getDrawable());

        // A highlight opens ChatBotActivity as an in-app web viewer, with its URL under the
        // LunchURL extra.
        highlights.getChildAt(0).performClick();
        Intent viewer = Phone.waitForStart(home, ChatBotActivity.class);
        assertEquals("https://events.example/music-week", viewer.getStringExtra("LunchURL"));
        ChatBotActivity chat = Robolectric.buildActivity(ChatBotActivity.class, viewer).setup().get();
        WebView page = chat.findViewById(R.id.webview);
        assertEquals("https://events.example/music-week", shadowOf(page).getLastLoadedUrl());
        // Feeding a link to the WebViewClient acts as the page following it, and this app link is
        // passed to CommonActivity under URI instead of loading.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://app.onelink.example/deals");
        Intent link = Phone.waitForStart(chat, CommonActivity.class);
        assertEquals("https://app.onelink.example/deals", link.getStringExtra("URI"));
    }

    @Test
    public void deepLinkChecksTheSessionAndOpensTheScreenItNames() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        phone.activeSim(ana);
        // CommonActivity checks the session, then starts home naming a page; this link resolves to
        // REFERAL_CODE.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("URI", "https://links.example/6K5A");
        CommonActivity router = Robolectric.buildActivity(CommonActivity.class, link).setup().get();

        Intent next = Phone.waitForStart(router, HomeActivity.class);
        assertEquals("REFERAL_CODE", next.getStringExtra("Page"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Fragment referral = Phone.waitForPage(home, ReferralCodeFragment.class);
        // The referral page must show the code the backend holds for the user.
        waitFor("the code", () -> ((TextView) referral.getView().findViewById(R.id.textView133_referral_code)).getText().toString()
                .equals(ana.referralCode));
    }

    /** The coach mark laid over the window, or null. */
    private static View coachMark(HomeActivity home) {
        // Only the decor view's direct children are scanned, since that is where the coach mark is
        // looked for.
        ViewGroup window = (ViewGroup) home.getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof ShowCaseView) return window.getChildAt(i);
        }
        return null;
    }

    /** The user's SIM order for 081299990000 whose payment is in this state, made now. */
    private BackendState.SimOrder simOrder(BackendState.User user, String paymentStatus) {
        // Creating the order and setting its status under the state's lock keeps any code that
        // also locks the state from seeing a half-made order.
        synchronized (phone.backend().state()) {
            BackendState.SimOrder order = phone.backend().state().newSimOrder(user, "081299990000");
            order.transaction.status = paymentStatus;
            return order;
        }
    }
}
