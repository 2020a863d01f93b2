/*
 * Drives a quest dashboard screen. It loads the user's level, points, ruby count and mission
 * groups, fills the header views and a list adapter, and routes taps to other screens.
 * onCreateView inflates the layout and reads the guest flag from preferences. onActivityCreated
 * must then create the view model before calling initViews, because initViews starts loading
 * through it at once. Signed-in users go through checkTokenAndLoad, which calls loadQuestDashboard
 * only on a "Valid token" status, while guests load the dashboard directly, and pull-to-refresh
 * makes the same choice. The static instance is what every callbackListener call passes as its
 * fragment.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.quest.QuestDashboardAdapter;
import com.ixnelin.switchmobile.callbacks.QuestListener;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.avatar.LoginMissionDetailModel;
import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.model.quest.GamesModel;
import com.ixnelin.switchmobile.model.quest.MissionModel;
import com.ixnelin.switchmobile.model.quest.Missions;
import com.ixnelin.switchmobile.model.quest.QuestDashBoardModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.QuestViewModel;
import com.ixnelin.switchmobile.views.activities.CommonActivity;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class HistoryTabFragment extends BaseFragment implements View.OnClickListener, QuestListener,
        SwipeRefreshLayout.OnRefreshListener {


    /**
     * Static and overwritten by each newInstance call, so it holds the most recently created
     * fragment.
     */
    private static HistoryTabFragment instance;

    TextView gamesButton, progressText, rankText, missionsText;

    /**
     * Filled from the "Page" argument in initViews. "DAILY_LOGIN" opens the login mission. Any
     * other non-empty value makes a successful load for a non-guest with no registered avatar show
     * the onboarding popup.
     */
    String pageName = "";

    private ImageView avatarImage;
    private ProgressBar progressBar;
    private TextView pointsText, rubyText, guestText, levelText;
    private QuestDashboardAdapter questAdapter;
    private QuestDashBoardModel dashboardModel;
    /**
     * Stays false until onCreateView reads the stored preference. After that, each successful
     * dashboard response replaces it with the response's guest value.
     */
    private Boolean guest = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private View errorView;

    private QuestViewModel viewModel;


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so SHOW_BOTTOM_NAVIGATION is passed to the navigator each time the
        // screen returns to the front.
        navigator.onPaymentStarted(AppScreen.SHOW_BOTTOM_NAVIGATION);
    }

    @Override
    public void onRefresh() {
        // Guests skip the token check, the same choice initViews makes for the first load.
        if (guest) {
            loadQuestDashboard();
        } else {
            checkTokenAndLoad();
        }
    }

    private void openGameDetails(Integer gameId) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());

        // Game details use a separate games API client, while every other request here uses a
        // user-services client.
        ApiService gamesApiService = RetrofitFactory.createGamesApi(getActivity()).create(ApiService.class);
        viewModel.fetchGameDetails(gamesApiService, (long) gameId, CryptoHelper.getInstance(activity),
            new DisposableSingleObserver<GamesDetailsModel>() {
                @Override
                public void onError(Throwable e) {
                    AppUtils.dismissTopAndGeneralProgress();
                    e.printStackTrace();
                    // The event is logged under the name "Throwable" with the error message, and
                    // the overlay has already been dismissed.
                    AppUtils.trackEvent("" + Throwable.class.getSimpleName(), e.getMessage());
                    ApiRequests.handleHttpError(e, activity);
                }

                @Override
                public void onSuccess(GamesDetailsModel gamesDetailsModel) {
                    AppUtils.dismissTopAndGeneralProgress();

                    if (gamesDetailsModel != null) {
                        AppUtils.trackEvent("" + GamesDetailsModel.class.getSimpleName(),
                            new Gson().toJson(gamesDetailsModel));
                        Bundle args = new Bundle();
                        // The model travels as a Parcelable keyed by its class's simple name, so
                        // whatever reads the bundle needs that same key.
                        args.putParcelable(GamesDetailsModel.class.getSimpleName(), gamesDetailsModel);
                        callbackListener.onPurchase(AppScreen.GAMES_DETAILS_BOTTOM_SHEET_FRAGMENT, args, instance);
                    } else {
                        // A null body opens no screen and only calls onScreenReady, as in the
                        // other fetches here.
                        AppUtils.onScreenReady(activity);
                    }
                }
            });
    }

    private void openLoginMission() {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        ApiService userServiceApi = RetrofitFactory.createUserServicesAltApi(getActivity()).create
            (ApiService.class);
        viewModel.fetchLoginMission(userServiceApi, CryptoHelper.getInstance(activity), new DisposableSingleObserver<LoginMissionDetailModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                e.printStackTrace();
                ApiRequests.handleHttpError(e, activity);
                AppUtils.trackEvent(LoginMissionDetailModel.class.getSimpleName(), e.getMessage
                    ());
            }

            @Override
            public void onSuccess(LoginMissionDetailModel loginMissionDetailModel) {
                AppUtils.dismissTopAndGeneralProgress();

                if (loginMissionDetailModel != null) {
                    Bundle args = new Bundle();
                    args.putSerializable(LoginMissionDetailModel.class.getSimpleName(), loginMissionDetailModel);
                    callbackListener.onPurchase(AppScreen.DAILY_LOGIN_REWARDS_FRAGMENT, args, instance);
                    // Clearing pageName after the rewards screen opens means later dashboard loads
                    // skip the page-based onboarding check.
                    pageName = "";
                    AppUtils.trackEvent(LoginMissionDetailModel.class.getSimpleName(),
                        new Gson().toJson(loginMissionDetailModel));
                } else {
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    private void loadQuestDashboard() {
        // The overlay is added only during a pull-to-refresh, because on the token path
        // checkTokenAndLoad has already shown it.
        if (swipeRefreshLayout.isRefreshing()) {
            AppUtils.showOverlayProgress(getActivity());
        }
        ApiService userServiceApi = RetrofitFactory.createUserServicesAltApi(getActivity()).create
            (ApiService.class);

        viewModel.fetchQuestDashboard(userServiceApi, CryptoHelper.getInstance(activity), new DisposableSingleObserver<QuestDashBoardModel>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.stopRefreshing(swipeRefreshLayout);
                // On failure, the scroll content is hidden and the error view is shown. Its retry
                // calls this method again directly, without a token check.
                setContentVisibility(View.GONE, View.VISIBLE);
                EmptyStateView.show(errorView,
                    EmptyStateView.EmptyStateType.NO_INTERNET,
                    activity,
                    v -> loadQuestDashboard()
                );
                ApiRequests.handleHttpError(e, activity);
            }

            @Override
            public void onSuccess(QuestDashBoardModel questDashBoardModel) {
                try {
                    AppUtils.stopRefreshing(swipeRefreshLayout);
                    // The refresh spinner stops at once, but the overlay is dismissed one second
                    // after the response arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.dismissTopAndGeneralProgress();
                        }
                    }, 1000);

                    if (questDashBoardModel != null) {
                        setContentVisibility(View.VISIBLE, View.GONE);
                        // The adapter gets a fresh model: four fields are copied over unchanged
                        // and the mission list is filtered.
                        dashboardModel = new QuestDashBoardModel();
                        dashboardModel.setAvatarRegistered(questDashBoardModel.getAvatarRegistered());
                        dashboardModel.setGuest(questDashBoardModel.getGuest());
                        dashboardModel.setQuestDashBoardDetails(questDashBoardModel.getQuestDashBoardDetails());
                        dashboardModel.setPlayGameLists(questDashBoardModel.getPlayGameLists());
                        List<Missions> missionsList = new ArrayList<>();
                        // Keeps only groups that are non-null and hold at least one mission. For
                        // the groups [null, empty, two missions], the adapter receives a single
                        // group.
                        for (Missions missions : questDashBoardModel.getAllMissions()) {
                            if (missions != null) {
                                if (missions.getMissions() != null && missions.getMissions().size() > 0) {
                                    missionsList.add(missions);
                                }
                            }
                        }
                        dashboardModel.setAllMissions(missionsList);
                        guest = dashboardModel.getGuest();
                        AppUtils.trackEvent("" + QuestDashBoardModel.class.getSimpleName(),
                            new Gson().toJson(questDashBoardModel));
                        // The bar gets the level percentage, and the level text reads value/max,
                        // for example "3/10" for value 3 and maximum 10.
                        progressBar.setProgress(dashboardModel.getQuestDashBoardDetails().getAvatarLevelPercentage());
                        levelText.setText(dashboardModel.getQuestDashBoardDetails().getAvatarLevelValue() + "/"
                            + dashboardModel.getQuestDashBoardDetails().getAvatarLevelMaxValue());
                        pointsText.setText(dashboardModel.getQuestDashBoardDetails().getPoints() + "");
                        rubyText.setText(dashboardModel.getQuestDashBoardDetails().getRuby() + "");
                        // A new adapter is built on every successful load, using the guest flag
                        // just read from the response.
                        questAdapter = new QuestDashboardAdapter(getActivity(), dashboardModel, guest,
                            HistoryTabFragment.this);
                        recyclerView.setAdapter(questAdapter);

                        if (pageName != null && pageName.length() > 0) {
                            if (!pageName.equalsIgnoreCase("DAILY_LOGIN")) {
                                if (guest) {
                                } else {
                                    if (!dashboardModel.getAvatarRegistered()) {
                                        callbackListener.onPurchase(AppScreen.POP_UP_QUEST_ON_BOARDING_FRAGMENT, null, instance);
                                    }
                                }
                            }
                        }

                        // The deep-link flag is static and is cleared here, so only the first
                        // successful load after a deep link does this routing. backToDashboard is
                        // set first. Then non-guests with a registered avatar go to AVATAR_AVA,
                        // other non-guests see the onboarding popup, and guests get the guest
                        // popup.
                        if (CommonActivity.openedFromDeepLink) {
                            CommonActivity.openedFromDeepLink = false;
                            AvatarDetailsFragment.backToDashboard = true;

                            if (!guest) {
                                if (dashboardModel.getAvatarRegistered()) {
                                    navigator.onPaymentStarted(AppScreen.AVATAR_AVA);
                                } else {
                                    callbackListener.onPurchase(AppScreen.POP_UP_QUEST_ON_BOARDING_FRAGMENT, null, instance);
                                }
                            } else {
                                navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
                            }

                        }


                    } else {
                        AppUtils.onScreenReady(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void openSubmission(Long missionId, Integer status) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        ApiService userServiceApi = RetrofitFactory.createUserServicesAltApi(getActivity()).create(ApiService.class);

        viewModel.fetchSubmissions(userServiceApi, missionId, status, CryptoHelper.getInstance(activity),
            new DisposableSingleObserver<AllSubmissions>() {
                @Override
                public void onError(Throwable e) {
                    AppUtils.dismissTopAndGeneralProgress();
                    e.printStackTrace();
                    AppUtils.trackEvent("" + Throwable.class.getSimpleName(), e.getMessage());
                    ApiRequests.handleHttpError(e, activity);
                }

                @Override
                public void onSuccess(AllSubmissions allSubmissions) {
                    AppUtils.dismissTopAndGeneralProgress();

                    if (allSubmissions != null) {
                        AppUtils.trackEvent("" + AllSubmissions.class.getSimpleName(),
                            new Gson().toJson(allSubmissions));
                        Bundle args = new Bundle();
                        args.putSerializable(AllSubmissions.class.getSimpleName(), allSubmissions);
                        callbackListener.onPurchase(AppScreen.PROGRESS_DETAIL_CLAIM, args, instance);
                    } else {
                        AppUtils.onScreenReady(activity);
                    }
                }
            });
    }

    public static HistoryTabFragment newInstance(Bundle args) {
        // Besides returning the new fragment, this stores it in the shared static field that
        // callbacks pass to callbackListener.
        instance = new HistoryTabFragment();
        instance.setArguments(args);
        return instance;
    }


    private void initViews(View view) {
        try {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // getString returns null when "Page" is absent, so pageName can become null here,
                // which the later checks allow for.
                pageName = arguments.getString("Page");
            }

            avatarImage = view.findViewById(R.id.imageView19);
            gamesButton = view.findViewById(R.id.games_btn);
            progressText = view.findViewById(R.id.progress);
            missionsText = view.findViewById(R.id.missions);
            rankText = view.findViewById(R.id.textView135);
            recyclerView = view.findViewById(R.id.recycler_view);
            view.findViewById(R.id.view14);
            progressBar = view.findViewById(R.id.progressBar4);
            levelText = view.findViewById(R.id.textView126);
            pointsText = view.findViewById(R.id.textView127);
            rubyText = view.findViewById(R.id.textView128);
            guestText = view.findViewById(R.id.textView130);
            TextView guestCollectText = view.findViewById(R.id.textView131);
            scrollView = view.findViewById(R.id.scrollViewQuestHolder);
            errorView = view.findViewById(R.id.errorView);
            swipeRefreshLayout = view.findViewById(R.id.swipeRefreshAvatar);
            swipeRefreshLayout.setOnRefreshListener(this);
            // This guest value is the preference read in onCreateView, and the label is set only
            // here, not after later loads.
            if (guest) {
                guestText.setText(getResources().getString(R.string.text_guest));
            } else {
                guestText.setText("");
            }


            gamesButton.setOnClickListener(this);
            progressText.setOnClickListener(this);
            missionsText.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
            rankText.setOnClickListener(this);

            // Starts the first load: guests go straight to the dashboard, and everyone else goes
            // through the token check.
            if (guest) {
                loadQuestDashboard();
            } else {
                checkTokenAndLoad();
            }


            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            if (pageName != null && pageName.length() > 0) {
                // Only "DAILY_LOGIN" opens the login mission here, in addition to the dashboard
                // load started above.
                if (pageName.equalsIgnoreCase("DAILY_LOGIN")) {
                    openLoginMission();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Validates the session token first and loads the dashboard only when it is still valid.
    private void checkTokenAndLoad() {
        // If showing the overlay throws, the error is ignored so the token check still runs.
        try {
            AppUtils.showOverlayProgress(getActivity());
        } catch (Exception e) {
        }

        ApiService loggingService = RetrofitFactory.createUserServicesLoggingApi(getActivity()).create
            (ApiService.class);
        viewModel.completeQuest(loggingService, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.stopRefreshing(swipeRefreshLayout);
                setContentVisibility(View.GONE, View.VISIBLE);
                EmptyStateView.show(errorView,
                    EmptyStateView.EmptyStateType.NO_INTERNET,
                    activity,
                    v -> {
                        // The retry shows the overlay only when no refresh spinner is running. It
                        // then repeats the token check rather than loading the dashboard directly.
                        if (!swipeRefreshLayout.isRefreshing()) {
                            AppUtils.showOverlayProgress(getActivity());
                        }
                        checkTokenAndLoad();
                    }
                );
                ApiRequests.handleHttpError(e, activity);
            }

            @Override
            public void onSuccess(OtpResponse otpResponse) {
                // The comparison ignores case, so "valid token" also passes. A null response or
                // any other status stops the spinner and overlay without loading.
                if (otpResponse != null && otpResponse.getStatus().equalsIgnoreCase("Valid token")) {
                    loadQuestDashboard();
                } else {
                    AppUtils.dismissTopAndGeneralProgress();
                    AppUtils.stopRefreshing(swipeRefreshLayout);
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    /**
     * Content visibility comes first and error-view visibility second. Callers pass (VISIBLE,
     * GONE) on success and (GONE, VISIBLE) on failure.
     */
    private void setContentVisibility(int contentVisibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        scrollView.setVisibility(contentVisibility);
    }


    @Override
    public void onProgress(int constraint) {
        // Branches on the view id passed through the QuestListener callback. Every branch except
        // daily login sends guests to QUEST_GUEST_POPUP instead of the target screen.
        switch (constraint) {
            case R.id.constraint_daily_login:
                openLoginMission();
                break;
            case R.id.textView135:
                if (!guest) {
                    navigator.onPaymentStarted(AppScreen.RANK_SCREEN);
                } else {
                    navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
                }

                break;
            case R.id.games_btn:
                if (!guest) {
                    navigator.onPaymentStarted(AppScreen.GAME_DASHBOARD);
                } else {
                    navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
                }
                break;
            case R.id.imageView19:
                if (!guest) {
                    // dashboardModel is set only by a successful load, and its registered flag
                    // chooses between AVATAR_AVA and the onboarding popup.
                    if (dashboardModel.getAvatarRegistered()) {
                        navigator.onPaymentStarted(AppScreen.AVATAR_AVA);
                    } else {
                        callbackListener.onPurchase(AppScreen.POP_UP_QUEST_ON_BOARDING_FRAGMENT, null, instance);
                    }
                } else
                    navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
                break;
            case R.id.missions:
                if (!guest)
                    navigator.onPaymentStarted(AppScreen.MISSIONS_SCREEN);
                else
                    navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
                break;
            case R.id.progress:
                if (!guest) {
                    navigator.onPaymentStarted(AppScreen.GAME_PROGESS);
                } else {
                    navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
                }
                break;
        }
    }

    @Override
    public void onRewardClaimed(Long categoryId) {
        // The category id is ignored: non-guests always go to GAME_DASHBOARD.
        if (!guest) {
            navigator.onPaymentStarted(AppScreen.GAME_DASHBOARD);
        } else {
            navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
        }
    }

    @Override
    public void onMissionUpdated(Long id, String title) {
        if (!guest) {
            // Id 3 opens DAILY_MISSION_FRAGMENT, -1 opens GAME_PROGESS, and any other id opens
            // LATEST_MISSION_FRAGMENT. Both fragment cases carry the id as "CategoryId" and the
            // title as "categoryName".
            if (id == 3) {
                Bundle args = new Bundle();
                args.putLong("CategoryId", id);
                args.putString("categoryName", title);
                navigator.onPaymentResult(AppScreen.DAILY_MISSION_FRAGMENT, args);
            } else if (id == -1) {
                navigator.onPaymentStarted(AppScreen.GAME_PROGESS);
            } else {
                Bundle args = new Bundle();
                args.putLong("CategoryId", id);
                args.putString("categoryName", title);
                navigator.onPaymentResult(AppScreen.LATEST_MISSION_FRAGMENT, args);
            }
        }else{
            navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
        }

    }

    @Override
    public void onMissionSelected(MissionModel missions) {
        if (!guest) {
            // Only category -1 requests submissions with status 2. Category 3 and all other
            // categories use status 1, so a mission in category 7 calls openSubmission(id, 1).
            if (missions.getCategoryId() == 3 || missions.getCategoryId() == -1) {
                if (missions.getCategoryId() == 3) {
                    openSubmission((long) missions.getId(), 1);
                } else if (missions.getCategoryId() == -1) {
                    openSubmission((long) missions.getId(), 2);
                }
            } else {
                openSubmission((long) missions.getId(), 1);
            }
        } else {
            navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
        }
    }

    /**
     * Public, so code holding this fragment can open the claim success screen with a bundle of its
     * own.
     */
    public void openProgressClaimSuccess(Bundle bundle) {
        navigator.onPaymentResult(AppScreen.SUCCESS_PROGRESS_CLAIM_FRAGMENT, bundle);
    }

    @Override
    public void onGameSelected(GamesModel gamesModel) {
        if (!guest) {
            openGameDetails(gamesModel.getGameId());
        } else {
            navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
        }
    }

    /**
     * Set in onCreateView and read by onActivityCreated, which passes it to initViews.
     */
    View rootView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model has to exist before initViews, since initViews starts network calls
        // through it.
        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(QuestViewModel.class);
        initViews(rootView);
    }

    @Override
    public void onClick(View view) {
        // Unlike onProgress, this handler checks guest only for missions and the rank text. Games,
        // avatar and progress route the same for everyone, and the rank text does nothing for
        // non-guests.
        switch (view.getId()) {
            case R.id.games_btn:
                navigator.onPaymentStarted(AppScreen.GAME_DASHBOARD);
                break;
            case R.id.imageView19:
                navigator.onPaymentStarted(AppScreen.AVATAR_AVA);
                break;
            case R.id.missions:
                if (!guest)
                    navigator.onPaymentStarted(AppScreen.MISSIONS_SCREEN);
                else
                    navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
                break;
            case R.id.progress:
                navigator.onPaymentStarted(AppScreen.GAME_PROGESS);
                break;
            case R.id.textView135:
                if (guest)
                    navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.avatar_dash_board_fragment,
            container, false);
        // Read here, before onActivityCreated, so initViews already knows whether to skip the
        // token check.
        guest = UserPreferences.getInstance(getActivity()).isGuest();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
