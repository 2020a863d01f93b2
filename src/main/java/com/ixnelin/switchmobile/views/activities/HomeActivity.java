package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.ContentCardsFragment;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.PurchaseListener;
import com.ixnelin.switchmobile.model.CityModel;
import com.ixnelin.switchmobile.model.CoachMarkResponse;
import com.ixnelin.switchmobile.model.deals.CategoryDetailsModel;
import com.ixnelin.switchmobile.model.deals.FilterModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.CoachMarkViewModel;
import com.ixnelin.switchmobile.views.activities.deals.MyCouponsActivity;
import com.ixnelin.switchmobile.views.activities.game.GameActivity;
import com.ixnelin.switchmobile.views.fragments.AccountFragment;
import com.ixnelin.switchmobile.views.fragments.ActivateDanaFragment;
import com.ixnelin.switchmobile.views.fragments.AddressFormFragment;
import com.ixnelin.switchmobile.views.fragments.AddressListFragment;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.CallUsFragment;
import com.ixnelin.switchmobile.views.fragments.ChangePinFragment;
import com.ixnelin.switchmobile.views.fragments.CheckCompatibilityFragment;
import com.ixnelin.switchmobile.views.fragments.CitySelectionFragment;
import com.ixnelin.switchmobile.views.fragments.CollectCouponFragment;
import com.ixnelin.switchmobile.views.fragments.ConfirmNewPinFragment;
import com.ixnelin.switchmobile.views.fragments.DanaDealsFragment;
import com.ixnelin.switchmobile.views.fragments.DashboardFragment;
import com.ixnelin.switchmobile.views.fragments.DataUsageDetailFragment;
import com.ixnelin.switchmobile.views.fragments.DealsDescriptionFragment;
import com.ixnelin.switchmobile.views.fragments.DigitalProductFragment;
import com.ixnelin.switchmobile.views.fragments.EVoucherFragment;
import com.ixnelin.switchmobile.views.fragments.EditProfileFragment;
import com.ixnelin.switchmobile.views.fragments.FaqAnswerFragment;
import com.ixnelin.switchmobile.views.fragments.FaqFragment;
import com.ixnelin.switchmobile.views.fragments.GoPayCreditFragment;
import com.ixnelin.switchmobile.views.fragments.GuestBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.HelpFragment;
import com.ixnelin.switchmobile.views.fragments.IdentityFragment;
import com.ixnelin.switchmobile.views.fragments.LanguageBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.LocationPickerFragment;
import com.ixnelin.switchmobile.views.fragments.MySubscriptionFragment;
import com.ixnelin.switchmobile.views.fragments.NewPinFragment;
import com.ixnelin.switchmobile.views.fragments.NotificationCheckFragment;
import com.ixnelin.switchmobile.views.fragments.NotificationFragment;
import com.ixnelin.switchmobile.views.fragments.OrderSimBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentListFragment;
import com.ixnelin.switchmobile.views.fragments.ProfileFragment;
import com.ixnelin.switchmobile.views.fragments.ReferralCodeFragment;
import com.ixnelin.switchmobile.views.fragments.HaveSimConfirmationFragment;
import com.ixnelin.switchmobile.views.fragments.SimActivationFragment;
import com.ixnelin.switchmobile.views.fragments.SimInfoFragment;
import com.ixnelin.switchmobile.views.fragments.SimSettingsFragment;
import com.ixnelin.switchmobile.views.fragments.SortByBottomSheet;
import com.ixnelin.switchmobile.views.fragments.UnregisterConfirmFragment;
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
import com.ixnelin.switchmobile.views.fragments.avatar.HistoryTabFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.LatestMissionFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.ProgressClaimFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.ProgressDetailClaimSheet;
import com.ixnelin.switchmobile.views.fragments.avatar.QuestOnBoardingFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.ScenarioQuestionFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.WeeklyRewardFragment;
import com.ixnelin.switchmobile.views.fragments.deals.CouponDescriptionFragment;
import com.ixnelin.switchmobile.views.fragments.deals.CouponDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.deals.CouponRedeemFragment;
import com.ixnelin.switchmobile.views.fragments.deals.DealsFragment;
import com.ixnelin.switchmobile.views.fragments.deals.DealsFragment2;
import com.ixnelin.switchmobile.views.fragments.deals.RedeemWebViewFragment;
import com.ixnelin.switchmobile.views.fragments.deals.TreasureHistoryFragment;
import com.ixnelin.switchmobile.views.fragments.deals.WishListFragment;
import com.ixnelin.switchmobile.views.fragments.history.HistoryTabsFragment;
import com.ixnelin.switchmobile.views.fragments.news.NewsDetailFragment;
import com.ixnelin.switchmobile.views.fragments.news.NewsListFragment;
import com.ixnelin.switchmobile.views.fragments.otp.ActivationSuccessFragment;
import com.ixnelin.switchmobile.views.fragments.otp.UserAccountBlockedFragment;
import com.ixnelin.switchmobile.views.fragments.otp.WaitingForProvisionFragment;
import com.ixnelin.switchmobile.views.fragments.quest.DailyMissionFragment;
import com.ixnelin.switchmobile.views.fragments.quest.MissionDashboardFragment;
import com.ixnelin.switchmobile.views.fragments.ranking.RankFragment;

import java.util.List;

import app.showcase.ShowCaseView;
import butterknife.ButterKnife;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Landing screen of a signed-in (or guest) user: the tab fragments in R.id.container, the bottom
 * navigation R.id.navigation, the service-plan button R.id.btn_fab (bound through
 * HomeActivity_ViewBinding) and R.id.sheet_container for sheets shown inside the screen.
 * <p>
 * Callers start it with the extras "Page" (the screen to open), "HistoryTabFragment" (the tab to
 * open: "HISTORY_TAB", "AvatarDashBoardFragment", "questDashboard") and "isGuestLogin" (a Bundle
 * holding isRegistered); all extras are kept in homeArguments and handed to the dashboard, which
 * reads "isGuestLogin" and the "Page" values ActivationSuccess and ORDER_SIM_DIALOG itself.
 * <p>
 * The hosted fragments and sheets reach this screen through PaymentListener (navigator /
 * parentListener: onPaymentStarted without arguments, onPaymentResult with them),
 * PurchaseListener (callbackListener.onPurchase) and PurchaseListener.PurchaseCallback
 * (dataCallback); each AppScreen they send opens the screen it names.
 */
public class HomeActivity extends BaseActivity2 implements PaymentListener, PurchaseListener,
        PurchaseListener.PurchaseCallback, BottomNavigationView.OnNavigationItemSelectedListener,
        DealsFragment2.CategoryListener {

    /**
     * Handed to OrderSimBottomSheetFragment.newInstance by this screen; the sheet reports back
     * through parentListener, so the callback declares nothing.
     */
    public interface PopupCallback {
    }

    private final PopupCallback popupCallback = new PopupCallback() {
    };

    private BottomNavigationView navigation;
    private FrameLayout container;
    private FrameLayout sheetContainer;
    /**
     * The intent's extras: "Page", "HistoryTabFragment" and the "isGuestLogin" bundle, replaced on
     * every new intent.
     */
    private Bundle homeArguments;
    /**
     * Arguments of the next quest tab opened: the "Page" it was asked for, if any.
     */
    private Bundle questArguments = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        hideActionBar();
        ButterKnife.bind(this);
        container = findViewById(R.id.container);
        sheetContainer = findViewById(R.id.sheet_container);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // Back, or a tab opened over it, closes a sheet shown in sheet_container: the container
        // shows only while it holds one.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> sheetContainer.setVisibility(
                getSupportFragmentManager().findFragmentById(R.id.sheet_container) != null ? View.VISIBLE : View.GONE));
        readExtras(getIntent());
        if (savedInstanceState == null) {
            openRequestedPage();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Started with SINGLE_TOP from LanguageActivity, CommonActivity and others: the new extras
        // replace the old ones and choose the screen again.
        setIntent(intent);
        readExtras(intent);
        openRequestedPage();
    }

    private void readExtras(Intent intent) {
        homeArguments = intent.getExtras() != null ? intent.getExtras() : new Bundle();
    }

    public Bundle getHomeArguments() {
        return homeArguments;
    }

    /**
     * The container for sheets shown inside this screen; a sheet that closes itself hides it.
     */
    public View getSheetContainer() {
        return sheetContainer;
    }

    /**
     * Opens the tab or screen that "HistoryTabFragment" or "Page" names. Values meant for the
     * dashboard ("ActivationSuccess", "ORDER_SIM_DIALOG") and unknown ones open the first tab,
     * whose arguments are these extras.
     */
    private void openRequestedPage() {
        String tab = homeArguments.getString(HistoryTabFragment.class.getSimpleName());
        if ("HISTORY_TAB".equals(tab)) {
            selectTab(R.id.navigation_history);
            return;
        }
        if ("AvatarDashBoardFragment".equals(tab) || "questDashboard".equals(tab)) {
            selectTab(R.id.navigation_quest);
            return;
        }
        String page = homeArguments.getString("Page");
        if (page == null) {
            page = "";
        }
        switch (page) {
            case "DEALS":
                selectTab(R.id.navigation_deals);
                break;
            case "HISTORY_TAB":
                selectTab(R.id.navigation_history);
                break;
            case "AVATAR_DASHBOARD":
            case "DAILY_LOGIN":
                // The quest dashboard reads the page itself: DAILY_LOGIN opens the login mission,
                // any other value the onboarding popup once it has loaded.
                questArguments.putString("Page", page);
                selectTab(R.id.navigation_quest);
                break;
            case "AVATAR_DASHBOARD_DETAIL":
                selectTab(R.id.navigation_quest);
                onPaymentStarted(AppScreen.AVATAR_AVA);
                break;
            case "MISSIONS_SCREEN_ONE_LINK":
                // The missions screen takes the link's OneLinkModel from the extras.
                selectTab(R.id.navigation_quest);
                onPaymentResult(AppScreen.MISSIONS_SCREEN, new Bundle(homeArguments));
                break;
            case AppUtils.CUSTOMIZE_PLAN:
                showFirstTab();
                onPaymentResult(AppScreen.CUSTOMIZE_PLAN, new Bundle(homeArguments));
                break;
            case "REFERAL_CODE":
                showFirstTab();
                onPaymentStarted(AppScreen.REFERAL_CODE);
                break;
            case "NEWS_DASHBOARD":
                showFirstTab();
                onPaymentStarted(AppScreen.NEWS_DASHBOARD);
                break;
            case "CONTENT_CARD":
                showFirstTab();
                onPaymentStarted(AppScreen.CONTENT_CARD);
                break;
            default:
                showFirstTab();
                break;
        }
    }

    private void showFirstTab() {
        selectTab(navigation.getMenu().getItem(0).getItemId());
    }

    /**
     * Selecting the item (again) opens its tab through onNavigationItemSelected.
     */
    private void selectTab(int itemId) {
        navigation.setSelectedItemId(itemId);
    }

    /**
     * A tab replaces whatever the container shows and empties the back stack. The dashboard is
     * only detached while another tab shows: destroyed, it drops its copy of the dashboard in the
     * preferences, which screens of the other tabs read (SIM info, referral code, chat, plans).
     * It all happens once the calling code has returned, in one batch that may be reordered, so a
     * page that the pop puts back and the new tab replaces is never started again.
     */
    private void showTab(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            ((FragmentTransaction) manager.getBackStackEntryAt(i)).setReorderingAllowed(true);
        }
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment dashboard = manager.findFragmentByTag(DashboardFragment.class.getName());
        FragmentTransaction tab = manager.beginTransaction().setReorderingAllowed(true);
        if (dashboard != null) {
            tab = fragment instanceof DashboardFragment ? tab.remove(dashboard) : tab.detach(dashboard);
        }
        currentFragment = fragment;
        tab.replace(R.id.container, fragment,
                fragment instanceof DashboardFragment ? DashboardFragment.class.getName() : null).commit();
        navigation.setVisibility(View.VISIBLE);
    }

    /**
     * The tabs: the dashboard (with this screen's extras), deals, the quest dashboard, the order
     * history and the profile.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                showTab(DashboardFragment.newInstance(homeArguments));
                return true;
            case R.id.navigation_deals:
                showTab(DealsFragment.newInstance());
                return true;
            case R.id.navigation_quest:
                showTab(HistoryTabFragment.newInstance(questArguments));
                // The page is for this opening only.
                questArguments = new Bundle();
                return true;
            case R.id.navigation_history:
                showTab(HistoryTabsFragment.newInstance());
                return true;
            case R.id.navigation_profile:
                showTab(ProfileFragment.newInstance(homeArguments));
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows a sheet that the screen holds itself (ProgressDetailClaimSheet) in sheet_container,
     * on the back stack; the sheet hides the container and pops the entry when it closes.
     */
    private void showInSheetContainer(Fragment sheet) {
        sheetContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.sheet_container, sheet)
                .addToBackStack(sheet.getClass().getName())
                .commit();
    }

    /**
     * The dashboard's coach mark over its carousel. Done or skipped, the home coach mark (1) is
     * done for the user, so the next dashboard no longer asks for it.
     */
    private void showDashboardCoachMark() {
        ShowCaseView.Builder builder = new ShowCaseView.Builder(this);
        builder.g(container.findViewById(R.id.rv_section_one));
        builder.h(ShowCaseView.Shape.ROUNDED_RECTANGLE);
        builder.j(0, Gravity.BOTTOM);
        ShowCaseView[] coachMark = new ShowCaseView[1];
        builder.c(R.layout.layout_coach_mark_rv, view -> {
            View.OnClickListener done = button -> {
                coachMark[0].dismiss();
                new CoachMarkViewModel().loadCoachMarks(RetrofitFactory.createUserServicesLoggingApi(this).create(ApiService.class), 1,
                        CryptoHelper.getInstance(this), new DisposableSingleObserver<CoachMarkResponse>() {
                            @Override
                            public void onSuccess(CoachMarkResponse response) {
                                AppUtils.handleOtpToken(response.getOtpToken());
                            }

                            @Override
                            public void onError(Throwable e) {
                                ApiRequests.handleHttpError(e, HomeActivity.this);
                            }
                        });
            };
            view.findViewById(R.id.btnDone).setOnClickListener(done);
            view.findViewById(R.id.txt_Skip).setOnClickListener(done);
        });
        coachMark[0] = builder.a();
        coachMark[0].show();
    }

    /**
     * The floating button opens the service-plan screen, as CommonActivity does for
     * SERVICE_PLAN_SCREEN.
     */
    public void openServicePlan() {
        Intent planIntent = new Intent(this, DataPlanActivity.class);
        planIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        planIntent.putExtra("Page", "SERVICE_PLAN_SCREEN");
        startActivity(planIntent);
    }

    /**
     * Screens asked for without arguments; state changes of this screen are handled here, every
     * other screen as onPaymentResult with no arguments.
     */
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
            case BACK_TO_HOME:
            case EDITPROFILE_BACK:
                // Edit profile closes: back to the screen that opened it.
                getSupportFragmentManager().popBackStack();
                break;
            case PIN_CHANGED_SUCCESS:
                Toast.makeText(this, getResources().getString(R.string.pin_changed_success), Toast.LENGTH_SHORT).show();
                break;
            // Deals, games, avatar and quest screens (their arguments, if any, come through
            // onPaymentResult).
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
            case DIGITAL_PRODUCT:
                pushFragment(DigitalProductFragment.newInstance());
                break;
            case E_VOUCHER:
                pushFragment(EVoucherFragment.newInstance());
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
            case DASHBOARD_COACHMARK:
                // Asked for by the dashboard while its coach mark is not done, and by the
                // activation-success sheet over the dashboard.
                showDashboardCoachMark();
                break;
            default:
                onPaymentResult(screen, null);
                break;
        }
    }

    /**
     * Screens asked for with their arguments (null when there are none).
     */
    @Override
    public void onPaymentResult(AppScreen screen, Bundle result) {
        switch (screen) {
            case DASHBOARD:
                // Back to the landing screen with the caller's arguments (for example
                // Page=ActivationSuccess).
                if (result != null) {
                    homeArguments.putAll(result);
                }
                showFirstTab();
                break;
            case ACCOUNT_DETAILS:
                showFragment(AccountFragment.newInstance());
                break;
            case EDIT_PROFILE:
                showFragment(EditProfileFragment.newInstance());
                break;
            case SIM_SETTING:
                showFragment(SimSettingsFragment.newInstance());
                break;
            case SIM_INFO:
                showFragment(SimInfoFragment.newInstance());
                break;
            case COMPATIBILTY:
                showFragment(CheckCompatibilityFragment.newInstance());
                break;
            case ADDRESS_DETAILS:
                showFragment(AddressListFragment.newInstance());
                break;
            case MY_SUBSCRIPTION:
                showFragment(MySubscriptionFragment.newInstance());
                break;
            case SEEALL_PAYMENT:
                showFragment(PaymentListFragment.newInstance(result));
                break;
            case REFERAL_CODE:
                showFragment(ReferralCodeFragment.newInstance());
                break;
            case FAQ_ANSWER:
                showFragment(FaqAnswerFragment.newInstance(result));
                break;
            case NEWS_DASHBOARD:
                showFragment(NewsListFragment.newInstance());
                break;
            case NEWS_DETAIL_SCREEN:
                showFragment(NewsDetailFragment.newInstance(result));
                break;
            case CONTENT_CARD:
                showFragment(ContentCardsFragment.newInstance());
                break;
            // The notifications and one notification's detail, whose coverage button opens the
            // city search (CHOOSE_CITY_OR_SUB_DISTRICT).
            case NOTIFICATION_FRAGMENT:
                showFragment(NotificationFragment.newInstance());
                break;
            case NOTIFICATION_CHECK_FRAGMENT:
                showFragment(NotificationCheckFragment.newInstance(result));
                break;
            case LANGUAGE_BOTTOM:
                showBottomSheet(LanguageBottomSheetFragment.newInstance());
                break;
            case CHANGE_PIN:
                showBottomSheet(ChangePinFragment.newInstance());
                break;
            case NEW_PIN_SCREEN:
                showBottomSheet(NewPinFragment.newInstance());
                break;
            case CONFIRM_NEW_PIN_SCREEN:
                showBottomSheet(ConfirmNewPinFragment.newInstance());
                break;
            case HOME_GUEST_POPUP:
                showBottomSheet(GuestBottomSheetFragment.newInstance(result));
                break;
            // Tabs asked for by the screens they host (profile, badges, claim sheet, dashboard).
            case HISTORY_TAB:
                selectTab(R.id.navigation_history);
                break;
            case DEALS_DASHBOARD:
                selectTab(R.id.navigation_deals);
                break;
            case AVATAR_DASHBOARD:
                selectTab(R.id.navigation_quest);
                break;
            case PROFILE_FRAGMENT:
                selectTab(R.id.navigation_profile);
                break;
            // Help, FAQ and call-us (the profile's help entry).
            case USER_HELP:
                showFragment(HelpFragment.newInstance());
                break;
            case USER_HELP_FAQ:
                showFragment(FaqFragment.newInstance());
                break;
            case FAQ_CALL_US:
                showFragment(CallUsFragment.newInstance());
                break;
            // A saved address (update_address) opens in the form; the form's map opens the
            // location picker, which leaves its address in the preferences for the form.
            case EDIT_ADDRESS:
                showFragment(AddressFormFragment.newInstance(result));
                break;
            case MAP_VIEW_FRAGMENT:
                UserPreferences.getInstance(this).clearLocationAddress();
                showFragment(LocationPickerFragment.newInstance(null));
                break;
            case DEALS_FAV_LIST:
                showFragment(WishListFragment.newInstance(result));
                break;
            case PROGRESS_DETAIL_CLAIM:
                if (result != null) {
                    // The quest dashboard sends the mission's AllSubmissions.
                    showInSheetContainer(ProgressDetailClaimSheet.newInstance(result, this));
                } else {
                    // The profile's "claim your progress" sends no mission: the quest dashboard
                    // lists the missions whose progress can be claimed.
                    selectTab(R.id.navigation_quest);
                }
                break;
            // The dashboard's plan card and SIM order card.
            case DATA_USAGE_DETAIL_BOTTOM_SHEET:
                showBottomSheet(DataUsageDetailFragment.newInstance(result));
                break;
            case ORDER_SIM_DIALOG:
                showBottomSheet(OrderSimBottomSheetFragment.newInstance(result, popupCallback));
                break;
            case CUSTOMIZE_PLAN:
                // The plan screen opens on mix-and-match, with the caller's sub-mission or link.
                Intent customizeIntent = new Intent(this, DataPlanActivity.class);
                if (result != null) {
                    customizeIntent.putExtras(result);
                }
                customizeIntent.putExtra("Page", AppUtils.CUSTOMIZE_PLAN);
                startActivity(customizeIntent);
                break;
            // The SIM order steps the dashboard and the order sheet continue with the order bundle
            // (status, transactionId, mdn_ordered, icicid, referralType, isKyc, isMdnActive,
            // actionType, blockStage; offline, haveSimFlag and stage from the order sheet), hosted
            // here as CommonActivity hosts them; IdentityFragment leaves this screen open.
            case SIM_ACTIVATION:
                showFragment(SimActivationFragment.newInstance(result));
                break;
            case HAVE_SIM_CONFIRMATION:
                showFragment(HaveSimConfirmationFragment.newInstance(result));
                break;
            case YOUR_IDENTITY:
                showFragment(IdentityFragment.newInstance(result));
                break;
            case WAITING_FOR_PROVISION_FRAGMENT:
                showFragment(WaitingForProvisionFragment.newInstance(result));
                break;
            case USER_ACCOUNT_BLOCKED_POPUP:
                showBottomSheet(UserAccountBlockedFragment.newInstance());
                break;
            case ACTIVATION_SUCCESS_POPUP:
                showBottomSheet(ActivationSuccessFragment.newInstance());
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
            case DEALS_DESCRIPTION:
                pushFragment(DealsDescriptionFragment.newInstance());
                break;
            case DANA_DEALS_SCREEN:
                pushFragment(DanaDealsFragment.newInstance());
                break;
            case ACTIVATE_DANA_WALLET:
                // The caller's "LunchURL" opens in the wallet's chat screen.
                showBottomSheet(ActivateDanaFragment.newInstance(result, null));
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
                break;
        }
    }

    /**
     * Screens a fragment asks for on its own behalf (callbackListener.onPurchase); those that do
     * not need the fragment open as in onPaymentResult.
     */
    @Override
    public void onPurchase(AppScreen screen, Bundle args, BaseFragment fragment) {
        switch (screen) {
            case CHOOSE_CITY_OR_SUB_DISTRICT:
                // The address form gets the picked city.
                showBottomSheet(CitySelectionFragment.newInstance(args, new CitySelectionFragment.OnCitySelectedListener() {
                    @Override
                    public void onCityPicked(CityModel city) {
                        if (fragment instanceof AddressFormFragment) {
                            ((AddressFormFragment) fragment).onCitySelected(city);
                        }
                    }
                }));
                break;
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

    /**
     * Screens asked for through dataCallback with a list of ids (for example the MDNs to
     * unregister); without a case of their own they open as in onPaymentResult.
     */
    @Override
    public void onPurchaseDetails(AppScreen screen, Bundle args, List<String> accompanyingIds, BaseFragment fragment) {
        switch (screen) {
            case CREATE_TICKET_FOR_UNREGISTER_MDN:
                // The identity screen's MDNs beyond the limit (nik in args): as in
                // ChooseNumberActivity, the identity screen hears the outcome as request 10
                // (ticket raised) or 11.
                showBottomSheet(UnregisterConfirmFragment.newInstance(args, accompanyingIds, (text, response) -> {
                    if (text.equalsIgnoreCase("TroubleTicket raised Successfully")) {
                        fragment.onActivityResult(10, RESULT_OK, new Intent());
                    } else {
                        fragment.onActivityResult(11, RESULT_OK, new Intent());
                    }
                }));
                break;
            default:
                onPaymentResult(screen, args);
                break;
        }
    }

    /**
     * The flow behind dataCallback was abandoned: back to the screen before it.
     */
    @Override
    public void onCancel() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Back closes the open screen first; on a tab other than the first it returns to the first
     * tab, and on the first tab it leaves.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (navigation.getSelectedItemId() != navigation.getMenu().getItem(0).getItemId()) {
            showFirstTab();
        } else {
            super.onBackPressed();
        }
    }
}
