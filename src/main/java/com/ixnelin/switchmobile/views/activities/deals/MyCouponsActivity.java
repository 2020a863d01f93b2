/*
 * Shows the user's coupons as tabs: "All" plus one tab per deal category from the server, each
 * backed by a ViewPager page. loadCoupons fetches the category model through the view model, then
 * builds the tabs or shows an empty or error state. Pull-to-refresh reloads and keeps the selected
 * tab. Coupon actions arrive through the PaymentListener callbacks, which hide the list and push a
 * redeem or details fragment into the container, or open a voucher bottom sheet. Back from those
 * fragments clears them and reloads the list.
 */
package com.ixnelin.switchmobile.views.activities.deals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.DealsPagerAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.viewmodel.deals.DealCategoryViewModel;
import com.ixnelin.switchmobile.views.activities.BaseActivity2;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.fragments.VoucherCodeBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.deals.CouponDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.deals.RedeemWebViewFragment;

import io.reactivex.observers.DisposableSingleObserver;

public class MyCouponsActivity extends BaseActivity2 implements PaymentListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView backButton;
    ConstraintLayout couponsHolder;
    View errorView;
    SwipeRefreshLayout refreshLayout;
    DealsPagerAdapter pagerAdapter;
    CategoryModel categoryModel;
    private DealCategoryViewModel viewModel;
    private ApiService apiService2;
    FrameLayout container;
    /**
     * Tab to reselect after a reload. onRefresh sets it and any non-refresh load clears it, so
     * only pull-to-refresh keeps the user's tab.
     */
    private Integer selectedTabPosition;
    /**
     * "yes" in any case marks a deep-link launch; it is cleared once used, so the redirect to home
     * happens once.
     */
    String deeplink = "";

    int selectedTab = 0;

    /**
     * Rebuilds all tabs on each successful load. The count is categories plus one, so three
     * categories give four tabs, and the adapter is built with that count so pages line up with
     * tabs.
     */
    private void setupTabs() {
        tabLayout.removeAllTabs();
        final TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText(getString(R.string.all));
        tabLayout.addTab(firstTab);
        for (AllDealsModel model : categoryModel.getAllDeals()) {
            final TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(model.getCategoryName());
            tabLayout.addTab(tab);
        }
        pagerAdapter = new DealsPagerAdapter(getSupportFragmentManager(),categoryModel, tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                selectedTab = tab.getPosition();
                if (pagerAdapter != null) {
                    // Passes the newly selected position to the adapter's updateFragment.
                    pagerAdapter.updateFragment(selectedTab);
                }
            }
        });
        // The superclass listener keeps the selected tab following swipes; the override also
        // controls whether pull-to-refresh is enabled.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (refreshLayout != null) {
                    if (!refreshLayout.isRefreshing()) {
                        // Pull-to-refresh only while the pager is idle
                        refreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                    }
                }
            }
        });
        // Runs last, after the tabs and adapter exist, so the restored position has a tab to
        // select.
        if (selectedTabPosition != null) {
            AppUtils.selectTab(tabLayout, selectedTabPosition);
        }
    }

    /**
     * Reads the Deeplink extra, defaulting to "" when it is absent. Starts with the fragment
     * container gone and the coupon list shown.
     */
    private void initViews() {
        final Intent intent = getIntent();
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                deeplink = extras.getString("Deeplink", "");
            }
        }
        final TextView title = findViewById(R.id.head_title);
        backButton = findViewById(R.id.back);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        container = findViewById(R.id.container);
        couponsHolder = findViewById(R.id.constraintCouponsHolder);
        errorView = findViewById(R.id.errorView);
        refreshLayout = findViewById(R.id.swipeRefreshMyCoupon);
        refreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(this);
        container.setVisibility(View.GONE);
        couponsHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Takes View visibility constants; every caller passes opposite values, so the list and the
     * error view never show together.
     */
    private void toggleViews(int holder, int error) {
        errorView.setVisibility(error);
        couponsHolder.setVisibility(holder);
    }

    /**
     * A pull-to-refresh already shows its own spinner, so the overlay is shown, and the remembered
     * tab cleared, only for other loads. Every caller shown passes "0" as the id.
     */
    public void loadCoupons(String deals_id) {
        if (!refreshLayout.isRefreshing()) {
            selectedTabPosition = null;
            AppUtils.showOverlayProgress(this);
        }
       viewModel.loadCategory(apiService2, deals_id, 1, CryptoHelper.getInstance(this), new DisposableSingleObserver<CategoryModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.trackEvent("onError", e.getMessage());
                  AppUtils.dismissTopAndGeneralProgress();
                  AppUtils.stopRefreshing(refreshLayout);
                toggleViews(View.GONE, View.VISIBLE);
                // The retry action reloads with the same "0" id.
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, MyCouponsActivity.this, v -> loadCoupons("0"));
                ApiRequests.handleHttpError(e, MyCouponsActivity.this);
               }

            @Override
            public void onSuccess(CategoryModel category) {
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.stopRefreshing(refreshLayout);
                categoryModel = category;

                if (categoryModel != null) {
                    AppUtils.trackEvent("onSuccess", categoryModel.toString());

                    // A non-empty category list builds tabs. A null or empty list shows a
                    // no-coupon state whose action closes the screen.
                    if (categoryModel.getAllDeals() != null && categoryModel.getAllDeals().size() > 0) {
                        toggleViews(View.VISIBLE, View.GONE);
                        setupTabs();
                    } else {
                        toggleViews(View.GONE, View.VISIBLE);
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_COUPON_DATA, MyCouponsActivity.this, v -> finish());
                    }
                } else {
                    // With a null model neither view is toggled; the screen keeps its previous
                    // state.
                    AppUtils.onScreenReady(MyCouponsActivity.this);
                }
            }


        });
    }

    /**
     * Only REDEEM_COUPON is handled; other screens are ignored. The list becomes INVISIBLE,
     * keeping its space, while the container shows the pushed fragment.
     */
    @Override
    public void onPaymentStarted(AppScreen context) {
        switch (context) {
            case REDEEM_COUPON:
                container.setVisibility(View.VISIBLE);
                couponsHolder.setVisibility(View.INVISIBLE);
                pushFragment(RedeemWebViewFragment.newInstance());
                break;
        }
    }

    /**
     * Redeem and details push a fragment over the hidden list. A voucher keeps the list visible
     * and opens a bottom sheet the user cannot cancel.
     */
    @Override
    public void onPaymentResult(AppScreen context, Bundle args) {
        switch (context) {
            case REDEEM_COUPON:
                container.setVisibility(View.VISIBLE);
                couponsHolder.setVisibility(View.INVISIBLE);
                pushFragment(RedeemWebViewFragment.newInstanceWithArgs(args));
                break;
            case DETAILS_COUPON:
                container.setVisibility(View.VISIBLE);
                couponsHolder.setVisibility(View.INVISIBLE);
                // Writes the REDEEM action and the current category model into the caller's
                // bundle, keyed by simple class names, for the details fragment to read.
                args.putSerializable(CouponDetailsFragment.ActionType.class.getSimpleName(), CouponDetailsFragment.ActionType.REDEEM);
                args.putParcelable(CategoryModel.class.getSimpleName(), categoryModel);
                pushFragment(CouponDetailsFragment.newInstanceWithData(args));
                break;
            case USE_VOUCHER:
                showBottomSheet(VoucherCodeBottomSheetFragment.newInstance(args));
                break;
        }
    }

    /**
     * The container's fragment and the stack count are read before the pop, so the check below
     * sees what was on screen when back was pressed. The pop runs in every branch; on an empty
     * stack it returns false and changes nothing.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        boolean fm = getSupportFragmentManager().popBackStackImmediate();

        // With a detail or redeem fragment on screen, back clears the fragments and returns to the
        // reloaded list instead of leaving.
        if (currentFragment != null && (currentFragment instanceof CouponDetailsFragment
                || currentFragment instanceof RedeemWebViewFragment)) {
            // When more than one entry existed and the pop succeeded, the rest are cleared too.
            // For example, with details then redeem stacked, the pop removes redeem and the
            // inclusive pop removes details. Either way the list reloads.
            if (backStackCount > 1 && fm) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                loadCoupons("0");
            }else{
                loadCoupons("0");
            }
            container.setVisibility(View.GONE);
            couponsHolder.setVisibility(View.VISIBLE);
        }
 else if (!deeplink.equals("") && deeplink.equalsIgnoreCase("yes")) {

            // Deep-link launch: the flags bring an existing HomeActivity to the front, dropping
            // activities above it, instead of leaving the user outside the app.
            final Intent intent1 = new Intent(this, HomeActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            deeplink = "";
            startActivity(intent1);
            finish();
        }else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        viewModel = ViewModelProviders.of(this).get(DealCategoryViewModel.class);
        apiService2= RetrofitFactory.createUserServicesLoggingApi(this).create(ApiService.class);
        getSupportActionBar().hide();
        initViews();
        loadCoupons("0");
    }

    /**
     * Saves the current tab so setupTabs reselects it after the reload.
     */
    @Override
    public void onRefresh() {
        selectedTabPosition = tabLayout.getSelectedTabPosition();
        loadCoupons("0");
    }
}
