/*
 * Lists purchasable plans in tabs backed by a pager, keeps a local cart of chosen plans, and hosts
 * the customize, checkout, payment and quota fragments in a container laid over the tabs.
 * loadPlans fetches the plans, rebuilds the pager and can open one plan's detail sheet from
 * deep-link data read in onCreate. Child fragments call back through the listener methods to
 * change the cart, switch screens or open bottom sheets; cart changes made by onCartUpdated and
 * onServicePlanLoaded end in updateCartSummary. The cart, the selected ids and the inSubFlow and
 * mixNMatchFlow flags are shared state that onBackPressed reads to decide where back leads.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.PlanPagerAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.callbacks.DurationListener;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.PlanSelectionListener;
import com.ixnelin.switchmobile.callbacks.PurchaseListener;
import com.ixnelin.switchmobile.model.BasicPlanModelNew;
import com.ixnelin.switchmobile.model.CartDTO;
import com.ixnelin.switchmobile.model.CartPlanDTO;
import com.ixnelin.switchmobile.model.CartServicePlanModel;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.DataPlanOrderModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServiceAddOnPlansModel;
import com.ixnelin.switchmobile.model.ServicePlan.PromoModel;
import com.ixnelin.switchmobile.model.ServicePlanDashboardModel;
import com.ixnelin.switchmobile.model.ServicePlanFullModel;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.model.mixnmatch.PlanDto;
import com.ixnelin.switchmobile.model.utils.OneLinkModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.PlansViewModel;
import com.ixnelin.switchmobile.views.fragments.AlertBottomSheet;
import com.ixnelin.switchmobile.views.fragments.AddQuotaBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.CashbackInstallBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.CheckOutEditFragment;
import com.ixnelin.switchmobile.views.fragments.CheckOutRemoveFragment;
import com.ixnelin.switchmobile.views.fragments.ChoosePaymentFragment;
import com.ixnelin.switchmobile.views.fragments.CustomizePlanFragment;
import com.ixnelin.switchmobile.views.fragments.ExtraQuotaFragment;
import com.ixnelin.switchmobile.views.fragments.OvoInstructionFragment;
import com.ixnelin.switchmobile.views.fragments.OvoLoginFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentConfirmationFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentStatusFragment;
import com.ixnelin.switchmobile.views.fragments.PlanDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.SelectBasePlanDialog;
import com.ixnelin.switchmobile.views.fragments.ServicePlanCheckoutFragment;
import com.ixnelin.switchmobile.views.fragments.VoucherFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.HistoryTabFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Serves as the callback target for its fragments: payment, purchase, plan selection and duration
 * events arrive through the listener methods, the buy button reports through onClick, and
 * pull-to-refresh through onRefresh. Container screens are opened with showFragment and sheets
 * with showBottomSheet, both from the superclass, since neither is declared here.
 */
public class DataPlanActivity extends BaseActivity2 implements PaymentListener, PurchaseListener, PlanSelectionListener, View.OnClickListener, DurationListener, SwipeRefreshLayout.OnRefreshListener {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    PlanPagerAdapter pagerAdapter;
    /**
     * Running totals rebuilt from scratch by updateCartSummary on every call, so they always
     * reflect cartPlans and are never adjusted incrementally.
     */
    Double totalAmount = 0.0;
    Integer totalQuantity = 0;
    /**
     * One bundle reused by every onPlanSelected call, so each selection overwrites the previous
     * keys; initViews hands it to CustomizePlanFragment before any selection has filled it.
     */
    Bundle planBundle = new Bundle();
    /**
     * Replaced in onCreate by the intent extras, which may be null when the activity is started
     * without extras.
     */
    Bundle extrasBundle = new Bundle();
    /**
     * The local cart, kept in insertion order; onCartUpdated keeps at most one entry per id, and
     * onServicePlanLoaded rebuilds it from a server response.
     */
    List<CartServicePlanModel> cartPlans = new ArrayList<>();
    /**
     * True while the container shows a flow laid over the tab list (customize, checkout);
     * onBackPressed uses it to decide whether back restores the tabs or leaves the activity.
     */
    boolean inSubFlow = false;
    /**
     * Set to true only by the mix-and-match checkout route in onPaymentResult; onBackPressed then
     * pops the checkout screen instead of returning to the tabs.
     */
    boolean mixNMatchFlow = false;
    /**
     * Ids of base and promo plans currently in the cart; each change is copied into a list and
     * handed to the pager adapter, and base or promo changes are also persisted through
     * UserPreferences.
     */
    Set<Long> selectedIds = new HashSet<>();
    /**
     * Starts as the "selectedTab" intent extra (0 when absent); a deep link overwrites it on load,
     * and null means the pager is left on its current page.
     */
    Integer selectedTab;
    /**
     * Last tab position reported by the tab listener, passed on to onTabChanged.
     */
    int selectedTabPosition;
    private SelectedSubMission selectedSubMission;
    FrameLayout container;
    TextView saveText;
    TextView headTitle;
    Button buyButton;
    ConstraintLayout bottomBar;
    TextView totalPriceText;
    TextView totalPlanText;
    LinearLayout planHolder;
    RelativeLayout dataPlanLayout;
    View errorView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Tab to reselect after a pull-to-refresh reload; onRefresh sets it and loadPlans clears it
     * for any load that is not a refresh.
     */
    private Integer refreshTab;
    private PlansViewModel plansViewModel;
    /**
     * Last plans response; null until the first successful load, and read by onTabChanged,
     * onCartUpdated and the checkout bundle.
     */
    PlansModel plansModel;
    /**
     * Service plan state taken from the cached dashboard JSON; stays null when no dashboard is
     * cached, which changes how onTabChanged and findPlanIndex treat add-on plans.
     */
    private ServicePlanDashboardModel servicePlanDashboard;
    private String page;
    private String sourcePage;
    /**
     * Deep-link data from the intent; onPlanSelected sets it to null, so the linked plan is opened
     * at most once even if plans reload.
     */
    private OneLinkModel oneLinkModel;
    /**
     * Read from the intent after initViews; only onBackPressed uses it, to return a result instead
     * of restarting HomeActivity.
     */
    private boolean navigateToTreasure;
    /**
     * Captured by onAttachFragment; checkPaymentStatus depends on it being set.
     */
    private ChoosePaymentFragment paymentFragment;
    /**
     * Last checkout response from submitServicePlanCart, stored before the null check so it can
     * hold null.
     */
    ServicePlanFullModel servicePlanFull;

    /**
     * Linear search of the cart for an entry whose id equals the plan's id, compared with ==;
     * returns the first match or null when the cart has none.
     */
    private CartServicePlanModel findCartPlan(CartServicePlanModel plan) {
        for (CartServicePlanModel cartPlan : cartPlans) {
            if (cartPlan.getId() == plan.getId()) {
                return cartPlan;
            }
        }
        return null;
    }

    /**
     * Same id search as findCartPlan, taking an add-on plan from the plans list so onCartUpdated
     * can drop that add-on's cart entry.
     */
    private CartServicePlanModel findAddOnCartPlan(ServiceAddOnPlansModel addon) {
        for (CartServicePlanModel p : cartPlans) {
            if (p.getId() == addon.getId()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Same id search as findCartPlan; onCartUpdated also uses it for balance, roaming and other
     * plan types, not only base plans.
     */
    private CartServicePlanModel findBaseCartPlan(CartServicePlanModel base) {
        for (CartServicePlanModel p : cartPlans) {
            if (p.getId() == base.getId()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Parses the cached dashboard JSON with Gson; when nothing is cached Gson returns null and
     * servicePlanDashboard keeps its previous value.
     */
    private void loadServicePlanDashboard() {
        String data = UserPreferences.getInstance(this).getDashboardData();
        DashboardResponseModel dashboardData = new Gson().fromJson(data, DashboardResponseModel.class);
        if (dashboardData != null) {
            servicePlanDashboard = dashboardData.getServicePlanDetails();
        }
    }

    /**
     * Turns the deep-link pid into a number: " 42 " gives 42, "4 2" or "x" gives -1, and "-5"
     * gives -5, which findPlanIndex still rejects because it only searches positive ids.
     */
    private long parsePid(String pid) {
        if (pid == null) {
            return -1;
        }
        try {
            return Long.parseLong(pid.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // Position of the plan with the given id inside the list matching the deep-link plan type
    private Integer findPlanIndex(PlansModel plansModel, String customParam, long pid) {
        // A pid of zero or less, including the -1 from parsePid, skips every search and yields
        // null, so no plan is opened.
        if (pid > 0) {
            // Labels are matched exactly after trimming, so case matters ("Roaming plan" with a
            // lowercase p); any other label falls through to null.
            switch (customParam.trim()) {
                case "Promo Plan":
                    if (plansModel.getPromoModels() != null && plansModel.getPromoModels().size() > 0) {
                        for (int i = 0; i < plansModel.getPromoModels().size(); i++) {
                            if (plansModel.getPromoModels().get(i).getId() == pid) {
                                return i;
                            }
                        }
                    }
                    break;
                case "Base Plan":
                    if (plansModel.getBasePlanList() != null && plansModel.getBasePlanList().size() > 0) {
                        for (int i = 0; i < plansModel.getBasePlanList().size(); i++) {
                            if (plansModel.getBasePlanList().get(i).getId() == pid) {
                                return i;
                            }
                        }
                    }
                    break;
                case "Addon Plan":
                    // The two conditions together allow the search only when a dashboard exists,
                    // reports details and is not expired; for example isDetails true and not
                    // expired searches, while isDetails false or expired gives null.
                    if (servicePlanDashboard == null || servicePlanDashboard.isDetails() || servicePlanDashboard.isExpired()) {
                        if (servicePlanDashboard != null && !servicePlanDashboard.isExpired()
                                && plansModel.getBasePlanList() != null && plansModel.getBasePlanList().size() > 0
                                && plansModel.getBasePlanList().get(0).getAddOnPlanDetails() != null
                                && plansModel.getBasePlanList().get(0).getAddOnPlanDetails().size() > 0) {
                            // Add-on positions are indexes into the first base plan's add-on list,
                            // which is also where loadPlans takes the base id for an add-on deep
                            // link.
                            for (int i = 0; i < plansModel.getBasePlanList().get(0).getAddOnPlanDetails().size(); i++) {
                                if (plansModel.getBasePlanList().get(0).getAddOnPlanDetails().get(i).getId() == pid) {
                                    return i;
                                }
                            }
                        }
                    }
                    break;
                case "Balance Plan":
                    if (plansModel.getBalancePlanList() != null && plansModel.getBalancePlanList().size() > 0) {
                        for (int i = 0; i < plansModel.getBalancePlanList().size(); i++) {
                            if (plansModel.getBalancePlanList().get(i).getId() == pid) {
                                return i;
                            }
                        }
                    }
                    break;
                case "Roaming plan":
                    if (plansModel.getRoamingList() != null && plansModel.getRoamingList().size() > 0) {
                        for (int i = 0; i < plansModel.getRoamingList().size(); i++) {
                            if (plansModel.getRoamingList().get(i).getId() == pid) {
                                return i;
                            }
                        }
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Maps the deep-link label to the internal plan type name that onPlanSelected and
     * onCartUpdated compare against; an unknown label gives null, which stops the deep link from
     * opening a plan.
     */
    private String toPlanTypeName(String customParam) {
        String planTypeName = null;
        switch (customParam.trim()) {
            case "Promo Plan":
                planTypeName = "PromoPlan";
                break;
            case "Base Plan":
                planTypeName = "BasePlan";
                break;
            case "Addon Plan":
                planTypeName = "AddOnPlan";
                break;
            case "Balance Plan":
                planTypeName = "BalancePlan";
                break;
            case "Roaming plan":
                planTypeName = "RoamingPlan";
                break;
        }
        return planTypeName;
    }

    /**
     * Tab order depends on whether promos exist, because loadPlans removes the promo tab when they
     * do not, which shifts every later tab left by one. For example "Balance Plan" gives 3 with
     * promos and 2 without; "Promo Plan" without promos gives null.
     */
    private Integer getInitialTabIndex(PlansModel plansModel, String customParam) {
        if (plansModel.getPromoModels() != null && plansModel.getPromoModels().size() > 0) {
            switch (customParam.trim()) {
                case "Promo Plan":
                    return 0;
                case "Base Plan":
                    return 1;
                case "Addon Plan":
                    return 2;
                case "Balance Plan":
                    return 3;
                case "Roaming plan":
                    return 4;
                default: return null;
            }
        } else {
            switch (customParam.trim()) {
                case "Base Plan":
                    return 0;
                case "Addon Plan":
                    return 1;
                case "Balance Plan":
                    return 2;
                case "Roaming plan":
                    return 3;
                default: return null;
            }
        }
    }

    /**
     * A normal load shows the full-screen loader and forgets any refresh tab; a pull-to-refresh
     * already shows its own spinner and keeps the tab onRefresh stored.
     */
    private void loadPlans() {
        if (!swipeRefresh.isRefreshing()) {
            refreshTab = null;
            AppUtils.showLoader(this);
        }
        plansViewModel.fetchPlans(RetrofitFactory.createUserServicesLoggingApi(this).create(ApiService.class), CryptoHelper.getInstance(this),
                new DisposableSingleObserver<PlansModel>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure both the loader and the refresh spinner are stopped and the
                        // error view replaces the content, with a retry action that runs the whole
                        // load again.
                        AppUtils.hideLoader();
                        AppUtils.stopRefreshing(swipeRefresh);
                        setContentVisibility(View.GONE, View.VISIBLE);
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET,
                                DataPlanActivity.this, view -> loadPlans());
                        ApiRequests.handleHttpError(e, DataPlanActivity.this);
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(PlansModel plans) {
                        AppUtils.hideLoader();
                        AppUtils.stopRefreshing(swipeRefresh);
                        setContentVisibility(View.VISIBLE, View.GONE);
                        // Stored before the null check, so a null response also clears the
                        // previous plans.
                        plansModel = plans;
                        if (plans != null) {
                            // The promo tab gets its custom view, and analytics are logged here
                            // for an initially selected promo tab, since the tab listener added
                            // further down is not yet attached and would not report it.
                            if (plans.getPromoModels() != null && plans.getPromoModels().size() > 0) {
                                TabLayout.Tab tab = tabLayout.getTabAt(0);
                                tab.setCustomView(R.layout.text_view);
                                if (tabLayout.getSelectedTabPosition() == 0) {
                                    AppboyEvents.logTabView(DataPlanActivity.this,
                                            UserPreferences.getInstance(DataPlanActivity.this).getUserId(),
                                            tab.getText().toString(), "Promo");
                                    AppsFlyerEvents.trackTab(DataPlanActivity.this,
                                            UserPreferences.getInstance(DataPlanActivity.this).getUserId(),
                                            tab.getText().toString(), "Promo");
                                }
                            } else {
                                // Removes the first tab only when its title is "Promo", ignoring
                                // case; on a reload where the promo tab is already gone, the title
                                // check keeps the base tab from being removed instead.
                                TabLayout.Tab tab = tabLayout.getTabAt(0);
                                String tabTitle = tab.getText().toString();
                                if (tab != null && tabTitle.equalsIgnoreCase("Promo")) {
                                    tabLayout.removeTab(tab);
                                }
                            }
                            // The tab count is taken after any promo tab removal, so the adapter
                            // builds exactly one page per remaining tab.
                            pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager(),
                                    plansViewModel.plansModel, tabLayout.getTabCount());
                            viewPager.setAdapter(pagerAdapter);
                            // Resolves the deep link in three steps, each needing the one before:
                            // tab index, plan type name, then position of the pid. For example
                            // "Base Plan" with pid "17" and promos present gives tab 1, type
                            // BasePlan and the index of id 17 in the base list.
                            String initialPlanType = null;
                            Integer initialPlanIndex = null;
                            if (oneLinkModel != null) {
                                selectedTab = getInitialTabIndex(plans, oneLinkModel.getCustom_param());
                                if (selectedTab != null) {
                                    initialPlanType = toPlanTypeName(oneLinkModel.getCustom_param());
                                    if (initialPlanType != null) {
                                        // The pid must be a decimal number, optionally padded with
                                        // spaces. Anything else gives -1, which matches no plan.
                                        initialPlanIndex = findPlanIndex(plans, oneLinkModel.getCustom_param(),
                                                parsePid(oneLinkModel.getPid()));
                                    }
                                }
                            }
                            // Either the intent's tab or the deep-link tab; a deep link with an
                            // unknown label has set it to null, which leaves the pager where it
                            // is.
                            if (selectedTab != null) {
                                viewPager.setCurrentItem(selectedTab);
                            }
                            // The new adapter receives the current cart and selected ids so its
                            // pages show existing selections after a reload.
                            pagerAdapter.setCartPlans(cartPlans);
                            List<Long> selectedIdList = new ArrayList();
                            selectedIdList.addAll(selectedIds);
                            pagerAdapter.setSelectedIds(selectedIdList);
                            // Only set when this load came from pull-to-refresh, so the user stays
                            // on the tab they refreshed from.
                            if (refreshTab != null) {
                                AppUtils.selectTab(tabLayout, refreshTab);
                            }
                            // Recomputes the bottom bar so it matches the cart the new adapter was
                            // given.
                            updateCartSummary();
                            // Reports every tab selection to both analytics helpers, passing the
                            // tab title as both the tab name and the category.
                            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    AppboyEvents.logTabView(DataPlanActivity.this,
                                            UserPreferences.getInstance(DataPlanActivity.this).getUserId(),
                                            tab.getText().toString(), tab.getText().toString());
                                    AppsFlyerEvents.trackTab(DataPlanActivity.this,
                                            UserPreferences.getInstance(DataPlanActivity.this).getUserId(),
                                            tab.getText().toString(), tab.getText().toString());
                                    AppboyEvents.logServicePlanTab(DataPlanActivity.this,
                                            UserPreferences.getInstance(DataPlanActivity.this).getUserId(), tab.getText().toString());
                                    AppsFlyerEvents.trackServicePlanTab(DataPlanActivity.this,
                                            UserPreferences.getInstance(DataPlanActivity.this).getUserId(), tab.getText().toString());
                                }
                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                }
                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                }
                            });
                            // A non-null index means parsePid produced a positive id, so parsing
                            // the trimmed pid again cannot fail here. Add-ons pass the first base
                            // plan's id as the base id and the pid as the add-on id; other types
                            // pass the pid as the base id and -1 as the add-on id.
                            if (oneLinkModel != null && initialPlanType != null && initialPlanIndex != null) {
                                if (initialPlanType.equalsIgnoreCase("AddOnPlan")) {
                                    onPlanSelected(AppScreen.ADD_TO_CART, initialPlanType, plans,
                                            initialPlanIndex, plans.getBasePlanList().get(0).getId(),
                                            Long.parseLong(oneLinkModel.getPid().trim()));
                                } else {
                                    onPlanSelected(AppScreen.ADD_TO_CART, initialPlanType, plans,
                                            initialPlanIndex, Long.parseLong(oneLinkModel.getPid().trim()),
                                            -1);
                                }
                            }
                        } else {
                            // A successful call with no body is reported as a generic error while
                            // the content view stays visible.
                            AppUtils.hideProgress();
                            AppUtils.showGenericError(DataPlanActivity.this);
                        }
                    }
                });
    }

    /**
     * Binds views, then picks one of two modes: customize mode shows CustomizePlanFragment over
     * hidden tabs and never loads plans, otherwise plans are loaded and the tabs and pager are
     * wired together.
     */
    private void initViews() {
        AppUtils.hideLoader();
        saveText = findViewById(R.id.save);
        headTitle = findViewById(R.id.head_title);
        ImageView back = findViewById(R.id.back);
        saveText.setVisibility(View.GONE);
        headTitle.setText(getResources().getString(R.string.text_data_plans));
        tabLayout = findViewById(R.id.tab_layout);
        TabItem basePlan = findViewById(R.id.base_plan);
        TabItem addOn = findViewById(R.id.add_on);
        TabItem balance = findViewById(R.id.balance_plan);
        TabItem roaming = findViewById(R.id.roaming);
        viewPager = findViewById(R.id.viewpager);
        container = findViewById(R.id.container);
        // The view model must exist before loadPlans runs, since loadPlans fetches through it.
        plansViewModel = ViewModelProviders.of(this).get(PlansViewModel.class);
        toolbar = findViewById(R.id.include3);
        buyButton = findViewById(R.id.button6);
        bottomBar = findViewById(R.id.constraint_base);
        // Clicks on the buy button reach onClick, which starts checkout.
        buyButton.setOnClickListener(this);
        totalPriceText = findViewById(R.id.textView82);
        totalPlanText = findViewById(R.id.textView81);
        // The disabled text color stays until updateCartSummary sees a non-empty cart.
        buyButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        planHolder = findViewById(R.id.linearPlanHolder);
        dataPlanLayout = findViewById(R.id.relativeDataPlan);
        errorView = findViewById(R.id.errorView);
        swipeRefresh = findViewById(R.id.swipeRefreshDataplan);
        swipeRefresh.setOnRefreshListener(this);
        // Read here because page and sourcePage decide the mode just below; page itself was set by
        // onCreate before this method runs.
        sourcePage = getIntent().getStringExtra(AppUtils.PAGE_NAME_KEY);
        AppUtils.setStatusBarStyle(planHolder, DataPlanActivity.this, AppScreen.DFAULT);
        // && binds tighter than ||, so either test alone selects customize mode: the source page
        // matching while ignoring case, or the "Page" extra matching exactly.
        if (sourcePage != null && sourcePage.equalsIgnoreCase(AppUtils.CUSTOMIZE_PLAN)
                || page != null && page.equals(AppUtils.CUSTOMIZE_PLAN)) {
            toolbar.setVisibility(View.GONE);
            setContentVisibility(View.VISIBLE, View.GONE);
            container.setVisibility(View.VISIBLE);
            planHolder.setVisibility(View.GONE);
            viewPager.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);
            // Marks the customize screen as a sub flow so back from it goes through the
            // CustomizePlanFragment branch of onBackPressed.
            inSubFlow = true;
            mixNMatchFlow = false;
            showFragment(CustomizePlanFragment.newInstance(planBundle));
        } else {
            loadPlans();
            // Keeps the pager on the chosen tab and runs onTabChanged; reselecting a tab does the
            // same, so the base plan prompt can appear again.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                    selectedTabPosition = tabLayout.getSelectedTabPosition();
                    onTabChanged(selectedTabPosition);
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                    selectedTabPosition = tabLayout.getSelectedTabPosition();
                    onTabChanged(selectedTabPosition);
                }
            });
            // The tab-layout page listener keeps the tab indicator in step with swipes.
            // Pull-to-refresh is disabled while a page is dragged or settling so a sideways swipe
            // does not start a refresh, and this is skipped while a refresh is running.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
                        swipeRefresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                    }
                }
            });
            // onTabChanged and findPlanIndex read the dashboard this sets; in customize mode it is
            // never loaded.
            loadServicePlanDashboard();
        }
    }

    /**
     * When the add-on tab opens with no base or promo plan selected, asks the user to pick a base
     * plan first. The add-on tab is at index 2 with promos and 1 without, and the dialog's button
     * moves to the base tab at 1 or 0.
     */
    private void onTabChanged(int selectedTabPosition) {
        if (plansModel != null) {
            if (plansModel.getPromoModels() != null && plansModel.getPromoModels().size() > 0) {
                switch (selectedTabPosition) {
                    case 2:
                        if (selectedIds == null || selectedIds.size() == 0) {
                            // No prompt appears when a promo is already in the cart. With a
                            // dashboard that is neither detailed nor expired the prompt shows;
                            // otherwise it shows only for a missing or expired dashboard. For
                            // example, a dashboard with details that is not expired never prompts.
                            if (servicePlanDashboard != null && !servicePlanDashboard.isDetails() && !servicePlanDashboard.isExpired()) {
                                if (!isPromoInCart()) {
                                    showBottomSheet(SelectBasePlanDialog.newInstance(new SelectBasePlanDialog.BasePlanSelectListener() {
                                        @Override
                                        public void onBuyBasePlan() {
                                            viewPager.setCurrentItem(1);
                                        }
                                    }));
                                }
                            } else {
                                if ((servicePlanDashboard == null || servicePlanDashboard.isExpired()) && !isPromoInCart()) {
                                    showBottomSheet(SelectBasePlanDialog.newInstance(new SelectBasePlanDialog.BasePlanSelectListener() {
                                        @Override
                                        public void onBuyBasePlan() {
                                            viewPager.setCurrentItem(1);
                                        }
                                    }));
                                }
                            }
                        }
                        break;
                }
            } else {
                switch (selectedTabPosition) {
                    case 1:
                        if (selectedIds == null || selectedIds.size() == 0) {
                            if (servicePlanDashboard != null && !servicePlanDashboard.isDetails() && !servicePlanDashboard.isExpired()) {
                                if (!isPromoInCart()) {
                                    showBottomSheet(SelectBasePlanDialog.newInstance(new SelectBasePlanDialog.BasePlanSelectListener() {
                                        @Override
                                        public void onBuyBasePlan() {
                                            viewPager.setCurrentItem(0);
                                        }
                                    }));
                                }
                            } else {
                                if ((servicePlanDashboard == null || servicePlanDashboard.isExpired()) && !isPromoInCart()) {
                                    showBottomSheet(SelectBasePlanDialog.newInstance(new SelectBasePlanDialog.BasePlanSelectListener() {
                                        @Override
                                        public void onBuyBasePlan() {
                                            viewPager.setCurrentItem(0);
                                        }
                                    }));
                                }
                            }
                        }
                        break;
                }
            }
        }
        // The adapter is told the tab position on every change, even when plans have not loaded
        // yet.
        if (pagerAdapter != null) {
            pagerAdapter.setSelectedId(selectedTabPosition);
        }
    }

    /**
     * Sums quantity and amount over all cart entries. For example, entries of quantity 1 at 50000
     * and quantity 2 at 30000 give "3 Total plan" and a total of 80000, while the button shows BUY
     * (2) because it counts entries rather than quantity.
     */
    private void updateCartSummary() {
        totalQuantity = 0;
        totalAmount = 0.0;
        for (CartServicePlanModel model : cartPlans) {
            totalQuantity = totalQuantity + model.getQuantity();
            totalAmount = totalAmount + model.getAmount();
        }
        totalPriceText.setText(RupiahFormat.formatRupiah(totalAmount));
        totalPlanText.setText(totalQuantity + " Total plan");
        // An empty cart hides the bottom bar and disables the buy button; any entry shows the bar
        // and enables it.
        if (cartPlans.size() > 0) {
            bottomBar.setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
            buyButton.setText(getResources().getString(R.string.buy_caps) + " (" + cartPlans.size() + ")");
            buyButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF017AFF")));
            buyButton.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            bottomBar.setVisibility(View.GONE);
            buyButton.setEnabled(false);
            buyButton.setText(getResources().getString(R.string.buy_caps));
            buyButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFCCD6DD")));
            buyButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        }
    }

    /**
     * Sends the cart as id, quantity and type id triples and, on success, replaces the tabs with
     * the checkout screen fed by the response and the loaded plans.
     */
    private void submitServicePlanCart() {
        AppUtils.showProgress(this);
        List<CartPlanDTO> dtoList = new ArrayList<>();
        for (CartServicePlanModel cartServicePlan : cartPlans) {
            dtoList.add(new CartPlanDTO(cartServicePlan.getId(), cartServicePlan.getQuantity(), cartServicePlan.getServicePlanTypeId()));
        }
        CartDTO dto = new CartDTO(dtoList, 0L);
        // On failure the retry action resubmits from cartPlans as it stands at the time of the
        // retry.
        plansViewModel.fetchServicePlan(RetrofitFactory.createUserServicesLoggingApi(this).create(ApiService.class), this, dto, CryptoHelper.getInstance(this),
                new DisposableSingleObserver<ServicePlanFullModel>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtils.hideProgress();
                        setContentVisibility(View.GONE, View.VISIBLE);
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, DataPlanActivity.this,
                                view -> submitServicePlanCart());
                        ApiRequests.handleHttpError(e, DataPlanActivity.this);
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(ServicePlanFullModel data) {
                        servicePlanFull = data;
                        AppUtils.hideProgress();
                        if (data != null) {
                            // Hides the tab list and shows the container; inSubFlow true with
                            // mixNMatchFlow false makes back from checkout return to the tabs.
                            setContentVisibility(View.VISIBLE, View.GONE);
                            container.setVisibility(View.VISIBLE);
                            planHolder.setVisibility(View.GONE);
                            viewPager.setVisibility(View.INVISIBLE);
                            tabLayout.setVisibility(View.INVISIBLE);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ServicePlanFullModel", data);
                            bundle.putSerializable("mplansModel", plansModel);
                            bundle.putBoolean("fromServicePlanCart", true);
                            headTitle.setText(getResources().getString(R.string.Checkout));
                            showFragment(ServicePlanCheckoutFragment.newInstance(bundle));
                            inSubFlow = true;
                            mixNMatchFlow = false;
                            AppUtils.log("SERVICE PLAN", " " + data.getTransactionId());
                        } else {
                            AppUtils.showGenericError(DataPlanActivity.this);
                        }
                    }
                });
    }

    /**
     * Shows either the content or the error view; callers always pass opposite values for the two.
     */
    private void setContentVisibility(int contentVisibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        dataPlanLayout.setVisibility(contentVisibility);
    }

    /**
     * An entry counts as a promo when its type id is 5 or its plan type name is "PromoPlan",
     * ignoring case; an empty cart gives false.
     */
    public boolean isPromoInCart() {
        if (cartPlans != null) {
            for (CartServicePlanModel model : cartPlans) {
                if (model.getServicePlanTypeId() == 5 || model.getPlanType().equalsIgnoreCase("PromoPlan")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Routes a screen request: checkout submits the cart, the three home targets restart
     * HomeActivity in a cleared task and finish this activity, and the quota screen is shown over
     * the hidden tabs.
     */
    @Override
    public void onPaymentStarted(AppScreen appScreen) {
        switch (appScreen) {
            case SERVICE_PLAN_CHECKOUT:
                submitServicePlanCart();
                break;
            case DASHBOARD:
                Intent intent = new Intent(DataPlanActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
                break;
            case AVATAR_DASHBOARD:
                Intent questIntent = new Intent(DataPlanActivity.this, HomeActivity.class);
                // The string extra keyed by HistoryTabFragment's simple name tells HomeActivity
                // which screen was requested; the plain dashboard route sends none.
                questIntent.putExtra(HistoryTabFragment.class.getSimpleName(), "AvatarDashBoardFragment");
                questIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                questIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                questIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(questIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
                break;
            case HISTORY_TAB:
                Intent historyIntent = new Intent(DataPlanActivity.this, HomeActivity.class);
                historyIntent.putExtra(HistoryTabFragment.class.getSimpleName(), "HISTORY_TAB");
                historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                historyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                historyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(historyIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
                break;
            case ADD_QUOTA_FRAGMENT:
                toolbar.setVisibility(View.GONE);
                setContentVisibility(View.VISIBLE, View.GONE);
                container.setVisibility(View.VISIBLE);
                planHolder.setVisibility(View.GONE);
                viewPager.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                // The quota screen opened from here gets a null bundle, unlike the route in
                // onPaymentResult, which passes its bundle on.
                showFragment(ExtraQuotaFragment.newInstance(null));
                break;
        }
    }

    /**
     * Scans the whole cart so the last entry with a matching id wins; an id not in the cart gives
     * 0, and any exception is logged and still returns what was found so far.
     */
    public int getCartQuantity(long id) {
        int qty = 0;
        try {
            for (int c = 0; c < cartPlans.size(); c++) {
                if (cartPlans.get(c).getId() == id) {
                    qty = cartPlans.get(c).getQuantity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qty;
    }

    /**
     * The cart holds at most one entry per id. Every update removes the old entry before adding
     * the new one, so an updated plan moves to the end of the list. Base and promo updates also
     * persist the selected ids. An exception anywhere is caught and logged.
     */
    @Override
    public void onCartUpdated(CartServicePlanModel plan, String planName) {
        try {
            if (planName.equals("BasePlan")) {
                // Removing a base plan also removes every add-on of that base found in the cart.
                // For example, with base 10 and its add-ons 21 and 22 in the cart, quantity 0 for
                // base 10 removes 21, 22 and 10. The add-ons are only dropped when the base entry
                // was itself in the cart.
                if (plan.getQuantity() == 0) {
                    CartServicePlanModel cartBase = findBaseCartPlan(plan);
                    if (cartBase != null) {
                        for (BasicPlanModelNew bp : plansModel.getBasePlanList()) {
                            if (bp.getId() == plan.getId()) {
                                for (ServiceAddOnPlansModel addOn : bp.getAddOnPlanDetails()) {
                                    CartServicePlanModel addOnItem = findAddOnCartPlan(addOn);
                                    if (addOnItem != null) {
                                        cartPlans.remove(addOnItem);
                                    }
                                }
                            }
                        }
                        cartPlans.remove(cartBase);
                    }
                    // The id is removed from selectedIds and the persisted list even when the base
                    // was not in the cart.
                    selectedIds.remove(plan.getId());
                    List<Long> IdList = new ArrayList<>();
                    IdList.addAll(selectedIds);
                    UserPreferences.getInstance(this).setPositionList(IdList);
                } else {
                    // A non-zero quantity replaces any existing entry, so the quantity sent
                    // becomes the cart quantity rather than being added to it.
                    CartServicePlanModel cartBase = findBaseCartPlan(plan);
                    if (cartBase != null) {
                        cartPlans.remove(cartBase);
                    }
                    cartPlans.add(plan);
                    selectedIds.add(plan.getId());
                    List<Long> IdList = new ArrayList<>();
                    IdList.addAll(selectedIds);
                    UserPreferences.getInstance(this).setPositionList(IdList);
                }
            } else if (planName.equals("PromoPlan")) {
                // Promo removal works like base removal but has no add-ons to drop.
                if (plan.getQuantity() == 0) {
                    CartServicePlanModel cartPromo = findPromoCartPlan(plan);
                    if (cartPromo != null) {
                        for (PromoModel pp : plansModel.getPromoModels()) {
                            pp.getId();
                            plan.getId();
                        }
                        cartPlans.remove(cartPromo);
                    }
                    selectedIds.remove(plan.getId());
                    List<Long> IdList = new ArrayList<>();
                    IdList.addAll(selectedIds);
                    UserPreferences.getInstance(this).setPositionList(IdList);
                } else {
                    CartServicePlanModel cartPromo = findPromoCartPlan(plan);
                    if (cartPromo != null) {
                        cartPlans.remove(cartPromo);
                    }
                    cartPlans.add(plan);
                    selectedIds.add(plan.getId());
                    List<Long> IdList = new ArrayList<>();
                    IdList.addAll(selectedIds);
                    UserPreferences.getInstance(this).setPositionList(IdList);
                }
            } else if (planName.equals("AddOnPlan")) {
                // Add-ons are not tracked in selectedIds; quantity 0 only removes the entry, and a
                // positive quantity replaces it.
                CartServicePlanModel cartAddOn = findCartPlan(plan);
                if (cartAddOn != null) {
                    cartPlans.remove(cartAddOn);
                }
                if (plan.getQuantity() > 0) {
                    cartPlans.add(plan);
                }
            } else {
                // Balance, roaming and any other plan type use the same replace-or-remove rule as
                // add-ons.
                CartServicePlanModel cartItem = findBaseCartPlan(plan);
                if (cartItem != null) {
                    cartPlans.remove(cartItem);
                }
                if (plan.getQuantity() > 0) {
                    cartPlans.add(plan);
                }
            }
            // Every branch ends by giving the adapter fresh copies of the ids and the cart and
            // redrawing the summary.
            List<Long> IdList = new ArrayList<>();
            IdList.addAll(selectedIds);
            pagerAdapter.setSelectedIds(IdList);
            pagerAdapter.setCartPlans(cartPlans);
            updateCartSummary();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same id search as findCartPlan, used for promo entries.
     */
    private CartServicePlanModel findPromoCartPlan(CartServicePlanModel base) {
        for (CartServicePlanModel p : cartPlans) {
            if (p.getId() == base.getId()) {
                return p;
            }
        }
        return null;
    }

    @OnClick
    public void close() {
        onBackPressed();
    }

    @Override
    public void onDurationSelected(long basePlanId, int duration) {
        // Only the view model's cart quantity changes here; cartPlans and the bottom bar are left
        // as they are.
        plansViewModel.updateCartQuantity(basePlanId, duration);
    }

    @Override
    public void onPlanSelected(AppScreen screen, String selectedTab, PlansModel plans, int plan, long basePlanID, long addOnID) {
        // Cleared first so that a later plans reload cannot reopen the deep-link plan.
        oneLinkModel = null;
        switch (screen) {
            case ADD_TO_CART:
                planBundle.putSerializable("planDetails", plans);
                planBundle.putString("planName", selectedTab);
                planBundle.putInt("pos", plan);
                planBundle.putLong("basePlanId", basePlanID);
                planBundle.putLong("addOnId", addOnID);
                // The cart size is taken from the view model, not from the local cartPlans list.
                planBundle.putInt("cartSize", plansViewModel.getCartCount());
                if (selectedTab.equals("BasePlan")) {
                    UserPreferences.getInstance(this).getPositionList();
                }
                // The quantity shown in the sheet comes from the add-on id for add-ons and from
                // the base id otherwise. For example, a deep-linked add-on with pid 21 gets the
                // cart quantity of id 21, and 0 if it is not in the cart.
                if (selectedTab.equals("AddOnPlan")) {
                    int q = getCartQuantity(addOnID);
                    planBundle.putInt("QTY", q);
                } else {
                    int s = getCartQuantity(basePlanID);
                    planBundle.putInt("QTY", s);
                }
                showBottomSheet(PlanDetailsFragment.newInstance(planBundle));
                selectedTab.equals("AddOnPlan");
                break;
        }
    }

    /**
     * Only valid after a ChoosePaymentFragment has attached, because paymentFragment is set by
     * onAttachFragment.
     */
    public void checkPaymentStatus() {
        paymentFragment.checkPaymentStatusAndProceed();
    }

    /**
     * Replaces the whole cart with the server's order lists, in base, add-on, balance, roaming,
     * promo order, parsing each formatted amount back into a number. Only base ids go into
     * selectedIds, so promo entries restored here are not marked selected. If a list access
     * throws, the cart keeps what was added before the throw and the adapter and summary are not
     * refreshed.
     */
    @Override
    public void onServicePlanLoaded(ServicePlanFullModel servicePlanFull) {
        cartPlans.clear();
        selectedIds.clear();
        try {
            for (DataPlanOrderModel base : servicePlanFull.getBasePlanDtoList()) {
                selectedIds.add(base.getBasePlanId());
                cartPlans.add(new CartServicePlanModel(base.getBasePlanId(), base.getServicePlanTypeId(),
                        base.getBasePlanQuantity().intValue(), RupiahFormat.parseRupiah(base.getBasePlanAmount()),
                        "BasePlan"));
            }
            for (DataPlanOrderModel base : servicePlanFull.getAddonOrderList()) {
                cartPlans.add(new CartServicePlanModel(base.getBasePlanId(), base.getServicePlanTypeId(),
                        base.getBasePlanQuantity().intValue(), RupiahFormat.parseRupiah(base.getBasePlanAmount()),
                        "AddOnPlan"));
            }
            for (DataPlanOrderModel base : servicePlanFull.getBalancePlanOrderList()) {
                cartPlans.add(new CartServicePlanModel(base.getBasePlanId(), base.getServicePlanTypeId(),
                        base.getBasePlanQuantity().intValue(), RupiahFormat.parseRupiah(base.getBasePlanAmount()),
                        "BalancePlan"));
            }
            for (DataPlanOrderModel base : servicePlanFull.getRoamingOrderList()) {
                cartPlans.add(new CartServicePlanModel(base.getBasePlanId(), base.getServicePlanTypeId(),
                        base.getBasePlanQuantity().intValue(), RupiahFormat.parseRupiah(base.getBasePlanAmount()),
                        "RoamingPlan"));
            }
            for (DataPlanOrderModel base : servicePlanFull.getPromoOrderList()) {
                cartPlans.add(new CartServicePlanModel(base.getBasePlanId(), base.getServicePlanTypeId(),
                        base.getBasePlanQuantity().intValue(), RupiahFormat.parseRupiah(base.getBasePlanAmount()),
                        "PromoPlan"));
            }
            List<Long> IdList = new ArrayList<>();
            IdList.addAll(selectedIds);
            UserPreferences.getInstance(this).setPositionList(IdList);
            pagerAdapter.setSelectedIds(IdList);
            pagerAdapter.setCartPlans(cartPlans);
            updateCartSummary();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes screen requests from the payment fragments, passing the given bundle on to the next
     * screen.
     */
    @Override
    public void onPaymentResult(AppScreen screen, Bundle bundle) {
        switch (screen) {
            case DASHBOARD:
                Intent intent = new Intent(DataPlanActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
                break;
            case ADD_QUOTA_FRAGMENT:
                toolbar.setVisibility(View.GONE);
                setContentVisibility(View.VISIBLE, View.GONE);
                container.setVisibility(View.VISIBLE);
                planHolder.setVisibility(View.GONE);
                viewPager.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                showFragment(ExtraQuotaFragment.newInstance(bundle));
                break;
            // The only route that sets mixNMatchFlow, so back from this checkout pops one screen
            // instead of returning to the tabs; unlike the other routes it keeps the toolbar
            // visible.
            case SERVICE_PLAN_CHECKOUT_FROM_MIX_N_MATCH:
                setContentVisibility(View.VISIBLE, View.GONE);
                container.setVisibility(View.VISIBLE);
                planHolder.setVisibility(View.GONE);
                viewPager.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                headTitle.setText(getResources().getString(R.string.Checkout));
                toolbar.setVisibility(View.VISIBLE);
                showFragment(ServicePlanCheckoutFragment.newInstance(bundle));
                inSubFlow = true;
                mixNMatchFlow = true;
                break;
            case PAYMENT_CHECKOUT_SCREEN:
                // The sub-mission from the launching intent is added to the caller's bundle, which
                // must therefore be non-null for this route.
                toolbar.setVisibility(View.GONE);
                if (selectedSubMission != null){
                    bundle.putSerializable(SelectedSubMission.class.getSimpleName() , selectedSubMission);
                }
                showFragment(ChoosePaymentFragment.newInstance(bundle));
                break;
            case INSERT_VOUCHER_CODE:
                toolbar.setVisibility(View.GONE);
                showFragment(VoucherFragment.newInstance(bundle));
                break;
            case PAYMENT_ERROR_FRAGMENT:
                toolbar.setVisibility(View.GONE);
                showFragment(PaymentStatusFragment.newInstance(bundle));
                break;
            case OVO_INSTRUCION_FRAGMENT:
                toolbar.setVisibility(View.GONE);
                showFragment(OvoInstructionFragment.newInstance(bundle));
                break;
            case OVO_LOGIN_FRAGMENT:
                toolbar.setVisibility(View.GONE);
                showFragment(OvoLoginFragment.newInstance(bundle));
                break;
            case PAYMENT_CONFIRMATION_FRAGMENT:
                toolbar.setVisibility(View.GONE);
                showFragment(PaymentConfirmationFragment.newInstance(bundle));
                break;
            // Same layout switch as customize mode in initViews, but built from the bundle
            // supplied here.
            case CUSTOMIZE_PLAN:
                toolbar.setVisibility(View.GONE);
                setContentVisibility(View.VISIBLE, View.GONE);
                container.setVisibility(View.VISIBLE);
                planHolder.setVisibility(View.GONE);
                viewPager.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                inSubFlow = true;
                mixNMatchFlow = false;
                showFragment(CustomizePlanFragment.newInstance(bundle));
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Keeps the most recently attached ChoosePaymentFragment so checkPaymentStatus can reach
        // it.
        if (fragment instanceof ChoosePaymentFragment) {
            paymentFragment = (ChoosePaymentFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Decides from the fragment on top of the container; the keyboard is always hidden first.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // In a normal checkout the pop does not return, so the method continues with the same
        // fragment reference and reaches the final else, which restores the tabs and clears the
        // back stack. Mix-and-match checkout only pops and returns.
        if (fragment != null && fragment instanceof ServicePlanCheckoutFragment) {
            if (inSubFlow && !mixNMatchFlow) {
                toolbar.setVisibility(View.VISIBLE);
                headTitle.setText(getResources().getString(R.string.text_data_plans));
                super.onBackPressed();
            } else {
                inSubFlow = true;
                toolbar.setVisibility(View.GONE);
                super.onBackPressed();
                return;
            }
        }

        if (fragment != null && fragment instanceof CustomizePlanFragment) {
            // Customize mode opened from the customize source page has no tab list to return to,
            // so back restarts HomeActivity; otherwise the tabs are shown again.
            if (sourcePage != null && sourcePage.equalsIgnoreCase(AppUtils.CUSTOMIZE_PLAN)) {
                Intent intent = new Intent(DataPlanActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            } else {
                toolbar.setVisibility(View.VISIBLE);
                headTitle.setText(getResources().getString(R.string.text_data_plans));
                container.setVisibility(View.INVISIBLE);
                container.setVisibility(View.GONE);
                planHolder.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                // popBackStack is asynchronous, so the entry count does not drop during the loop,
                // and one pop is queued per entry until the whole stack is cleared.
                for (int i = 0; i < supportFragmentManager.getBackStackEntryCount(); i++) {
                    supportFragmentManager.popBackStack();
                }
            }
        } else if (fragment != null && fragment instanceof PaymentStatusFragment) {
            PaymentStatusFragment ps = (PaymentStatusFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            // The static screen type recorded by PaymentStatusFragment picks the home destination;
            // any other value hides the toolbar and pops one screen.
            if (PaymentStatusFragment.screenType.equals("QUEST_DASHBOARD")) {
                onPaymentStarted(AppScreen.AVATAR_DASHBOARD);
            } else if (PaymentStatusFragment.screenType.equals("DASH_BOARD")) {
                onPaymentStarted(AppScreen.DASHBOARD);
            } else if (PaymentStatusFragment.screenType.equals("HISTORY_PAGE")) {
                onPaymentStarted(AppScreen.HISTORY_TAB);
            }
            else {
                toolbar.setVisibility(View.GONE);
                super.onBackPressed();
            }
        } else if (fragment != null && (fragment instanceof ChoosePaymentFragment || fragment instanceof VoucherFragment)) {
            toolbar.setVisibility(View.VISIBLE);
            // Inside a sub flow this pops back to checkout and restores its title; outside one the
            // press is consumed without navigating.
            if (inSubFlow) {
                super.onBackPressed();
                headTitle.setText(getResources().getString(R.string.Checkout));
            } else {
                inSubFlow = false;
            }
        } else if (fragment != null && (fragment instanceof OvoLoginFragment || fragment instanceof OvoInstructionFragment)) {
            toolbar.setVisibility(View.GONE);
            super.onBackPressed();
        } else if (fragment != null && fragment instanceof PaymentConfirmationFragment) {
            toolbar.setVisibility(View.GONE);
            super.onBackPressed();
        } else {
            // Closes any sub flow by showing the tabs again, moving to the first tab when the cart
            // is empty, and clearing the back stack.
            if (inSubFlow) {
                toolbar.setVisibility(View.VISIBLE);
                headTitle.setText(getResources().getString(R.string.text_data_plans));
                container.setVisibility(View.INVISIBLE);
                container.setVisibility(View.GONE);
                planHolder.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                if (cartPlans == null || cartPlans.size() == 0) {
                    viewPager.setCurrentItem(0);
                }
                inSubFlow = false;
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                for (int i = 0; i < supportFragmentManager.getBackStackEntryCount(); i++) {
                    supportFragmentManager.popBackStack();
                }
            } else {
                // With navigateToTreasure the activity finishes with result code 301 for its
                // caller; otherwise HomeActivity is restarted in a cleared task, marked for the
                // quest dashboard when a sub-mission was passed in.
                if (navigateToTreasure) {
                    setResult(301, new Intent(this, HomeActivity.class));
                    super.onBackPressed();
                } else {
                    Intent intent = new Intent(DataPlanActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (selectedSubMission != null){
                        intent.putExtra(HistoryTabFragment.class.getSimpleName(), "questDashboard");
                    }
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the buy button is routed here, and it starts checkout of the current cart.
        switch (v.getId()) {
            case R.id.button6:
                onPaymentStarted(AppScreen.SERVICE_PLAN_CHECKOUT);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the persisted id list is cleared before any cart change, and the extras
        // are read before initViews because initViews reads page and the plans callback reads
        // oneLinkModel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_plan);
        ButterKnife.bind(this);
        selectedSubMission = (SelectedSubMission) getIntent().getSerializableExtra(SelectedSubMission.class.getSimpleName());
        selectedTab = getIntent().getIntExtra("selectedTab",0);
        getSupportActionBar().hide();
        UserPreferences.getInstance(this).clearPositionList();
        extrasBundle = getIntent().getExtras();
        AppUtils.setStatusBarStyle(getWindow().getDecorView(), this, AppScreen.DFAULT);
        if (extrasBundle != null) {
            page = extrasBundle.getString("Page", null);
            if (extrasBundle.containsKey(OneLinkModel.class.getSimpleName())) {
                oneLinkModel = (OneLinkModel) extrasBundle.getSerializable(OneLinkModel.class.getSimpleName());
                // Once copied into the field, the deep-link extra is removed, so getIntent() no
                // longer carries it.
                getIntent().removeExtra(OneLinkModel.class.getSimpleName());
            }
        }
        initViews();
        navigateToTreasure = getIntent().getBooleanExtra("navigateToTreasure", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Refresh only works while the tab list is visible; over a container screen the spinner is
        // stopped at once.
        if (planHolder.getVisibility() != View.VISIBLE) {
            swipeRefresh.setRefreshing(false);
        } else {
            // The current tab is remembered so loadPlans can reselect it after the pages are
            // rebuilt.
            refreshTab = tabLayout.getSelectedTabPosition();
            loadPlans();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPurchase(AppScreen appScreen, Bundle bundle, BaseFragment baseFragment) {
        if (baseFragment instanceof ServicePlanCheckoutFragment) {
            switch (appScreen) {
                case SHOW_ITEM_FROM_CART:
                    showBottomSheet(CheckOutEditFragment.newInstance(bundle, new CheckOutEditFragment.OnPlanUpdatedListener() {
                        @Override
                        public void onPlanUpdated(DataPlanOrderModel dataPlanOrder) {
                            ServicePlanCheckoutFragment fragment = (ServicePlanCheckoutFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                            fragment.updateCartItem(dataPlanOrder);
                        }
                    }));
                    break;
                case DELETE_SERVICE_PLAN:
                    showBottomSheet(CheckOutRemoveFragment.newInstance(bundle, new CheckOutRemoveFragment.OnPlanRemovedListener() {
                        @Override
                        public void onPlanRemoved(DataPlanOrderModel dataPlanOrder) {
                            ServicePlanCheckoutFragment fragment = (ServicePlanCheckoutFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                            fragment.removeCartItem(dataPlanOrder);
                        }
                    }));
                    break;
            }
        }
        // Of the payment, instruction, confirmation and quota fragments only the first match is
        // handled, while the checkout and customize checks run on their own.
        if (baseFragment instanceof ChoosePaymentFragment) {
            switch (appScreen) {
                case PAYMENT_CHANNEL:
                    showBottomSheet(CashbackInstallBottomSheetFragment.newInstance(bundle, new CashbackInstallBottomSheetFragment.OnInstallChoiceListener() {
                        @Override
                        public void onInstallChoice(boolean isSelected) {
                            {
                                try {
                                    if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaymentConfirmationFragment) {
                                        PaymentConfirmationFragment fragment = (PaymentConfirmationFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }));
                    break;
                case PAYMENT_SEEDETAILS_BOTTOMSHEET:
                    showBottomSheet(PaymentDetailsFragment.newInstance(bundle));
                    break;
            }
        } else {
            if (baseFragment instanceof OvoInstructionFragment) {
                switch (appScreen) {
                    case PAYMENT_SEEDETAILS_BOTTOMSHEET:
                        showBottomSheet(PaymentDetailsFragment.newInstance(bundle));
                        break;
                }
            } else {
                if (baseFragment instanceof PaymentConfirmationFragment) {
                    switch (appScreen) {
                        case PAYMENT_SEEDETAILS_BOTTOMSHEET:
                            showBottomSheet(PaymentDetailsFragment.newInstance(bundle));
                            break;
                    }
                } else {
                    if (baseFragment instanceof ExtraQuotaFragment) {
                        switch (appScreen) {
                            case ADD_QUOTA_BOTTOMSHEET:
                                showBottomSheet(AddQuotaBottomSheetFragment.newInstance(bundle, new AddQuotaBottomSheetFragment.OnPlanConfirmedListener() {
                                    @Override
                                    public void onPlanConfirmed(PlanDto plan) {
                                        ExtraQuotaFragment fragment = (ExtraQuotaFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                                        fragment.updateSelectedPlan(plan);
                                    }
                                }));
                                break;
                        }
                    }
                }
            }
        }
        if (baseFragment instanceof CustomizePlanFragment) {
            switch (appScreen) {
                case EXIT_CUSTOMIZE:
                    // Asks for confirmation before leaving customize, and exits only if the
                    // container still shows a CustomizePlanFragment when the user confirms.
                    showBottomSheet(AlertBottomSheet.newInstance(bundle, new AlertBottomSheet.ExitListener() {
                        @Override
                        public void onExit() {
                            try {
                                if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CustomizePlanFragment) {
                                    CustomizePlanFragment fragment = (CustomizePlanFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                                    fragment.exitAndGoBack();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
                    break;
            }
        }
    }
}
