/*
 * Lets a user enter a referral code during a SIM order, or skip it. The typed code and the
 * transactionId from the fragment arguments go to ReferralViewModel.requestReferral. A referral
 * type of "Agent" continues to checkout details, and "User" continues to the SIM address screen,
 * where skip also leads. The arguments bundle is forwarded unchanged to whichever screen comes
 * next.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.ReferralViewModel;
import com.ixnelin.switchmobile.model.ReferralResponseModel;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Must be hosted by ChooseNumberActivity, because initViews casts the activity to that type.
 */
public class ReferralForAgentFragment extends BaseFragment implements View.OnClickListener {

    private ReferralViewModel viewModel;
    View rootView;
    TextView skipText;
    Button applyButton;
    EditText codeInput;
    /**
     * Holds the fragment's arguments and is passed as-is to the next screen.
     */
    Bundle navArgs;
    /**
     * Read from the host activity and used only in the tracking event.
     */
    Bundle chooseNumberData;
    /**
     * Stays 0 when no arguments are set or the "transactionId" key is absent, since Bundle.getInt
     * defaults to 0.
     */
    private int transactionId;
    ImageView backButton;

    /**
     * The given bundle becomes the arguments directly and is expected to carry "transactionId".
     */
    public static ReferralForAgentFragment newInstance(Bundle bundle) {
        ReferralForAgentFragment fragment = new ReferralForAgentFragment();
        Bundle args = bundle;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewModel is created after onCreateView and is needed by applyReferralCode when the
        // apply button is pressed.
        viewModel = ViewModelProviders.of(this).get(ReferralViewModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                activity.onBackPressed();
                break;
            case R.id.skip:
                navigator.onPaymentResult(AppScreen.SIM_ADDRESS, navArgs);
                break;
            case R.id.apply_available_code:
                applyReferralCode();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.referral_for_agent_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    private void applyReferralCode() {
        AppUtils.showOverlayProgress(getActivity());
        // The code text is sent as typed, without trimming.
        viewModel.requestReferral(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class), codeInput.getText().toString(), transactionId, CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<ReferralResponseModel>() {
                    @Override
                    public void onSuccess(@NonNull ReferralResponseModel response) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (response != null) {
                            if (response.getReferralType() != null) {
                                // The type is matched case-insensitively; any other type dismisses
                                // the progress and stays on this screen.
                                if (response.getReferralType().equalsIgnoreCase("Agent")) {
                                    navigator.onPaymentResult(AppScreen.CHECKOUT_DETAILS, navArgs);
                                } else if (response.getReferralType().equalsIgnoreCase("User")) {
                                    navigator.onPaymentResult(AppScreen.SIM_ADDRESS, navArgs);
                                }
                            }
                        } else {
                            // A null response hands the screen back through
                            // AppUtils.onScreenReady.
                            AppUtils.onScreenReady(activity);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(throwable, activity);
                    }
                });
    }

    private void initViews(@NonNull View rootView) {
        navArgs = new Bundle();
        navArgs = getArguments();
        // Throws ClassCastException if the host is not ChooseNumberActivity.
        chooseNumberData = ((ChooseNumberActivity) activity).simOrderBundle;
        if (navArgs != null) {
            transactionId = navArgs.getInt("transactionId");
        }

        // Logs the transaction id together with the host's SIM order bundle for tracking.
        AppUtils.trackEvent("TRANSACTION ID", " " + transactionId + " " + chooseNumberData);
        skipText = rootView.findViewById(R.id.skip);
        applyButton = rootView.findViewById(R.id.apply_available_code);
        codeInput = rootView.findViewById(R.id.et_code);
        applyButton.setOnClickListener(this);
        skipText.setOnClickListener(this);
        backButton = rootView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }
}
