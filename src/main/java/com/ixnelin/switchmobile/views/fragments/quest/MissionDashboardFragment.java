/*
 * Shows the missions dashboard. After the activity is created, it fetches the mission board
 * through the view model, fills in the points and ruby totals, and gives the category details plus
 * every non-empty mission category to a RecyclerView adapter. The adapter reports taps back
 * through the QuestListener callbacks, which open category screens, the game progress screen or a
 * mission claim. A successful claim passes the returned submissions to the progress-detail claim
 * screen. Arguments may carry a deep-link model whose mission is claimed after the board loads, if
 * it is not already claimed; starting any claim clears that link data so later loads do not claim
 * it again.
 */
package com.ixnelin.switchmobile.views.fragments.quest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.mission.MissionCategoryAdapter2;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.callbacks.QuestListener;
import com.ixnelin.switchmobile.model.missions.CategoryOrchastratorModel;
import com.ixnelin.switchmobile.model.missions.MissionCategoryModel;
import com.ixnelin.switchmobile.model.missions.MissionDashBoardModel;
import com.ixnelin.switchmobile.model.missions.MissionsModel;
import com.ixnelin.switchmobile.model.quest.GamesModel;
import com.ixnelin.switchmobile.model.quest.MissionModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.model.utils.OneLinkModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.viewmodel2.QuestMissionViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class MissionDashboardFragment extends BaseFragment implements View.OnClickListener, QuestListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds whichever fragment either factory built most recently.
     */
    private static MissionDashboardFragment instance;
    private MissionCategoryAdapter2 missionAdapter;
    private RecyclerView missionRecycler;
    private TextView pointsText, rubyText;
    private ImageView backImage;
    private ConstraintLayout missionLayout;
    private SwipeRefreshLayout swipeRefresh;
    private View errorView;
    private CardView headerCard;
    private Button pointsButton, rubyButton;
    private List<CategoryOrchastratorModel> categories = new ArrayList<>();
    /**
     * Holds only categories whose mission list is non-null and non-empty. It is rebuilt on every
     * successful load.
     */
    private List<MissionCategoryModel> missionCategories = new ArrayList<>();
    private QuestMissionViewModel missionViewModel;
    /**
     * Read from the arguments in initViews. While it is non-null, each successful load searches
     * for its mission id and claims that mission if it is unclaimed.
     */
    private OneLinkModel oneLinkData;

    public Boolean isValueMission = false;
    /**
     * When true, the points and ruby buttons get no click listener in initViews, so tapping them
     * does nothing.
     */
    public Boolean isClickRestricted = false;
    public Boolean isFromOneLink = false;

    public static MissionDashboardFragment newInstance() {
        instance = new MissionDashboardFragment();
        return instance;
    }

    /**
     * The bundle is read in initViews for the three flags and the deep-link model.
     */
    public static MissionDashboardFragment newInstanceWithArgs(Bundle argument) {
        instance = new MissionDashboardFragment();
        instance.setArguments(argument);
        return instance;
    }

    /**
     * Clears the link model from both the field and the argument bundle. Removing the key matters
     * because initViews reads the arguments again whenever the view is recreated, which would
     * otherwise restore the link and repeat its claim.
     */
    private void clearOneLinkData() {
        oneLinkData = null;
        if (getArguments() != null) {
            if (getArguments().containsKey(OneLinkModel.class.getSimpleName())) {
                getArguments().remove(OneLinkModel.class.getSimpleName());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.missions_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model must exist before loadDashboard runs, because the load goes through it.
        missionViewModel = ViewModelProviders.of(this).get(QuestMissionViewModel.class);
        navigator.onPaymentStarted(AppScreen.HIDE_BOTTOM_BAR);
        initObservers();
        loadDashboard();
    }

    private void initObservers() {
    }

    /**
     * Needs initViews and onActivityCreated to have run first, since it uses the views and the
     * view model. Refresh and the error view's retry both call it again.
     */
    public void loadDashboard() {
        headerCard.setElevation(0);
        // On a pull-to-refresh the swipe spinner is already showing, so the overlay progress is
        // only added for other loads.
        if (!swipeRefresh.isRefreshing())
            AppUtils.showOverlayProgress(getActivity());
        ApiService api = RetrofitFactory.createGamificationApi(getContext()).create(ApiService.class);
        missionViewModel.getMissionBoard(api, CryptoHelper.getInstance(activity), new DisposableSingleObserver<MissionDashBoardModel>() {
            @Override
            public void onSuccess(MissionDashBoardModel missions) {
                // Both progress indicators are stopped on every success, including a null body,
                // before the result is checked.
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.stopRefreshing(swipeRefresh);
                // A null body leaves the current views as they are and only signals that the
                // screen is ready.
                if (missions != null) {
                    //set UI
                    toggleErrorView(View.VISIBLE, View.GONE);
                    categories = missions.getCategoryDetails();
                    pointsText.setText(missions.getTotalRewards().getPoints() + "");
                    rubyText.setText(missions.getTotalRewards().getRuby() + "");
                    // Each load builds a new layout manager and adapter, replacing the previous
                    // ones instead of updating them.
                    LinearLayoutManager llm1 = new LinearLayoutManager(getActivity());
                    llm1.setOrientation(LinearLayoutManager.VERTICAL);
                    missionRecycler.setLayoutManager(llm1);
                    // Cleared first so a refresh does not append duplicates. For example, three
                    // categories holding 2, 0 and null missions leave only the first.
                    missionCategories.clear();
                    if (missions.getAllMissions() != null) {
                        for (MissionCategoryModel cat : missions.getAllMissions()) {
                            if (cat.getMissionsList() != null && cat.getMissionsList().size() > 0)
                                missionCategories.add(cat);
                        }
                    }
                    missionAdapter = new MissionCategoryAdapter2(getContext(), categories, missionCategories, MissionDashboardFragment.this);
                    missionRecycler.setAdapter(missionAdapter);
                    // Both analytics calls report the user id with the current points and ruby
                    // totals.
                    AppsFlyerEvents.trackMissionCategory(activity, UserPreferences.getInstance(activity).getUserId(), missions.getTotalRewards().getPoints(), missions.getTotalRewards().getRuby());
                    AppboyEvents.logMissionsCategory(activity, UserPreferences.getInstance(activity).getUserId(), missions.getTotalRewards().getPoints(), missions.getTotalRewards().getRuby());
                    //check if onelink data is available or not
                    if (oneLinkData != null) {
                        // Module and custom param are only checked for null here; the pid is the
                        // mission id that is matched.
                        if (oneLinkData.getModule() != null && oneLinkData.getCustom_param() != null && oneLinkData.getPid() != null) {
                            // Any exception in this search, such as a pid that is not a number or
                            // a null mission list, is caught and only printed, so the dashboard
                            // still shows.
                            try {
                                for (MissionCategoryModel model : missions.getAllMissions()) {
                                    for (MissionsModel missionModel : model.getMissionsList()) {
                                        // The pid is trimmed before parsing, so " 42 " gives 42.
                                        long pid = Long.valueOf(oneLinkData.getPid().trim());
                                        if (missionModel.getMissionId() == pid) {
                                            //check if not claimed already
                                            if (!missionModel.getClaimed())
                                                claimMission(Long.valueOf(oneLinkData.getPid().trim()), 1);
                                            // The break leaves only the inner loop, so the
                                            // remaining categories are still scanned.
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    AppUtils.onScreenReady(activity);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.trackEvent("onError", e.getMessage());
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.stopRefreshing(swipeRefresh);
                toggleErrorView(View.GONE, View.VISIBLE);
                // Every error type shows the no-internet empty state, and tapping its retry calls
                // loadDashboard again.
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity,
                        view1 -> loadDashboard());
                ApiRequests.handleHttpError(e, activity);
            }
        });
    }

    /**
     * Runs from onCreateView, before the view model exists. It reads the arguments first so
     * isClickRestricted is known when the button listeners are wired below.
     */
    public void initViews(View view) {
        //check if args are passed
        Bundle data = getArguments();
        if (data != null) {
            isValueMission = data.getBoolean("valueMission", false);
            isClickRestricted = data.getBoolean("clickRestrict", false);
            isFromOneLink = data.getBoolean("fromOneLink", false);
            data.getString("Page", null);
            //check for onelink data
            if (data.containsKey(OneLinkModel.class.getSimpleName())) {
                // The model is stored under its class's simple name, the same key that
                // clearOneLinkData removes.
                oneLinkData = (OneLinkModel) data.getSerializable(OneLinkModel.class.getSimpleName());
            }
        } else {
            isValueMission = false;
            isClickRestricted = false;
        }

        TextView rightBarText = view.findViewById(R.id.save);
        TextView titleText = view.findViewById(R.id.head_title);
        rightBarText.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.task_mission));
        headerCard = view.findViewById(R.id.cardView3);
        missionRecycler = view.findViewById(R.id.common_view);
        pointsText = view.findViewById(R.id.textView122);
        rubyText = view.findViewById(R.id.textView124);
        backImage = view.findViewById(R.id.back);
        errorView = view.findViewById(R.id.errorView);
        missionLayout = view.findViewById(R.id.constraintMission);
        pointsButton = view.findViewById(R.id.btn_points);
        rubyButton = view.findViewById(R.id.btn_ruby);
        swipeRefresh = view.findViewById(R.id.swipeRefreshMissionDashboard);
        // This fragment is the single listener for refresh and for all three clicks, which onClick
        // tells apart by view id.
        swipeRefresh.setOnRefreshListener(this);
        backImage.setOnClickListener(this);
        if (!isClickRestricted) {
            pointsButton.setOnClickListener(this);
            rubyButton.setOnClickListener(this);
        }
    }

    /**
     * The adapter calls this with a category id. 3 opens the daily mission screen, -1 opens game
     * progress, and any other id, for example 7, opens the latest mission screen with its id and
     * name.
     */
    @Override
    public void onMissionUpdated(Long categoryId, String categoryName) {
        //open the screen for the selected category
        if (categoryId == 3) {
            Bundle data = new Bundle();
            data.putLong("CategoryId", categoryId);
            data.putString("categoryName", categoryName);
            navigator.onPaymentResult(AppScreen.DAILY_MISSION_FRAGMENT, data);
        } else if (categoryId == -1L) {
            //navigate to game progress module
            navigator.onPaymentStarted(AppScreen.GAME_PROGESS);
        } else {
            Bundle data = new Bundle();
            data.putLong("CategoryId", categoryId);
            data.putString("categoryName", categoryName);
            navigator.onPaymentResult(AppScreen.LATEST_MISSION_FRAGMENT, data);
        }
    }

    @Override
    public void onMissionSelected(MissionModel mission) {
        // The mission's id is converted to a Long and claimed with a quantity of one.
        claimMission(Long.valueOf(mission.getId()), 1);
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onRewardClaimed(Long categoryId) {

    }

    @Override
    public void onGameSelected(GamesModel model) {

    }

    /**
     * Link data is cleared before anything else so later loads do not start the same deep-link
     * claim. Any running progress is dismissed before the overlay is shown, so only one indicator
     * is visible.
     */
    private void claimMission(Long pid, Integer qty) {
        clearOneLinkData();
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        ApiService api = RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class);
        missionViewModel.getSubmissions(api, pid, qty,
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<AllSubmissions>() {
                    @Override
                    public void onSuccess(AllSubmissions allSubmissions) {
                        AppUtils.dismissTopAndGeneralProgress();
                        // A non-null result is logged as JSON and then passed, serialized under
                        // its class's simple name, to the progress-detail claim screen.
                        if (allSubmissions != null) {
                            AppUtils.trackEvent(AllSubmissions.class.getSimpleName(), new Gson().toJson(allSubmissions));
                            Bundle data = new Bundle();
                            data.putSerializable(AllSubmissions.class.getSimpleName(), allSubmissions);
                            callbackListener.onPurchase(AppScreen.PROGRESS_DETAIL_CLAIM, data, instance);
                        } else {
                            AppUtils.onScreenReady(activity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is printed, logged and handed to the shared HTTP handler, and
                        // the dashboard stays as it was.
                        AppUtils.dismissTopAndGeneralProgress();
                        e.printStackTrace();
                        AppUtils.trackEvent(Throwable.class.getSimpleName(), e.getMessage());
                        ApiRequests.handleHttpError(e, activity);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The back view always has this listener; the two buttons reach here only when clicks are
        // not restricted.
        switch (v.getId()) {
            case R.id.btn_points:
                openTreasureHistory(0);
                break;
            case R.id.btn_ruby:
                openTreasureHistory(1);
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * The points button passes 0 and the ruby button passes 1 as selectedHistory.
     */
    private void openTreasureHistory(int index) {
        //open treasure history
        Bundle args = new Bundle();
        args.putInt("selectedHistory", index);
        navigator.onPaymentResult(AppScreen.TREASURE_HISTORY, args);
    }

    /**
     * For example, (GONE, VISIBLE) is used after a failed load, and (VISIBLE, GONE) after a
     * successful one.
     */
    private void toggleErrorView(int dashVisibility, int errVisibility) {
        errorView.setVisibility(errVisibility);
        missionLayout.setVisibility(dashVisibility);
    }

    @Override
    public void onRefresh() {
        loadDashboard();
    }
}
