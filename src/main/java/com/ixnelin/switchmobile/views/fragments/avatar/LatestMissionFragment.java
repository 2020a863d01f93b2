/*
 * Shows the missions of one category as a vertical list with pull-to-refresh. The category id and
 * name come from the arguments bundle, read while the views are built in onCreateView.
 * onActivityCreated then gets the view model and makes the first dashboard request, and a swipe
 * repeats it. A successful response is flattened from its categories into one list that feeds a
 * new adapter and two analytics calls. A failure swaps the list for an error view whose retry
 * repeats the request. Tapping a mission fetches its submissions and hands them in a bundle to the
 * callback listener to open the progress claim screen.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.MissionListAdapter;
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
import com.ixnelin.switchmobile.viewmodel2.MissionProgressViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class LatestMissionFragment extends BaseFragment implements View.OnClickListener, MissionListAdapter.OnMissionClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Holds the fragment most recently built by newInstance. loadSubmissions passes this field,
     * not the current object, to the listener.
     */
    private static LatestMissionFragment instance;

    View rootView;
    TextView headTitle;
    ImageView backButton;
    private RecyclerView missionRecyclerView;
    private MissionProgressViewModel missionViewModel;
    private MissionListAdapter missionAdapter;
    /**
     * Rebuilt from scratch on every successful response that is not null.
     */
    private List<MissionsModel> missionsList;
    /**
     * Read with Bundle.getLong, so a missing "CategoryId" key yields 0 rather than null.
     */
    private Long categoryId;
    private String categoryName;
    private View errorView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last dashboard response, stored before the null check, so it can hold null.
     */
    private MissionDashBoardModel dashBoardModel;

    /**
     * Called by the swipe gesture while the layout is already refreshing, so loadMissionDashboard
     * skips the overlay and the swipe spinner alone shows progress.
     */
    @Override
    public void onRefresh() {
        loadMissionDashboard();
    }
    /**
     * Any progress indicator left from an earlier request is dismissed first. The overlay is added
     * only when swipeRefreshLayout.isRefreshing() is false.
     */
    private void loadMissionDashboard() {
        AppUtils.dismissTopAndGeneralProgress();
        if (!swipeRefreshLayout.isRefreshing()) {
            AppUtils.showOverlayProgress(getActivity());
        }
        // The result arrives through the observer below. Both callbacks clear the overlay and stop
        // the swipe spinner, so neither indicator is left running whichever way the request ends.
        missionViewModel.getMissionDashboard(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class), categoryId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<MissionDashBoardModel>() {
            @Override
            public void onError(Throwable t) {
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.stopRefreshing(swipeRefreshLayout);
                t.printStackTrace();
                setContentVisibility(View.GONE, View.VISIBLE);
                // The retry action reruns this same method, so it goes through the same overlay
                // and visibility steps again.
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> loadMissionDashboard());
                ApiRequests.handleHttpError(t, activity);
            }

            @Override
            public void onSuccess(MissionDashBoardModel response) {
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.stopRefreshing(swipeRefreshLayout);
                dashBoardModel = response;
                if (response != null) {
                    setContentVisibility(View.VISIBLE, View.GONE);
                    missionsList = new ArrayList<>();
                    // Categories are merged in order. For example, categories holding 3 and 2
                    // missions give a list of 5, with the first category's missions first.
                    for (MissionCategoryModel missionCategoryModel : dashBoardModel.getAllMissions()) {
                        missionsList.addAll(missionCategoryModel.getMissionsList());
                    }
                    // When the merged list is empty only a toast appears, and the adapter is not
                    // replaced, so a list shown by an earlier load stays on screen.
                    if (missionsList.size() > 0) {
                        missionAdapter = new MissionListAdapter(getActivity(), missionsList, LatestMissionFragment.this);
                        missionRecyclerView.setAdapter(missionAdapter);
                        // Mission ids are turned into strings in list order for analytics. For
                        // example, ids 7 and 12 give {"7", "12"}, sent with the user id and
                        // category name.
                        List<String> missionClickIds = new ArrayList<String>();
                        for (int i = 0; i < missionsList.size(); i++) {
                            missionClickIds.add(String.valueOf(missionsList.get(i).getMissionId()));
                        }
                        String[] missionIds = missionClickIds.toArray(new String[missionClickIds.size()]);
                        AppboyEvents.logMissions(activity, UserPreferences.getInstance(activity).getUserId(), categoryName, missionIds);
                        AppsFlyerEvents.trackMissions(activity, UserPreferences.getInstance(activity).getUserId(), categoryName, missionIds);
                    } else {
                        Toast.makeText(activity, "" + getResources().getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "" + getResources().getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                    // Only this null-response branch calls onScreenReady. The success paths leave
                    // the screen as set above.
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    /**
     * Unlike the dashboard load, this always shows the overlay, because no swipe refresh triggers
     * it.
     */
    private void loadSubmissions(Long missionId, Integer userId) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        missionViewModel.getSubmissions(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class), missionId, userId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<AllSubmissions>() {
            @Override
            public void onError(Throwable t) {
                AppUtils.dismissTopAndGeneralProgress();
                t.printStackTrace();
                // The event name is the simple name of the Throwable class itself, so it is always
                // "Throwable", and the error's message is the value.
                AppUtils.trackEvent("" + Throwable.class.getSimpleName(), t.getMessage());
                ApiRequests.handleHttpError(t, activity);
            }

            @Override
            public void onSuccess(AllSubmissions response) {
                AppUtils.dismissTopAndGeneralProgress();
                if (response != null) {
                    // Records the whole response serialized to JSON by Gson as the event value.
                    AppUtils.trackEvent("" + AllSubmissions.class.getSimpleName(), new Gson().toJson(response));
                    Bundle bundle = new Bundle();
                    // The key is the class's simple name, "AllSubmissions", so the receiving
                    // screen must read the object under that key.
                    bundle.putSerializable(AllSubmissions.class.getSimpleName(), response);
                    callbackListener.onPurchase(AppScreen.PROGRESS_DETAIL_CLAIM, bundle, instance);
                } else {
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    /**
     * Callers must put a long "CategoryId" and a string "categoryName" in the bundle, because
     * initViews reads both unconditionally.
     */
    public static LatestMissionFragment newInstance(Bundle bundle) {
        instance = new LatestMissionFragment();
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.latest_mission_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment. It must be assigned before the load below,
        // which calls it.
        missionViewModel = ViewModelProviders.of(this).get(MissionProgressViewModel.class);
        loadMissionDashboard();
    }

    @Override
    public void onClick(View v) {
        // The back view is the only view registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
        }
    }

    private void initViews(View view) {
        // Requires arguments to be set, as newInstance does. With no bundle, the getLong call
        // below throws a NullPointerException.
        Bundle arguments = getArguments();
        categoryId = arguments.getLong("CategoryId");
        categoryName = arguments.getString("categoryName");
        headTitle = view.findViewById(R.id.head_title);
        errorView = view.findViewById(R.id.errorView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLatestMission);
        swipeRefreshLayout.setOnRefreshListener(this);
        headTitle.setText(categoryName);
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        missionRecyclerView = view.findViewById(R.id.latest_mission_recyclerView);
        missionRecyclerView.setLayoutManager(verticalLayoutManager);
    }

    /**
     * The first argument applies to the list and the second to the error view, so callers pass
     * them as opposite pairs such as VISIBLE, GONE.
     */
    private void setContentVisibility(int recyclerViewVisibility, int errorViewVisibility) {
        errorView.setVisibility(errorViewVisibility);
        missionRecyclerView.setVisibility(recyclerViewVisibility);
    }

    @Override
    public void onMissionClick(MissionsModel missionsModel) {
        loadSubmissions(missionsModel.getMissionId(), 1);
    }

}
