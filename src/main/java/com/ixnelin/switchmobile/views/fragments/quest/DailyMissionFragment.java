/*
 * Shows the missions of one category as a pull-to-refresh list and opens a mission's submissions
 * when it is tapped. onCreateView runs initViews, which reads the category id and name from the
 * arguments and binds the views. onActivityCreated then obtains the view model and makes the first
 * loadMissions call. Pull-to-refresh and the error view's retry call loadMissions again. Each
 * successful load flattens the dashboard's categories into one list, builds a new adapter and
 * reports the mission ids to both analytics helpers. A tapped mission's submissions are fetched
 * and handed through callbackListener to the progress claim detail screen.
 */
package com.ixnelin.switchmobile.views.fragments.quest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.DailyMissionAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.missions.MissionCategoryModel;
import com.ixnelin.switchmobile.model.missions.MissionDashBoardModel;
import com.ixnelin.switchmobile.model.missions.MissionsModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel2.MissionViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's listener, the back button's click listener and the refresh
 * listener, so all three callbacks run on this instance.
 */
public class DailyMissionFragment extends BaseFragment implements View.OnClickListener, DailyMissionAdapter.DailyMissionListener, SwipeRefreshLayout.OnRefreshListener {
    private DailyMissionAdapter adapter;
    /**
     * Read with Bundle.getLong, so this is 0 when the "CategoryId" key is absent rather than null.
     */
    private Long categoryId;
    private String categoryName;
    /**
     * Holds the most recent successful response and is overwritten on every success, even when
     * that response is null.
     */
    private MissionDashBoardModel dashboardModel;
    private MissionViewModel viewModel;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View errorView;
    /**
     * Rebuilt from scratch on each non-null response, and the new adapter receives this same list.
     */
    private List<MissionsModel> missions;
    /**
     * Set by newInstance and passed as the source fragment when opening the claim screen, so it
     * refers to the most recently created fragment.
     */
    private static DailyMissionFragment instance;

    private void loadMissions() {
        AppUtils.dismissTopAndGeneralProgress();
        // When a swipe started this load, its spinner already shows progress, so the overlay is
        // added only for the first load and for error retries.
        if (!swipeRefreshLayout.isRefreshing()) {
            AppUtils.showOverlayProgress(getActivity());
        }
        ApiService apiService = RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class);

        // Requests the dashboard for the category read in initViews, so initViews must already
        // have run.
        viewModel.getMissionDashboard(apiService, categoryId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<MissionDashBoardModel>() {
            @Override
            public void onSuccess(final MissionDashBoardModel dashBoardModel) {
                AppUtils.dismissTopAndGeneralProgress();
                // Both indicators are cleared before any branch, so neither stays on screen
                // whatever the response holds.
                AppUtils.stopRefreshing(swipeRefreshLayout);
                dashboardModel = dashBoardModel;
                if (dashBoardModel != null) {
                    setViewVisibility(View.VISIBLE, View.GONE);
                    missions = new ArrayList<>();
                    // Concatenates every category's missions in order; categories holding 3 and 2
                    // missions give a single list of 5 rows.
                    for (MissionCategoryModel missionCategoryModel : dashboardModel.getAllMissions()) {
                        missions.addAll(missionCategoryModel.getMissionsList());
                    }
                    // A non-empty result replaces the adapter instead of updating the old one.
                    if (missions.size() > 0) {
                        adapter = new DailyMissionAdapter(getActivity(), missions, DailyMissionFragment.this);
                        recyclerView.setAdapter(adapter);
                        // Mission ids become strings for the analytics calls; missions with ids 7
                        // and 12 give {"7", "12"}.
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < missions.size(); i++) {
                            ids.add(String.valueOf(missions.get(i).getMissionId()));
                        }
                        String[] mission_ids = ids.toArray(new String[ids.size()]);
                        AppboyEvents.logMissions(activity, UserPreferences.getInstance(activity).getUserId(), categoryName, mission_ids);
                        AppsFlyerEvents.trackMissions(activity, UserPreferences.getInstance(activity).getUserId(), categoryName, mission_ids);
                    } else
                        Toast.makeText(activity, "" + getResources().getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                } else {
                    // A null dashboard leaves the list visible but unchanged, shows a toast and
                    // marks the screen ready.
                    Toast.makeText(activity, "" + getResources().getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                    AppUtils.onScreenReady(activity);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.stopRefreshing(swipeRefreshLayout);
                throwable.printStackTrace();
                // On failure the list is hidden and the error view is shown with a retry action.
                setViewVisibility(View.GONE, View.VISIBLE);
                // The retry runs when no swipe is active, so that load shows the overlay progress.
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> loadMissions());
                ApiRequests.handleHttpError(throwable, activity);
            }
        });
    }


    /**
     * Fetches the submissions of one mission with the given type and, on success, opens the
     * progress claim detail screen with them.
     */
    private void openSubmission(final Long missionId, final Integer type) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        ApiService apiService = RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class);

        viewModel.getSubmissions(apiService, missionId, type, CryptoHelper.getInstance(activity), new DisposableSingleObserver<AllSubmissions>() {
            @Override
            public void onSuccess(final AllSubmissions allSubmissions) {
                AppUtils.dismissTopAndGeneralProgress();
                // A null result opens no screen and only marks the screen ready.
                if (allSubmissions != null) {
                    AppUtils.trackEvent(AllSubmissions.class.getSimpleName(), new Gson().toJson(allSubmissions));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(AllSubmissions.class.getSimpleName(), allSubmissions);
                    // The submissions travel serialized under the AllSubmissions simple class name
                    // key.
                    callbackListener.onPurchase(AppScreen.PROGRESS_DETAIL_CLAIM, bundle, instance);
                } else
                    AppUtils.onScreenReady(activity);
            }

            @Override
            public void onError(Throwable throwable) {
                AppUtils.dismissTopAndGeneralProgress();
                throwable.printStackTrace();
                AppUtils.trackEvent(Throwable.class.getSimpleName(), throwable.getMessage());
                ApiRequests.handleHttpError(throwable, activity);
            }
        });
    }

    /**
     * Callers must supply "CategoryId" and "categoryName" in the bundle, because initViews reads
     * both keys.
     */
    public static DailyMissionFragment newInstance(Bundle bundle) {
        instance = new DailyMissionFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The errorView parameter hides the field of the same name, so the field is reached through
     * this.
     */
    private void setViewVisibility(final int mainView, final int errorView) {
        this.errorView.setVisibility(errorView);
        recyclerView.setVisibility(mainView);
    }

    public void initViews(View rootView) {
        Bundle bundle = getArguments();
        // getArguments is dereferenced directly, so the fragment must be created with arguments,
        // as newInstance does.
        categoryId = bundle.getLong("CategoryId");
        categoryName = bundle.getString("categoryName");
        recyclerView = rootView.findViewById(R.id.recyclerView);
        TextView textView = rootView.findViewById(R.id.head_title);
        ImageView imageView = rootView.findViewById(R.id.back);
        errorView = rootView.findViewById(R.id.errorView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshDailyMission);
        swipeRefreshLayout.setOnRefreshListener(this);
        textView.setText(categoryName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onMissionClicked(final MissionsModel missionModel) {
        // Every tap requests submissions with type 1.
        openSubmission(missionModel.getMissionId(), 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is created here, after onCreateView has bound the views that loadMissions
        // uses.
        viewModel = ViewModelProviders.of(this).get(MissionViewModel.class);
        loadMissions();
    }

    @Override
    public void onClick(final View v) {
        // Only the back image registers this listener, so other ids do nothing.
        if (v.getId() == R.id.back)
            getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.daily_mission_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the same category, and the overlay is skipped because isRefreshing is
        // true.
        loadMissions();
    }
}
