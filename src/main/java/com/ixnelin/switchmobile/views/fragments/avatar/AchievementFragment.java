/*
 * Shows a three-column grid of achievement badges taken from a dashboard model in the fragment
 * arguments, and opens a badge's details after loading its submissions. onCreateView calls
 * bindViews, which picks the badge list from the arguments and toggles the empty-state
 * placeholder; onViewCreated then attaches a BadgeAdapter over that same list. A badge tap reaches
 * onBadgeClicked, which calls requestBadgeDetails; on success the submissions and the tapped badge
 * are bundled and handed to the callback listener for the badge-details screen. The view model
 * used for that request is assigned only in onActivityCreated, so badge taps rely on that callback
 * having run.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.viewmodel2.SubmissionViewModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.model.quest.progress.BadgeModel;
import com.ixnelin.switchmobile.model.quest.progress.ProgressDashBoardModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.adapters.avatar.BadgeAdapter;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class AchievementFragment extends BaseFragment implements View.OnClickListener, BadgeAdapter.BadgeListener {

    /**
     * Set by newInstance; requestBadgeDetails passes it to the callback listener as the fragment
     * that started the navigation.
     */
    private static AchievementFragment instance;
    private SubmissionViewModel viewModel;
    RecyclerView badgeList;
    private BadgeAdapter badgeAdapter;
    private GridLayoutManager layoutManager;
    private View emptyPlaceholder;
    View rootView6;
    private ProgressDashBoardModel dashboard;
    /**
     * Starts as an empty list so bindViews and the adapter always have a non-null list when the
     * arguments carry no dashboard or no badge list.
     */
    List<BadgeModel> badges = new ArrayList<>();


    /**
     * Clears any top or general progress, shows an overlay, and asks the view model for the
     * mission's submissions through a newly built gamification API service and the crypto helper.
     * Both callbacks dismiss the progress first; an error is printed, tracked with its message and
     * passed to the shared HTTP error handler.
     */
    private void requestBadgeDetails(final Long missionId, final Integer missionType, final BadgeModel badge) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        viewModel.getSubmissions(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class), missionId, missionType, CryptoHelper.getInstance(activity), new DisposableSingleObserver<AllSubmissions>() {
            @Override
            public void onError(final Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                e.printStackTrace();
                AppUtils.trackEvent("" + Throwable.class.getSimpleName(), e.getMessage());
                ApiRequests.handleHttpError(e, activity);

            }

            @Override
            public void onSuccess(final AllSubmissions allSubmissions) {
                AppUtils.dismissTopAndGeneralProgress();
                // A null result navigates nowhere and only marks the screen as ready.
                if (allSubmissions != null) {
                    AppUtils.trackEvent("" + AllSubmissions.class.getSimpleName(), new Gson().toJson(allSubmissions));
                    Bundle bundle = new Bundle();
                    // Keys are the simple class names, "AllSubmissions" and "BadgeModel", which
                    // the details screen must use to read them back.
                    bundle.putSerializable(AllSubmissions.class.getSimpleName(), allSubmissions);
                    bundle.putSerializable(BadgeModel.class.getSimpleName(), badge);
                    callbackListener.onPurchase(AppScreen.BADGES_DETAILS_FRAGMENT, bundle, instance);

                } else {
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    public static AchievementFragment newInstance(Bundle bundle) {
        // Each call replaces the static instance, so it always refers to the most recently created
        // fragment.
        instance = new AchievementFragment();

        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onBadgeClicked(BadgeModel badge) {
        // The badge's mission id is cast to long and the mission type is fixed at 3 for every
        // badge tap.
        requestBadgeDetails((long) badge.getMissionId(), 3, badge);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(SubmissionViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView6 = inflater.inflate(R.layout.game_progress_achievement_fragment, container, false);
        bindViews(rootView6);
        return rootView6;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built over whichever list bindViews chose, so it depends on onCreateView having run
        // first.
        badgeAdapter = new BadgeAdapter(getContext(), badges, this);
        badgeList.setAdapter(badgeAdapter);
        badgeAdapter.notifyDataSetChanged();
    }

    public void bindViews(View view) {
        // The arguments bundle must not be null; the dashboard is read under the key
        // "ProgressDashBoardModel", and a missing dashboard or badge list keeps the empty default.
        dashboard = (ProgressDashBoardModel) getArguments().getSerializable(ProgressDashBoardModel.class.getSimpleName());
        if (dashboard != null && dashboard.getBadgesDtoList()!=null) {
            badges = dashboard.getBadgesDtoList();
        }

        badgeList = view.findViewById(R.id.recyclerView);
        emptyPlaceholder = view.findViewById(R.id.noAchievementPlaceHolder);
        // With no badges the NO_MISSION_ACHIEVEMENT empty state is shown with a click handler that
        // does nothing; with one or more the placeholder is hidden.
        if (badges.size() > 0) {
            emptyPlaceholder.setVisibility(View.GONE);
        } else {
            EmptyStateView.show(emptyPlaceholder, EmptyStateView.EmptyStateType.NO_MISSION_ACHIEVEMENT, activity, view1 -> {});
            emptyPlaceholder.setVisibility(View.VISIBLE);
        }
        layoutManager = new GridLayoutManager(getActivity(), 3);
        badgeList.setLayoutManager(layoutManager);

    }

    @Override
    public void onClick(View v) {

    }
}
