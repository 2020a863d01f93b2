/*
 * Shows a badge's details and its challenge sub-missions in a bottom sheet, and routes the user
 * when they act on a sub-mission. onCreateView inflates the layout and calls initViews, which
 * reads the BadgeModel and AllSubmissions from the arguments and binds the header.
 * onActivityCreated then creates the ClaimViewModel and fills the reward labels and both lists.
 * Adapter callbacks arrive in onPlayClicked and onClaimClicked, which open another screen based on
 * a status string, send a redeem request through submitSubMission, or claim rewards through
 * claimSubMissions. A "login" status opens a confirmation dialog whose logout path clears stored
 * preferences and restarts at the login screen.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.MissionProgressAdapter;
import com.ixnelin.switchmobile.adapters.avatar.SectionAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.avatar.ClaimResponse;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.model.quest.progress.AllSubmissions;
import com.ixnelin.switchmobile.model.quest.progress.BadgeModel;
import com.ixnelin.switchmobile.model.quest.progress.SubMission;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel2.ClaimViewModel;
import com.ixnelin.switchmobile.views.activities.DataPlanActivity;
import com.ixnelin.switchmobile.views.activities.LoginRegisterActivity;
import com.ixnelin.switchmobile.views.activities.game.GameActivity;
import com.ixnelin.switchmobile.views.custom.CustomLinearLayoutManager;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Receives the sub-mission list's play and claim callbacks because it passes itself as the
 * listener when it builds the MissionProgressAdapter in onActivityCreated.
 */
public class BadgeDetailsFragment extends BaseBottomSheetFragment implements MissionProgressAdapter.MissionActionListener {

    /**
     * Read from the arguments in initViews and used for the header image and name. It is passed on
     * unchanged in the bundle sent after a successful claim.
     */
    private BadgeModel badge;

    /**
     * Supplies the mission id for redeem requests and SelectedSubMission extras, the point and
     * ruby amounts, the challenge's sub-missions and the message sections.
     */
    private AllSubmissions submissions;

    private ImageView badgeImage, closeButton;
    View rootView;

    private TextView challengeTitle, badgeNameText, coinPriceText, rubyPriceText;
    private ImageView coinIcon, rubyIcon;

    // for submission adapter
    RecyclerView challengeRecycler, howToJoinRecycler;
    private LinearLayoutManager challengeLayoutManager, howToJoinLayoutManager;
    private SectionAdapter messageAdapter;

    private BottomSheetDialog loadingDialog;

    /**
     * Assigned only in onActivityCreated, which is also where the adapter that triggers the
     * network calls is created, so no click can reach a viewModel call before this is set.
     */
    private ClaimViewModel viewModel;

    private MissionProgressAdapter challengeAdapter;

    /**
     * Runs the verifyOtp request as the logout call and shows an overlay while it is in flight.
     * Both callbacks remove the overlay first. On error the session is left untouched and the
     * error is passed to the shared HTTP error handler.
     */
    private void logout() {
        AppUtils.showOverlayProgress(activity);
        viewModel.verifyOtp(RetrofitFactory.createGsonApi(activity).create(ApiService.class), CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, activity);
            }

            @Override
            public void onSuccess(OtpResponse response) {
                AppUtils.dismissTopAndGeneralProgress();

                // The user id, name, number and email are read from preferences here, before
                // clearSession and clearAll wipe them. Moving this call below the clears would log
                // empty values.
                AppboyEvents.logLogout(activity, UserPreferences.getInstance(activity).getUserId(),
                        UserPreferences.getInstance(activity).getUserName(),
                        UserPreferences.getInstance(activity).getUserNumber(),
                        UserPreferences.getInstance(activity).getUserEmail());


                // The session is cleared first and then all stored values, so nothing from the old
                // user remains when the login screen opens.
                UserPreferences.getInstance(activity).clearSession();
                UserPreferences.getInstance(activity).clearAll();

                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                // NEW_TASK combined with CLEAR_TASK starts the login screen in a fresh task and
                // drops the existing back stack, so Back cannot return to logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);

                // The current activity is finished as well, since the cleared task should not keep
                // it.
                activity.finish();
            }
        });
    }

    /**
     * Asks for confirmation before logging out; only the positive button sends the logout request.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getResources().getString(R.string.logout));
        builder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_logout));
        builder.setPositiveButton("" + getResources().getString(R.string.yes_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // This is the only path to logout() in this class, so a "login" status never logs
                // the user out without this confirmation.
                logout();
            }
        });
        // The empty listener adds no action. The dialog simply closes and the user stays logged
        // in.
        builder.setNegativeButton("" + getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The bundle must hold a Serializable BadgeModel and AllSubmissions under their simple class
     * names, "BadgeModel" and "AllSubmissions", because initViews reads them with exactly those
     * keys.
     */
    public static BadgeDetailsFragment newInstance(Bundle bundle) {

        BadgeDetailsFragment fragment = new BadgeDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view){

        Bundle bundle = getArguments();

        // Both objects are taken straight from the arguments. The badge is dereferenced a few
        // lines later, and onActivityCreated dereferences submissions, so both entries must be
        // present.
        badge = (BadgeModel)bundle.getSerializable(BadgeModel.class.getSimpleName());

        // image and texts
        submissions = (AllSubmissions) bundle.getSerializable(AllSubmissions.class.getSimpleName());
        closeButton = view.findViewById(R.id.img_close);
        badgeImage = view.findViewById(R.id.image_circle);
        // The same placeholder drawable is shown while the image loads and again if the load
        // fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image);
        Glide.with(getActivity())
                .load(badge.getBadgeImageUrl())
                .apply(options)
                .into(badgeImage);
        challengeTitle = view.findViewById(R.id.your_challenge);
        coinIcon = view.findViewById(R.id.img_coin);
        rubyIcon = view.findViewById(R.id.img_ruby);
        coinPriceText = view.findViewById(R.id.txt_price_coin);
        rubyPriceText = view.findViewById(R.id.txt_price_ruby);
        badgeNameText = view.findViewById(R.id.text_backpack);
        // The badge name goes into the view with id text_backpack.
        badgeNameText.setText(badge.getBadgesName());

        // recyclerviews
        challengeRecycler = view.findViewById(R.id.your_challenge_recyclerView);
        challengeLayoutManager = new LinearLayoutManager(getActivity());
        challengeRecycler.setLayoutManager(challengeLayoutManager);
        challengeLayoutManager.setOrientation(RecyclerView.VERTICAL);

        howToJoinRecycler = view.findViewById(R.id.how_to_join_recyclerView);
        howToJoinLayoutManager = new LinearLayoutManager(getActivity());
        howToJoinRecycler.setLayoutManager(new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        howToJoinLayoutManager.setOrientation(RecyclerView.VERTICAL);

        loadingDialog = new BottomSheetDialog(activity);
        loadingDialog.setCancelable(false);

        // The close icon only dismisses the sheet. No request is sent and nothing is passed to the
        // parent.
        closeButton.setOnClickListener(view1->{

            dismiss();
        });
    }

    /**
     * Sends a redeem request for one sub-mission and, on a recognised status, routes the user to
     * the screen that completes it. The status comes from the server, unlike in onPlayClicked,
     * where it comes from the sub-mission itself.
     */
    private void submitSubMission(Integer missionId, Integer submissionId){
        // Any existing progress indicator is removed first, so only the new overlay is visible
        // while the request runs.
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());

        viewModel.redeemItem(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class),missionId, submissionId,
                CryptoHelper .getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {

                AppUtils.dismissTopAndGeneralProgress();
                e.printStackTrace();
                ApiRequests.handleHttpError(e,activity);

                // Failures are logged as an analytics event whose name is "Throwable" and whose
                // value is the error message.
                AppUtils.trackEvent(Throwable.class.getSimpleName(),e.getMessage());
            }

            @Override
            public void onSuccess(OtpResponse response) {
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.trackEvent(OtpResponse.class.getSimpleName(),response.getStatus());

                // Only these statuses, compared without case, lead to navigation and a dismissed
                // sheet. Any other status just removes the overlay and leaves the sheet open. For
                // example, "Games" matches the "games" entry and sends the parent to
                // GAME_DASHBOARD.
                if (response.getStatus().equalsIgnoreCase("service-plan") ||
                        response.getStatus().equalsIgnoreCase("games") ||
                        response.getStatus().equalsIgnoreCase("purchase game") ||
                        response.getStatus().equalsIgnoreCase("complete-avatar") ||
                        response.getStatus().equalsIgnoreCase("baseplan") ||
                        response.getStatus().equalsIgnoreCase("balanceplan") ||
                        response.getStatus().equalsIgnoreCase("purchaseAvatarAccessory") ||
                        response.getStatus().equalsIgnoreCase("change avatar") ||
                        response.getStatus().equalsIgnoreCase("refer") ||
                        response.getStatus().equalsIgnoreCase("login") ||
                        response.getStatus().equalsIgnoreCase("news")) {

                    // "service-plan" opens the data plan screen with no extras, while "baseplan"
                    // and "balanceplan" below also pass the selected mission and sub-mission.
                    if (response.getStatus().equalsIgnoreCase("service-plan")){
                        // redirect user to data plan screen
                        Intent intent = new Intent(getActivity(), DataPlanActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else if(response.getStatus().equalsIgnoreCase("complete-avatar")){

                        // Navigation to other in-app screens goes through the parent listener
                        // instead of starting a new activity.
                        parentListener.onPaymentStarted(AppScreen.AVATAR_DASHBOARD);
                    } else if(response.getStatus().equalsIgnoreCase("baseplan") ||
                            response.getStatus().equalsIgnoreCase("balanceplan")){
                        Intent intent = new Intent(getActivity(), DataPlanActivity.class);
                        intent.putExtra(SelectedSubMission.class.getSimpleName(),
                                new SelectedSubMission(missionId, submissionId));
                        // Only "balanceplan" adds selectedTab=2. For example, mission 5 and
                        // sub-mission 9 with status "balanceplan" give an intent with
                        // SelectedSubMission(5, 9) and selectedTab 2, while "baseplan" sends only
                        // SelectedSubMission(5, 9).
                        if(response.getStatus().equalsIgnoreCase("balanceplan"))
                            intent.putExtra("selectedTab",2);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }else if(response.getStatus().equalsIgnoreCase("refer")){

                        parentListener.onPaymentStarted(AppScreen.PROFILE_FRAGMENT);
                    }else if(response.getStatus().equalsIgnoreCase("purchaseAvatarAccessory")
                    || response.getStatus().equalsIgnoreCase("change avatar")){

                        Bundle bundle = new Bundle();
                        bundle.putInt("SelectedAvatarFashion", 0);
                        // Both accessory and avatar-change statuses open the treasure chest with
                        // SelectedAvatarFashion set to 0.
                        parentListener.onPaymentResult(AppScreen.AVATAR_TREASURE_CHEST, bundle);
                    } else if(response.getStatus().equalsIgnoreCase("games") ||
                            response.getStatus().equalsIgnoreCase("purchase game")){

                        parentListener.onPaymentStarted(AppScreen.GAME_DASHBOARD);
                    }
                    else if(response.getStatus().equalsIgnoreCase("login")){

                        // The sheet is dismissed right after this call, but the confirmation
                        // dialog belongs to the activity, so it still appears.
                        showLogoutDialog();
                    }else {

                        // Every other listed status has its own branch above, so only "news"
                        // reaches here, and it opens the news dashboard without extra data.
                        parentListener.onPaymentStarted(AppScreen.NEWS_DASHBOARD);
                    }

                    // The sheet is dismissed only for matched statuses, after the navigation call
                    // has been made.
                    dismiss();
                }
            }
        });
    }

    /**
     * A sub-mission whose status flag is null or false, or that has no detail status, is redeemed
     * through the server first. When the flag is true, the detail status drives navigation locally
     * with no request. A true flag with an unlisted detail status does nothing and leaves the
     * sheet open.
     */
    @Override
    public void onPlayClicked(Integer submissionId, Boolean status, String missionDetailStatus) {
        if (status == null || !status || missionDetailStatus==null) {

            // The mission id comes from the AllSubmissions passed in the arguments, and the
            // sub-mission id comes from the adapter callback.
            submitSubMission(submissions.getMissionId(), submissionId);
        } else if(missionDetailStatus.equalsIgnoreCase("service-plan") ||
                missionDetailStatus.equalsIgnoreCase("games") ||
                missionDetailStatus.equalsIgnoreCase("purchase game") ||
                missionDetailStatus.equalsIgnoreCase("complete-avatar") ||
                missionDetailStatus.equalsIgnoreCase("baseplan") ||
                missionDetailStatus.equalsIgnoreCase("balanceplan") ||
                missionDetailStatus.equalsIgnoreCase("purchaseAvatarAccessory") ||
                missionDetailStatus.equalsIgnoreCase("change avatar") ||
                missionDetailStatus.equalsIgnoreCase("refer") ||
                missionDetailStatus.equalsIgnoreCase("login") ||
                missionDetailStatus.equalsIgnoreCase("news")) {

            // These branches mirror submitSubMission's routing, with two differences: the game
            // statuses start GameActivity with the selected sub-mission, and the news status
            // passes a bundle.
            if (missionDetailStatus.equalsIgnoreCase("service-plan")){
                // redirect user to data plan screen
                Intent intent = new Intent(getActivity(), DataPlanActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if(missionDetailStatus.equalsIgnoreCase("complete-avatar")){

                parentListener.onPaymentStarted(AppScreen.AVATAR_DASHBOARD);
            } else if(missionDetailStatus.equalsIgnoreCase("baseplan") ||
                    missionDetailStatus.equalsIgnoreCase("balanceplan")){
                Intent intent = new Intent(getActivity(), DataPlanActivity.class);
                intent.putExtra(SelectedSubMission.class.getSimpleName(),
                        new SelectedSubMission(submissions.getMissionId(), submissionId));
                if(missionDetailStatus.equalsIgnoreCase("balanceplan"))
                    intent.putExtra("selectedTab",2);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if(missionDetailStatus.equalsIgnoreCase("refer")){

                parentListener.onPaymentStarted(AppScreen.PROFILE_FRAGMENT);
            }else if(missionDetailStatus.equalsIgnoreCase("purchaseAvatarAccessory")
                    || missionDetailStatus.equalsIgnoreCase("change avatar")){

                Bundle bundle = new Bundle();
                bundle.putInt("SelectedAvatarFashion", 0);
                parentListener.onPaymentResult(AppScreen.AVATAR_TREASURE_CHEST, bundle);
            } else if(missionDetailStatus.equalsIgnoreCase("games") ||
                    missionDetailStatus.equalsIgnoreCase("purchase game")){

                // Unlike the server path, which opens GAME_DASHBOARD through the parent, this
                // starts GameActivity directly and passes SelectedSubMission so that screen knows
                // which mission and sub-mission to act on.
                Intent intent = new Intent(getActivity(), GameActivity.class);
                intent.putExtra(SelectedSubMission.class.getSimpleName(),
                        new SelectedSubMission(submissions.getMissionId(), submissionId));
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
            else if(missionDetailStatus.equalsIgnoreCase("login")){

                showLogoutDialog();
            } else {

                // Only "news" can reach this branch. It forwards SelectedSubMission to the news
                // dashboard through onPaymentResult.
                Bundle bundle = new Bundle();
                bundle.putSerializable(SelectedSubMission.class.getSimpleName(),
                        new SelectedSubMission(submissions.getMissionId(), submissionId));
                parentListener.onPaymentResult(AppScreen.NEWS_DASHBOARD, bundle);
            }

            // The sheet is dismissed after any matched local route, just as in the server path.
            dismiss();
        }
    }

    /**
     * Collects the ids of the given sub-missions and claims their rewards in one request. A null
     * or empty list sends nothing and shows a toast instead.
     */
    private void claimSubMissions(List<SubMission> subMissions) {

        AppUtils.dismissTopAndGeneralProgress();

        AppUtils.showOverlayProgress(getActivity());

        List<Integer> submissionIds = new ArrayList<>();

        // A null or empty input leaves submissionIds empty, which selects the toast branch below.
        if(subMissions!=null && subMissions.size()>0){

            for(SubMission subMission: subMissions){

                // Each id is narrowed to an int with intValue before it is sent.
                submissionIds.add(subMission.getId().intValue());
            }
        }

        // The id list is logged as JSON before any request, so it is recorded whether or not a
        // claim is sent, for example "[12,15]".
        AppUtils.trackEvent("submissions",new Gson().toJson(submissionIds));

        // The claim request is only sent when at least one id was collected.
        if(submissionIds.size()>0) {

            viewModel.claimRewards(
                    RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class),
                    activity, submissionIds,
                    CryptoHelper.getInstance(activity),
                    new DisposableSingleObserver<ClaimResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            AppUtils.trackEvent(OtpResponse.class.getSimpleName(), e.getMessage());
                            AppUtils.dismissTopAndGeneralProgress();
                            ApiRequests.handleHttpError(e, activity);
                        }

                        @Override
                        public void onSuccess(ClaimResponse response) {
                            AppUtils.trackEvent(OtpResponse.class.getSimpleName(), new Gson().toJson(response));
                            AppUtils.dismissTopAndGeneralProgress();
                            // "success" is compared without case. On a match, the badge and the
                            // full response are forwarded to the success screen and the sheet
                            // closes. Any other status is shown as a toast and the sheet stays
                            // open.
                            if (response.getStatus().equalsIgnoreCase("success")) {


                                Bundle bundle = new Bundle();
                                bundle.putSerializable(BadgeModel.class.getSimpleName(), badge);
                                bundle.putSerializable(ClaimResponse.class.getSimpleName(), response);

                                parentListener.onPaymentResult(AppScreen.SUCCESS_BADGE_CLAIM_FRAGMENT, bundle);

                                dismiss();
                            } else {

                                // The raw status text from the server is shown to the user.
                                Toast.makeText(getActivity(), "" + response.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        } else {
            Toast.makeText(getActivity(), "" + getResources().getString(R.string.no_submissions_available_to_claim),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the single tapped sub-mission in a list so it can reuse the list-based claim path.
     */
    @Override
    public void onClaimClicked(SubMission subMission) {

        List<SubMission> subMissions = new ArrayList<>();

        subMissions.add(subMission);

        claimSubMissions(subMissions);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ViewModel is scoped to this fragment, so it lives as long as the fragment does.
        viewModel = ViewModelProviders.of(this).get(ClaimViewModel.class);

        // A zero amount hides both the text and the icon. Otherwise the amount is shown with a
        // plus sign, for example 50 points gives "+50 pts".
        if(submissions.getPoints()==0){
            coinPriceText.setVisibility(View.GONE);
            coinIcon.setVisibility(View.GONE);
        }else {
            coinPriceText.setText("+"+submissions.getPoints()+" pts");
            coinPriceText.setVisibility(View.VISIBLE);
            coinIcon.setVisibility(View.VISIBLE);
        }

        // Rubies follow the same rule. For example, 3 gives "+3 Ruby", and 0 hides the label and
        // the icon.
        if(submissions.getRuby()==0){
            rubyPriceText.setVisibility(View.GONE);
            rubyIcon.setVisibility(View.GONE);
        }else{
            rubyPriceText.setText("+"+submissions.getRuby()+" Ruby");
            rubyPriceText.setVisibility(View.VISIBLE);
            rubyIcon.setVisibility(View.VISIBLE);
        }

        if(submissions.getChallenge()!=null)
            challengeTitle.setText(""+submissions.getChallenge().getTitle());

        if(submissions!=null && submissions.getChallenge()!=null &&
                submissions.getChallenge().getSubMissions()!=null){

            // The sub-missions are copied into a new List<Object>, so the adapter gets a separate
            // list instead of the model's own.
            List<Object> subMissions = new ArrayList<>();

            subMissions.addAll(submissions.getChallenge().getSubMissions());

            // The adapter receives this fragment as its listener and the started flag from the
            // submissions.
            challengeAdapter = new MissionProgressAdapter(getContext(), subMissions,
                    this, submissions.getStarted());
            challengeRecycler.setAdapter(challengeAdapter);
        }

        // The "how to join" list is only filled when the submissions carry messages. Otherwise it
        // gets no adapter and stays empty.
        if(submissions!=null && submissions.getMessage()!=null){

            messageAdapter = new SectionAdapter(getActivity(), submissions.getMessage());
            howToJoinRecycler.setAdapter(messageAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView =  inflater.inflate(R.layout.badges_details_fragment,container,false);

        // initViews runs here, before onActivityCreated, so the views and the argument data exist
        // by the time that method fills them.
        initViews(rootView);
        return rootView;
    }

    /**
     * Adds nothing beyond the superclass call. All view setup happens in onCreateView and
     * onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
