/*
 * Hosts the games screens in one container and routes between them. Fragments report a target
 * AppScreen through the PaymentListener and PurchaseListener callbacks, and the activity pushes,
 * replaces or stacks the matching fragment or bottom sheet. onCreate stores the launch extras in
 * fields first, then opens the dashboard at the requested tab. The mission task read from the
 * intent travels into the redeem web view, and pressing back there returns to a fresh dashboard
 * instead of leaving the activity.
 */
package com.ixnelin.switchmobile.views.activities.game;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.PurchaseListener;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.activities.BaseActivity2;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.GameDetailsSheet;
import com.ixnelin.switchmobile.views.fragments.deals.RedeemWebViewFragment;
import com.ixnelin.switchmobile.views.fragments.ranking.games.GameListFragment;
import com.ixnelin.switchmobile.views.fragments.ranking.games.GamesDashboardFragment;
import com.ixnelin.switchmobile.views.fragments.ranking.games.GameDetailBottomSheet;

public class GameActivity extends BaseActivity2 implements PaymentListener, PurchaseListener {

    /**
     * Launch origin from the "Page" extra; only the value GAME_DASHBOARD, compared ignoring case,
     * changes back handling.
     */
    private String page = null;
    /**
     * Dashboard tab to open, from the "SelectedTab" extra; stays 0 when the intent has no extras.
     */
    private int selectedTab = 0;
    private Bundle extras;
    /** The mission task (from a mission's sheet or a badge) that playing a game here completes, if any. */
    private SelectedSubMission subMission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras != null) {
            page = extras.getString("Page", null);
            selectedTab = extras.getInt("SelectedTab", 0);
        }

        setContentView(R.layout.activity_game);

        subMission = (SelectedSubMission) getIntent().getSerializableExtra(SelectedSubMission.class.getSimpleName());

        hideActionBar();
        // Goes through the routing method rather than pushing directly; extras may be null here,
        // which is harmless because the GAME_DASHBOARD branch never reads its data argument.
        onPaymentResult(AppScreen.GAME_DASHBOARD, extras);

    }

    /**
     * Acts only for calls from a GameListFragment; any other caller, or any screen but the details
     * sheet, is ignored.
     */
    @Override
    public void onPurchase(AppScreen screen, Bundle bundle, BaseFragment callingFragment) {

        if (callingFragment instanceof GameListFragment) {
            switch (screen) {
                case GAMES_DETAILS_BOTTOM_SHEET_FRAGMENT:
                    showBottomSheet(GameDetailsSheet.newInstance(bundle));
                    break;
            }
        }
    }

    /**
     * Opens a dashboard with no arguments, so the tab chosen at launch is not passed on; back
     * handling uses this to leave the redeem web view.
     */
    @Override
    public void onPaymentStarted(AppScreen screen) {
        switch (screen) {
            case GAME_DASHBOARD:
                pushFragment(GamesDashboardFragment.newInstance());
                break;

        }

    }

    @Override
    public void onPaymentResult(AppScreen screen, Bundle data) {

        switch (screen) {
            case GAME_DASHBOARD:
                Bundle args = new Bundle();
                args.putInt("SelectedTab", selectedTab);
                System.out.println("index_1 :" + selectedTab);
                pushFragment(GamesDashboardFragment.newInstance(args));
                break;
            case REDEEM_COUPON:
                // data must be non-null here; a missing PURCHASED key reads as false, so the
                // current dashboard is left in place.
                boolean purchased = data.getBoolean("PURCHASED");
                if (purchased) {
                    replaceFragment(GamesDashboardFragment.newInstance());
                }
                // The redeem web view is shown whether or not the purchase went through; it
                // completes the mission task this screen was opened for.
                if (subMission != null) {
                    // Added to the caller's own bundle before that bundle becomes the web view's
                    // arguments.
                    data.putSerializable(SelectedSubMission.class.getSimpleName(), subMission);
                }
                showFragmentOnBackStack(RedeemWebViewFragment.newInstanceWithArgs(data));
                break;
            case GAME_DETAILS:
                showBottomSheet(GameDetailBottomSheet.newInstance(data));
                break;
            case GAMES_DETAILS_BOTTOM_SHEET_FRAGMENT:
                showBottomSheet(GameDetailsSheet.newInstance(data));
                break;
        }
    }


    @Override
    public void onBackPressed() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        getSupportFragmentManager().getBackStackEntryCount();

        // Leaving the redeem web view pushes a new dashboard and consumes the back press, so the
        // activity stays open.
        if (fragment != null) {
            if (fragment instanceof RedeemWebViewFragment || fragment instanceof RedeemWebViewFragment) {
                onPaymentStarted(AppScreen.GAME_DASHBOARD);
                return;
            }
        }

        // When launched from the dashboard page, back restarts the home screen in a cleared task;
        // there is no return, so the default back handling, transition and finish below still run.
        if (page != null && page.equalsIgnoreCase("GAME_DASHBOARD")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        finish();

    }
}
