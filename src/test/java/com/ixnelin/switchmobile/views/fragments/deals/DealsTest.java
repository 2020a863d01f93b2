/*
 * Exercises the deals screens of HomeActivity against the catalogue in the test backend. Before
 * each test the user is signed in, marked as having an active number and credited 1000 points and
 * 40 ruby. The helpers build on each other: home waits for the dashboard, dealsTab switches the
 * bottom navigation to deals, open and seeAll follow a section link to the list screen, details
 * opens a deal from its card, and buy opens the quantity sheet from those details. Tests check
 * each tap through Phone's view lookups and through the backend's records: wishlists, coupons,
 * deal stock and the user's balances.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.model.deals.RewardModel;
import com.ixnelin.switchmobile.service.FlashDealTimerService;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.deals.MyCouponsActivity;
import com.ixnelin.switchmobile.views.fragments.ActivateDanaFragment;
import com.ixnelin.switchmobile.views.fragments.CollectCouponFragment;
import com.ixnelin.switchmobile.views.fragments.DanaDealsFragment;
import com.ixnelin.switchmobile.views.fragments.DealsDescriptionFragment;
import com.ixnelin.switchmobile.views.fragments.SortByBottomSheet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendState;

/**
 * The deals of a signed-in user with an active number: the deals home, a category's list, search
 * and sort, a deal's details, favourites and the wishlist, buying coupons with points and ruby,
 * and the description and Dana screens, against the catalogue the backend stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {

    /**
     * A new rule per test, so each test gets its own phone and backend handle.
     */
    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * The backend's record of the signed-in user; purchase tests read its points and treasure list
     * after the screens act.
     */
    private BackendState.User ana;

    @Before
    public void signedInWithPoints() {
        ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        // mdnActive is set before any screen loads, so the dashboard already sees an active
        // number.
        ana.mdnActive = true;
        // 1000 points and 40 ruby: the figures the deals home shows and the wishlist test passes
        // in its RewardModel.
        phone.backend().state().earn(ana, "Welcome bonus", 1000, 40);
    }

    /** The home screen once its dashboard has loaded (and told the phone the number is active). */
    private static HomeActivity home() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dashboard's scrollView turning visible marks the end of its load; every deals helper
        // starts from this point.
        Phone.waitFor("the dashboard", () -> Phone.page(home).getView().findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The deals tab, once the deals are shown. */
    private DealsFragment dealsTab() throws InterruptedException {
        HomeActivity home = home();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_deals);
        // Waits for the deals fragment, then for a category title as the sign that its content has
        // arrived.
        DealsFragment deals = (DealsFragment) Phone.waitForPage(home, DealsFragment.class);
        Phone.waitForText(deals.getView(), "Food & Drink");
        return deals;
    }

    @Test
    public void dealsHomeShowsTheSectionsTheFlashCountdownAndRefreshes() throws Exception {
        DealsFragment deals = dealsTab();
        View root = deals.getView();
        // Flash Deals is looked for inside the category strip, rv_pick_your_deals; 1000 and 40 are
        // the seeded balances.
        assertNotNull(Phone.textView(root.findViewById(R.id.rv_pick_your_deals), "Flash Deals"));
        assertNotNull(Phone.textView(root, "Pizza for two"));
        assertNotNull(Phone.textView(root, "1000"));
        assertNotNull(Phone.textView(root, "40"));

        // The flash section asks for the countdown service with the time the stand-in gives.
        ((RecyclerView) root.findViewById(R.id.recycler_view)).scrollToPosition(1);
        // Scrolling to position 1 binds the flash section, which asks for the countdown service,
        // so the started intent can be read only after this wait.
        Phone.waitForText(root, "Half-price sneakers");
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The flash deal ends about two hours ahead, so the extra reads 1:59 or 2:00 followed by
        // seconds; the message argument shows the real value on failure.
        assertTrue(timer.getStringExtra("FlashTimer"), timer.getStringExtra("FlashTimer").matches("(1:59|2:00):[0-5][0-9]"));
        // Robolectric only records a started service, so the service is built and started here
        // with the recorded intent for its countdown to reach the screen.
        Robolectric.buildService(FlashDealTimerService.class, timer).create().startCommand(0, 1);
        View hours = Phone.near(Phone.textView(root.findViewById(R.id.recycler_view), "Flash Deals"), R.id.txt_timer_hr);
        // The hour field is found next to the flash section's title and must read 01 or 02 once
        // the service has reported.
        Phone.waitFor("the countdown", () -> ((TextView) hours).getText().toString().matches("0[12]"));

        // More points in the stand-in; the screen's refresh shows them.
        phone.backend().state().earn(ana, "Daily login", 250, 0);
        Phone.textView(root, "Refresh").performClick();
        // The refreshed balance is 1000 plus the 250 just earned.
        Phone.waitForText(root, "1250");
    }

    @Test
    public void aNewFlashCountdownIsNotStoppedByTheOneItReplaces() {
        // A five-second countdown first, then a second start of the same service with ten minutes.
        FlashDealTimerService service = Robolectric.buildService(FlashDealTimerService.class,
                new Intent("FlashTimerAction").putExtra("FlashTimer", "0:00:05")).create().startCommand(0, 1).get();
        service.onStartCommand(new Intent("FlashTimerAction").putExtra("FlashTimer", "0:10:00"), 0, 2);
        // Six seconds outlast the first countdown; the service must keep running because the newer
        // countdown has not ended.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void favouriteADealFromItsCardAndTakeItBackOnItsDetails() throws Exception {
        DealsFragment deals = dealsTab();
        TextView pizza = Phone.textView(deals.getView(), "Pizza for two");
        // The heart on the pizza card adds deal D101 to this user's wishlist in the backend.
        Phone.near(pizza, R.id.img_fav).performClick();
        Phone.waitFor("the wishlist", () -> phone.backend().state().wishlists.get(ana).contains("D101"));

        // Opening the same card shows its details; the heart there takes D101 off, leaving the
        // wishlist empty.
        Phone.near(pizza, R.id.cardview).performClick();
        CouponDetailsFragment details = (CouponDetailsFragment) Phone.waitForPage(deals.requireActivity(), CouponDetailsFragment.class);
        Phone.waitForText(details.getView(), "How to use");
        assertEquals("Pizza for two", ((TextView) details.getView().findViewById(R.id.text_decs)).getText().toString());
        Phone.tap(details, R.id.img_fav);
        Phone.waitFor("the deal off the wishlist", () -> phone.backend().state().wishlists.get(ana).isEmpty());
    }

    /** The list that a section's link ("See all", "Browse all") opens; sections are counted from 0. */
    private DealsFragment2 open(int section, String category, int link) throws InterruptedException {
        DealsFragment deals = dealsTab();
        RecyclerView sections = deals.getView().findViewById(R.id.recycler_view);
        // Scrolling binds the section at that index, so its title and link views exist to be
        // found.
        sections.scrollToPosition(section);
        // The link is the view with the given id nearest to the category's title.
        Phone.near(Phone.waitForText(sections, category), link).performClick();
        return (DealsFragment2) Phone.waitForPage(deals.requireActivity(), DealsFragment2.class);
    }

    /** A category's whole list, once the screen's requests are answered (a reply clears ApiRequests' running requests, and with them a search typed meanwhile). */
    private DealsFragment2 seeAll(String category) throws InterruptedException {
        DealsFragment2 list = open(0, category, R.id.txt_see_all);
        phone.settle();
        return list;
    }

    /** The deal names the list shows, top to bottom. */
    private static List<String> shown(DealsFragment2 list) {
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Only rows the list has laid out are child views, so this reads what is on screen in
        // layout order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.offer_description)).getText().toString());
        }
        return names;
    }

    /** Picks an entry of the sort sheet the list opened. */
    private static void pick(DealsFragment2 list, String entry) throws InterruptedException {
        // The sheet belongs to the list's activity; its entry is matched by text once the sheet
        // has a view.
        Phone.waitFor("the sort sheet", () -> Phone.shown(list.requireActivity(), SortByBottomSheet.class) != null);
        Phone.waitForText(Phone.shown(list.requireActivity(), SortByBottomSheet.class).getView(), entry).performClick();
    }

    @Test
    public void theCategoryStripOpensACategoryAndTheCategorySheetSwitchesIt() throws Exception {
        DealsFragment deals = dealsTab();
        // Phone.row clicks the whole strip entry around the label, not the label alone.
        Phone.row(Phone.textView(deals.getView().findViewById(R.id.rv_pick_your_deals), "Entertainment")).performClick();
        DealsFragment2 list = (DealsFragment2) Phone.waitForPage(deals.requireActivity(), DealsFragment2.class);
        // Entertainment holds two deals in the backend catalogue, shown in this order.
        Phone.waitFor("the category's deals", () -> shown(list).equals(Arrays.asList("Cinema ticket", "Concert pass")));
        assertEquals("Entertainment", ((TextView) list.getView().findViewById(R.id.allpoints)).getText().toString());

        Phone.tap(list, R.id.category_button);
        pick(list, "Food & Drink");
        // Food & Drink has four deals, Burger combo among them, and the allpoints title follows
        // the category picked.
        Phone.waitFor("the other category", () -> shown(list).size() == 4 && shown(list).contains("Burger combo"));
        assertEquals("Food & Drink", ((TextView) list.getView().findViewById(R.id.allpoints)).getText().toString());
    }

    @Test
    public void threeLettersSearchTheStandInAndMoreFilterOnThePhone() throws Exception {
        DealsFragment2 list = seeAll("Food & Drink");
        Phone.waitFor("the category's deals", () -> shown(list).size() == 4);
        // Three letters go to the backend's search, and both pizza deals come back.
        Phone.type(list, R.id.edt_search, "piz");
        Phone.waitFor("the search result", () -> shown(list).equals(Arrays.asList("Pizza for two", "Pizza slice and soda")));
        // More letters narrow the loaded result on the phone to the single name matching pizza f.
        Phone.type(list, R.id.edt_search, "pizza f");
        Phone.waitFor("the list filtered", () -> shown(list).equals(Collections.singletonList("Pizza for two")));
        // Clearing the text brings back all four deals of the category.
        Phone.type(list, R.id.edt_search, "");
        Phone.waitFor("the whole category again", () -> shown(list).size() == 4);
    }

    @Test
    public void aSearchWithoutResultShowsTheNoDealsPlaceholder() throws Exception {
        DealsFragment2 list = seeAll("Food & Drink");
        Phone.waitFor("the category's deals", () -> shown(list).size() == 4);
        // No deal matches xyz, so the placeholder shows and the list itself is gone.
        Phone.type(list, R.id.edt_search, "xyz");
        Phone.waitFor("the placeholder", () -> list.getView().findViewById(R.id.noDealsPlaceHolder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getView().findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void aListRowsGetButtonOpensTheDeal() throws Exception {
        DealsFragment2 list = seeAll("Food & Drink");
        // startButton is the row's Get button, found beside the deal's name.
        Phone.near(Phone.waitForText(list.getView(), "Burger combo"), R.id.startButton).performClick();
        CouponDetailsFragment details = (CouponDetailsFragment) Phone.waitForPage(list.requireActivity(), CouponDetailsFragment.class);
        Phone.waitForText(details.getView(), "Burger combo");
    }

    @Test
    public void theSortSheetOrdersTheListAsTheStandInReturnsIt() throws Exception {
        DealsFragment2 list = seeAll("Food & Drink");
        // Popularity first: the most sold on top.
        Phone.waitFor("the popular order", () -> shown(list).equals(Arrays.asList("Iced coffee", "Pizza for two", "Burger combo", "Pizza slice and soda")));
        Phone.tap(list, R.id.popularity_button);
        // Low to high puts the 40-point iced coffee first and the pizza for two last; the sort
        // button's label then names the choice.
        pick(list, "Low to high Points");
        Phone.waitFor("the cheapest first", () -> shown(list).equals(Arrays.asList("Iced coffee", "Pizza slice and soda", "Burger combo", "Pizza for two")));
        assertEquals("Low to high Points", ((TextView) list.getView().findViewById(R.id.popularity)).getText().toString());
    }

    /** The details of a deal on the deals home, opened from its card. */
    private CouponDetailsFragment details(String deal) throws InterruptedException {
        DealsFragment deals = dealsTab();
        // cardview is the card around the deal's name on the deals home.
        Phone.near(Phone.textView(deals.getView(), deal), R.id.cardview).performClick();
        CouponDetailsFragment details = (CouponDetailsFragment) Phone.waitForPage(deals.requireActivity(), CouponDetailsFragment.class);
        Phone.waitForText(details.getView(), deal);
        return details;
    }

    @Test
    public void couponDetailsShowTheDealAndItsInstructionTabs() throws Exception {
        CouponDetailsFragment details = details("Iced coffee");
        View root = details.getView();
        // Iced coffee costs 40 points and no ruby, so the ruby price is hidden.
        assertEquals("40", ((TextView) root.findViewById(R.id.points_score)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.ruby_score).getVisibility());
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Terms", tabs.getTabAt(2).getText().toString());
        // Selecting the second of the three tabs shows the how-to lines, each of them ending in a
        // newline.
        tabs.getTabAt(1).select();
        Phone.waitForText(root, "Open My coupons and pick the coupon.\nShow the code at the counter.\n");
    }

    /** Buy on the details, as the user taps it a moment after the screen opened; returns the quantity sheet. */
    private CouponRedeemFragment buy(CouponDetailsFragment details) throws InterruptedException {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Phone.tap(details, R.id.redeem);
        Phone.waitFor("the quantity sheet", () -> Phone.shown(details.requireActivity(), CouponRedeemFragment.class) != null);
        return (CouponRedeemFragment) Phone.shown(details.requireActivity(), CouponRedeemFragment.class);
    }

    @Test
    public void buyTwoCouponsWithPoints() throws Exception {
        CouponRedeemFragment sheet = buy(details("Pizza for two"));
        // One increase takes the quantity from one to two, and the sheet shows 300 points, 150 for
        // each.
        Phone.tap(sheet, R.id.increase);
        assertEquals("300", ((TextView) sheet.getView().findViewById(R.id.points_score)).getText().toString());
        Phone.tap(sheet, R.id.redeem);
        // 1000 less 300 leaves 700 once the backend has sold both.
        Phone.waitFor("the purchase", () -> ana.points == 700);
        BackendState state = phone.backend().state();
        // Two coupons for the user, one treasure entry naming quantity and deal, and the deal's
        // stock at 48.
        assertEquals(2, state.couponsOf(ana).size());
        assertEquals("2 x Pizza for two", ana.treasure.get(ana.treasure.size() - 1).name);
        assertEquals(48, state.deal("D101").quantity);
    }

    @Test
    public void tooFewPointsAreRefusedBeforeTheQuantitySheet() throws Exception {
        // Spending 900 leaves 100 points, short of the 150 one pizza costs, before the details
        // screen loads.
        phone.backend().state().earn(ana, "Avatar item", -900, 0);
        CouponDetailsFragment details = details("Pizza for two");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Phone.tap(details, R.id.redeem);
        // The refusal is a dialog from the details screen, and the quantity sheet never opens.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(details.getString(R.string.buy_points), message.getText().toString());
        assertNull(Phone.shown(details.requireActivity(), CouponRedeemFragment.class));
    }

    @Test
    public void theStandInRefusesWhatTheScreenCouldNotKnow() throws Exception {
        CouponDetailsFragment details = details("Pizza for two");
        CouponRedeemFragment sheet = buy(details);
        // Spent on another screen after the deal was shown: the stand-in refuses, nothing is sold.
        phone.backend().state().earn(ana, "Avatar item", -900, 0);
        // The sheet still holds the 1000 it opened with, so only the backend can refuse; its
        // message arrives as a toast.
        Phone.tap(sheet, R.id.redeem);
        Phone.waitFor("the refusal", () -> "Not enough points".equals(ShadowToast.getTextOfLatestToast()));
        // Sold out meanwhile.
        sheet = buy((CouponDetailsFragment) Phone.page(details.requireActivity()));
        // The stock drops to zero after the new sheet opened, so the screen offers a deal the
        // backend can no longer sell.
        phone.backend().state().deal("D101").quantity = 0;
        Phone.tap(sheet, R.id.redeem);
        Phone.waitFor("the refusal", () -> "Sold out".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal took points or created a coupon: the balance stays at the 100 left after
        // the spend.
        assertEquals(100, ana.points);
        assertTrue(phone.backend().state().couponsOf(ana).isEmpty());
    }

    @Test
    public void theWishlistShowsTheFavouritesTakesOneOffAndOpensADeal() throws Exception {
        // LinkedHashSet keeps D101 ahead of D402; the screen lists both by name.
        phone.backend().state().wishlists.put(ana, new LinkedHashSet<>(Arrays.asList("D101", "D402")));
        HomeActivity home = home();
        // As the profile's wishlist entry opens it, with the user's points and ruby.
        Bundle reward = new Bundle();
        reward.putParcelable(RewardModel.class.getSimpleName(), new RewardModel(1000, 40));
        // DEALS_FAV_LIST with a RewardModel is the route the home screen takes to show the
        // wishlist.
        home.onPaymentResult(AppScreen.DEALS_FAV_LIST, reward);
        WishListFragment wishlist = (WishListFragment) Phone.waitForPage(home, WishListFragment.class);
        Phone.waitForText(wishlist.getView(), "Pizza for two");

        // The star on the Concert pass row removes it, leaving only D101 in the backend's set.
        Phone.near(Phone.waitForText(wishlist.getView(), "Concert pass"), R.id.fav_star).performClick();
        Phone.waitFor("the wishlist without it", () -> Phone.textView(wishlist.getView(), "Concert pass") == null);
        assertEquals(Collections.singleton("D101"), phone.backend().state().wishlists.get(ana));

        // cvBrowseDeals on a row opens that deal's details.
        Phone.near(Phone.textView(wishlist.getView(), "Pizza for two"), R.id.cvBrowseDeals).performClick();
        CouponDetailsFragment details = (CouponDetailsFragment) Phone.waitForPage(home, CouponDetailsFragment.class);
        Phone.waitForText(details.getView(), "Pizza for two");

        // The row's Get button opens the deal too, and leaves it on the wishlist.
        home.onBackPressed();
        View back = Phone.waitForPage(home, WishListFragment.class).getView();
        // After going back, the row's Get button opens the deal too, and the wishlist still holds
        // D101.
        Phone.near(Phone.waitForText(back, "Pizza for two"), R.id.startButton).performClick();
        Phone.waitForPage(home, CouponDetailsFragment.class);
        assertEquals(Collections.singleton("D101"), phone.backend().state().wishlists.get(ana));
    }

    @Test
    public void specialItemsAndAllVouchersOpenFromTheirSections() throws Exception {
        // Section index 2 is Special Items, and its list has no search field.
        DealsFragment2 special = open(2, "Special Items", R.id.txt_see_all);
        Phone.waitForText(special.getView(), "Signed team jersey");
        assertEquals(View.GONE, special.getView().findViewById(R.id.edt_search).getVisibility());
        // Returns to the deals home before the next section is opened.
        special.requireActivity().onBackPressed();

        // Section 4 links with txt_browse_deals rather than See all, and its list holds all nine
        // deals of the catalogue.
        DealsFragment2 all = open(4, "All vouchers", R.id.txt_browse_deals);
        Phone.waitFor("every deal on offer", () -> shown(all).size() == 9);
        assertEquals("All vouchers", ((TextView) all.getView().findViewById(R.id.allpoints)).getText().toString());
    }

    @Test
    public void theDealDescriptionLeadsThroughCollectingToMyCoupons() throws Exception {
        HomeActivity home = home();
        // Nothing in the app asks for these sheets yet; the home screen's case for them opens them.
        home.onPaymentStarted(AppScreen.DEALS_DESCRIPTION);
        // The description sheet's redeem button opens the collect sheet.
        Phone.tap(Phone.waitForPage(home, DealsDescriptionFragment.class), R.id.redeem);
        Phone.waitFor("the collect sheet", () -> Phone.shown(home, CollectCouponFragment.class) != null);
        CollectCouponFragment collect = (CollectCouponFragment) Phone.shown(home, CollectCouponFragment.class);
        Phone.tap(collect, R.id.increase);
        // One increase shows 2000 points; decreasing again returns to the starting quantity before
        // collecting.
        assertEquals("2000", ((TextView) collect.getView().findViewById(R.id.points_score)).getText().toString());
        Phone.tap(collect, R.id.decrease);
        Phone.tap(collect, R.id.redeem);
        // Collecting shows the coupon description, whose button then starts My coupons.
        Phone.waitFor("the coupon description", () -> Phone.shown(home, CouponDescriptionFragment.class) != null);
        Phone.tap(Phone.shown(home, CouponDescriptionFragment.class), R.id.redeem);
        Phone.waitForStart(home, MyCouponsActivity.class);
    }

    @Test
    public void danaDealsAndActivatingTheWallet() throws Exception {
        HomeActivity home = home();
        // Opens the Dana deals page through the home's screen switch; the backend offers two such
        // deals.
        home.onPaymentStarted(AppScreen.DANA_DEALS_SCREEN);
        RecyclerView rows = Phone.waitForPage(home, DanaDealsFragment.class).getView().findViewById(R.id.recyclerView_dana_deals);
        Phone.waitFor("the Dana deals", () -> rows.getChildCount() == 2);

        Bundle wallet = new Bundle();
        wallet.putString("LunchURL", "https://wallet.example/activate");
        // LunchURL in the result bundle goes to the wallet sheet and from there to the chat screen
        // it starts.
        home.onPaymentResult(AppScreen.ACTIVATE_DANA_WALLET, wallet);
        Phone.waitFor("the wallet sheet", () -> Phone.shown(home, ActivateDanaFragment.class) != null);
        Phone.tap(Phone.shown(home, ActivateDanaFragment.class), R.id.btn_activate_dana);
        Intent chat = Phone.waitForStart(home, ChatBotActivity.class);
        assertEquals("https://wallet.example/activate", chat.getStringExtra("LunchURL"));
        // The chat screen also gets Wallet as its header.
        assertEquals("Wallet", chat.getStringExtra("Header"));
    }
}
