/*
 * Shows one mission's progress in a bottom sheet and drives its start, claim and per-step actions.
 * The AllSubmissions object arrives in the fragment arguments; bindViews reads it and wires the
 * views during onCreateView, and onActivityCreated then fills the texts, decides whether the
 * action button claims or starts, and builds the two lists. The button and the ChallengeAdapter
 * callbacks send requests through RedeemViewModel, and the status strings that come back pick the
 * next screen, opened either as a new activity or through parentListener. The static homeActivity
 * set in newInstance is shared by every instance and is needed by closeSheet.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.ChallengeAdapter;
import com.ixnelin.switchmobile.adapters.mission.MissionCategoryAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.avatar.ClaimResponse;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.model.game.MessageListModel;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.model.quest.progress.SubMission;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel2.RedeemViewModel;
import com.ixnelin.switchmobile.views.activities.DataPlanActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.LoginRegisterActivity;
import com.ixnelin.switchmobile.views.activities.game.GameActivity;
import com.ixnelin.switchmobile.views.custom.CustomLinearLayoutManager;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ChallengeAdapter.ChallengeActionListener so that the adapter built in
 * onActivityCreated reports taps on each sub-mission to onChallengeAction.
 */
public class ProgressDetailClaimSheet extends BaseBottomSheetFragment implements ChallengeAdapter.ChallengeActionListener {
    View rootView;
    /**
     * Static, so it is written by newInstance and shared by every instance of the sheet;
     * closeSheet dereferences it, so a sheet must be created through newInstance with a non-null
     * activity before closeSheet can run.
     */
    static HomeActivity homeActivity;
    ImageView closeButton;
    TextView coinPriceText, rubyPriceText, titleText, descriptionText, remainingTimeText, challengeText;
    private Button startButton;
    ConstraintLayout pointContainer;
    ConstraintLayout rubyContainer;
    NestedScrollView contentHolder;
    RecyclerView challengeRecycler, howToJoinRecycler;
    private LinearLayoutManager challengeLayoutManager;
    private LinearLayoutManager howToJoinLayoutManager;

    private ChallengeAdapter challengeAdapter;
    private MissionCategoryAdapter howToJoinAdapter;
    /**
     * Captured in onActivityCreated and then used by the network callbacks, the logout dialog and
     * the logout flow; it is null until then, so none of those paths may run earlier.
     */
    Activity activity2;
    /**
     * Set in bindViews from the arguments under the simple class name of AllSubmissions;
     * onActivityCreated reads it without a null check, so the arguments must contain it.
     */
    private AllSubmissions submissions;
    /**
     * Recomputed in onActivityCreated and true only when the mission has started and every
     * sub-mission is completed, which switches the action button from starting to claiming.
     */
    private Boolean claimable = false;
    /**
     * Obtained in onActivityCreated, after bindViews has already attached the click listeners, so
     * those listeners depend on it being set before the user taps.
     */
    private RedeemViewModel viewModel;
    Bundle arguments;


    /**
     * Registers a layout listener that removes itself after the View's next layout pass.
     * @param view View to listen on
     */
    private void runOnceAfterLayout(@NonNull View view) {
        // The listener removes itself inside its own callback, so it handles a single layout
        // change of the view and is then detached.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view,
                                       int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                view.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * textColor is a color resource id resolved through getResources, while btnColor is a string
     * handed to Color.parseColor, so it must be a valid #RRGGBB or #AARRGGBB value or parseColor
     * throws IllegalArgumentException.
     */
    private void updateActionButton(String btnColor, boolean enable, int textColor, String btnText) {
        startButton.setEnabled(enable);
        startButton.setText(btnText);
        startButton.setTextColor(getResources().getColor(textColor));
        startButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(btnColor)));
    }

    //Logs the user out on the server, clears the stored session and returns to the login screen
    private void logoutAndRestart() {
        // The overlay is shown before the request and dismissed first thing in both callbacks, so
        // either outcome clears it.
        AppUtils.showOverlayProgress(activity2);
        viewModel.verifyOtp(RetrofitFactory.createGsonApi(activity2).create(ApiService.class), CryptoHelper.getInstance(activity2), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, activity2);
            }

            @Override
            public void onSuccess(OtpResponse response) {
                AppUtils.dismissTopAndGeneralProgress();
                // The user name, email and login times are read from preferences before
                // clearAccessToken runs, so the logged event still carries them.
                AppboyEvents.logLogout(activity2, UserPreferences.getInstance(activity2).getUserName(), UserPreferences.getInstance(activity2).getUserEmail(),
                        UserPreferences.getInstance(activity2).getLogoutTime(), UserPreferences.getInstance(activity2).getLastLoginTime());
                UserPreferences.getInstance(activity2).isGuest();
                UserPreferences.getInstance(activity2).clearAccessToken();
                // CLEAR_TASK together with NEW_TASK starts the login screen as the root of a fresh
                // task, dropping the existing back stack, and finish also closes the hosting
                // activity.
                Intent intent = new Intent(activity2, LoginRegisterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity2.startActivity(intent);
                activity2.finish();
            }
        });
    }

    /**
     * Only the positive button leads to logoutAndRestart; the negative button's empty listener
     * just lets the dialog close. The builder uses activity2, so this must run after
     * onActivityCreated.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity2);
        alert.setTitle(getResources().getString(R.string.logout));
        alert.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_logout));

        alert.setPositiveButton("" + getResources().getString(R.string.yes_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoutAndRestart();
            }
        });

        alert.setNegativeButton("" + getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Creates the sheet with the given arguments and remembers the hosting activity.
     *
     * @param args Bundle
     * @return a new ProgressDetailClaimSheet
     */
    public static ProgressDetailClaimSheet newInstance(Bundle args, HomeActivity mHomeActivity) {
        // homeActivity is stored in the static field, not on the new instance, so the most recent
        // call decides the activity that every live sheet uses in closeSheet.
        ProgressDetailClaimSheet progressBottomSheetFragment = new ProgressDetailClaimSheet();
        homeActivity = mHomeActivity;
        progressBottomSheetFragment.setArguments(args);
        return progressBottomSheetFragment;
    }


    /**
     * Runs from onCreateView, so submissions is read here before onActivityCreated uses it; this
     * method only finds views and installs listeners, leaving all content to onActivityCreated.
     */
    private void bindViews(View view) {
        submissions = (AllSubmissions) getArguments().getSerializable(AllSubmissions.class.getSimpleName());
        closeButton = view.findViewById(R.id.img_close);
        ImageView pointsImage = view.findViewById(R.id.img_coin);
        ImageView imgRuby = view.findViewById(R.id.img_ruby);
        pointContainer = view.findViewById(R.id.constraint_point);
        rubyContainer = view.findViewById(R.id.constraint_ruby);
        coinPriceText = view.findViewById(R.id.txt_price_coin);
        rubyPriceText = view.findViewById(R.id.txt_price_ruby);
        titleText = view.findViewById(R.id.txt_title);
        descriptionText = view.findViewById(R.id.txt_desc);
        remainingTimeText = view.findViewById(R.id.txt_remaining_time);
        challengeText = view.findViewById(R.id.your_challenge);
        startButton = view.findViewById(R.id.btn_lets_start_playing);
        contentHolder = view.findViewById(R.id.nestedContentHolder);
        // The button has two roles: when claimable it claims every sub-mission in one request,
        // otherwise, if the mission has not started, it starts it; a started mission that is not
        // claimable falls through both branches and does nothing.
        startButton.setOnClickListener(v -> {
            if (submissions != null && claimable) {
                // Example: claimable is true but the challenge has an empty sub-mission list, so
                // the no-submissions toast is shown instead of sending a request.
                if (submissions != null && submissions.getChallenge() != null && submissions.getChallenge().getSubMissions() != null && submissions.getChallenge().getSubMissions().size() > 0)
                    claimSubmissions(submissions.getChallenge().getSubMissions());
                else
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.no_submissions_available_to_claim), Toast.LENGTH_SHORT).show();
            } else if (submissions != null && !submissions.getStarted())
                startChallenge(submissions.getMissionId());
        });
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
        // Both lists are vertical; their adapters are attached later in onActivityCreated, only
        // once the matching data has been checked.
        challengeRecycler = view.findViewById(R.id.your_challenge_recyclerView);
        challengeLayoutManager = new LinearLayoutManager(getActivity());
        challengeRecycler.setLayoutManager(challengeLayoutManager);
        challengeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        howToJoinRecycler = view.findViewById(R.id.how_to_join_recyclerView);
        howToJoinLayoutManager = new LinearLayoutManager(getActivity());
        howToJoinRecycler.setLayoutManager(new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        howToJoinLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }


    /**
     * Start Mission for tapping on Start Button
     */
    private void startChallenge(Integer missionId) {
        // Any earlier overlay is cleared before this request's overlay is shown, and both
        // callbacks dismiss it again when the request finishes.
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        // The gamification API is built from getActivity while the crypto helper uses activity2;
        // after onActivityCreated both refer to the same host activity.
        viewModel.redeemSingleItem(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class), missionId, CryptoHelper.getInstance(activity2),
                new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable e) {
                            AppUtils.dismissTopAndGeneralProgress();
                            e.printStackTrace();
                            AppUtils.trackEvent(Throwable.class.getSimpleName(), e.getMessage());
                            ApiRequests.handleHttpError(e, activity2);
                    }

                    @Override
                    public void onSuccess(OtpResponse response) {
                        AppUtils.trackEvent(OtpResponse.class.getSimpleName(), response.getStatus());
                            AppUtils.dismissTopAndGeneralProgress();
                            // Only a status equal to Success, ignoring case, with an adapter
                            // already built changes the screen: the adapter becomes joinable and
                            // the button becomes a disabled claim button. Any other status leaves
                            // the sheet as it was.
                            if (response.getStatus().equalsIgnoreCase("Success") && challengeAdapter != null) {
                                challengeAdapter.setJoinable(true);
                                updateActionButton("#e8ecf0", false, R.color.button_disable_text_color, getResources().getString(R.string.claim));
                            }
                        }
                    }
                );

    }

    /**
     * Asks the server to redeem sub-mission id of missionId; the returned status names the screen
     * where the user completes that step, and the routing repeats the branches that
     * onChallengeAction uses for completed items.
     */
    private void handleMissionResponse(Integer missionId, Integer id) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        viewModel.redeemItem(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class),
                missionId,
                id,
                CryptoHelper.getInstance(activity2),
                new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable e) {
                            AppUtils.dismissTopAndGeneralProgress();
                            e.printStackTrace();
                            ApiRequests.handleHttpError(e, activity2);
                            AppUtils.trackEvent(Throwable.class.getSimpleName(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(OtpResponse response) {
                            AppUtils.dismissTopAndGeneralProgress();
                            AppUtils.trackEvent(OtpResponse.class.getSimpleName(), response.getStatus());
                            // Example: a status of BALANCEPLAN passes this check because every
                            // comparison ignores case, opens DataPlanActivity with selectedTab 2,
                            // and the sheet is then dismissed. A status not in this list skips the
                            // whole block and leaves the sheet open with nothing shown.
                            if (response.getStatus().equalsIgnoreCase("service-plan") ||
                                    response.getStatus().equalsIgnoreCase("game") ||
                                    response.getStatus().equalsIgnoreCase("purchase game") ||
                                    response.getStatus().equalsIgnoreCase("complete-avatar") ||
                                    response.getStatus().equalsIgnoreCase("baseplan") ||
                                    response.getStatus().equalsIgnoreCase("balanceplan") ||
                                    response.getStatus().equalsIgnoreCase("purchaseAvatarAccessory") ||
                                    response.getStatus().equalsIgnoreCase("change avatar") ||
                                    response.getStatus().equalsIgnoreCase("refer") ||
                                    response.getStatus().equalsIgnoreCase("login") ||
                                    response.getStatus().trim().equalsIgnoreCase("MixAndMatch") ||
                                    response.getStatus().equalsIgnoreCase("news")) {
                                if (response.getStatus().equalsIgnoreCase("service-plan") ) {
                                    Intent intent = new Intent(getActivity(), DataPlanActivity.class);
                                    // The service-plan and plan branches use the missionId
                                    // argument, while the game, news and MixAndMatch branches read
                                    // submissions.getMissionId(); both hold the same value when
                                    // called from onChallengeAction.
                                    intent.putExtra(SelectedSubMission.class.getSimpleName(), new SelectedSubMission(missionId, id));
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                } else if (response.getStatus().equalsIgnoreCase("complete-avatar")) {
                                    // closeSheet hides the host's sheet container and pops the
                                    // back stack before the parent is told which screen to open.
                                    closeSheet();
                                    parentListener.onPaymentStarted(AppScreen.AVATAR_DASHBOARD);
                                } else if (response.getStatus().equalsIgnoreCase("baseplan") || response.getStatus().equalsIgnoreCase("balanceplan")) {
                                    Intent intent = new Intent(getActivity(), DataPlanActivity.class);
                                    intent.putExtra(SelectedSubMission.class.getSimpleName(), new SelectedSubMission(missionId, id));
                                    if (response.getStatus().equalsIgnoreCase("balanceplan"))
                                        intent.putExtra("selectedTab", 2);
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                } else if (response.getStatus().equalsIgnoreCase("refer")) {
                                    closeSheet();
                                    parentListener.onPaymentStarted(AppScreen.PROFILE_FRAGMENT);
                                } else if (response.getStatus().equalsIgnoreCase("purchaseAvatarAccessory") ||
                                        response.getStatus().equalsIgnoreCase("change avatar")) {
                                    closeSheet();
                                    Bundle bundle = new Bundle(); 
                                    bundle.putInt("SelectedAvatarFashion", 0);
                                    parentListener.onPaymentResult(AppScreen.AVATAR_TREASURE_CHEST, bundle);
                                } else if (response.getStatus().equalsIgnoreCase("game") ||
                                        response.getStatus().equalsIgnoreCase("purchase game")) {
                                    Intent intent = new Intent(getActivity(), GameActivity.class);
                                    intent.putExtra(SelectedSubMission.class.getSimpleName(), new SelectedSubMission(submissions.getMissionId(), id));
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                } else if (response.getStatus().equalsIgnoreCase("login")) {
                                    // showLogoutDialog reads resources and needs activity2, so it
                                    // runs before closeSheet pops this fragment off the back
                                    // stack.
                                    showLogoutDialog();
                                    closeSheet();
                                } else if (response.getStatus().equalsIgnoreCase("news")) {
                                    closeSheet();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(SelectedSubMission.class.getSimpleName(), new SelectedSubMission(submissions.getMissionId(), id));
                                    parentListener.onPaymentResult(AppScreen.NEWS_DASHBOARD, bundle);
                                } else if (response.getStatus().trim().equalsIgnoreCase("MixAndMatch")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(SelectedSubMission.class.getSimpleName(), new SelectedSubMission(submissions.getMissionId(), id));
                                    parentListener.onPaymentResult(AppScreen.CUSTOMIZE_PLAN, bundle);
                                }
                                // Reached for every listed status, so the sheet is dismissed even
                                // after branches that already called closeSheet.
                                dismiss();
                            }
                    } 
                }
        );
    }


    /**
     * Collects the ids of all given sub-missions and claims them in one request. Example:
     * sub-missions with ids 4 and 9 give the list [4, 9], which is logged as JSON and then sent;
     * an empty or null list shows the no-submissions toast instead.
     */
    private void claimSubmissions(List<SubMission> subMissions) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        List<Integer> list = new ArrayList<>();
        if (subMissions != null && subMissions.size() > 0) {
            // Each id is unboxed with intValue, so every sub-mission passed in must have a
            // non-null id.
            for (SubMission subMission : subMissions)
                list.add(subMission.getId().intValue());
        }
        AppUtils.trackEvent("submissions", new Gson().toJson(list));
        if (list.size() > 0)
            viewModel.claimRewards(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class), activity2,
                    list, CryptoHelper.getInstance(activity2), new DisposableSingleObserver<ClaimResponse>() {

                        @Override
                        public void onError(Throwable e) {
                            AppUtils.trackEvent(OtpResponse.class.getSimpleName(), e.getMessage());
                                AppUtils.dismissTopAndGeneralProgress();
                                ApiRequests.handleHttpError(e, activity2);
                            }

                            @Override
                            public void onSuccess(ClaimResponse response) {
                                AppUtils.trackEvent(ClaimResponse.class.getSimpleName(), new Gson().toJson(response));
                                AppUtils.dismissTopAndGeneralProgress();
                                // On a success status, ignoring case, the whole ClaimResponse goes
                                // to the parent under its simple class name for the success screen
                                // and the sheet closes; any other status is shown as a toast and
                                // the sheet stays open.
                                if (response.getStatus().equalsIgnoreCase("success")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(ClaimResponse.class.getSimpleName(), response);
                                    parentListener.onPaymentResult(AppScreen.SUCCESS_PROGRESS_CLAIM_FRAGMENT, bundle);
                                    dismiss();
                                } else {
                                    Toast.makeText(getActivity(), "" + response.getStatus(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
            );
        else
            Toast.makeText(getActivity(), "" + getResources().getString(R.string.no_submissions_available_to_claim), Toast.LENGTH_SHORT).show();

    }

    /**
     * Close the Bottom sheet
     *
     */
    public void closeSheet() {
        // Uses the static homeActivity, so newInstance must have set it; the getActivity checks
        // guard only the pop, which removes the top back-stack entry immediately rather than on
        // the next frame.
        homeActivity.getSheetContainer().setVisibility(View.GONE);
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Click Listener for each mission in the list
     *
     */
    @Override
    public void onChallengeAction(Integer id, Boolean complete, String appScreen) {
        // A completed item with a listed screen name is routed directly without a request; an
        // incomplete item, or a call where complete or appScreen is null, goes to
        // handleMissionResponse to ask the server. Example: complete true with appScreen refer
        // closes the sheet and opens the profile screen. A completed item whose screen name is not
        // listed does nothing.
        if (complete != null && complete && appScreen != null) {
            if (appScreen.equalsIgnoreCase("service-plan") || appScreen.equalsIgnoreCase("game") ||
                    appScreen.equalsIgnoreCase("purchase game") || appScreen.equalsIgnoreCase("complete-avatar") ||
                    appScreen.equalsIgnoreCase("baseplan") || appScreen.equalsIgnoreCase("balanceplan") ||
                    appScreen.equalsIgnoreCase("purchaseAvatarAccessory") || appScreen.equalsIgnoreCase("change avatar") ||
                    appScreen.equalsIgnoreCase("refer") || appScreen.equalsIgnoreCase("login") ||
                    appScreen.trim().equalsIgnoreCase("MixAndMatch") ||
                    appScreen.equalsIgnoreCase("news")
            ) {
                if (appScreen.equalsIgnoreCase("service-plan") ) {
                    Intent intent = new Intent(getActivity(), DataPlanActivity.class);
                    intent.putExtra(SelectedSubMission.class.getSimpleName(), new SelectedSubMission(submissions.getMissionId(), id));
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else if (appScreen.equalsIgnoreCase("complete-avatar")) {
                    closeSheet();
                    parentListener.onPaymentStarted(AppScreen.AVATAR_DASHBOARD);
                } else if (appScreen.equalsIgnoreCase("baseplan") || appScreen.equalsIgnoreCase("balanceplan")) {
                    Intent intent = new Intent(getActivity(), DataPlanActivity.class);
                    intent.putExtra(SelectedSubMission.class.getSimpleName(), new SelectedSubMission(submissions.getMissionId(), id));
                    if (appScreen.equalsIgnoreCase("balanceplan"))
                        intent.putExtra("selectedTab", 2);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else if (appScreen.equalsIgnoreCase("refer")) {
                    closeSheet();
                    parentListener.onPaymentStarted(AppScreen.PROFILE_FRAGMENT);
                } else if (appScreen.equalsIgnoreCase("purchaseAvatarAccessory") ||
                        appScreen.equalsIgnoreCase("change avatar")) {
                    closeSheet();
                    Bundle bundle = new Bundle(); 
                    bundle.putInt("SelectedAvatarFashion", 0);
                    parentListener.onPaymentResult(AppScreen.AVATAR_TREASURE_CHEST, bundle);
                } else if (appScreen.equalsIgnoreCase("game") ||
                        appScreen.equalsIgnoreCase("purchase game")) {
                    Intent intent = new Intent(getActivity(), GameActivity.class);
                    intent.putExtra(SelectedSubMission.class.getSimpleName(), new SelectedSubMission(submissions.getMissionId(), id));
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else if (appScreen.equalsIgnoreCase("login")) {
                    showLogoutDialog();
                    closeSheet();
                } else if (appScreen.equalsIgnoreCase("news")) {
                    closeSheet();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SelectedSubMission.class.getSimpleName(), new SelectedSubMission(submissions.getMissionId(), id));
                    parentListener.onPaymentResult(AppScreen.NEWS_DASHBOARD, bundle);
                } else if (appScreen.trim().equalsIgnoreCase("MixAndMatch")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SelectedSubMission.class.getSimpleName(), new SelectedSubMission(submissions.getMissionId(), id));
                    parentListener.onPaymentResult(AppScreen.CUSTOMIZE_PLAN, bundle);
                }
                // As in handleMissionResponse, dismiss follows every listed route, including the
                // routes that already closed the sheet.
                dismiss();
            }
        } else
            handleMissionResponse(submissions.getMissionId(), id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the view model to this fragment gives each sheet its own RedeemViewModel, which
        // all of the request methods above rely on.
        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(RedeemViewModel.class);
        arguments = getArguments();
        activity2 = getActivity();
        runOnceAfterLayout(getView());
        getActivity();
        // A zero point or ruby count hides its container; otherwise the amount is shown with a
        // plus sign, so 50 points becomes +50 pts and 3 rubies becomes +3 Ruby.
        if (submissions.getPoints() == 0)
            pointContainer.setVisibility(View.GONE);
        else {
            coinPriceText.setText("+" + submissions.getPoints() + " pts");
            pointContainer.setVisibility(View.VISIBLE);
        }
        if (submissions.getRuby() == 0)
            rubyContainer.setVisibility(View.GONE);
        else {
            rubyPriceText.setText("+" + submissions.getRuby() + " Ruby");
            rubyContainer.setVisibility(View.VISIBLE);
        }
        titleText.setText("" + submissions.getMissionName());
        // The literal text null counts as a missing value, because concatenating a null would
        // print the word null; a missing description hides its view, while a missing valid time
        // shows 0 days.
        if (submissions.getDescription() != null && !submissions.getDescription().equals("null"))
            descriptionText.setText("" + submissions.getDescription());
        else
            descriptionText.setVisibility(View.GONE);
        if (submissions.getValidTime() != null && !submissions.getValidTime().equals("null"))
            remainingTimeText.setText("" + submissions.getValidTime());
        else
            remainingTimeText.setText("0 days");
        // The challenge may be missing, as the list setup below also allows.
        if (submissions.getChallenge() != null)
            challengeText.setText("" + submissions.getChallenge().getTitle());
        // claimable starts false and the loop leaves it true only if every sub-mission is
        // completed; the first incomplete one sets it false and stops. Example: completed,
        // completed, incomplete gives false; an empty list or no challenge also leaves it false.
        claimable = false;
        if (submissions.getStarted()) {
            if (submissions.getChallenge() != null && submissions.getChallenge().getSubMissions() != null)
            for (SubMission subMission : submissions.getChallenge().getSubMissions()) {
                if (!subMission.getCompleted()) {
                    claimable = false;
                    break;
                } else
                    claimable = true;
            }
            // Three button states result: an enabled claim button when claimable, a disabled claim
            // button when started but incomplete, and an enabled lets-go button when not started,
            // whose click calls startChallenge.
            if (claimable)
                updateActionButton("#FDA701", true, R.color.colorWhite, getResources().getString(R.string.claim));
            else
                updateActionButton("#e8ecf0", false, R.color.colorHint, getResources().getString(R.string.claim));
        } else
            updateActionButton("#FF017AFF", true, R.color.colorWhite, getResources().getString(R.string.lets_go));

        // The sub-missions are copied into a List of Object for the adapter, which also gets the
        // started flag and this fragment as its listener; with no challenge no adapter is set, and
        // startChallenge then skips its adapter update.
        if (submissions != null && submissions.getChallenge() != null && submissions.getChallenge().getSubMissions() != null) {
            List<Object> challengeList = new ArrayList<>();
            challengeList.addAll(submissions.getChallenge().getSubMissions());
            challengeAdapter = new ChallengeAdapter(getContext(), challengeList, this, submissions.getStarted());
            challengeRecycler.setAdapter(challengeAdapter);
        }
        // The how-to-join list holds just the single message object, and only when the mission has
        // one.
        if (submissions != null && submissions.getMessage() != null) {
            List<MessageListModel> missionLists = new ArrayList<>();
            missionLists.add(submissions.getMessage());
            howToJoinAdapter = new MissionCategoryAdapter(getActivity(), missionLists);
            howToJoinRecycler.setAdapter(howToJoinAdapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews runs right after inflation, so the views and listeners exist before
        // onViewCreated and onActivityCreated use them.
        rootView = inflater.inflate(R.layout.progress_detail_claim_btm_sheet_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the scroll until after the current frame's layout, so the scroll view has
        // its content; the zero-velocity fling and smoothScrollTo(0, 0) bring the sheet back to
        // its top.
        contentHolder.post(new Runnable() {
            @Override
            public void run() {
                contentHolder.fling(0);
                contentHolder.smoothScrollTo(0, 0);
            }
        });
    }
}
