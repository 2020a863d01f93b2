/*
 * Shows the user's treasure history as two tabs, points and rubies, in a ViewPager. onCreateView
 * binds the views and reads the starting tab, then onActivityCreated gets the view model and
 * starts loadPointHistory. That method clears historyList, loads page "0" of "Points" and, only on
 * success, chains loadRubyHistory. setupTabs runs once both entries exist, so index 0 is points
 * and index 1 is rubies, matching tab positions. onReturnFromPlan reruns the whole chain.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.deals.TreasurePagerAdapter;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.deals.TreasureHistoryViewModel;
import com.ixnelin.switchmobile.model.deals.TreasureHistoryModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the ruby fragment's refresh listener so a child page can make this fragment reload
 * both histories.
 */
public class TreasureHistoryFragment extends BaseFragment implements View.OnClickListener, TreasureHistoryRubyFragment.TransactionRefreshListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    TreasurePagerAdapter pagerAdapter;
    View rootView;
    private TreasureHistoryViewModel viewModel;
    View errorView;

    /**
     * Index equals tab position: 0 holds the points history and 1 the ruby history.
     * updateButtonVisibility and the pager adapter both rely on this order.
     */
    List<TreasureHistoryModel> historyList = new ArrayList<>();
    int selectedTab;
    ConstraintLayout historyLayout;
    ConstraintLayout buttonLayout;
    ConstraintLayout getMoreButton;
    ImageView backButton;

    public static BaseFragment newInstanceWithArgs(Bundle args) {
        TreasureHistoryFragment historyFragment = new TreasureHistoryFragment();
        historyFragment.setArguments(args);
        return historyFragment;
    }

    public static TreasureHistoryFragment newInstance() {
        return new TreasureHistoryFragment();
    }

    private void loadPointHistory(final String type, final String pageNum) {
        // Clearing first stops a reload from appending a third and fourth entry, which would break
        // the index-to-tab match.
        historyList.clear();
        AppUtils.showOverlayProgress(getActivity());
        ApiService api = RetrofitFactory.createUserServicesLoggingApi(getContext()).create(ApiService.class);
        viewModel.loadTreasureHistory(api, type, pageNum, CryptoHelper.getInstance(getActivity()), new DisposableSingleObserver<TreasureHistoryModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.trackEvent("onError", e.getMessage());
                AppUtils.dismissTopAndGeneralProgress();
                // Hides the history layout and shows the no-internet state, whose retry button
                // repeats the same request with the same type and page.
                toggleErrorView(View.GONE,View.VISIBLE);
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.showOverlayProgress(activity);
                        loadPointHistory(type, pageNum);
                    }
                });

                ApiRequests.handleHttpError(e, activity);

            }

            @Override
            public void onSuccess(TreasureHistoryModel treasureHistoryModel) {
                AppUtils.dismissTopAndGeneralProgress();
                if (treasureHistoryModel != null) {
                    toggleErrorView(View.VISIBLE,View.GONE);
                    historyList.add(treasureHistoryModel);
                } else {
                    // A null body ends the chain here, so neither rubies nor tabs are loaded.
                    AppUtils.onScreenReady(activity);
                    return;
                }
                // Rubies are requested only after points succeed, so they always land at index 1.
                loadRubyHistory("Ruby", "0");
            }
        });
    }

    /**
     * Handles visibility of the history layout and of the error/no internet state.
     */

    private void toggleErrorView(int historyVisibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        historyLayout.setVisibility(historyVisibility);
    }

    private void loadRubyHistory(final String type, final String pageNum) {
        AppUtils.showOverlayProgress(getActivity());
        ApiService api = RetrofitFactory.createUserServicesLoggingApi(getContext()).create(ApiService.class);
        viewModel.loadTreasureHistory(api, type, pageNum, CryptoHelper.getInstance(getActivity()), new DisposableSingleObserver<TreasureHistoryModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.trackEvent("onError", e.getMessage());
                AppUtils.dismissTopAndGeneralProgress();
                // A ruby failure shows no empty state and leaves the tabs unbuilt.
                ApiRequests.handleHttpError(e, activity);
            }

            @Override
            public void onSuccess(TreasureHistoryModel treasureHistoryModel) {
                AppUtils.dismissTopAndGeneralProgress();
                if (treasureHistoryModel != null) {
                    historyList.add(treasureHistoryModel);
                    setupTabs();
                } else {
                    AppUtils.onScreenReady(activity);
                }
                AppUtils.dismissTopAndGeneralProgress();
            }
        });
    }


    private void bindViews(View view) {
        // Defaults to tab 0 when there are no arguments or no "selectedHistory" key. It must be 0
        // or 1 because it indexes historyList.
        selectedTab = getArguments() != null ? getArguments().getInt("selectedHistory", 0) : 0;
        TextView headerTitle = view.findViewById(R.id.head_title);
        backButton = view.findViewById(R.id.back);
        tabLayout = view.findViewById(R.id.tab_layout);
        TabItem tabPoints = view.findViewById(R.id.point);
        TabItem tabRuby = view.findViewById(R.id.ruby);
        viewPager = view.findViewById(R.id.viewpager);
        errorView = view.findViewById(R.id.errorView);
        getMoreButton = view.findViewById(R.id.btn_get_more);
        buttonLayout = view.findViewById(R.id.btn_constraint);
        historyLayout = view.findViewById(R.id.constraintTreasureHistory);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        getMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // "clickRestrict" set to true is passed to the missions screen, the same bundle
                // the points page's empty state sends for members.
                bundle.putBoolean("clickRestrict", true);
                navigator.onPaymentResult(AppScreen.MISSIONS_SCREEN, bundle);
            }
        });

    }

    private void setupTabs() {
        // The page count comes from the tab items in the layout, and a new adapter replaces the
        // old one on each reload.
        pagerAdapter = new TreasurePagerAdapter(historyList, getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Clearing both listener sets before adding new ones stops repeated reloads from stacking
        // duplicate callbacks.
        tabLayout.clearOnTabSelectedListeners();
        viewPager.clearOnPageChangeListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                viewPager.setCurrentItem(pos);

                updateButtonVisibility(pos);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // The superclass keeps the tab indicator in step with swipes; the override adds the button
        // update on top.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateButtonVisibility(position);
            }
        });


        viewPager.setCurrentItem(selectedTab);

        // Called directly so the button matches the starting tab without relying on a page-change
        // callback firing.
        updateButtonVisibility(selectedTab);

    }

    private void updateButtonVisibility(int pos) {
        // Hides the "get more" button when the shown history has no transactions; for example,
        // starting on tab 1 with an empty ruby list hides it.
        if (historyList.get(pos).getTransactions().size() <= 0) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReturnFromPlan() {
        loadPointHistory("Points", "0");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, and loading starts here because onCreateView
        // has already bound the views the callbacks touch.
        viewModel = ViewModelProviders.of(this).get(TreasureHistoryViewModel.class);
        loadPointHistory("Points", "0");

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.treasure_history_fragment, container, false);
        bindViews(rootView);


        return rootView;
    }

    @Override
    public void onClick(View view) {

    }


}
