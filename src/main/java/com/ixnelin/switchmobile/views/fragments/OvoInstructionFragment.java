/*
 * Shows a payment method's step-by-step payment guide along with the amount to pay, and on Pay
 * logs the transaction and sends the host to the next payment screen. bindViews reads the payment
 * method, amounts and transaction id from the fragment arguments. It picks either a service-plan
 * purchase (non-zero transactionIdServicePlan) or a SIM-order checkout (a CheckoutModel, with
 * order data from ChooseNumberActivity). onActivityCreated then fetches the guides through
 * PaymentGuideViewModel and fills the instructions layout, and the See details link builds a price
 * breakdown for a bottom sheet. bindViews must run before onActivityCreated, because the fetch
 * uses the payment method it reads.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.model.CheckoutModel;
import com.ixnelin.switchmobile.model.PaymentMethodModel;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.model.history.PaymentGuideModel;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.DetailRow;
import com.ixnelin.switchmobile.utills.ItemBundle;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class OvoInstructionFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Holds the fragment most recently made by newInstance.
     */
    private static OvoInstructionFragment instance;

    private ImageView backButton;
    private LinearLayout instructionsLayout;
    private TextView totalValueText;
    private TextView seeDetailsText;
    private Button payButton;
    private TextView instructionHeadText;
    private Bundle arguments;
    private PaymentMethodModel paymentMethod;
    private CheckoutModel checkoutModel;
    private Bundle transactionBundle;
    /**
     * Transaction id sent with the analytics events. It comes from the service-plan id narrowed to
     * int or, for a checkout, from the activity's order bundle or the arguments.
     */
    private int transactionId;
    private View rootView53;
    private String mdnOrdered;
    private boolean isAgentFlow;

    private com.ixnelin.switchmobile.viewmodel.PaymentGuideViewModel paymentViewModel;

    /**
     * Shows a full-screen progress overlay, then fetches the guides for paymentMethodId with a
     * logging Retrofit ApiService and the app's CryptoHelper, passing "2" through as given. Both
     * callbacks dismiss the overlay, and an error leaves the instructions area unfilled.
     */
    private void loadPaymentGuides(Integer paymentMethodId) {

        AppUtils.showOverlayProgress(activity);
        paymentViewModel.fetchPaymentGuides(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),paymentMethodId, "2", CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<PaymentGuideModel>>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
            }

            @Override
            public void onSuccess(List<PaymentGuideModel> guideModels) {
                AppUtils.dismissTopAndGeneralProgress();
                if (guideModels != null && guideModels.size() > 0) {
                    // The heading comes from the first guide only, while every guide contributes
                    // steps below it.
                    instructionHeadText.setText(guideModels.get(0).getGuideName());
                    for (PaymentGuideModel payGuide : guideModels
                    ) {

                        // A guide description holds its steps separated by '#'. For example, "Open
                        // app##Pay" splits into "Open app", "" and "Pay". The empty middle piece
                        // fails the trim check, so two rows are added.
                        String guideDes[]=payGuide.getGuideDescription().split("#");
                        for (String description:guideDes) {
                            if(description.trim().length()>0){
                                View instView = View.inflate(activity, R.layout.ovo_instruction_view, null);
                                TextView txtdescrip = instView.findViewById(R.id.text_container1);

                                txtdescrip.setText(description);
                                // Rows are appended and never cleared, so each fetch adds its
                                // steps after any rows already shown.
                                instructionsLayout.addView(instView);
                            }

                        }
                    }

                }
            }
        });
    }

    public OvoInstructionFragment() {
        // Required empty public constructor
    }

    // The arguments are set on the returned fragment, which is also kept as the static instance.
    public static OvoInstructionFragment newInstance(Bundle bundle) {
        instance = new OvoInstructionFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Runs on every onCreateView, so the fields below are re-read from this fragment's
     * arguments each time the view is rebuilt.
     */
    private void bindViews(View view) {
        backButton = view.findViewById(R.id.back);
        instructionsLayout = view.findViewById(R.id.layout_instructions);
        payButton = view.findViewById(R.id.btn_pay);
        totalValueText = view.findViewById(R.id.txt_value_total);
        seeDetailsText = view.findViewById(R.id.txt_see_details);
        instructionHeadText = view.findViewById(R.id.inst_head);
        seeDetailsText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // paymentMethod is set only when arguments exist, and both onActivityCreated and the Pay
        // handler dereference it.
        arguments = getArguments();
        if (arguments != null) {
            paymentMethod = (PaymentMethodModel) arguments.getSerializable(PaymentMethodModel.class.getSimpleName());
            ImageView img_ovo = view.findViewById(R.id.img_ovo);
            // Glide loads the method's Android logo into img_ovo, with the request tied to this
            // fragment's lifecycle.
            com.bumptech.glide.Glide.with(this).load(paymentMethod.getAndroidLogo()).into(img_ovo);
            checkoutModel = (CheckoutModel) arguments.getParcelable("CheckoutModel");

            // getInt returns 0 for an absent key, so a missing or zero transactionIdServicePlan
            // selects the checkout path. The assigned value is also kept for onClick.
            if ((transactionIdServicePlan = arguments.getInt("transactionIdServicePlan")) != 0) {
                double totalPayAmount = arguments.getDouble("totalPayAmount");
                totalServicePaymentDisplay = arguments.getString("totalServicePaymentDisplay");
                int plansCount = arguments.getInt("plansCount");
                planPrice = arguments.getString("planPrice");
                totalDiscount = arguments.getString("totalDiscount");
                transactionId = (int) transactionIdServicePlan;
                // Shows the preformatted display string from the arguments after an "Rp " prefix.
                totalValueText.setText("Rp " + totalServicePaymentDisplay);
                SelectedSubMission selectedSubMission = (SelectedSubMission) arguments.getSerializable(SelectedSubMission.class.getSimpleName());
                voucherDiscount = arguments.getString("voucherDiscount");
                voucherCode = arguments.getString("voucherCode");
            } else {
                // The cast requires the host to be ChooseNumberActivity. Any other host throws
                // ClassCastException here and in the checkout block below.
                isAgentFlow = ((ChooseNumberActivity) activity).offlineMode;
            }
            // Runs after the service-plan block. When both a non-zero service-plan id and a
            // CheckoutModel are present, transactionId and the total text end up taken from the
            // checkout data.
            if (checkoutModel != null) {
                isAgentFlow = ((ChooseNumberActivity) activity).offlineMode;
                transactionBundle = ((ChooseNumberActivity) activity).simOrderBundle;
                checkoutModel.getAgentFlow().booleanValue();

                // The activity's simOrderBundle takes priority over the arguments for
                // transactionId and mdnOrdered.
                if (transactionBundle != null) {
                    transactionId = transactionBundle.getInt("transactionId");
                    mdnOrdered = transactionBundle.getString("mdn_ordered");
                    int status = transactionBundle.getInt("status");
                } else {
                    transactionId = arguments.getInt("transactionId");
                    mdnOrdered = arguments.getString("mdn_ordered");
                    int status = arguments.getInt("status");
                }
                AppUtils.trackEvent("CHOOSE PAYMENT", " " + transactionBundle + transactionId + " " + mdnOrdered);
                RupiahFormat.parseRupiah(checkoutModel.getTotalPayment());
                totalValueText.setText("Rp " + checkoutModel.getTotalPayment());
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        paymentViewModel = ViewModelProviders.of(this).get(com.ixnelin.switchmobile.viewmodel.PaymentGuideViewModel.class);
        // Relies on bindViews having set paymentMethod during onCreateView, which runs before
        // onActivityCreated.
        loadPaymentGuides(paymentMethod.getPaymentMethodId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                activity.onBackPressed();
                break;

            case R.id.btn_pay:
                // Builds the analytics label from the brand name by lowercasing it, trimming it
                // and replacing spaces with underscores, so "Pay Later " becomes
                // "choose_pay_later".
                String labelViaSPayLater = "choose_" + paymentMethod.getBrandName().toLowerCase().trim().replace(" ", "_");

                // Both analytics helpers get the same user id, amount string, transaction id and
                // label. The amount is the service-plan display total or the checkout total,
                // following the path bindViews took.
                if (transactionIdServicePlan != 0) {
                    AppboyEvents.logTransaction(activity, UserPreferences.getInstance(activity).getUserId(), totalServicePaymentDisplay, transactionId, labelViaSPayLater);
                    AppsFlyerEvents.trackRevenueScreen(activity,UserPreferences.getInstance(activity).getUserId(),totalServicePaymentDisplay,transactionId,labelViaSPayLater);
                } else {
                    AppboyEvents.logTransaction(activity, UserPreferences.getInstance(activity).getUserId(), checkoutModel.getTotalPayment(), transactionId, labelViaSPayLater);
                    AppsFlyerEvents.trackRevenueScreen(activity,UserPreferences.getInstance(activity).getUserId(),checkoutModel.getTotalPayment(),transactionId, labelViaSPayLater);
                }
                // Forwards the same arguments bundle this fragment read.
                navigator.onPaymentResult(AppScreen.OVO_LOGIN_FRAGMENT, arguments);

                break;

            // Builds the breakdown for the bottom sheet: the Total payment title, the total as
            // description, and rows coloured colorButton for charges or yellow with a minus sign
            // for discounts.
            case R.id.txt_see_details:
                ItemBundle itemBundle = new ItemBundle();
                itemBundle.setTitle(getResources().getString(R.string.Total_payment));
                List<DetailRow> detailsRowsList = new ArrayList<>();
                if (checkoutModel != null) {
                    itemBundle.setDescription("Rp " + checkoutModel.getTotalPayment());

                    // A checkout always gets three rows: the SIM subtotal from the number prefix
                    // price, delivery, and the delivery discount.
                    detailsRowsList.add(new DetailRow(getResources().getString(R.string.subtotal_sim_card), "Rp " + checkoutModel.getNumberPrefixModel().getMdnPrice(), getResources().getColor(R.color.colorButton)));
                    detailsRowsList.add(new DetailRow(getResources().getString(R.string.subtotal_delivery), "Rp " + checkoutModel.getDeliveryAmount(), getResources().getColor(R.color.colorButton)));
                    detailsRowsList.add(new DetailRow(getResources().getString(R.string.total_delivery_discount), "-Rp " + checkoutModel.getDiscount(), getResources().getColor(R.color.yellow)));

                    // The voucher and referral rows are added only when their code is non-null and
                    // not blank after trimming.
                    if (checkoutModel != null && checkoutModel.getVoucherCode() != null && checkoutModel.getVoucherCode().trim().length() > 0)
                        detailsRowsList.add(new DetailRow(getResources().getString(R.string.total_voucher_discount), "-Rp " + checkoutModel.getVoucherDiscount(), getResources().getColor(R.color.yellow)));
                    if (checkoutModel != null && checkoutModel.getReferelCode() != null && checkoutModel.getReferelCode().trim().length() > 0)
                        detailsRowsList.add(new DetailRow(getResources().getString(R.string.total_referral_discount), "-Rp" + checkoutModel.getReferelAmount(), getResources().getColor(R.color.yellow)));

                    itemBundle.setItems(detailsRowsList);
                } else {
                    // With neither a CheckoutModel nor a service-plan id, the bundle keeps only
                    // its title, with no description or rows set.
                    if (transactionIdServicePlan != 0) {
                        itemBundle.setDescription("Rp " + totalServicePaymentDisplay);
                        detailsRowsList.add(new DetailRow(getResources().getString(R.string.plan_price), "Rp " + planPrice, getResources().getColor(R.color.colorButton)));


                        if (voucherCode != null && voucherCode.trim().length() > 0)
                            detailsRowsList.add(new DetailRow(getResources().getString(R.string.total_voucher_discount), "-Rp " + voucherDiscount, getResources().getColor(R.color.yellow)));

                        detailsRowsList.add(new DetailRow(getResources().getString(R.string.total_discount), "-Rp " + totalDiscount, getResources().getColor(R.color.yellow)));
                        itemBundle.setItems(detailsRowsList);

                    }


                }
                Bundle bundle = new Bundle();
                bundle.putSerializable(ItemBundle.class.getSimpleName(), itemBundle);
                // Passes the static instance, which is this fragment only if it was the latest one
                // created by newInstance.
                callbackListener.onPurchase(AppScreen.PAYMENT_SEEDETAILS_BOTTOMSHEET, bundle, instance);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView53 = inflater.inflate(R.layout.ovo_instruction_fragment, container, false);
        bindViews(rootView53);
        return rootView53;
    }


    /**
     * These service-plan values are copied from the arguments in bindViews and read by the See
     * details handler. They stay null on the checkout path.
     */
    private String totalServicePaymentDisplay;
    private String planPrice;
    private String totalDiscount;
    private String voucherDiscount;
    private String voucherCode;
    /**
     * Zero marks the checkout path. bindViews sets this field from the arguments, and onClick
     * checks it to choose the amounts and rows.
     */
    private long transactionIdServicePlan = 0;


}
