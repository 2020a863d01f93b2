/*
 * Shows the user's current service plan: remaining data, voice and SMS, used data with its
 * validity, the add-on plan's usage, and three linear progress bars. onCreateView finds the views
 * first. onActivityCreated then gets the view model and starts the request, so bindServicePlan
 * writes to views that already exist. The see-detail link toggles a details panel with two
 * circular bars filled from the last loaded plan.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.ServiceplanInfoModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CircularProgressBar;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.viewmodel.ServicePlanInfoViewModel;

import io.reactivex.observers.DisposableSingleObserver;

public class SubscriptionDetailFragment extends BaseFragment implements View.OnClickListener {

    private ServicePlanInfoViewModel viewModel;

    /**
     * The root of the inflated layout, set in onCreateView. initViews finds the other view fields
     * inside it.
     */
    View rootView41;

    TextView usedDataText,unlimitedText;
    TextView remainingDataText,remainingVoiceText,remainingSmsText;
    TextView addonUsedDataText,addonUsageSummaryText;
    TextView validUntilText,usedDataSummaryText;
    TextView detailsButton;
    CircularProgressBar dataCircleProgress,addonCircleProgress;
    ProgressBar dataProgress,callProgress,smsProgress;
    ConstraintLayout detailsLayout;
    /**
     * Holds the last response, including null. The details toggle reads it, so before a successful
     * load the panel opens with the circles left untouched.
     */
    private ServiceplanInfoModel servicePlanInfo;


    private void loadServicePlan() {
        // Builds the API through RetrofitFactory and passes it, the CryptoHelper instance and this
        // observer to the view model. Errors go to ApiRequests.handleHttpError.
        viewModel.loadServicePlanInfo(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), CryptoHelper.getInstance(activity), new DisposableSingleObserver<ServiceplanInfoModel>() {
            @Override
            public void onError(Throwable e) {
                ApiRequests.handleHttpError(e,activity);
            }

            @Override
            public void onSuccess(ServiceplanInfoModel serviceplanInfoModel) {
                servicePlanInfo = serviceplanInfoModel;
                // A null plan skips binding and only calls AppUtils.onScreenReady, so the labels
                // keep whatever they held before.
                if(serviceplanInfoModel != null) {
                    bindServicePlan(servicePlanInfo);
                }
                else {
                    AppUtils.onScreenReady(activity);
                }

            }
        });
    }

    public static SubscriptionDetailFragment newInstance() {
        SubscriptionDetailFragment fragment = new SubscriptionDetailFragment();
        return fragment;
    }

    /**
     * Expects every nested part to be present: data, voice, SMS, and the add-on under data. The
     * percentages arrive as strings and go through Integer.parseInt, so a value such as "42.5" or
     * an empty string throws NumberFormatException instead of binding.
     */
    private void bindServicePlan(ServiceplanInfoModel servicePlanInfo) {
        remainingDataText.setText(servicePlanInfo.getDataplandto().getRemainingData());
        // Counts get a unit suffix, so 120 remaining minutes shows as "120 MIN".
        remainingVoiceText.setText(servicePlanInfo.getVoiceplandto().getRemainingMins()+" MIN");
        remainingSmsText.setText(servicePlanInfo.getSmsplandto().getRemainingSms()+" SMS");

        // Joins the used amount and the validity with two spaces and parentheses, so "1.2 GB" and
        // "30 days" give "1.2 GB  (30 days)".
        usedDataText.setText(servicePlanInfo.getDataplandto().getUsedData()+"  ("+servicePlanInfo.getDataplandto().getValidityTime()+")");
        addonUsedDataText.setText(servicePlanInfo.getDataplandto().getAddonplan().getUsedData()+"  ("+servicePlanInfo.getDataplandto().getAddonplan().getValidity()+")");
        validUntilText.setText("Valid Until "+servicePlanInfo.getDataplandto().getValidDate());
        usedDataSummaryText.setText(servicePlanInfo.getDataplandto().getUsedData());
        addonUsageSummaryText.setText(servicePlanInfo.getDataplandto().getAddonplan().getUsedData());
        unlimitedText.setText(servicePlanInfo.getDataplandto().getUnlimited());
        // The linear bars take each percentage as given, while the data circle in onClick shows
        // its complement.
        dataProgress.setProgress(Integer.parseInt(servicePlanInfo.getDataplandto().getPercentage()));
        callProgress.setProgress(Integer.parseInt(servicePlanInfo.getVoiceplandto().getPercentage()));
        smsProgress.setProgress(Integer.parseInt(servicePlanInfo.getSmsplandto().getPercentage()));

    }

    private void initViews(View root) {
        // The same dimension sets the stroke width of both circles; getDimension returns pixels as
        // a float, and the cast truncates it.
        final int circleSize = (int) getResources().getDimension(R.dimen.cricle_size);
        detailsButton = root.findViewById(R.id.see_detail_usage);
        remainingDataText = root.findViewById(R.id.textView48);
        remainingVoiceText = root.findViewById(R.id.textView88);
        remainingSmsText = root.findViewById(R.id.textView98);
        usedDataText = root.findViewById(R.id.textView62);
        addonUsedDataText = root.findViewById(R.id.textView63);
        validUntilText = root.findViewById(R.id.textView64);
        unlimitedText = root.findViewById(R.id.textView66);
        usedDataSummaryText = root.findViewById(R.id.textView56);
        addonUsageSummaryText = root.findViewById(R.id.textView67);
        dataProgress = root.findViewById(R.id.progressBar);
        callProgress = root.findViewById(R.id.progressBar_call);
        smsProgress = root.findViewById(R.id.progressBar_sms);
        detailsLayout = root.findViewById(R.id.view_details);

        dataCircleProgress = root.findViewById(R.id.progressBar3);
        dataCircleProgress.setProgressWidth(circleSize);
        dataCircleProgress.setProgressColor(getResources().getColor(R.color.progress));

        addonCircleProgress = root.findViewById(R.id.progressBar5);
        addonCircleProgress.setProgressWidth(circleSize);
        addonCircleProgress.setProgressColor(getResources().getColor(R.color.colorNext));

        detailsButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ServicePlanInfoViewModel.class);
        loadServicePlan();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.see_detail_usage:
                // Circle values are set each time the panel opens with a plan loaded, so they follow
                // the most recently loaded plan. Hiding the panel leaves them as they are.
                if(detailsLayout.getVisibility()== View.GONE){
                    detailsLayout.setVisibility(View.VISIBLE);
                    if(servicePlanInfo != null) {
                    // The data circle shows 100 minus the reported percentage, so "30" fills it to
                    // 70. The add-on circle below takes its percentage as given.
                    int usagePercentage = 100 - Integer.parseInt(servicePlanInfo.getDataplandto().getPercentage());
                    dataCircleProgress.setProgress(usagePercentage);

                    addonCircleProgress.setProgress(Integer.parseInt(servicePlanInfo.getDataplandto().getAddonplan().getPercentage()));
                    }
                }else{
                    detailsLayout.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView41 = inflater.inflate(R.layout.my_subscription_detail_fragment, container, false);
        initViews(rootView41);
        return rootView41;
    }
}
