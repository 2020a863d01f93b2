/*
 * Loads the payment history dashboard and shows it as four tabs backed by a ViewPager, with
 * pull-to-refresh, an error view with retry, and a banner after a successful cancel.
 * onActivityCreated gets the view model and language setting and calls loadHistory; each
 * successful load sorts the entries newest first, rebuilds tabs, listeners and the pager adapter
 * from scratch, and selects either the tab kept by a pull-to-refresh or the first one. The banner
 * is driven by CancelOrderFragment's static cancelSuccess flag, which onResume and onRefresh read
 * and reset.
 */
package com.ixnelin.switchmobile.views.fragments.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.history.HistoryPagerAdapter;
import com.ixnelin.switchmobile.model.history.HistoryDashBoardModelNew;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.history.HistoryDashboardViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryTabsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout swipeRefresh;
    private HistoryDashboardViewModel viewModel;
    private HistoryDashBoardModelNew dashboardModel;
    private TabLayout tabLayout;
    /**
     * Tab to restore after a load: set by onRefresh from the current tab, and reset to null by any
     * load not started by pull-to-refresh, in which case the first tab is chosen.
     */
    private Integer selectedTab;
    private RelativeLayout cancelSuccessLayout;
    private TextView cancelSuccessText;
    private ImageView closeButton;
    private ImageView backButton;
    private View dividerBottom;
    /**
     * Holds the user language value from UserPreferences; 2 selects the second set of tab titles.
     */
    int userType;
    private HistoryPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    ArrayList<String> tabTitles;
    private ConstraintLayout holderLayout;
    private View errorView;

    public static HistoryTabsFragment newInstance() {
        return new HistoryTabsFragment();
    }

    private void bindViews(View v) {
        tabLayout = v.findViewById(R.id.tab_layout);
        backButton = v.findViewById(R.id.back);
        cancelSuccessLayout = v.findViewById(R.id.cancel_success);
        cancelSuccessText = v.findViewById(R.id.text_order_canceled_success);
        TabItem tabItemPoint = v.findViewById(R.id.point);
        TabItem tabItemRuby = v.findViewById(R.id.ruby);
        viewPager = v.findViewById(R.id.viewpager);

        TextView noHistoryView = v.findViewById(R.id.text_no_history);
        View divider = v.findViewById(R.id.divider);
        dividerBottom = v.findViewById(R.id.divider_bottom);

        holderLayout = v.findViewById(R.id.constraintHistoryHolder);
        errorView = v.findViewById(R.id.errorView);

        swipeRefresh = v.findViewById(R.id.swipeRefreshHistory);
        closeButton = v.findViewById(R.id.img_close);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Takes View visibility constants; the main holder and the error view are set together so the
     * callers show one and hide the other.
     */
    private void setContentVisibility(int mainHolderVisible, int errorVisible) {
        errorView.setVisibility(errorVisible);
        holderLayout.setVisibility(mainHolderVisible);
    }

    /**
     * Called on start, on pull-to-refresh and from the error view's retry; each response replaces
     * all tab state built by an earlier call.
     */
    public void loadHistory() {

        // A pull-to-refresh keeps the current tab and shows its own spinner
        if (!swipeRefresh.isRefreshing()) {
            selectedTab = null;
            AppUtils.showOverlayProgress(getActivity());
        }

        viewModel.loadDashboard(
                RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class),
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<HistoryDashBoardModelNew>() {
                    @Override
                    public void onError(Throwable e) {

                        // Failure hides the bottom divider and the content and shows a no-internet
                        // empty state whose action runs loadHistory again.
                        dividerBottom.setVisibility(View.GONE);
                        AppUtils.stopRefreshing(swipeRefresh);
                        setContentVisibility(View.GONE, View.VISIBLE);
                        // The retry runs while no refresh is active, so it resets selectedTab and
                        // lands on the first tab.
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, v -> loadHistory());
                        ApiRequests.handleHttpError(e, activity);

                    }

                    @Override
                    public void onSuccess(HistoryDashBoardModelNew model) {
                        dashboardModel = model;
                        // Four titles give four tabs, and the pager adapter is told that same
                        // count; userType 2 swaps in the alternate wording in the same order.
                        tabTitles = new ArrayList<>(Arrays.asList("All", "Waiting", "In Process", "Completed"));
                        if (userType == 2) {
                            tabTitles = new ArrayList<>(Arrays.asList("Semua", "Menunggu", "Pesanan Diproses", "Pesanan Selesai"));
                        }

                        // Both progress indicators stop before the model is checked, so a null
                        // model leaves the screen as it was, with no spinner.
                        AppUtils.dismissTopAndGeneralProgress();
                        AppUtils.stopRefreshing(swipeRefresh);
                        if (dashboardModel != null) {

                            // A non-empty list is sorted and shown; a null or empty list goes to
                            // the branch below, which still builds the same tabs with the empty
                            // model.
                            if (dashboardModel.getPaymentHistoryDTOlist() != null && dashboardModel.getPaymentHistoryDTOlist().size() > 0) {
                                List<PaymentHistoryDTOlist> list = dashboardModel.getPaymentHistoryDTOlist();
                                // Newest entries first
                                Collections.sort(list, new Comparator<PaymentHistoryDTOlist>() {
                                    // Every start date must match "dd-MM-yyyy HH:mm". A date that
                                    // doesn't match makes the sort throw IllegalArgumentException.
                                    DateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm");

                                    @Override
                                    public int compare(PaymentHistoryDTOlist item1, PaymentHistoryDTOlist item2) {
                                        try {
                                            // The arguments are reversed, item2 before item1,
                                            // giving descending order: an entry starting at 10:30
                                            // sorts ahead of one at 09:15 on the same day.
                                            return f.parse(item2.getStartDate()).compareTo(f.parse(item1.getStartDate()));
                                        } catch (ParseException e) {
                                            throw new IllegalArgumentException(e);
                                        }
                                    }
                                });

                                dashboardModel.setPaymentHistoryDTOlist(list);
                                setContentVisibility(View.VISIBLE, View.GONE);
                                // Tabs and both listener lists are cleared first so repeated loads
                                // do not stack duplicate tabs or listeners.
                                tabLayout.removeAllTabs();
                                tabLayout.clearOnTabSelectedListeners();
                                viewPager.clearOnPageChangeListeners();
                                for (int i = 0; i < tabTitles.size(); i++) {
                                    tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
                                }

                                // The adapter is created after the tabs so getTabCount is four; it
                                // receives the whole sorted model, and getChildFragmentManager
                                // ties the pages to this fragment.
                                pagerAdapter = new HistoryPagerAdapter(dashboardModel, getChildFragmentManager(), tabLayout.getTabCount());
                                // Tab taps move the pager; the page listener below moves the
                                // selected tab when the user swipes pages, keeping the two in
                                // step.
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        viewPager.setCurrentItem(tab.getPosition());
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }
                                });

                                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        super.onPageScrollStateChanged(state);
                                        // While the pager is dragged or settling, pull-to-refresh
                                        // is disabled so a sideways swipe cannot start a refresh;
                                        // it is left alone while a refresh is already running.
                                        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
                                            swipeRefresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                                        }

                                    }
                                });
                                viewPager.setAdapter(pagerAdapter);


                                // selectedTab is only non-null for a pull-to-refresh, so every
                                // other load lands on tab 0.
                                if (selectedTab != null) {
                                    AppUtils.selectTab(tabLayout, selectedTab);
                                } else {
                                    AppUtils.selectTab(tabLayout, 0);
                                }
                            } else {
                                setContentVisibility(View.VISIBLE, View.GONE);
                                // This branch also makes the tab strip visible explicitly and,
                                // further down, shows the bottom divider.
                                tabLayout.setVisibility(View.VISIBLE);
                                tabLayout.removeAllTabs();
                                tabLayout.clearOnTabSelectedListeners();
                                viewPager.clearOnPageChangeListeners();
                                for (int i = 0; i < tabTitles.size(); i++) {
                                    tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
                                }

                                pagerAdapter = new HistoryPagerAdapter(dashboardModel, getChildFragmentManager(), tabLayout.getTabCount());
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        viewPager.setCurrentItem(tab.getPosition());
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }
                                });

                                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        super.onPageScrollStateChanged(state);
                                        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
                                            swipeRefresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                                        }

                                    }
                                });
                                viewPager.setAdapter(pagerAdapter);


                                if (selectedTab != null) {
                                    AppUtils.selectTab(tabLayout, selectedTab);
                                } else {
                                    AppUtils.selectTab(tabLayout, 0);
                                }
                                dividerBottom.setVisibility(View.VISIBLE);
                                AppUtils.stopRefreshing(swipeRefresh);
                            }
                        }
                    }
                });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is obtained before loadHistory, which needs it, and userType is read only
        // here, so a new language value applies only when this method runs again.
        viewModel = ViewModelProviders.of(this).get(HistoryDashboardViewModel.class);
        userType = UserPreferences.getInstance(getActivity()).getUserLanguage();
        loadHistory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back is handed to the host activity's own back handling.
                activity.onBackPressed();
                break;
            case R.id.img_close:
                // Close hides the success banner; there is no break, so it falls into default,
                // which does nothing more.
                cancelSuccessLayout.setVisibility(View.GONE);
            default:
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.history_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Remembers the current tab before reloading; loadHistory keeps it because the refresh
        // spinner is active at that point.
        selectedTab = tabLayout.getSelectedTabPosition();
        loadHistory();

        // The flag is reset as soon as it is read, so the banner shows once per successful cancel;
        // otherwise any banner still on screen is hidden.
        if (CancelOrderFragment.cancelSuccess) {
            CancelOrderFragment.cancelSuccess = false;
            cancelSuccessLayout.setVisibility(View.VISIBLE);
            cancelSuccessText.setText(getResources().getString(R.string.successfully_cancelled));
        } else {
            cancelSuccessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same check as onRefresh, so coming back to this screen after a successful cancel shows
        // the banner.
        if (CancelOrderFragment.cancelSuccess) {
            CancelOrderFragment.cancelSuccess = false;
            cancelSuccessLayout.setVisibility(View.VISIBLE);
            cancelSuccessText.setText(getResources().getString(R.string.successfully_cancelled));
        } else {
            cancelSuccessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
