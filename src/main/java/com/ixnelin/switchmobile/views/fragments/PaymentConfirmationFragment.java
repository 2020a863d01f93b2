/*
 * Shows the payment confirmation step for one payment method, for either a SIM checkout (a
 * CheckoutModel, hosted by ChooseNumberActivity) or a service plan (a nonzero
 * "transactionIdServicePlan" argument, hosted by DataPlanActivity). bindViews copies the arguments
 * into fields, shows the total, logo and brand, and wires the buttons, while onActivityCreated
 * fills the instruction list from the method's payment guide. Pressing next logs analytics and
 * calls back into the host activity; onResume after a deep link fetches the transaction status,
 * which picks the next screen handed to the navigator. Lifecycle order matters: onCreate stores
 * the arguments that onCreateView reads, and onActivityCreated needs the paymentMethod set there.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.CheckoutModel;
import com.ixnelin.switchmobile.model.PaymentMethodModel;
import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.model.history.PaymentGuideModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.DetailRow;
import com.ixnelin.switchmobile.utills.ItemBundle;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.history.TransactionStatusViewModel;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;
import com.ixnelin.switchmobile.views.activities.DataPlanActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shared by both purchase flows; which one is active is settled once in bindViews from the
 * arguments, and the isServicePlan, checkoutModel and servicePlanTransactionId fields then steer
 * the later branches.
 */
public class PaymentConfirmationFragment extends BaseFragment {

    /**
     * Set by newInstance to the most recently built fragment, so a later call replaces it; the
     * see-details listener passes it to callbackListener.onPurchase together with the breakdown
     * bundle.
     */
    static PaymentConfirmationFragment instance;

    /**
     * The fragment's own arguments Bundle kept from onCreate; navigateToPaymentError writes its
     * result keys into this same bundle before handing it on.
     */
    private Bundle arguments;

    /**
     * Set when next is pressed for a deep-link payment method, so the following onResume runs one
     * status check and then resets it.
     */
    Boolean deepLinkPending = false;

    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View rootView58;
    private TextView paymentInfoTitle;
    private LinearLayout instructionsLayout;
    private PaymentMethodModel paymentMethod;
    private Bundle activityExtras;
    /**
     * Transaction whose status is checked and passed on: the service plan id narrowed to int, or
     * for a SIM checkout the id from the activity's simOrderBundle, falling back to the arguments.
     */
    private int transactionId;
    private SelectedSubMission subMission;
    private TransactionStatusViewModel viewModel;
    private CheckoutModel checkoutModel;
    /**
     * Checkout stage from the arguments, default 0; stage 1 together with fromChooseNumber sends a
     * paid SIM order to the provisioning wait screen.
     */
    private int stage;
    /**
     * Nonzero only in the service plan flow; read with getInt and widened to long, and 0 means a
     * SIM checkout.
     */
    private long servicePlanTransactionId = 0;
    /**
     * Copied from the host ChooseNumberActivity's offlineMode; routeAfterPayment uses it to choose
     * between provisioning, activation and dashboard screens.
     */
    private boolean fromChooseNumber;
    /**
     * Preformatted amount strings and voucher data for the service plan flow, shown after "Rp " or
     * "-Rp " in the total and the see-details rows.
     */
    private String totalPaymentDisplay, planPrice, voucherCode, voucherDiscount, totalDiscount;
    private boolean isServicePlan = false, isAgentFlow = false;

    public PaymentConfirmationFragment() {
    }


    /**
     * Builds the fragment with the given arguments and records it in the static instance field.
     */
    public static PaymentConfirmationFragment newInstance(Bundle bundle) {
        PaymentConfirmationFragment fragment = instance = new PaymentConfirmationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Reads the arguments into fields and wires the views; arguments must already be set by
     * onCreate, and the host must match the flow, since the SIM path casts it to
     * ChooseNumberActivity and the service plan next button casts it to DataPlanActivity.
     */
    private void bindViews(View rootView) {
        TextView txtPaymentPriceTv = rootView.findViewById(R.id.txt_ttl_payment_price);
        TextView txtSeeDetalsTv = rootView.findViewById(R.id.txt_see_details);
        TextView title = rootView.findViewById(R.id.head_title);
        paymentInfoTitle = rootView.findViewById(R.id.txt_payment_information);
        instructionsLayout = rootView.findViewById(R.id.layout_instructions);
        ImageView backButn = rootView.findViewById(R.id.back);
        // Forces the soft keyboard hidden for the window, then performs the activity's back
        // navigation.
        backButn.setOnClickListener(view -> {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            activity.onBackPressed();
        });
        if (arguments != null) {
            paymentMethod = (PaymentMethodModel) arguments.getSerializable(PaymentMethodModel.class.getSimpleName());
            checkoutModel = (CheckoutModel) arguments.getParcelable("CheckoutModel");
            servicePlanTransactionId = arguments.getInt("transactionIdServicePlan");
            // A nonzero service plan id marks the service plan flow; its totals come as
            // preformatted strings from the arguments rather than from a CheckoutModel.
            if (servicePlanTransactionId != 0) {
                double totalPayAmount = arguments.getDouble("totalPayAmount");
                totalPaymentDisplay = arguments.getString("totalServicePaymentDisplay");
                int plansCount = arguments.getInt("plansCount");
                planPrice = arguments.getString("planPrice");
                totalDiscount = arguments.getString("totalDiscount");
                // The long id is narrowed to int so both flows can share transactionId.
                transactionId = (int) servicePlanTransactionId;
                isServicePlan = true;
                subMission = (SelectedSubMission) arguments.getSerializable(SelectedSubMission.class.getSimpleName());
                voucherDiscount = arguments.getString("voucherDiscount");
                voucherCode = arguments.getString("voucherCode");
                txtPaymentPriceTv.setText("Rp " + totalPaymentDisplay);

            } else {
                // Without a service plan id the host is cast to ChooseNumberActivity, and its
                // offlineMode decides later routing.
                fromChooseNumber = ((ChooseNumberActivity) activity).offlineMode;

            }
            // SIM checkout: the transaction id comes from the activity's simOrderBundle when
            // present, else from the arguments, and the shown total comes from the CheckoutModel.
            if (checkoutModel != null) {
                stage = arguments.getInt("stage", 0);
                fromChooseNumber = ((ChooseNumberActivity) activity).offlineMode;
                activityExtras = ((ChooseNumberActivity) activity).simOrderBundle;
                isAgentFlow = checkoutModel.getAgentFlow();
                if (activityExtras != null) {
                    transactionId = activityExtras.getInt("transactionId");
                    activityExtras.getString("mdn_ordered");
                    activityExtras.getInt("status");
                } else {
                    transactionId = arguments.getInt("transactionId");
                    arguments.getString("mdn_ordered");
                    arguments.getInt("status");
                }
                txtPaymentPriceTv.setText("Rp " + checkoutModel.getTotalPayment());
            }

        }

        // Builds the itemised breakdown for the bottom sheet: for a SIM checkout the SIM subtotal,
        // delivery and delivery discount rows, plus voucher and referral rows only when those
        // codes are non-blank; for a service plan the plan price, an optional voucher row and the
        // total discount. With neither, the bundle carries only its title.
        txtSeeDetalsTv.setOnClickListener(v -> {
            ItemBundle bundle = new ItemBundle();
            bundle.setTitle(getResources().getString(R.string.Total_payment));
            List detailRowList = new ArrayList();
            if (checkoutModel != null) {
                bundle.setDescription("Rp " + checkoutModel.getTotalPayment());
                detailRowList.add(new DetailRow(
                        getResources().getString(R.string.subtotal_sim_card),
                        "Rp " + checkoutModel.getNumberPrefixModel().getMdnPrice(),
                        getResources().getColor(R.color.colorButton)
                ));
                detailRowList.add(new DetailRow(
                        getResources().getString(R.string.subtotal_delivery),
                        "Rp " + checkoutModel.getDeliveryAmount(),
                        getResources().getColor(R.color.colorButton)
                ));
                detailRowList.add(new DetailRow(
                        getResources().getString(R.string.total_delivery_discount),
                        "-Rp " + checkoutModel.getDiscount(),
                        getResources().getColor(R.color.yellow)
                ));
                // A voucher code of only spaces counts as absent, so its row is left out.
                if (checkoutModel != null && checkoutModel.getVoucherCode() != null && checkoutModel.getVoucherCode().trim().length() > 0)
                    detailRowList.add(new DetailRow(
                            getResources().getString(R.string.total_voucher_discount),
                            "-Rp " + checkoutModel.getVoucherDiscount(),
                            getResources().getColor(R.color.yellow)
                    ));
                // Same non-blank rule for the referral code; this row's text has no space after
                // "-Rp".
                if (checkoutModel != null && checkoutModel.getReferelCode() != null && checkoutModel.getReferelCode().trim().length() > 0)
                    detailRowList.add(new DetailRow(
                            getResources().getString(R.string.total_referral_discount),
                            "-Rp" + checkoutModel.getReferelAmount(),
                            getResources().getColor(R.color.yellow)
                    ));
                bundle.setItems(detailRowList);
            } else if (servicePlanTransactionId != 0) {
                bundle.setDescription("Rp " + totalPaymentDisplay);
                detailRowList.add(new DetailRow(
                        getResources().getString(R.string.plan_price),
                        "Rp " + planPrice,
                        getResources().getColor(R.color.colorButton)
                ));
                if (voucherCode != null && voucherCode.trim().length() > 0)
                    detailRowList.add(new DetailRow(
                            getResources().getString(R.string.total_voucher_discount),
                            "-Rp " + voucherDiscount,
                            getResources().getColor(R.color.yellow)
                    ));
                detailRowList.add(new DetailRow(
                        getResources().getString(R.string.total_discount),
                        "-Rp " + totalDiscount,
                        getResources().getColor(R.color.yellow)
                ));
                bundle.setItems(detailRowList);
            }
            Bundle extras = new Bundle();
            extras.putSerializable(ItemBundle.class.getSimpleName(), bundle);
            // The sheet is opened through the host's callback rather than by this fragment.
            callbackListener.onPurchase(AppScreen.PAYMENT_SEEDETAILS_BOTTOMSHEET, extras, instance);
        });

        paymentMethod = (PaymentMethodModel) arguments.getSerializable(PaymentMethodModel.class.getSimpleName());
        ImageView paymentLogoImg = rootView.findViewById(R.id.img_gopay);
        // Loads the method's logo, using the placeholder both while loading and when the load
        // fails.
        Glide.with(this)
                .load(paymentMethod.getAndroidLogo())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image))
                .into(paymentLogoImg);
        title.setText(paymentMethod.getBrandName());
        Button nextBtn = rootView.findViewById(R.id.next);
        nextBtn.setOnClickListener(v -> {
            // Analytics label from the brand name, e.g. "Go Pay" becomes "go pay", then "go_pay",
            // then "choose_go_pay".
            String firstPaymentValue = "choose_" + paymentMethod.getBrandName().toLowerCase().trim().replace(" ", "_");
            if (servicePlanTransactionId != 0) {
                AppboyEvents.logTransaction(activity, UserPreferences.getInstance(activity).getUserId(), totalPaymentDisplay, transactionId, firstPaymentValue);
                AppsFlyerEvents.trackRevenueScreen(activity, UserPreferences.getInstance(activity).getUserId(), totalPaymentDisplay, transactionId, firstPaymentValue);
                // An action type of "Deep Link" or "deeplink", in any letter case, defers the
                // status check to the next onResume.
                if (paymentMethod.getActionType().equalsIgnoreCase("Deep Link") || paymentMethod.getActionType().equalsIgnoreCase("deeplink")) {
                    deepLinkPending = true;
                }

                ((DataPlanActivity) activity).checkPaymentStatus();

            } else {
                // The SIM flow logs the checkout total in place of the service plan string.
                AppboyEvents.logTransaction(activity, UserPreferences.getInstance(activity).getUserId(), checkoutModel.getTotalPayment(), transactionId, firstPaymentValue);
                AppsFlyerEvents.trackRevenueScreen(activity, UserPreferences.getInstance(activity).getUserId(), checkoutModel.getTotalPayment(), transactionId, firstPaymentValue);
                if (paymentMethod.getActionType().equalsIgnoreCase("Deep Link") || paymentMethod.getActionType().equalsIgnoreCase("deeplink")) {
                    deepLinkPending = true;
                }
                ((ChooseNumberActivity) activity).refreshPayment();

            }
        });


    }

    /**
     * The exit used for every routed outcome, success included: it clears the progress overlay,
     * writes screenType, transactionId and payment_status into the arguments bundle, adds
     * simPurchase and the payment method for a SIM checkout, and hands the bundle to the
     * navigator's payment result screen. paymentStatus is unboxed by putInt, so it must not be
     * null.
     */
    private void navigateToPaymentError(String screenType, long transactionId, Integer paymentStatus) {
        AppUtils.clearOverlayProgress();
        arguments.putString("screenType", screenType);
        arguments.putLong("transactionId", transactionId);
        arguments.putInt("payment_status", paymentStatus);
        if (checkoutModel != null) {
            arguments.putBoolean("simPurchase", true);
            arguments.putSerializable(PaymentMethodModel.class.getSimpleName(), paymentMethod);
        }

        navigator.onPaymentResult(AppScreen.PAYMENT_ERROR_FRAGMENT, arguments);
    }

    /**
     * Clears any overlay, shows the second progress overlay and asks the view model for the
     * transaction's status through the aggregator API; the observer then routes by the status
     * value.
     */
    private void checkTransactionStatus(int statusTransactionId) {
        AppUtils.clearOverlayProgress();

        AppUtils.showOverlayProgressSecond(activity);
        viewModel.loadTransactionStatus(RetrofitFactory.createAggregatorApi(activity).create(ApiService.class),
                statusTransactionId,
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<TransactionStatusResponseModel>() {
                    @Override
                    public void onSuccess(TransactionStatusResponseModel statusModel) {
                        try {
                            AppUtils.clearOverlayProgress();
                            Bundle extras = new Bundle();
                            extras.putLong("PAYMENT_STATUS", statusModel.getStatus().getValue());
                            // Status 3 logs purchase analytics and goes through routeAfterPayment,
                            // as a first purchase in the SIM flow and a completed purchase in the
                            // service plan flow. Status 1 and 4 go to the history page; 2 and 7 go
                            // to the quest dashboard when a sub-mission is set, else to history;
                            // any other value only shows a toast.
                            if (statusModel.getStatus().getValue() == 3) {
                                if (statusModel.getStatus().getValue() == 3 && !isServicePlan) {
                                    // Revenue is the first entry of the content's revenue list,
                                    // and list fields are joined with commas.
                                    AppboyEvents.logFirstPurchase(activity,
                                            String.valueOf(statusModel.getPaymentCode()),
                                            "",
                                            statusModel.getStatus().name() + "",
                                            statusModel.getContent().getRevenue().get(0),
                                            "IDR",
                                            AppUtils.joinStrings(",", statusModel.getContent().getQuantity()),
                                            AppUtils.joinStrings(",", statusModel.getContent().getPrice()),
                                            statusModel.getContent().getContentId().toString(),
                                            (int) statusModel.getTransactionId()
                                    );
                                    AppsFlyerEvents.trackFirstPurchase(activity,
                                            statusModel.getContent().getRevenue().get(0),
                                            AppUtils.joinStrings(",", statusModel.getContent().getContentId()),
                                            statusModel.getItem(),
                                            AppUtils.joinStrings(",", statusModel.getContent().getPrice()),
                                            AppUtils.joinStrings(",", statusModel.getContent().getContentId()),
                                            String.valueOf(statusModel.getTransactionId()),
                                            "IDR",
                                            AppUtils.joinStrings(",", statusModel.getContent().getQuantity()),
                                            String.valueOf(statusModel.getPaymentCode())
                                    );
                                    routeAfterPayment(statusModel.getStatus().getValue());
                                } else {
                                    AppsFlyerEvents.trackCompletedPurchase(activity,
                                            statusModel.getContent().getRevenue().get(0),
                                            AppUtils.joinStrings(",", statusModel.getContent().getContentId()),
                                            String.valueOf(statusModel.getTransactionId()));
                                    AppboyEvents.logCompletedPurchase(activity,
                                            String.valueOf(statusModel.getPaymentCode()),
                                            "",
                                            statusModel.getStatus().name() + "",
                                            statusModel.getContent().getRevenue().get(0),
                                            "IDR",
                                            AppUtils.joinStrings(",", statusModel.getContent().getQuantity()),
                                            AppUtils.joinStrings(",", statusModel.getContent().getPrice()),
                                            statusModel.getContent().getContentId().toString(),
                                            (int) statusModel.getTransactionId()
                                    );
                                    routeAfterPayment(statusModel.getStatus().getValue());
                                }
                            } else if (statusModel.getStatus().getValue() == 1) {

                                navigateToPaymentError("HISTORY_PAGE", transactionId, (int) statusModel.getStatus().getValue());

                            } else if (statusModel.getStatus().getValue() == 4) {

                                navigateToPaymentError("HISTORY_PAGE", transactionId, (int) statusModel.getStatus().getValue());

                            } else if (statusModel.getStatus().getValue() == 2 || statusModel.getStatus().getValue() == 7) {
                                if (subMission != null) {

                                    navigateToPaymentError("QUEST_DASHBOARD", transactionId, (int) statusModel.getStatus().getValue());


                                } else {
                                    navigateToPaymentError("HISTORY_PAGE", transactionId, (int) statusModel.getStatus().getValue());
                                }


                            } else {
                                // No navigation happens here, so the user stays on this screen.
                                Toast.makeText(activity, "" + getResources().getString(R.string.app_login_launch), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any failure while reading the response, such as an empty revenue
                            // list, is handled as status 7: quest dashboard for a service plan
                            // with a sub-mission, history otherwise.
                            AppUtils.clearOverlayProgress();
                            e.printStackTrace();
                            if (servicePlanTransactionId != 0 && subMission != null) {
                                navigateToPaymentError("QUEST_DASHBOARD", transactionId, 7);
                            } else {
                                navigateToPaymentError("HISTORY_PAGE", transactionId, 7);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.clearOverlayProgress();
                        // A 401 goes to the shared HTTP error handler and skips the result screen;
                        // any other HTTP code and any non-HTTP error route as status 7, like the
                        // catch above.
                        if (e instanceof HttpException) {
                            HttpException connectionError = (HttpException) e;
                            if (connectionError.code() == 401) {
                                ApiRequests.handleHttpError(e, activity);
                            } else {
                                if (servicePlanTransactionId != 0 && subMission != null) {
                                    navigateToPaymentError("QUEST_DASHBOARD", transactionId, 7);
                                } else {
                                    navigateToPaymentError("HISTORY_PAGE", transactionId, 7);
                                }

                            }
                        } else {

                            if (servicePlanTransactionId != 0 && subMission != null) {

                                navigateToPaymentError("QUEST_DASHBOARD", transactionId, 7);
                            } else {
                                navigateToPaymentError("HISTORY_PAGE", transactionId, 7);
                            }


                        }
                    }

                });
    }

    /**
     * Fetches the guide list for the payment method through the user services API, with "2" as a
     * fixed argument, behind a progress overlay that both outcomes dismiss. On success the first
     * guide's name becomes the section title and each guide's steps are appended as rows; on
     * failure the instructions stay empty.
     */
    private void loadPaymentGuides(Integer paymentId) {
        AppUtils.showOverlayProgress(activity);
        viewModel.loadPaymentGuide(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
                CryptoHelper.getInstance(activity), paymentId, "2", new DisposableSingleObserver<List<PaymentGuideModel>>() {
                    @Override
                    public void onSuccess(List<PaymentGuideModel> paymentGuides) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (paymentGuides != null && paymentGuides.size() > 0) {
                            paymentInfoTitle.setText(paymentGuides.get(0).getGuideName());
                            Iterator<PaymentGuideModel> iterator = paymentGuides.iterator();
                            while (iterator.hasNext()) {
                                PaymentGuideModel tempModel = iterator.next();
                                // Each guide description holds its steps separated by '#'
                                String[] instructions = tempModel.getGuideDescription().split("#");
                                for (String instructionTxt : instructions) {
                                    // Blank pieces are skipped; e.g. "Open app#Scan#" splits into
                                    // "Open app" and "Scan", giving two rows, since split drops
                                    // trailing empty strings.
                                    if (instructionTxt.trim().length() > 0) {
                                        View instructionView = View.inflate(activity, R.layout.ovo_instruction_view, null);

                                        TextView textView1 = instructionView.findViewById(R.id.text_container1);

                                        textView1.setText(instructionTxt);
                                        // Each step gets its own inflated row, added in guide and
                                        // step order.
                                        instructionsLayout.addView(instructionView);

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.dismissTopAndGeneralProgress();
                    }
                });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here, so the view model exists before the guide request and before any status
        // check from onResume.
        this.viewModel = ViewModelProviders.of(this).get(TransactionStatusViewModel.class);
        // paymentMethod was set by bindViews during onCreateView, which runs before this callback.
        loadPaymentGuides(paymentMethod.getPaymentMethodId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept only when present; bindViews reads the payment method from them
        // without a null check, so this fragment must be built through newInstance with a bundle.
        if (getArguments() != null) {
            arguments = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView58 = inflater.inflate(R.layout.payment_confirmation_fragment, container, false);

        // Binding needs both the inflated view and the arguments saved in onCreate.
        bindViews(rootView58);

        return rootView58;
    }


    @Override
    public void onResume() {
        super.onResume();

        // A non-empty stored deep link, or a pending deep-link payment from the next button,
        // triggers one status check; the stored value and the flag are cleared first so the next
        // resume does not repeat it.
        if (UserPreferences.getInstance(activity).getDeepling().length() > 0) {
            UserPreferences.getInstance(activity).setDeepling("");
            checkTransactionStatus(transactionId);
        } else if (deepLinkPending) {
            deepLinkPending = false;
            UserPreferences.getInstance(activity).setDeepling("");
            checkTransactionStatus(transactionId);
        }
    }

    /**
     * Picks the screen after a successful payment. Service plan: no sub-mission goes to the
     * dashboard, a sub-mission with status 3 to the quest dashboard, any other status does
     * nothing. SIM checkout: choose-number mode at stage 1 waits for provisioning, agent flow or
     * choose-number mode goes to SIM activation, otherwise any status except 1 goes to the
     * dashboard. E.g. a SIM order with offlineMode true and stage 0 goes to "SIM_ACTVATION".
     */
    public void routeAfterPayment(long status) {
        if (isServicePlan) {
            AppUtils.trackEvent("ACT", " service plan true " + status);
            if (subMission == null) {
                AppUtils.trackEvent("ACT", " plan false " + status);
                navigateToPaymentError("DASH_BOARD", transactionId, (int) status);
            } else {

                if (status == 3) {
                    navigateToPaymentError("QUEST_DASHBOARD", transactionId, (int) status);
                    AppUtils.trackEvent("ACT", " mission false " + status);
                }
            }
        } else if (fromChooseNumber && stage == 1) {
            navigateToPaymentError("WAITING_FOR_PROVISION_FRAGMENT", transactionId, (int) status);
        } else if (isAgentFlow || fromChooseNumber) {

            AppUtils.trackEvent("ACT", " online " + status);
            navigateToPaymentError("SIM_ACTVATION", transactionId, (int) status);
        } else {
            if (status != 1) {
                AppUtils.trackEvent("ACT", " offline " + status);
                navigateToPaymentError("DASH_BOARD", transactionId, (int) status);
            }
        }
    }


}
