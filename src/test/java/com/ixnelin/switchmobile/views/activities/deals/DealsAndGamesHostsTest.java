/*
 * Builds GameActivity, MyCouponsActivity and HomeActivity directly with Robolectric, with nobody
 * signed in, and checks what each shows in its container or error views. The home test parses a
 * deal from JSON with Gson and passes it as a Parcelable keyed by the model's simple class name.
 * It then calls onPaymentResult with DETAILS_COUPON to open the coupon page.
 */
package com.ixnelin.switchmobile.views.activities.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.game.GameActivity;
import com.ixnelin.switchmobile.views.fragments.deals.CouponDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.ranking.games.GamesDashboardFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The deal and game hosts start and show their screens: the games host opens the games dashboard,
 * the coupons screen shows its error state when the coupons can't be had, and the home screen
 * opens a deal picked from a list as a coupon to buy.
 */
@RunWith(RobolectricTestRunner.class)
public class DealsAndGamesHostsTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @Test
    public void gamesHostOpensTheGamesDashboard() {
        GameActivity games = Robolectric.buildActivity(GameActivity.class).setup().get();
        // There is no wait here: the dashboard must already be in the container right after setup.
        Fragment shown = games.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof GamesDashboardFragment);
    }

    @Test
    public void myCouponsShowsTheErrorStateWhenTheCouponsCannotBeLoaded() throws Exception {
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        View errorView = coupons.findViewById(R.id.errorView);
        // Nobody is signed in, so the stand-in refuses the coupons request.
        Phone.waitFor("the error state", () -> errorView.getVisibility() == View.VISIBLE);
        // With the error shown, the coupons holder must be GONE, not merely invisible.
        assertEquals(View.GONE, coupons.findViewById(R.id.constraintCouponsHolder).getVisibility());
    }

    @Test
    public void homeOpensADealFromTheListAsACouponToBuy() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DealOrchastratorNoMessageModel deal = new Gson().fromJson("{\"dealName\":\"Pizza\",\"dealId\":\"d1\","
                + "\"validFrom\":\"\",\"validTo\":\"\",\"discount\":0,\"points\":10,\"ruby\":0,\"imageList\":[],"
                + "\"favourite\":false,\"special\":false,\"quantity\":5,\"maxOrder\":2,\"hasExpired\":false}",
                DealOrchastratorNoMessageModel.class);
        Bundle args = new Bundle();
        // The key is the model's simple class name; the receiving page must read the deal back
        // under the same key.
        args.putParcelable(DealOrchastratorNoMessageModel.class.getSimpleName(), deal);

        home.onPaymentResult(AppScreen.DETAILS_COUPON, args);
        // Commits the fragment change at once, so the container can be read without waiting.
        home.getSupportFragmentManager().executePendingTransactions();

        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof CouponDetailsFragment);
        Button action = shown.getView().findViewById(R.id.redeem);
        // The button reads buy_coupon, which shows the page was opened to buy. MyCouponsTest
        // instead expects redeem_coupon for coupons already held.
        assertEquals(home.getString(R.string.buy_coupon), action.getText().toString());
    }
}
