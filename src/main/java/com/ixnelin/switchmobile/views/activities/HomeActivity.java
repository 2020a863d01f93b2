package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.ContentCardsFragment;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.PurchaseListener;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.fragments.AccountFragment;
import com.ixnelin.switchmobile.views.fragments.AddressListFragment;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.ChangePinFragment;
import com.ixnelin.switchmobile.views.fragments.CheckCompatibilityFragment;
import com.ixnelin.switchmobile.views.fragments.ConfirmNewPinFragment;
import com.ixnelin.switchmobile.views.fragments.EditProfileFragment;
import com.ixnelin.switchmobile.views.fragments.FaqAnswerFragment;
import com.ixnelin.switchmobile.views.fragments.GuestBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.LanguageBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.MySubscriptionFragment;
import com.ixnelin.switchmobile.views.fragments.NewPinFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentListFragment;
import com.ixnelin.switchmobile.views.fragments.ProfileFragment;
import com.ixnelin.switchmobile.views.fragments.ReferralCodeFragment;
import com.ixnelin.switchmobile.views.fragments.SimInfoFragment;
import com.ixnelin.switchmobile.views.fragments.SimSettingsFragment;
import com.ixnelin.switchmobile.views.fragments.news.NewsDetailFragment;
import com.ixnelin.switchmobile.views.fragments.news.NewsListFragment;

import java.util.List;

import butterknife.ButterKnife;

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
        PurchaseListener.PurchaseCallback, BottomNavigationView.OnNavigationItemSelectedListener {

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
     * Opens the tab or screen that "Page" or "HistoryTabFragment" names; any other value opens
     * the first tab with the arguments.
     */
    private void openRequestedPage() {
        String page = homeArguments.getString("Page");
        if (page == null) {
            page = "";
        }
        switch (page) {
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
        navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());
    }

    /**
     * A tab replaces whatever the container shows and empties the back stack.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        replaceFragment(fragment);
        navigation.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_profile:
                showTab(ProfileFragment.newInstance(homeArguments));
                return true;
            default:
                return false;
        }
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
            default:
                onPaymentResult(screen, args);
                break;
        }
    }

    /**
     * Screens asked for through dataCallback with a list of ids (for example the MDNs to
     * unregister); without a case of their own they open as in onPaymentResult.
     */
    @Override
    public void onPurchaseDetails(AppScreen screen, Bundle args, List<String> accompanyingIds, BaseFragment fragment) {
        switch (screen) {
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
