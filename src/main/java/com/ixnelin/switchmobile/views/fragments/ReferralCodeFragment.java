/*
 * Shows the user's referral code and lets them copy it to the clipboard or share it as text with a
 * link. The dashboard data is read from preferences as JSON in onCreateView. The code is requested
 * through the view model in onActivityCreated, which runs after the views are bound, so the
 * callbacks can update them. On success, referralCodeResponse and referralMessage are filled, and
 * copy and share read both. Both actions require a stored dashboard with an active MDN, a true KYC
 * status and a non-empty code, and otherwise show the refferal_text toast. On failure the content
 * is hidden and an error view with a retry action is shown.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.SeeReferralCodeResponseModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.ReferralCodeViewModel;

import io.reactivex.observers.DisposableSingleObserver;

public class ReferralCodeFragment extends BaseFragment implements View.OnClickListener {
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    View rootView38;
    TextView shareButton;
    TextView copyButton;
    View errorView;
    TextView referralCodeText;
    ConstraintLayout referralCodeHolder;
    /**
     * Null until the request succeeds. The copy and share handlers check it before reading the
     * code.
     */
    private SeeReferralCodeResponseModel referralCodeResponse;
    private ReferralCodeViewModel viewModel;
    public static ReferralCodeFragment newInstance() {
        ReferralCodeFragment fragment = new ReferralCodeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ReferralCodeFragment() {
    }
    /**
     * Gson returns null when no dashboard JSON is stored, and that blocks both copy and share.
     */
    DashboardResponseModel dashboardResponse;

    private void bindViews(View view) {
        shareButton = view.findViewById(R.id.share);
        shareButton.setOnClickListener(this);
       ImageView backImage = (ImageView) view.findViewById(R.id.imageView2);

        referralCodeText = (TextView) view.findViewById(R.id
                .textView133_referral_code);
        copyButton = (TextView) view.findViewById(R.id
                .textView125_copy);
        referralCodeHolder = (ConstraintLayout) view.findViewById(R.id.constraintReferalCodeHolder);
        ConstraintLayout copyParent = (ConstraintLayout) view.findViewById(R.id.constraint_text_copy);
        TextView okButton = (TextView)view.findViewById(R.id.text_ok);
        errorView = view.findViewById(R.id.errorView);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(dashboardResponse != null && dashboardResponse.isMdnActive() && dashboardResponse.isKycStatus()) {

                    if(referralCodeResponse != null && referralCodeResponse.getReferralCode().length() > 0) {
                        clipboardManager = (ClipboardManager) getActivity().getSystemService(activity.CLIPBOARD_SERVICE);
                        // Copies the text on screen, which onSuccess set from the same referral
                        // code the condition above checked.
                        String text = referralCodeText.getText().toString();
                        clipData = ClipData.newPlainText("text", text);
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(activity,"" + getResources().getString(R.string.referal_code_successfully_copied), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(),"" + getResources().getString(R.string.refferal_text), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(getContext(),"" + getResources().getString(R.string.refferal_text), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Takes View visibility constants. (VISIBLE, GONE) shows the code, and (GONE, VISIBLE) shows
     * the error view.
     */
    private void setContentVisibility(int contentVisibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        referralCodeHolder.setVisibility(contentVisibility);



    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ReferralCodeViewModel.class);

        // The load needs the view model created just above and the views bound in onCreateView,
        // which has already run by this point.
        loadReferralCode();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView38 = inflater.inflate(R.layout.fragment_see_referal_code,
                container, false);
        bindViews(rootView38);

        String dashboardResponseString =
                UserPreferences.getInstance(activity).getDashboardData();
        dashboardResponse = new Gson()
                .fromJson(dashboardResponseString,
                        DashboardResponseModel.class);


        return rootView38;
    }
    /**
     * Stays empty until a successful response with a non-empty code sets it.
     */
    String referralMessage = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:

                if(dashboardResponse != null && dashboardResponse.isMdnActive() && dashboardResponse.isKycStatus()) {

                    if(referralCodeResponse != null && referralCodeResponse.getReferralCode().length() > 0) {



                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");

                        // Appends the link after a blank line, so a message "Join" and link "U"
                        // give "Join\n\nU". With no link, only the message is sent.
                        String referralMessageContent = referralMessage;

                        if (referralCodeResponse != null) {
                            if (referralCodeResponse.getReferralUrl() != null) {
                                referralMessageContent += "\n\n" + referralCodeResponse.getReferralUrl();
                            }

                            intent.putExtra(Intent.EXTRA_SUBJECT, "Switch app referal");
                            intent.putExtra(Intent.EXTRA_TEXT, referralMessageContent);
                            startActivity(Intent.createChooser(intent, "Share using"));

                            // Logged as soon as the chooser is opened, whether or not the user
                            // then completes a share.
                            AppboyEvents.logInvite(activity, UserPreferences.getInstance (activity).getParentId(), UserPreferences.getInstance(activity).getChildId(), UserPreferences.getInstance (activity).getUserEmail(),UserPreferences.getInstance(activity).getInviteTime());

                        }
                    } else {
                        Toast.makeText(getContext(),"" + getResources().getString(R.string.refferal_text), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(),"" + getResources().getString(R.string.refferal_text), Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }

    public void loadReferralCode() {
        // Both callbacks below dismiss this overlay, so each attempt, including a retry, shows it
        // exactly once.
        AppUtils.showOverlayProgress(getActivity());

        // Builds a logging Retrofit service on every call and hands the crypto helper to the view
        // model along with it.
        viewModel.loadReferralCode(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class),
               CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<SeeReferralCodeResponseModel>() {
                    @Override
                    public void onSuccess(SeeReferralCodeResponseModel
                                                  seeTopUpCodeModel) {
                        referralCodeResponse = seeTopUpCodeModel;
                        AppUtils.dismissTopAndGeneralProgress();
                        // A null response leaves the visibility and button state unchanged and
                        // only reports the screen as ready.
                        if (seeTopUpCodeModel != null) {

                            setContentVisibility(View.VISIBLE, View.GONE);
                            shareButton.setClickable(true);

                            // An empty code leaves the text and referralMessage untouched, and the
                            // copy and share checks then refuse.
                            if(referralCodeResponse.getReferralCode().length() > 0) {
                                referralCodeText.setText(referralCodeResponse.getReferralCode() + "");
                                referralMessage = seeTopUpCodeModel.getMessage();
                            }

                        } else {
                            AppUtils.onScreenReady(activity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.trackEvent("onError", e.getMessage());
                        AppUtils.dismissTopAndGeneralProgress();
                        // Sharing stays disabled while the error view is showing, until a retry
                        // succeeds.
                        shareButton.setClickable(false);
                        setContentVisibility(View.GONE, View.VISIBLE);
                        // The retry action calls loadReferralCode again, which shows progress and
                        // repeats the request.
                        EmptyStateView.show(errorView,
                                EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> loadReferralCode());
                        // Passes the failure to the shared HTTP error handling after the screen
                        // has switched to the error state.
                        ApiRequests.handleHttpError(e, activity);
                    }
                });
    }
}
