package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.utills.AppScreen;

import butterknife.ButterKnife;

/**
 * Landing screen of a signed-in (or guest) user: fragment container R.id.container, bottom
 * navigation R.id.navigation and the service-plan button R.id.btn_fab, bound through
 * HomeActivity_ViewBinding. Callers start it with the extras "Page" (the screen to open) and
 * "isGuestLogin" (a Bundle holding isRegistered); both are kept in homeArguments for the
 * dashboard.
 */
public class HomeActivity extends BaseActivity2 implements PaymentListener {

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
            case DASHBOARD_COACHMARK:
                // The activation-success sheet hands back to the dashboard, where the coach marks
                // start.
                onPaymentResult(AppScreen.DASHBOARD, null);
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
            default:
                onPaymentStarted(screen);
                break;
        }
    }
}
