/*
 * Collects a phone number for a payment method, opens WebViewActivity to run the payment, and then
 * routes the user to a follow-up screen based on the result. onCreate keeps the argument bundle.
 * bindViews reads that bundle and the host ChooseNumberActivity into fields for a service-plan
 * payment, a SIM purchase described by a CheckoutModel, or an order-details payment. The pay
 * button stays disabled until the number passes both FormValidator and isValidNumber. A pay tap
 * starts the web activity with request code 3 or 4. onActivityResult maps the returned code to a
 * screen name, or asks PaymentStatusViewModel for the transaction status first, and navigation
 * goes through openNextScreen, which writes into the shared argument bundle.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.CheckoutModel;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.PaymentMethodModel;
import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.FormValidator;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.PaymentStatusViewModel;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;
import com.ixnelin.switchmobile.views.activities.WebViewActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses the inherited activity and navigator fields. When a checkout is present it also casts
 * activity to ChooseNumberActivity.
 */
public class OvoLoginFragment extends BaseFragment implements View.OnClickListener {
    private static OvoLoginFragment instance;
    private View rootView;

    EditText numberInput;
    private TextInputLayout numberLayout;

    private Button payButton;
    private ImageView backButton;

    private TextView titleText;

    private FormValidator validator;

    private int categoryId;
    private PaymentStatusViewModel viewModel;

    private CheckoutModel checkout;

    private SelectedSubMission subMission;
    /**
     * transactionId is set in bindViews from the service-plan id, the SIM order bundle or the
     * arguments, and finally the order-details arguments; later sources override earlier ones.
     * paymentMethodId is only set on the order-details path.
     */
    private int transactionId, paymentMethodId;
    /**
     * Zero means no service-plan payment, so onClick uses request code 3. Any other value turns on
     * isServicePlan and switches to request code 4.
     */
    private long servicePlanTransactionId = 0;
    private boolean isServicePlan = false;
    /**
     * url, categoryName, categoryId and brandName are filled only for order details and forwarded
     * unchanged as WebViewActivity extras in onClick.
     */
    private String url, categoryName;

    private String brandName;
    /**
     * Copied from the checkout; in result handling it sends a success to SIM activation the same
     * way offline mode does.
     */
    private boolean isAgentFlow = false;
    private boolean isOrderDetails = false;
    /**
     * Offline flag of the host ChooseNumberActivity, read in bindViews; stays false when the host
     * is another activity.
     */
    private boolean fromChooseNumber;
    /**
     * Read only when a checkout is present; stage 1 together with fromChooseNumber routes a
     * success to the provisioning screen.
     */
    private int stage;
    /**
     * The fragment's own argument bundle, stored in onCreate. openNextScreen writes result keys
     * into this same bundle, so it must be non-null by then.
     */
    private Bundle arguments;
    /**
     * chooseNumberBundle is the host's SIM order bundle, preferred over the arguments as the
     * source of SIM order values. activationBundle is rebuilt on every pay tap.
     */
    private Bundle chooseNumberBundle, activationBundle;
    private String mdn;
    private String icicid;
    /**
     * Order status from the SIM order source. When the key is missing, getInt yields 0, which
     * still counts as non-negative in onClick.
     */
    private int status;
    private boolean online;
    /**
     * Required on the pay path unless the payment was opened from order details.
     */
    private PaymentMethodModel paymentMethod;

    /**
     * Must run after onCreate has stored arguments; onCreateView calls it on the freshly inflated
     * view. The argument blocks below run in order, so the order-details block has the last word
     * on transactionId.
     */
    private void bindViews(View view) {
        // Bundle arguments Initialization
        Bundle arguments = this.arguments;
        if(arguments != null) {
            paymentMethod = (PaymentMethodModel) arguments.getSerializable(PaymentMethodModel.class.getSimpleName());
            checkout = arguments.getParcelable("CheckoutModel");
            // A missing key yields 0 and leaves the fragment outside service-plan mode.
            servicePlanTransactionId = arguments.getInt("transactionIdServicePlan",0);
            isOrderDetails = arguments.getBoolean("isorderDetails");

            if (servicePlanTransactionId != 0){
                arguments.getDouble("totalPayAmount");
                arguments.getString("totalServicePaymentDisplay");
                arguments.getInt("plansCount");
                arguments.getString("planPrice");
                arguments.getString("totalDiscount");
                // Copied into the shared transactionId so result handling and the web intent use
                // one id for every mode.
                transactionId = (int) servicePlanTransactionId;
                isServicePlan = true;

                subMission = (SelectedSubMission) arguments.getSerializable(SelectedSubMission.class.getSimpleName());
                arguments.getString("voucherDiscount");
                arguments.getString("voucherCode");
            } else {
                // Outside a service plan, offline mode comes from the host only when the host is a
                // ChooseNumberActivity.
                if (activity instanceof ChooseNumberActivity) {
                    fromChooseNumber = ((ChooseNumberActivity) activity).offlineMode;
                }
            }

            // A checkout marks a SIM purchase. This branch requires the host to be a
            // ChooseNumberActivity, because it reads that activity's offline flag and order
            // bundle.
            if(checkout != null){
                stage = arguments.getInt("stage", 0);
                fromChooseNumber = ((ChooseNumberActivity) activity).offlineMode;
                chooseNumberBundle = ((ChooseNumberActivity) activity).simOrderBundle;
                isAgentFlow = checkout.getAgentFlow();
                // Values from the host's order bundle take priority; the arguments are read only
                // when the host has none.
                if (chooseNumberBundle != null){
                    transactionId = chooseNumberBundle.getInt("transactionId");
                    mdn = chooseNumberBundle.getString("mdn_ordered");
                    icicid = chooseNumberBundle.getString("icicid");
                    online = fromChooseNumber;
                    status = chooseNumberBundle.getInt("status");
                } else {
                    transactionId = arguments.getInt("transactionId");
                    // When the id was stored as a long, getInt returns its default 0, so the long
                    // is read and narrowed instead. Example: a long 1234 gives 0 from getInt, then
                    // 1234 from getLong.
                    if(transactionId==0) {
                        transactionId = (int) arguments.getLong("transactionId");
                    }
                    mdn = arguments.getString("mdn_ordered");
                    icicid = arguments.getString("icicid");
                    online = fromChooseNumber;

                    status = arguments.getInt("status");
                }
                AppUtils.trackEvent("CHOOSE PAYMENT", " " + chooseNumberBundle + transactionId + " " + mdn);
                RupiahFormat.parseRupiah(checkout.getTotalPayment());
            }


            //from order details click
            if (isOrderDetails){
                // Runs last, so these values replace any transactionId chosen above.
                transactionId = arguments.getInt("transactionId");
                paymentMethodId = arguments.getInt("PaymentMethodId");
                url = arguments.getString("URL");
                categoryId = arguments.getInt("categoryId");
                categoryName = arguments.getString("categoryName");
                brandName = arguments.getString("brandName");
            }
        }

        validator = new FormValidator(activity);

        titleText = view.findViewById(R.id.textView25);
        payButton = view.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        numberLayout = view.findViewById(R.id.textInputLayout5);
        numberInput = view.findViewById(R.id.edt_ovo_number);

        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        // The title is start, label and end joined by single spaces. The bold span runs from start
        // length + 1 to start length + label length + 1. With a 10-character start and a
        // 3-character label it covers indexes 11 to 14, exactly the label.
        String fullTitle = getResources().getString(R.string.ovo_login_description_start) + " "
                + getResources().getString(R.string.ovo_login_label) + " " + getResources().getString(R.string.ovo_login_description_end);
        SpannableString content = new SpannableString(fullTitle);
        content.setSpan(new StyleSpan(Typeface.BOLD),
                getResources().getString(R.string.ovo_login_description_start).length() + 1,
                getResources().getString(R.string.ovo_login_description_start).length() + getResources().getString(R.string.ovo_login_label).length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(content);

        // Sets the button from the field's starting text before the watcher is attached, because
        // the watcher reacts only to later edits. This check uses the pattern alone, without
        // FormValidator.
        if(isValidNumber(numberInput.getText().toString()))
            updateSubmitState(true);
        else
           updateSubmitState(false);
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading space or dot wipes the field. setText inside the watcher fires the
                // callbacks again with the new text.
                if (numberInput.getText().toString().startsWith(" ")|| numberInput.getText().toString().startsWith(".")) {
                    numberInput.setText("");
                }
                // Replaces the whole text with a single 0, dropping anything after the double
                // zero, and moves the cursor to the end. For example, pasting 0081 leaves 0.
                if (numberInput.getText().toString().startsWith("00")) {
                    numberInput.setText("0");
                    numberInput.setSelection(numberInput.getText().length());
                }
                // Shows the empty-field hint only when there is no text, and the on-focus hint
                // otherwise.
                if (numberInput.getText().toString().equals("")) {
                    numberLayout.setHint(getResources().getString(R.string.ovo_login_number_hint));
                } else {
                    numberLayout.setHint(getResources().getString(R.string.ovo_login_number_onfocus));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // FormValidator gets the layout as well as the field. The button is enabled only
                // when both it and isValidNumber accept the text.
                if(validator.isPhoneValid(numberInput, numberLayout)){
                    if(isValidNumber(numberInput.getText().toString()))
                        updateSubmitState(true);
                    else
                        updateSubmitState(false);
                } else {
                    updateSubmitState(false);
                }
            }
        });
    }

    /**
     * Every call passes AppScreen.PAYMENT_ERROR_FRAGMENT to navigator.onPaymentResult. The
     * requested screen travels in the screenType key along with the id and the status code. These
     * keys go into the fragment's argument bundle, so a later call overwrites them. For a SIM
     * purchase it also sets simPurchase and adds the payment method.
     */
    private void openNextScreen(String SCREEN, long transactionId, Integer statusCode){

        arguments.putString("screenType", SCREEN);
        arguments.putLong("transactionId", transactionId);
        arguments.putInt("payment_status",statusCode);
        if(checkout != null) {
            arguments.putBoolean("simPurchase", true);
            arguments.putSerializable(PaymentMethodModel.class.getSimpleName(), paymentMethod);
        }
        navigator.onPaymentResult(AppScreen.PAYMENT_ERROR_FRAGMENT, arguments);
    }

    /**
     * Stores the bundle as the fragment arguments, which onCreate later copies into the arguments
     * field.
     */
    public static OvoLoginFragment newInstance(Bundle arguments){
        // The static field refers to the most recently created fragment until it is destroyed.
        instance = new OvoLoginFragment();
        instance.setArguments(arguments);
        return instance;
    }

    /**
     * The view model is created only here, so checkTransactionStatus works only once this has run.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PaymentStatusViewModel.class);

    }

    /**
     * Handles the return from the WebViewActivity started in onClick, where the request code was
     * chosen by servicePlanTransactionId. Each listed result code maps to a screen name for
     * openNextScreen, and 600 defers to a status query. Any other result code, such as 0, opens
     * nothing once the progress is dismissed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.trackEvent("ACT", " " +requestCode + " " + resultCode );

        if (data != null){
            data.getExtras();
        }

        // payment started without a service plan
        if (requestCode == 3){
            AppUtils.dismissTopAndGeneralProgress();

            // Example: result 2 with a sub-mission goes to QUEST_DASHBOARD, and without one to
            // HISTORY_PAGE.
            switch (resultCode) {
                case 1:
                    openNextScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;
                case 2:
                    if (subMission != null) {
                        openNextScreen("QUEST_DASHBOARD", transactionId, resultCode);
                    } else {
                        openNextScreen("HISTORY_PAGE", transactionId, resultCode);
                    }
                    break;
                case 3:
                    if (requestCode == resultCode) {
                        // The provisioning screen is chosen only in offline mode at checkout stage
                        // 1. Agent flow, or offline mode at another stage, goes to SIM activation;
                        // anything else goes to the dashboard.
                        if (fromChooseNumber && stage == 1) {
                            openNextScreen("WAITING_FOR_PROVISION_FRAGMENT", transactionId, resultCode);
                        } else if (isAgentFlow || fromChooseNumber) {
                            openNextScreen("SIM_ACTVATION", transactionId, resultCode);
                        } else {
                            openNextScreen("DASH_BOARD", transactionId, resultCode);
                        }
                    }
                    break;
                case 4:
                    openNextScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;
                case 7:
                    openNextScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;
                // 600 leaves the outcome open, so the status is fetched from the server before a
                // screen is chosen.
                case 600:
                    checkTransactionStatus(transactionId);
                    break;
                case 800:
                    openNextScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;
            }
        }
        // service plan payment
        else if (requestCode == 4){
            AppUtils.dismissTopAndGeneralProgress();
            // Service-plan results favour the quest dashboard whenever a sub-mission was passed
            // in, except 4 and 800, which always go to history.
            switch (resultCode) {
                case 1:
                    if (subMission != null) {
                        openNextScreen("QUEST_DASHBOARD", transactionId, resultCode);
                    } else {
                        openNextScreen("DASH_BOARD", transactionId, resultCode);
                    }
                    break;
                case 2:
                    if (subMission != null) {
                        openNextScreen("QUEST_DASHBOARD", transactionId, resultCode);
                    } else {
                        openNextScreen("HISTORY_PAGE", transactionId, resultCode);
                    }
                    break;
                case 3:
                    if (subMission != null) {
                        openNextScreen("QUEST_DASHBOARD", transactionId, resultCode);
                    } else {
                        openNextScreen("DASH_BOARD", transactionId, resultCode);
                    }
                    break;
                case 4:
                    openNextScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;
                case 7:
                    if (subMission != null) {
                        openNextScreen("QUEST_DASHBOARD", transactionId, resultCode);
                    } else {
                        openNextScreen("HISTORY_PAGE", transactionId, resultCode);
                    }
                    break;
                case 600:
                    checkTransactionStatus(transactionId);
                    break;
                case 800:
                    openNextScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:

                // Built on each tap from the SIM order fields that bindViews set.
                activationBundle = new Bundle();
                activationBundle.putString("mdn", mdn);
                activationBundle.putInt("transactionId", transactionId);
                activationBundle.putString("icicid", icicid);
                activationBundle.putBoolean("online", online);
                activationBundle.putInt("status", status);


                Intent intent = new Intent(activity, WebViewActivity.class);

                // Order-details taps reuse the stored launch values. Other taps take them from
                // paymentMethod, which must then be non-null.
                if (isOrderDetails){
                    intent.putExtra("URL", url);
                    intent.putExtra("PaymentMethodId", paymentMethodId);
                    intent.putExtra("transactionId", transactionId);

                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("categoryName", categoryName);
                    intent.putExtra("brandName", brandName);
                } else {
                    intent.putExtra("URL", paymentMethod.getLaunchUrl());
                    intent.putExtra("PaymentMethodId", paymentMethod.getPaymentMethodId());
                    intent.putExtra("transactionId", transactionId);

                    intent.putExtra("categoryId", paymentMethod.getCategoryId());
                    intent.putExtra("categoryName", paymentMethod.getCategoryName());
                    intent.putExtra("brandName", paymentMethod.getBrandName());
                }

                intent.putExtra("servicePlan", isServicePlan);
                intent.putExtra("append", true);
                // The number is sent as typed, including any leading + or 0.
                intent.putExtra("mdn_to_recharge", numberInput.getText().toString());

                // A negative status sends an explicit null ActivationBundle extra. A status of 0,
                // the default when none was found, still sends the bundle.
                if (activationBundle.getInt("status") >= 0) {
                    intent.putExtra("ActivationBundle", activationBundle);
                } else {
                    intent.putExtra("ActivationBundle", (Bundle) null);
                }

                // The request code chosen here decides which branch of onActivityResult handles
                // the return. Only the first path logs payment info through AppboyEvents, and only
                // the second adds the sub-mission.
                if (servicePlanTransactionId == 0){
                    if (isOrderDetails){
                        AppboyEvents.logAddPaymentInfo(activity, categoryName, brandName);
                    } else {
                        AppboyEvents.logAddPaymentInfo(activity, paymentMethod.getCategoryName(), paymentMethod.getBrandName());
                    }

                    startActivityForResult(intent, 3, activationBundle);
                } else {
                    if (subMission != null) {
                        intent.putExtra(SelectedSubMission.class.getSimpleName(), subMission);
                    }
                    startActivityForResult(intent, 4, activationBundle);
                }

                break;
            case R.id.back:
                activity.onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so bindViews and openNextScreen see arguments whenever the
        // fragment was built with a bundle.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            arguments = getArguments();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older fragment being destroyed from clearing a newer one
        // created by newInstance.
        if (instance == this) {
            instance = null;
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a fresh view and rebinds every widget and listener each time the view is
        // created.
        rootView = inflater.inflate(R.layout.oyo_login_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }


    /**
     * Picks the follow-up screen after a status query; the shown caller passes only status 3. A
     * service plan without a sub-mission goes to DASH_BOARD for any value, and with a sub-mission
     * only 3 opens QUEST_DASHBOARD. Otherwise offline stage 1 goes to provisioning, and agent or
     * offline mode to SIM activation. The remaining case goes to DASH_BOARD unless the value is 1,
     * in which case nothing opens.
     */
    public void handlePaymentResult(long taskid) {
        if (isServicePlan) {
            AppUtils.trackEvent("ACT", " service plan true " + taskid );
            if (subMission == null) {
                AppUtils.trackEvent("ACT", " plan false " + taskid );
                openNextScreen("DASH_BOARD", transactionId, (int) taskid);
            } else if (taskid == 3){
                openNextScreen("QUEST_DASHBOARD", transactionId, (int) taskid);
                AppUtils.trackEvent("ACT", " mission false " + taskid );
            }
        } else if (fromChooseNumber && stage == 1 ) {
            openNextScreen("WAITING_FOR_PROVISION_FRAGMENT", transactionId, (int) taskid);
        } else {
            if (isAgentFlow || fromChooseNumber){
                AppUtils.trackEvent("ACT", " online " + taskid );
                openNextScreen("SIM_ACTVATION", transactionId, (int) taskid);
            } else {
                if (taskid != 1){
                    AppUtils.trackEvent("ACT", " offline " + taskid );
                    openNextScreen("DASH_BOARD", transactionId, (int) taskid);
                }
            }
        }
    }

    /**
     * A number starting with 0 needs 10 to 14 digits; any other number needs 9 to 13 digits after
     * an optional leading +. Example: 081234567890 has 12 digits and passes, 0812345 has 7 and
     * fails, and +812345678 has 9 and passes. Empty text fails both patterns.
     */
    private Boolean isValidNumber(String number) {
        String Startswith = "^[+]?[0-9]{10,14}$";
        String StartswithNot = "^[+]?[0-9]{9,13}$";
        Pattern pattern ;
        Matcher matcher ;
        String PHONE_PATTERN ="";
        if (number.startsWith("0"))
            PHONE_PATTERN = Startswith;
        else
            PHONE_PATTERN = StartswithNot;
        pattern = Pattern.compile(PHONE_PATTERN);
        matcher = pattern.matcher(number);
        return matcher.matches();
    }

    /**
     * Switches the field's end checkmark and the button's enabled state, clickability and colours
     * together. The cast requires the button background to be a GradientDrawable, whose fill
     * colour is changed in place.
     */
    private void updateSubmitState(Boolean state){
        if(state){
            numberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checklist, 0);
            payButton.setEnabled(true);
            payButton.setClickable(true);
            GradientDrawable shape = (GradientDrawable) payButton.getBackground();
            shape.setColor(Color.parseColor("#FF017AFF"));
            payButton.setTextColor(Color.WHITE);
        }else{
            numberInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            payButton.setEnabled(false);
            payButton.setClickable(false);
            GradientDrawable shape = (GradientDrawable) payButton.getBackground();
            shape.setColor(Color.parseColor("#FFCCD6DD"));
            payButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        }
    }


    /**
     * Called for result code 600. Shows an overlay progress and queries the status through
     * PaymentStatusViewModel, using an aggregator ApiService and CryptoHelper. Every callback
     * branch clears that progress before deciding where to go. Requires viewModel from
     * onActivityCreated.
     */
    private void checkTransactionStatus(final int transactionId) {
        AppUtils.clearOverlayProgress();
        AppUtils.showOverlayProgressSecond(activity);
        viewModel.fetchTransactionStatus(RetrofitFactory.createAggregatorApi(activity).create(ApiService.class), transactionId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<TransactionStatusResponseModel>() {
            @Override public void onError(Throwable error) {
                AppUtils.clearOverlayProgress();
                // A 401 is handed to ApiRequests.handleHttpError and no screen is opened here. Any
                // other HTTP or non-HTTP failure goes to a fallback screen with code 7.
                if (error instanceof HttpException) {
                    int statusCode = ((HttpException)error).code();
                    if (statusCode == 401) {
                        ApiRequests.handleHttpError(error, activity);
                    } else {
                        if (servicePlanTransactionId != 0 && subMission != null) {
                            // Navigation uses the field transactionId, not the parameter; the
                            // shown callers pass the field, so both hold the same value.
                            openNextScreen("QUEST_DASHBOARD", OvoLoginFragment.this.transactionId, 7);
                        } else {
                            openNextScreen("HISTORY_PAGE", OvoLoginFragment.this.transactionId, 7);
                        }
                    }
                } else {
                    if (servicePlanTransactionId != 0 && subMission != null) {
                        openNextScreen("QUEST_DASHBOARD", OvoLoginFragment.this.transactionId, 7);
                    } else {
                        openNextScreen("HISTORY_PAGE", OvoLoginFragment.this.transactionId, 7);
                    }
                }
            }

            @Override public void onSuccess(final TransactionStatusResponseModel result) {
                try {
                    AppUtils.clearOverlayProgress();
                    Bundle bundle = new Bundle();
                    bundle.putLong("PAYMENT_STATUS", result.getStatus().getValue());
                    // The stored dashboard JSON is parsed inside the try, so a parse failure also
                    // lands in the catch fallback below.
                    String response = UserPreferences.getInstance(activity).getDashboardData();
                    DashboardResponseModel model = new Gson().fromJson(response, DashboardResponseModel.class);

                    // Status 3 records purchase analytics and then lets handlePaymentResult pick
                    // the screen. Payments outside a service plan are logged as a first purchase,
                    // and service-plan payments as a completed purchase.
                    if(result.getStatus().getValue() == 3){

                        if (result.getStatus().getValue() == 3 && !isServicePlan) {
                            // Reads the first revenue entry. Missing content or an empty revenue
                            // list throws into the catch below, which navigates with code 7.
                            AppboyEvents.logFirstPurchase(activity, String.valueOf(result.getPaymentCode()), "",
                                    "" + result.getStatus().name(), result.getContent().getRevenue().get(0), "IDR",
                                    AppUtils.joinStrings(",", result.getContent().getQuantity()),
                                    AppUtils.joinStrings(",", result.getContent().getPrice()),
                                    result.getContent().getContentId().toString(),
                                    (int) result.getTransactionId());

                            AppsFlyerEvents.trackFirstPurchase(activity, result.getContent().getRevenue().get(0),
                                    AppUtils.joinStrings(",", result.getContent().getContentId()),
                                    result.getItem(),
                                    AppUtils.joinStrings(",", result.getContent().getPrice()),
                                    AppUtils.joinStrings(",", result.getContent().getContentId()),
                                    String.valueOf(result.getTransactionId()),
                                    "IDR",
                                    AppUtils.joinStrings(",", result.getContent().getQuantity()),
                                    String.valueOf(result.getPaymentCode()));

                            handlePaymentResult(result.getStatus().getValue());
                        }
                        else {
                            AppsFlyerEvents.trackCompletedPurchase(activity, result.getContent().getRevenue().get(0),
                                    AppUtils.joinStrings(",", result.getContent().getContentId()),
                                    String.valueOf(result.getTransactionId()));

                            AppboyEvents.logCompletedPurchase(activity, String.valueOf(result.getPaymentCode()),
                                    "", "" + result.getStatus().name(),
                                    result.getContent().getRevenue().get(0), "IDR",
                                    AppUtils.joinStrings(",", result.getContent().getQuantity()),
                                    AppUtils.joinStrings(",", result.getContent().getPrice()),
                                    result.getContent().getContentId().toString(),
                                    (int) result.getTransactionId());

                            handlePaymentResult(result.getStatus().getValue());
                        }

                    } else if (result.getStatus().getValue() == 2 ||
                            result.getStatus().getValue() == 7) {

                        // Statuses 2 and 7 follow the sub-mission rule, while 1 and 4 always go to
                        // history.
                        if (subMission != null) {
                            openNextScreen("QUEST_DASHBOARD", OvoLoginFragment.this.transactionId, (int) result.getStatus().getValue());
                        } else {
                            openNextScreen("HISTORY_PAGE", OvoLoginFragment.this.transactionId, (int) result.getStatus().getValue());
                        }
                    } else if (result.getStatus().getValue() == 1) {

                        openNextScreen("HISTORY_PAGE", OvoLoginFragment.this.transactionId, (int) result.getStatus().getValue());

                    } else if (result.getStatus().getValue() == 4) {
                        openNextScreen("HISTORY_PAGE", OvoLoginFragment.this.transactionId, (int) result.getStatus().getValue());

                    } else {
                        // Any other status keeps the user on this screen and only shows a toast.
                        Toast.makeText(activity, "" + getResources().getString(R.string.app_login_launch), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the result, logging analytics or navigating
                    // falls back the same way as onError: the quest dashboard for a service plan
                    // with a sub-mission, history otherwise, both with code 7.
                    AppUtils.clearOverlayProgress();
                    e.printStackTrace();

                    if (servicePlanTransactionId != 0 && subMission != null) {
                        openNextScreen("QUEST_DASHBOARD", OvoLoginFragment.this.transactionId, 7);
                    } else {
                        openNextScreen("HISTORY_PAGE", OvoLoginFragment.this.transactionId, 7);
                    }
                }
            }
        });

    }
}
