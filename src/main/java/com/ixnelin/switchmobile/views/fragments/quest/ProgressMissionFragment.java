/*
 * Shows the user's in-progress missions from a dashboard passed in serialized form in the
 * arguments, so listing them makes no network request. initViews flattens the dashboard's progress
 * entries into one mission list, decides whether the claim-all button is shown and switches
 * between the list and an empty placeholder. onViewCreated then binds the adapter to that same
 * list. A fully complete mission is claimed through claimSubmissions, which posts its submission
 * ids and moves to the success screen when the status is "success". Other missions and detail taps
 * go through submitClaim, which opens the progress claim detail screen. The listener passed to
 * newInstance is used only by the empty placeholder's retry.
 */
package com.ixnelin.switchmobile.views.fragments.quest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.OngoingMissionAdapter;
import com.ixnelin.switchmobile.model.avatar.ClaimResponse;
import com.ixnelin.switchmobile.model.quest.progress.AllMissionProgress;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.model.quest.progress.ProgressDashBoardModel;
import com.ixnelin.switchmobile.model.quest.progress.UserMissionsModel;
import com.ixnelin.switchmobile.model.quest.progress.UserSubmissionModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.viewmodel2.QuestViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives claim and detail taps from the adapter and the claim-all button's clicks.
 */
public class ProgressMissionFragment extends BaseFragment implements View.OnClickListener, OngoingMissionAdapter.OngoingMissionListener {
    private LinearLayoutManager layoutManager;
    View rootView;
    private OngoingMissionAdapter adapter;
    /**
     * Allocated once, then cleared and refilled by initViews; the adapter holds this same list
     * object.
     */
    private List<UserMissionsModel> missions = new ArrayList<>();
    private Button claimButton;
    private View placeholderView;
    private ConstraintLayout contentHolder;
    private ProgressDashBoardModel dashboardModel;
    private QuestViewModel viewModel;
    /**
     * Only newInstance sets this, and only the empty-state retry calls it.
     */
    private MissionReloadListener listener;
    RecyclerView recyclerView;
    /**
     * Set by newInstance and passed as the source fragment to the claim detail screen.
     */
    static ProgressMissionFragment instance;

    /**
     * Fetches the submissions of a mission and opens the progress claim detail screen with them
     * marked as started.
     */
    private void submitClaim(final Long missionId, final Integer type) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        ApiService apiService = RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class);

        viewModel.getSubmissions(apiService, missionId, type, CryptoHelper.getInstance(activity), new DisposableSingleObserver<AllSubmissions>() {
            @Override
            public void onSuccess(final AllSubmissions allSubmissions) {
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.trackEvent(AllSubmissions.class.getSimpleName(), new Gson().toJson(allSubmissions));
                // The started flag is set before the object is serialized into the bundle, so the
                // detail screen receives it already started.
                allSubmissions.setStarted(true);
                Bundle bundle = new Bundle();
                bundle.putSerializable(AllSubmissions.class.getSimpleName(), allSubmissions);
                callbackListener.onPurchase(AppScreen.PROGRESS_DETAIL_CLAIM, bundle, instance);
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
     * The dashboard must be in the bundle under the ProgressDashBoardModel simple class name key,
     * because initViews casts it from there.
     */
    public static ProgressMissionFragment newInstance(Bundle bundle, MissionReloadListener listener) {
        instance = new ProgressMissionFragment();
        instance.listener = listener;
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Collects every submission id of the given missions and posts them in one claim request.
     */
    private void claimSubmissions(List<UserMissionsModel> missions) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());

        List<Integer> submissions = new ArrayList<>();
        // Null or empty mission and submission lists are skipped; two missions holding 2 and 1
        // submissions give 3 ids.
        if (missions != null && missions.size() > 0) {
            for (UserMissionsModel userMissionsModel : missions) {
                if (userMissionsModel.getUserSubmission() != null && userMissionsModel.getUserSubmission().size() > 0) {
                    for (UserSubmissionModel userSubmissionModel : userMissionsModel.getUserSubmission()) {
                        // Each submission id is cast to int before it goes into the request list.
                        submissions.add((int) userSubmissionModel.getSubmissionId());
                    }
                }
            }
        }
        // The id list is tracked before the size check, so an empty list is recorded as well.
        AppUtils.trackEvent("submissions", new Gson().toJson(submissions));
        if (submissions.size() > 0) {
            // A second overlay is shown only when there is something to send.
            AppUtils.showOverlayProgressSecond(getActivity());
            ApiService api = RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class);
            // The request body is built from the collected ids.
            api.claimMissionCall(ApiRequests.buildRequestBody(activity, submissions)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The failure path logs and hands the error to the shared handler.
                    System.out.println("status of payment 3:" + t.toString());
                    ApiRequests.handleHttpError(t, activity);
                }

                @Override
                public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                    // Only a received response clears the overlay.
                    AppUtils.clearOverlayProgress();
                    System.out.println("status of payment :" + response.toString());
                    // Only HTTP 200 bodies are parsed; any other code goes to handleErrorResponse.
                    if (response.code() == 200) {
                        // parseResponse is given the crypto helper and delivers the decoded body
                        // as a string to onResult.
                        ApiRequests.parseResponse(response.body(), new ApiRequests.ResponseCallback() {
                            @Override
                            public void onResult(String result) {
                                try {
                                    ClaimResponse claimResponse = new Gson().fromJson(result, new TypeToken<ClaimResponse>() {
                                    }.getType());
                                    System.out.println("status of payment 1: " + claimResponse.toString());
                                    // The status is compared case-insensitively; on "success" the
                                    // whole claim response is passed to the success screen, and
                                    // any other status is shown as a toast.
                                    if (claimResponse.getStatus().equalsIgnoreCase("success")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable(ClaimResponse.class.getSimpleName(), claimResponse);
                                        navigator.onPaymentResult(AppScreen.SUCCESS_PROGRESS_CLAIM_FRAGMENT, bundle);
                                    } else
                                        Toast.makeText(getActivity(), "" + claimResponse.getStatus(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    // Parse failures, including a missing status, are printed and
                                    // produce no message on screen.
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onEmpty() {
                                // An empty parse result is only read and printed, so no navigation
                                // happens.
                                try {
                                    ClaimResponse claimResponse = new Gson().fromJson(response.body().string(), new TypeToken<ClaimResponse>() {
                                    }.getType());
                                    System.out.println("status of payment 2:" + claimResponse.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, CryptoHelper.getInstance(activity));
                    } else
                        ApiRequests.handleErrorResponse(activity, response);
                }
            });
        } else
            Toast.makeText(getActivity(), "" + getResources().getString(R.string.no_submissions_available_to_claim), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClaimClicked(final UserMissionsModel userMissionsModel) {
        // A mission at 100 percent is claimed at once as a single-item list; any other value opens
        // the detail screen with type 2.
        if (userMissionsModel.getSubmissionComPletePercentage() == 100) {
            List<UserMissionsModel> missions = new ArrayList<>();
            missions.add(userMissionsModel);
            claimSubmissions(missions);
        } else
            submitClaim(userMissionsModel.getMissionId(), 2);
    }

    @Override
    public void onDetailsClicked(final UserMissionsModel userMissionsModel) {
        // Details always open the claim detail screen with type 2.
        submitClaim(userMissionsModel.getMissionId(), 2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the view model is set up here, because the missions come from the arguments.
        viewModel = ViewModelProviders.of(this).get(QuestViewModel.class);
    }

    @Override
    public void onClick(final View v) {
        // Claim-all selects missions whose completed submission count equals their sub-mission
        // count; a mission at 3 of 3 is included and one at 2 of 3 is not.
        if (v.getId() == R.id.btn_claim) {
            List<UserMissionsModel> submissions = new ArrayList<>();
            for (int i = 0; i < missions.size(); i++) {
                if (missions.get(i).getCompletedSubmission() == missions.get(i).getSubMissionCount()) {
                    submissions.add(missions.get(i));
                }
            }
            claimSubmissions(submissions);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Kept in a field and passed to initViews before it is returned.
        rootView = inflater.inflate(R.layout.game_progress_on_going_mission_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built after initViews has filled missions, so the adapter shows the dashboard's missions
        // on first display.
        adapter = new OngoingMissionAdapter(getContext(), missions, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void initViews(View rootView) {
        // Any exception during setup is printed and the remaining setup steps are skipped.
        try {
            claimButton = rootView.findViewById(R.id.btn_claim);
            placeholderView = rootView.findViewById(R.id.noprogressplaceholder);
            contentHolder = rootView.findViewById(R.id.constraintProgressMissionHolder);
            claimButton.setOnClickListener(this);
            Bundle bundle = getArguments();
            // Clearing first keeps a recreated view from duplicating the missions already in the
            // list.
            missions.clear();
            // The dashboard is read under its simple class name key, matching the key newInstance
            // callers must use.
            dashboardModel = (ProgressDashBoardModel) bundle.getSerializable(ProgressDashBoardModel.class.getSimpleName());
            if (dashboardModel.getProgressdashBoardList() != null) {
                for (AllMissionProgress allMissionProgress : dashboardModel.getProgressdashBoardList()) {
                    if (allMissionProgress.getUserMissions() != null) {
                        missions.addAll(allMissionProgress.getUserMissions());
                    }
                }
            }
            // The claim-all button is shown only when more than one mission is fully completed
            int i1 = 0;
            // Counting stops once two complete missions are found; for percentages 100, 40, 100,
            // 100 the count reaches 2 at index 2 and the loop breaks at index 3.
            for (int i = 0; i < missions.size(); i++) {
                if (i1 > 1)
                    break;
                if (missions.get(i).getSubmissionComPletePercentage() == 100) {
                    i1++;
                }
            }
            if (i1 > 1)
                claimButton.setVisibility(View.VISIBLE);
            else
                claimButton.setVisibility(View.GONE);

            // With at least one mission the content holder is shown; otherwise the placeholder
            // takes its place.
            if (missions.size() > 0) {
                placeholderView.setVisibility(View.GONE);
                contentHolder.setVisibility(View.VISIBLE);
            } else {
                placeholderView.setVisibility(View.VISIBLE);
                contentHolder.setVisibility(View.GONE);
                // The retry does no loading itself and delegates to the listener given to
                // newInstance.
                EmptyStateView.show(placeholderView, EmptyStateView.EmptyStateType.NO_MISSION_IN_PROGRESS, activity, view -> listener.reloadMissions());
            }
            // The recycler view is looked up after the visibility logic and given a vertical
            // linear layout.
            recyclerView = rootView.findViewById(R.id.recyclerView);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the owner so the empty-state retry can ask it to reload missions.
     */
    public interface MissionReloadListener {
        void reloadMissions();
    }

}
