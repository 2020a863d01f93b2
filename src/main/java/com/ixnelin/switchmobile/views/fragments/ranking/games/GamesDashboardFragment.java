/*
 * Builds the games dashboard. It fetches a tabs model through GamesTabViewModel and shows the
 * categories of the model's first tab as pager pages, adding a tab strip only when there is more
 * than one category. onCreateView inflates the layout, gets the activity-scoped view model, binds
 * the views and creates the ApiService. It then sets the title and click listeners, starts
 * loadGames and reads the optional "SelectedTab" index. On success, showTabs fills the TabLayout
 * and a GamePagerAdapter and moves to selectedTab. On error, the content is hidden and a retry
 * view calls loadGames again.
 */
package com.ixnelin.switchmobile.views.fragments.ranking.games;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.rank.game.GamePagerAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.game.GameCategoryModel;
import com.ixnelin.switchmobile.model.game.GamesTabModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.viewmodels.GamesTabViewModel;
import io.reactivex.observers.DisposableSingleObserver;

public class GamesDashboardFragment extends BaseFragment implements View.OnClickListener {

  private View rootView;
  private TextView titleView;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private ConstraintLayout gamesContainer;
  private GamePagerAdapter pagerAdapter;
  private GamesTabViewModel viewModel;
  private View errorView, divider, emptyView;
  private ApiService apiService;
  /**
   * This is the page opened after the tabs are built. It stays 0 unless the arguments carry
   * "SelectedTab".
   */
  int selectedTab = 0;

  public GamesDashboardFragment() {
  }

  public static GamesDashboardFragment newInstance() {
    return new GamesDashboardFragment();
  }

  public static GamesDashboardFragment newInstance(Bundle bundle) {
    GamesDashboardFragment fragment = new GamesDashboardFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void setClickListeners() {
    rootView.findViewById(R.id.img_back).setOnClickListener(this);
    rootView.findViewById(R.id.img_search).setOnClickListener(this);
  }

  private void readArguments() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Bundle.getInt falls back to the given default of 0 when the key is missing.
      selectedTab = bundle.getInt("SelectedTab", 0);
      System.out.println("index_2 :" + selectedTab);
    }
  }

  private void setTitle() {
    setTextViewText(titleView, getString(R.string.games));
  }

  /**
   * Shows exactly one of the games content and the error view, because the callers always pass
   * opposite visibilities.
   */
  private void setContentVisibility(int gamesVisibility, int errorVisibility) {
    errorView.setVisibility(errorVisibility);
    gamesContainer.setVisibility(gamesVisibility);
  }

  private void loadGames() {

    // Any earlier indicator is dismissed before the overlay is shown, so retries do not stack
    // progress views.
    AppUtils.dismissTopAndGeneralProgress();
    AppUtils.showOverlayProgress(getActivity());
    viewModel.loadGamesTabs(apiService,CryptoHelper.getInstance(activity),
        new DisposableSingleObserver<GamesTabModel>() {
          @Override
          public void onError(Throwable e) {
            divider.setVisibility(View.GONE);
            AppUtils.trackEvent("onError", e.getMessage());
            AppUtils.dismissTopAndGeneralProgress();
            setContentVisibility(View.GONE, View.VISIBLE);
            ApiRequests.handleHttpError(e, activity);
            // The retry action calls loadGames again with the same apiService, and loadGames
            // resets the progress state itself.
            EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity,
                view -> loadGames());
          }

          @Override
          public void onSuccess(GamesTabModel gamesTabModel) {
            AppUtils.dismissTopAndGeneralProgress();
            // The content is shown on any success, even with a null model, and the empty view then
            // decides whether anything is listed.
            setContentVisibility(View.VISIBLE, View.GONE);

            if (gamesTabModel != null) {
              emptyView.setVisibility(View.VISIBLE);
              AppUtils.trackEvent("onSuccess", gamesTabModel.toString());

              // Tabs are built only when the first tab exists and holds at least one category.
              // Every other case keeps the empty view visible, and only tab 0 of the model is
              // used.
              if (gamesTabModel.getTabs() != null && gamesTabModel.getTabs().size() > 0 && gamesTabModel.getTabs().get(0).getGames() != null && gamesTabModel.getTabs().get(0).getGames().size() > 0) {
                emptyView.setVisibility(View.GONE);
                showTabs(gamesTabModel);
              }
            } else {
              emptyView.setVisibility(View.VISIBLE);
              AppUtils.onScreenReady(activity);
            }
          }
        });
  }

  private void bindViews() {
    titleView = rootView.findViewById(R.id.txt_title);
    tabLayout = rootView.findViewById(R.id.tab_layout);
    TextView noDataText = rootView.findViewById(R.id.text_no_game);
    divider = rootView.findViewById(R.id.view_divider);
    viewPager = rootView.findViewById(R.id.viewpager);
    gamesContainer = rootView.findViewById(R.id.constraintGameHolder);
    errorView = rootView.findViewById(R.id.errorView);
    emptyView = rootView.findViewById(R.id.emptyGameDashboardList);
    // apiService is created once per view and reused by every loadGames call, including retries.
    apiService = RetrofitFactory.createGamesApi(getContext()).create(ApiService.class);
  }

  private void showTabs(GamesTabModel gamesTabModel) {
    try {
      tabLayout.removeAllTabs();
      // With two or more categories, one tab is added per category and the strip is visible. For
      // example, three categories give three tabs and an adapter count of 3, while a single
      // category hides the strip and passes a count of 1.
      if (gamesTabModel.getTabs().get(0).getGames().size() > 1) {
        for (GameCategoryModel data : gamesTabModel.getTabs().get(0).getGames()) {
          TabLayout.Tab tab1;
          tab1 = tabLayout.newTab();
          tab1.setText(data.getCategoryName());
          tabLayout.addTab(tab1);
        }
        tabLayout.setVisibility(View.VISIBLE);
        pagerAdapter = new GamePagerAdapter(gamesTabModel.getTabs().get(0).getGames(),
            getChildFragmentManager(),
            tabLayout.getTabCount());
      } else {
        tabLayout.setVisibility(View.GONE);
        pagerAdapter = new GamePagerAdapter(gamesTabModel.getTabs().get(0).getGames(),
            getChildFragmentManager(),
            1);
      }
      viewPager.setAdapter(pagerAdapter);
      // Tapping a tab moves the pager, and the page listener added below moves the tab selection,
      // keeping the two in step.
      tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

      viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

      // selectedTab comes from readArguments, and ViewPager clamps an index past the last page to
      // that last page.
      viewPager.setCurrentItem(selectedTab);


    } catch (Exception e) {
      // Any exception while the tabs are being built is printed, and the dashboard keeps whatever
      // views it already showed.
      e.printStackTrace();
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Attaching throws ClassCastException when the host context does not implement
    // PaymentListener.
    PaymentListener listener = (PaymentListener) context;

  }

  @Override
  public void onClick(View view) {
    // The back button defers to the activity's back handling, and clicks from any other id are
    // ignored.
    if (view.getId() == R.id.img_back) {
      getActivity().onBackPressed();
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_games_dashboard, container, false);
    // The view model is scoped to the activity, so any fragment of that activity that requests
    // GamesTabViewModel gets the same instance, and it outlives this view.
    viewModel = ViewModelProviders.of(this.getActivity()).get(GamesTabViewModel.class);
    bindViews();
    setTitle();
    setClickListeners();
    loadGames();
    readArguments();
    return rootView;
  }
}
