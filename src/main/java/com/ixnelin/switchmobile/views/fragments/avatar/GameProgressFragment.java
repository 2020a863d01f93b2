/*
 * Shows the user's progress dashboard as tabbed pages in a ViewPager, with pull-to-refresh and an
 * error state that offers a retry. onCreateView binds the views, links the tabs and pager in both
 * directions, and reads the start tab from the arguments. onActivityCreated then creates
 * ProgressViewModel and calls loadProgress, which fetches the dashboard and builds a new pager
 * adapter on each success. A first load shows the overlay progress and forgets any saved tab. A
 * swipe refresh first saves the selected tab in selectedTabPosition, so the same tab is selected
 * again once the new pages arrive.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.ProgressPagerAdapter;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.quest.progress.ProgressDashBoardModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.viewmodel2.ProgressViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.quest.ProgressMissionFragment;

import io.reactivex.observers.DisposableSingleObserver;

public class GameProgressFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ProgressMissionFragment.MissionReloadListener {
    ViewPager viewPager;
    private TabLayout tabLayout;
    View rootView7;
    TextView titleText;
    ImageView backButton;
    /**
     * The pager page shown after each load. It comes from the "selectedTab" argument (default 0)
     * and changes whenever a tab is selected.
     */
    int selectedTab;
    /**
     * Null except during a swipe refresh. onRefresh sets it, and loadProgress clears it on a
     * non-refresh load.
     */
    private Integer selectedTabPosition;
    private ProgressDashBoardModel dashboard;
    private ProgressViewModel progressViewModel;
    private View noProgressPlaceholder;
    private ConstraintLayout progressHolder;
    private View errorView;
    private SwipeRefreshLayout refreshLayout;
    View belowTabLayoutView;

    /**
     * Without arguments, selectedTab stays 0, so the first page is shown.
     */
    public static GameProgressFragment newInstance() {
        GameProgressFragment fragment = new GameProgressFragment();
        return fragment;
    }



    /**
     * Shows exactly one of the content holder and the error view, depending on the two visibility
     * values passed in.
     */
    private void toggleContentVisibility(int contentVisibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        progressHolder.setVisibility(contentVisibility);
    }

    /**
     * The arguments may hold "selectedTab" to open on a page other than the first.
     */
    public static BaseFragment createWithArguments(Bundle arguments) {
        GameProgressFragment myHelperFragment = new GameProgressFragment();
        myHelperFragment.setArguments(arguments);
        return myHelperFragment;
    }
    public void bindViews(View v) {


        Bundle bundle = getArguments();


        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
        titleText = (TextView) v.findViewById(R.id.head_title);
        backButton = (ImageView) v.findViewById(R.id.back);
        titleText.setText(getResources().getString(R.string.your_progress_text));
        viewPager = (ViewPager)v.findViewById(R.id.viewpager);
        View viewBelowToolbar = v.findViewById(R.id.view_below_toolbar);
        belowTabLayoutView = v.findViewById(R.id.view_below_tab_layout);

        TextView textNoProgress = v.findViewById(R.id.text_no_progress);
        progressHolder = v.findViewById(R.id.constraintProgressHolder);
        errorView = v.findViewById(R.id.errorView);
        noProgressPlaceholder = v.findViewById(R.id.noProgressDashboardPlaceholder);
        refreshLayout = v.findViewById(R.id.swipeRefreshProgressMission);
        refreshLayout.setOnRefreshListener(this);

        // Keeps the tab highlight in step with page swipes. The tab listener below does the
        // reverse, moving the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Records the tab so that the next load returns to this page through
                // setCurrentItem(selectedTab).
                viewPager.setCurrentItem(tab.getPosition());

                int i =  tab.getPosition();
                selectedTab = i;
                if (tab.getPosition() == 1) {
                }else{

                }
                if (tab.getPosition() == 1|| tab.getPosition()==0){

                }
                else{

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        if(bundle != null) {
            selectedTab = bundle.getInt("selectedTab", 0);
        }
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        backButton.setOnClickListener(this);
    }

    @Override
    public void reloadMissions() {
        navigator.onPaymentStarted(AppScreen.MISSIONS_SCREEN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadProgress depends on this view model, so the model must be created first. The views
        // it touches were bound earlier, in onCreateView.
        progressViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(ProgressViewModel.class);
        loadProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                getActivity().onBackPressed();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView7 = inflater.inflate(R.layout.games_progress_fragment, container, false);
        bindViews(rootView7);
        return rootView7;
    }

    @Override
    public void onRefresh() {
        // Saves the tab before loading, because loadProgress keeps selectedTabPosition only while
        // the refresh spinner is showing.
        selectedTabPosition = tabLayout.getSelectedTabPosition();
        loadProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void loadProgress() {
        // A swipe refresh already shows its own spinner, so the overlay is skipped and the saved
        // tab is kept. Any other load clears the saved tab and shows the overlay.
        if (!refreshLayout.isRefreshing()) {
            selectedTabPosition = null;
            AppUtils.showOverlayProgress(getActivity());
        }

        progressViewModel.getProgressDashboard(
                RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class),
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<ProgressDashBoardModel>() {

                    @Override
                    public void onError(Throwable e) {
                        // Hides the divider, stops both progress indicators and swaps content for
                        // the no-internet state. Its retry calls loadProgress again as a normal
                        // load, with the overlay.
                        belowTabLayoutView.setVisibility(View.GONE);
                        AppUtils.trackEvent("onError", e.getMessage());
                        AppUtils.dismissTopAndGeneralProgress();
                        AppUtils.stopRefreshing(refreshLayout);
                        toggleContentVisibility(View.GONE, View.VISIBLE);
                        EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET,
                                activity, view -> loadProgress());
                        ApiRequests.handleHttpError(e, activity);
                    }

                    @Override
                    public void onSuccess(ProgressDashBoardModel progressDashBoard) {
                        try {
                            dashboard = progressDashBoard;
                            AppUtils.dismissTopAndGeneralProgress();
                            AppUtils.stopRefreshing(refreshLayout);
                            // Content is shown even when the dashboard is null; the placeholder
                            // below then tells the user there is no progress.
                            toggleContentVisibility(View.VISIBLE, View.GONE);
                            if (dashboard != null) {
                                noProgressPlaceholder.setVisibility(View.GONE);
                                // Any non-empty message from the server is shown as a toast,
                                // alongside the pages.
                                if (dashboard.getMessage() != null && dashboard.getMessage().length() > 0) {
                                    Toast.makeText(getActivity(), ""+dashboard.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // A fresh adapter is built on every load, with one page per tab in
                                // the layout, so the pages always match the tab count.
                                final ProgressPagerAdapter adapter = new ProgressPagerAdapter(getChildFragmentManager(), dashboard, tabLayout.getTabCount(), GameProgressFragment.this::reloadMissions);
                                viewPager.setAdapter(adapter);
                                viewPager.setCurrentItem(selectedTab);
                                // Restores the tab saved by a refresh. For example, pulling to
                                // refresh on tab 1 saves 1, and tab 1 is selected again once the
                                // new adapter is set.
                                if (selectedTabPosition != null) {
                                    AppUtils.selectTab(tabLayout, selectedTabPosition);
                                }
                            } else {
                                noProgressPlaceholder.setVisibility(View.VISIBLE);
                                AppUtils.onScreenReady(activity);
                            }
                        } catch (Exception e) {
                            // If handling the response throws, the overlay is still dismissed, so
                            // the screen is not left blocked.
                            AppUtils.dismissTopAndGeneralProgress();
                            e.printStackTrace();
                        }
                    }
                }
        );
    }



}
