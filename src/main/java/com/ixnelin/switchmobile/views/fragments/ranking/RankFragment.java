/*
 * Shows rank categories as swipeable tabs, with pull-to-refresh and an error state.
 * onActivityCreated gets the RankCategoryViewModel and calls loadRanks, which asks the view model
 * to fetch categories for the current period and filter through the gamification API. onSuccess
 * rebuilds one tab per category and puts a RankPagerAdapter over the list on the pager. onError
 * hides the content and shows a retry view that calls loadRanks again, and onRefresh repeats the
 * same load. setupViews, called from onCreateView, must run first, because loadRanks and its
 * callbacks use the swipeRefresh, tabLayout, viewPager and container fields it binds.
 */
package com.ixnelin.switchmobile.views.fragments.ranking;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.rank.RankPagerAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.game.rankdetails.RankCategoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.viewmodels.RankCategoryViewModel;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class RankFragment extends BaseFragment
    implements PaymentListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


  ViewPager viewPager;
  TabLayout tabLayout;
  RankPagerAdapter pagerAdapter;
  TextView titleView, saveButton;
  View rootView;
  /**
   * Holds the list last delivered to onSuccess. On the first view creation it is still null when
   * setupViews builds its pager adapter.
   */
  private List<RankCategoryModel> ranks;
  private RankCategoryViewModel rankViewModel;
  ImageView backButton;

  View errorView, tabDivider;
  ConstraintLayout ranksContainer;
  SwipeRefreshLayout swipeRefresh;


  public RankFragment() {

  }

  /**
   * The period and filter are sent with every load, including pull-to-refresh and the retry
   * button, and nothing in this class reassigns them.
   */
  String period = "MONTHS";
  String filter = "All";

  private void loadRanks(String period, String filter) {
    // During pull-to-refresh the swipe spinner already shows progress, so the overlay appears only
    // for the first load and for retries.
    if (!swipeRefresh.isRefreshing()) {
      AppUtils.showOverlayProgress(getActivity());
    }
    // A fresh ApiService and the CryptoHelper instance are passed on each call, and the observer
    // below receives the result or the error.
    rankViewModel.loadRankCategories(
        RetrofitFactory.createGamificationApi(getActivity())
            .create(ApiService.class), period, filter,
        CryptoHelper.getInstance(activity),
        new DisposableSingleObserver<List<RankCategoryModel>>() {
          @Override
          public void onError(Throwable e) {
            tabDivider.setVisibility(View.GONE);
            AppUtils.trackEvent("onError", e.getMessage());
            AppUtils.dismissTopAndGeneralProgress();
            AppUtils.stopRefreshing(swipeRefresh);
            toggleViews(View.GONE, View.VISIBLE);
            // The retry action captures the same period and filter, so pressing it repeats this
            // exact request.
            EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity,
                view -> loadRanks(period, filter));
            ApiRequests.handleHttpError(e, activity);

          }

          @Override
          public void onSuccess(List<RankCategoryModel> ranksList) {
            ranks = ranksList;
            AppUtils.dismissTopAndGeneralProgress();
            AppUtils.stopRefreshing(swipeRefresh);

            // A null list leaves the previous tabs and view visibility untouched and only signals
            // that the screen is ready.
            if (ranksList != null) {
              toggleViews(View.VISIBLE, View.GONE);
              // Tabs are cleared first so that a refresh does not append a second set. For
              // example, three categories give exactly three tabs after every load.
              tabLayout.removeAllTabs();
              for (int position = 0; position < ranks.size(); position++) {
                TabLayout.Tab tab1 = tabLayout.newTab();
                tab1.setText(ranks.get(position).getCategoryName());
                tabLayout.addTab(tab1);
                pagerAdapter = new RankPagerAdapter(ranks, getChildFragmentManager(),
                    tabLayout.getTabCount());
                viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                viewPager.setAdapter(pagerAdapter);
              }
              // After the loop the tab count equals ranks.size(), and the adapter built here with
              // that count is the one left on the pager. An empty list adds no tabs and gives a
              // count of 0.
              RankPagerAdapter finalAdapter = new RankPagerAdapter(ranks, getChildFragmentManager(),
                  tabLayout.getTabCount());
              viewPager.setAdapter(finalAdapter);
              AppUtils.trackEvent("onSuccess", ranksList.toString());
              AppUtils.trackEvent(RankCategoryModel.class.getSimpleName(), new Gson().toJson(ranksList));
            } else {
              AppUtils.onScreenReady(activity);
            }
          }
        });
  }

  public static RankFragment newInstance() {
    return new RankFragment();
  }

  private void setupViews(View itemView) {
    titleView = itemView.findViewById(R.id.head_title);
    saveButton = itemView.findViewById(R.id.save);
    saveButton.setVisibility(View.GONE);
    titleView.setText(getResources().getString(R.string.title_rank));
    tabLayout = itemView.findViewById(R.id.tab_layout);
    viewPager = itemView.findViewById(R.id.viewpager);
    backButton = itemView.findViewById(R.id.back);
    TextView text_no_list = itemView.findViewById(R.id.text_no_rank);
    View viewBelowToolbar = itemView.findViewById(R.id.view_below_toolbar);
    tabDivider = itemView.findViewById(R.id.view_below_tab_layout);
    ranksContainer = itemView.findViewById(R.id.constraintRanks);
    errorView = itemView.findViewById(R.id.errorView);
    swipeRefresh = itemView.findViewById(R.id.swipeRefreshRank);
    swipeRefresh.setOnRefreshListener(this);

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });

    // On the first creation no tabs exist yet, so this adapter starts with a count of 0 until
    // onSuccess replaces it.
    pagerAdapter = new RankPagerAdapter(ranks, getChildFragmentManager(), tabLayout.getTabCount());
    // This listener syncs the pager to the tabs, and the tab listener below moves the pager when a
    // tab is tapped, keeping the two in step.
    viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }
    });

    // Pull-to-refresh is disabled while the pager is dragging or settling, so a sideways swipe
    // does not start a refresh. It is re-enabled at SCROLL_STATE_IDLE. The change applies only
    // while swipeRefresh.isRefreshing() returns false.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
      @Override
      public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
          swipeRefresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
        }
      }
    });


  }

  /**
   * Shows exactly one of the rank content and the error view, because the callers always pass
   * opposite visibilities.
   */
  private void toggleViews(int rankVisible, int errorVisible) {
    errorView.setVisibility(errorVisible);
    ranksContainer.setVisibility(rankVisible);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The view model is scoped to this fragment and is obtained before the first load, because
    // loadRanks calls it directly.
    rankViewModel = ViewModelProviders.of(this).get(RankCategoryViewModel.class);

    loadRanks(period, filter);


  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.ranks_fragment, container, false);


    setupViews(rootView);
    return rootView;
  }


  @Override
  public void onClick(View v) {

  }

  @Override
  public void onPaymentStarted(AppScreen screen) {

  }

  @Override
  public void onPaymentResult(AppScreen screen, Bundle data) {

  }


  @Override
  public void onRefresh() {
    // The load is the same as the first one, except that loadRanks skips the overlay because the
    // refresh spinner is already active.
    loadRanks(period, filter);
  }
}
