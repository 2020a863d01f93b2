package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.PurchaseListener;
import com.ixnelin.switchmobile.model.deals.CategoryDetailsModel;
import com.ixnelin.switchmobile.model.deals.FilterModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.activities.deals.MyCouponsActivity;
import com.ixnelin.switchmobile.views.activities.game.GameActivity;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.CollectCouponFragment;
import com.ixnelin.switchmobile.views.fragments.GoPayCreditFragment;
import com.ixnelin.switchmobile.views.fragments.SortByBottomSheet;
import com.ixnelin.switchmobile.views.fragments.avatar.AvatarBuyFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.AvatarChestDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.AvatarDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.AvatarStoryBoardFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.BadgeClaimFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.BadgeDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.BuySuccessFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.ChooseGenderFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.DailyLoginRewardsFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.GameDetailsSheet;
import com.ixnelin.switchmobile.views.fragments.avatar.GameProgressFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.GetAvatarFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.GuestPopupFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.LatestMissionFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.ProgressClaimFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.QuestOnBoardingFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.ScenarioQuestionFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.WeeklyRewardFragment;
import com.ixnelin.switchmobile.views.fragments.deals.CouponDescriptionFragment;
import com.ixnelin.switchmobile.views.fragments.deals.CouponDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.deals.CouponRedeemFragment;
import com.ixnelin.switchmobile.views.fragments.deals.DealsFragment2;
import com.ixnelin.switchmobile.views.fragments.deals.RedeemWebViewFragment;
import com.ixnelin.switchmobile.views.fragments.deals.TreasureHistoryFragment;
import com.ixnelin.switchmobile.views.fragments.quest.DailyMissionFragment;
import com.ixnelin.switchmobile.views.fragments.quest.MissionDashboardFragment;
import com.ixnelin.switchmobile.views.fragments.ranking.RankFragment;

import butterknife.ButterKnife;

/**
 * Landing screen of a signed-in (or guest) user: fragment container R.id.container, bottom
 * navigation R.id.navigation and the service-plan button R.id.btn_fab, bound through
 * HomeActivity_ViewBinding. Callers start it with the extras "Page" (the screen to open) and
 * "isGuestLogin" (a Bundle holding isRegistered); both are kept in homeArguments for the
 * dashboard.
 */
public class HomeActivity extends BaseActivity2 implements PaymentListener, PurchaseListener,
        DealsFragment2.CategoryListener {

    private BottomNavigationView navigation;
    private FrameLayout container;
    /**
     * The intent's extras: "Page" and the "isGuestLogin" bundle, replaced on every new intent.
     */
    private Bundle homeArguments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        hideActionBar();
        ButterKnife.bind(this);
        container = findViewById(R.id.container);
        navigation = findViewById(R.id.navigation);
        readExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Started with SINGLE_TOP from LanguageActivity and others: the new extras replace the old.
        setIntent(intent);
        readExtras(intent);
    }

    private void readExtras(Intent intent) {
        homeArguments = intent.getExtras() != null ? intent.getExtras() : new Bundle();
    }

    public Bundle getHomeArguments() {
        return homeArguments;
    }

    /**
     * The floating button opens the service-plan screen, as CommonActivity does for
     * SERVICE_PLAN_SCREEN. DataPlanActivity is named by class name so that this screen builds
     * before the plan screens.
     */
    public void openServicePlan() {
        Intent planIntent = new Intent();
        planIntent.setClassName(this, "com.ixnelin.switchmobile.views.activities.DataPlanActivity");
        planIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        planIntent.putExtra("Page", "SERVICE_PLAN_SCREEN");
        startActivity(planIntent);
    }

    @Override
    public void onPaymentStarted(AppScreen screen) {
        switch (screen) {
            case SHOW_BOTTOM_NAVIGATION:
                navigation.setVisibility(View.VISIBLE);
                break;
            case GONE_BOTTOM_NAVIGATION:
            case HIDE_BOTTOM_BAR:
                navigation.setVisibility(View.GONE);
                break;
            case UPDATE_LANGUAGE:
                // BaseActivity2.onCreate applies the stored language again.
                recreate();
                break;
            case SERVICE_PLAN_SCREEN:
                openServicePlan();
                break;
            // Deals, games, avatar and quest screens (their arguments, if any, come through
            // onPaymentResult).
            case DASHBOARD:
                onPaymentResult(AppScreen.DASHBOARD, null);
                break;
            case MY_COUPONS:
                startActivity(new Intent(this, MyCouponsActivity.class));
                break;
            case GAME_DASHBOARD:
                startActivity(new Intent(this, GameActivity.class));
                break;
            case COLLECT_COUPON:
                showBottomSheet(CollectCouponFragment.newInstance());
                break;
            case COUPON_DESCRIPTION:
                showBottomSheet(CouponDescriptionFragment.newInstance());
                break;
            case REDIRECT_DEAL_DETAILS:
                // A deal was bought: the quantity sheet closes and the deal's page on screen is
                // built again, so it loads the deal and the balance afresh.
                for (Fragment shown : getSupportFragmentManager().getFragments()) {
                    if (shown instanceof CouponRedeemFragment) {
                        ((CouponRedeemFragment) shown).dismissAllowingStateLoss();
                    }
                }
                Fragment dealPage = getSupportFragmentManager().findFragmentById(R.id.container);
                if (dealPage instanceof CouponDetailsFragment) {
                    getSupportFragmentManager().beginTransaction().detach(dealPage).attach(dealPage).commit();
                }
                break;
            case GOPAY_CREDIT:
                pushFragment(GoPayCreditFragment.newInstance());
                break;
            case AVATAR_AVA:
                pushFragment(AvatarDetailsFragment.newInstance());
                break;
            case CHOOSE_GENDER:
                pushFragment(ChooseGenderFragment.newInstance());
                break;
            case GAME_PROGESS:
                pushFragment(GameProgressFragment.newInstance());
                break;
            case MISSIONS_SCREEN:
                pushFragment(MissionDashboardFragment.newInstance());
                break;
            case RANK_SCREEN:
                pushFragment(RankFragment.newInstance());
                break;
            case WEEKLY_REWARD:
                pushFragment(WeeklyRewardFragment.newInstance());
                break;
            case QUEST_GUEST_POPUP:
                showBottomSheet(GuestPopupFragment.newInstance());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPaymentResult(AppScreen screen, Bundle result) {
        switch (screen) {
            case DASHBOARD:
                // Back to the landing screen with the caller's arguments (for example
                // Page=ActivationSuccess).
                getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (result != null) {
                    homeArguments.putAll(result);
                }
                navigation.setVisibility(View.VISIBLE);
                break;
            // Deals, games, avatar and quest screens, opened with the caller's arguments.
            case NEW_DEALS:
                pushFragment(DealsFragment2.newInstance(result));
                break;
            case DETAILS_COUPON:
                // From the deal lists the coupon is bought (MyCouponsActivity opens it to redeem).
                if (!result.containsKey(CouponDetailsFragment.ActionType.class.getSimpleName())) {
                    result.putSerializable(CouponDetailsFragment.ActionType.class.getSimpleName(), CouponDetailsFragment.ActionType.BUY);
                }
                pushFragment(CouponDetailsFragment.newInstanceWithData(result));
                break;
            case FLASH_COLLECT_COUPON:
                showBottomSheet(CouponRedeemFragment.newInstance(result));
                break;
            case SORT_BY:
                showBottomSheet(SortByBottomSheet.newInstanceWithArgs(result));
                break;
            case REDEEM_COUPON:
                pushFragment(RedeemWebViewFragment.newInstanceWithArgs(result));
                break;
            case TREASURE_HISTORY:
                pushFragment(TreasureHistoryFragment.newInstanceWithArgs(result));
                break;
            case GET_AVATAR:
                pushFragment(GetAvatarFragment.newInstance(result));
                break;
            case START_AVATAR:
                pushFragment(ScenarioQuestionFragment.newInstance(result));
                break;
            case AVATAR_QUESTIONS:
                // The answers are in: the story board shows the character they give.
                pushFragment(AvatarStoryBoardFragment.newInstance(result));
                break;
            case AVATAR_TREASURE_CHEST:
                pushFragment(AvatarChestDetailsFragment.newInstance(result));
                break;
            case AVATAR_BUY_ITEM_SUCCESS_FRAGMENT:
                pushFragment(BuySuccessFragment.newInstance(result));
                break;
            case GAME_PROGESS:
                pushFragment(GameProgressFragment.createWithArguments(result));
                break;
            case MISSIONS_SCREEN:
                pushFragment(MissionDashboardFragment.newInstanceWithArgs(result));
                break;
            case DAILY_MISSION_FRAGMENT:
                pushFragment(DailyMissionFragment.newInstance(result));
                break;
            case LATEST_MISSION_FRAGMENT:
                pushFragment(LatestMissionFragment.newInstance(result));
                break;
            case SUCCESS_PROGRESS_CLAIM_FRAGMENT:
                pushFragment(ProgressClaimFragment.newInstance(result));
                break;
            case SUCCESS_BADGE_CLAIM_FRAGMENT:
                pushFragment(BadgeClaimFragment.newInstance(result));
                break;
            default:
                onPaymentStarted(screen);
                break;
        }
    }

    /**
     * Screens opened on behalf of a fragment (the last argument), which some of them report back
     * to.
     */
    @Override
    public void onPurchase(AppScreen screen, Bundle args, BaseFragment fragment) {
        switch (screen) {
            case GAMES_DETAILS_BOTTOM_SHEET_FRAGMENT:
                showBottomSheet(GameDetailsSheet.newInstance(args));
                break;
            case POP_UP_QUEST_ON_BOARDING_FRAGMENT:
                showBottomSheet(QuestOnBoardingFragment.newInstance());
                break;
            case DAILY_LOGIN_REWARDS_FRAGMENT:
                // A claimed week opens the claim result.
                showBottomSheet(DailyLoginRewardsFragment.newInstance(args,
                        claimed -> onPaymentResult(AppScreen.SUCCESS_PROGRESS_CLAIM_FRAGMENT, claimed)));
                break;
            case BADGES_DETAILS_FRAGMENT:
                showBottomSheet(BadgeDetailsFragment.newInstance(args));
                break;
            case AVATAR_BUY_ITEM_POPUP_FRAGMENT:
                // The confirmed item is bought by the treasure chest that asked.
                showBottomSheet(AvatarBuyFragment.newInstance(args,
                        ((AvatarChestDetailsFragment) fragment)::purchaseAccessory));
                break;
            default:
                onPaymentResult(screen, args);
                break;
        }
    }

    /**
     * The sort sheet's choice reloads the deal list on screen.
     */
    @Override
    public void onCategoryFilterSelected(CategoryDetailsModel category, FilterModel filter) {
        DealsFragment2.loadCategory(category, filter, false);
    }

    /**
     * The screen's title follows the category the deal list shows.
     */
    @Override
    public void onCategoryTitleChanged(String name) {
        setTitle(name);
    }
}
