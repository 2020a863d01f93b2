/*
 * Lists the payment methods for either a SIM checkout or a service-plan purchase and carries the
 * chosen method through to a payment outcome screen. bindViews reads the fragment arguments, and
 * for SIM orders the host ChooseNumberActivity, to set the flow flags, amount and transaction id.
 * onActivityCreated then fetches methods through PaymentViewModel2, and
 * groupPaymentMethodsByCategory fills the adapter. Picking a method either opens a confirmation
 * screen or validates the transaction on the server before opening a web view, an external app or
 * a status screen. Web-view results, returns from the external app and status queries all end in
 * openStatusScreen.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.PaymentMethodAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.PaymentViewModel2;
import com.ixnelin.switchmobile.model.CheckoutModel;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.PaymentMethodModel;
import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.model.WalletModel;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.model.homeDashboard.PaymentStatusDTO;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.DetailRow;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.ItemBundle;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.WebViewActivity;

import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the selection_no, selection_ok and selection_yes buttons and
 * OnRefreshListener for the swipe-to-refresh list. Lifecycle order matters here: onCreate stores
 * args, bindViews (called from onCreateView) derives the flow fields from them, and
 * onActivityCreated loads methods using those fields and refreshLayout.
 */
public class ChoosePaymentFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView backButton;
    private TextView seeDetailsText;
    private ConstraintLayout choosePaymentLayout;
    private RecyclerView paymentList;
    private ConstraintLayout paymentHolder;
    /**
     * Set true when openExternalPaymentApp builds the external-app intent, and reset to false when
     * checkTransactionStatus gets a successful reply.
     */
    private boolean launchedExternalApp;
    private PaymentMethodAdapter adapter;
    /**
     * Empty list handed to the adapter at creation; the grouped rows are supplied later through
     * adapter.setItems.
     */
    private List<PaymentMethodModel> paymentMethods;
    private PaymentViewModel2 viewModel;
    private View errorView;
    private SwipeRefreshLayout refreshLayout;

    private PaymentMethodModel selectedPaymentMethod;
    private CheckoutModel checkout;
    private Bundle args;

    /**
     * Dismissed by the selection_yes click and in onPause. onPause checks it for null first, but
     * the selection_yes path calls isShowing directly, so the dialog must exist before that button
     * can be clicked.
     */
    AlertDialog dialog;

    /**
     * Marks that the user left for the external payment app. It is set true in
     * openExternalPaymentApp and consumed in onResume, which clears it and then queries the
     * status. The result code 0 branches of onActivityResult also read it to choose between a
     * status query and a login toast.
     */
    Boolean pendingStatusCheck = false;
    private String icicid;
    /**
     * Nonzero only in the service-plan flow. bindViews assigns it from the int argument
     * transactionIdServicePlan, and Bundle.getInt yields 0 when that key is missing, so 0 means a
     * SIM checkout. Many branches test it to pick request code 4 versus 3, or the quest screen
     * versus the history screen.
     */
    long servicePlanId = 0L;
    /**
     * Launch URL of the selected method, copied in the adapter click handler. It is passed to
     * WebViewActivity as URL and tested for the text cashback in the deep-link branch.
     */
    private String url;
    /**
     * Transaction the payment belongs to. For service plans it is a narrowed copy of
     * servicePlanId; for SIM orders it comes from the host's simOrderBundle or from the arguments.
     * It is sent with the validation and status requests and written into args by
     * openStatusScreen.
     */
    private int transactionId;
    /**
     * Action type of the selected method. It starts empty, so the equalsIgnoreCase checks in
     * openPaymentWebView see no deep link until a selection sets it.
     */
    private String actionType = "";
    View rootView17;

    /**
     * planCount comes from the plansCount argument and is sent with service-plan purchase
     * analytics. stage comes from the stage argument (default 0); when it equals 1 and onlineFlow
     * is set, the waiting-for-provision screen is chosen.
     */
    private int planCount, stage;
    private String planPrice, totalDiscount;
    private String totalServicePaymentDisplay;
    /**
     * Amount to pay, held as a Double. Service plans read it directly from the arguments, while
     * SIM orders parse it from the checkout's total payment text. It is formatted into the
     * method-list request and unboxed with intValue for analytics, so it must be set before a
     * method is clicked.
     */
    private Double totalPayAmount;
    private LinearLayout selectionLayout;
    private TextView selectionText, hintText;
    private EditText mdnInput;
    private String voucherDiscount, voucherCode;
    private View mdnFormView;
    /**
     * Retrofit service, reassigned before each request. activateIcicid does not create its own and
     * uses whichever instance was last assigned. On its only call path, that is the aggregator API
     * built in checkTransactionStatus.
     */
    private ApiService api;
    /**
     * Status value taken from the activation bundle or the arguments. A value of 17 in a
     * non-service-plan flow makes checkTransactionStatus activate the SIM instead of routing on
     * the returned status. A value of 0 or more causes the payment bundle to be attached as
     * ActivationBundle.
     */
    private int paymentStatus;
    private String mdn;
    /**
     * Copy of onlineFlow, written into the payment bundle under the key online.
     */
    private boolean online;
    private Long orderId;
    /**
     * Built by openPaymentWebView or openWebViewWithMdn with mdn, transactionId, icicid, online
     * and status. activateIcicid later returns it to the host activity as paymentData, so it is
     * null if neither builder ran.
     */
    private Bundle paymentBundle;
    /**
     * The host's simOrderBundle. When present, it supplies transactionId, mdn, icicid and status
     * in place of the fragment arguments.
     */
    private Bundle activationBundle;
    /**
     * When non-null, outcomes are routed to QUEST_DASHBOARD instead of the history or dashboard
     * screens, and it is forwarded to WebViewActivity for service-plan payments.
     */
    private SelectedSubMission selectedSubMission;

    /**
     * Holds the URL text returned by the launch endpoint in openExternalPaymentApp, which is
     * parsed into the intent's data Uri.
     */
    String externalUrl = "";

    /**
     * Copied from the host ChooseNumberActivity's offlineMode field in the SIM flow. It selects
     * the activation screens in handleTransactionResult and onActivityResult, and the online flag
     * (1 or 0) sent in the activation request.
     */
    private boolean onlineFlow;

    /**
     * Set true by bindViews when servicePlanId is nonzero. It decides which loader runs in
     * onActivityCreated and onRefresh, and which branch handleTransactionResult takes.
     */
    boolean isServicePlan = false;
    /**
     * Read from the checkout model. Like onlineFlow, it sends a successful SIM payment to the
     * SIM_ACTVATION screen.
     */
    boolean agentFlow = false;

    private WalletModel walletModel;

    /**
     * Static, so it is shared by all instances and points to the one created most recently by
     * newInstance. It is handed to callbackListener when the see-details sheet opens.
     */
    static ChoosePaymentFragment instance;


    /**
     * Runs after onCreateView, so bindViews has already set isServicePlan, totalPayAmount and
     * refreshLayout, which the loaders need. The view model is obtained first because both loaders
     * call into it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PaymentViewModel2.class);
        if (isServicePlan)
            loadServicePlanPaymentMethods();
        else
            loadPaymentMethods();
    }

    /**
     * Tells the user that an earlier payment is still open, using the DTO's method and status
     * text. For example, method X with status PAYMENT_PENDING reads "Your previous transaction
     * with X is still PAYMENT_PENDING". Confirming goes to the dashboard instead of starting a new
     * payment.
     */
    private void showPreviousTransactionDialog(PaymentStatusDTO dto) {
        AppUtils.createMessageDialog(activity, "",
                "Your previous transaction with " + dto.getPaymentMethod() + " is still " + dto.getStatus(),
                "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChoosePaymentFragment.this.navigator.onPaymentStarted(AppScreen.DASHBOARD);
                        dialog.dismiss();
                    }
                }, -1).show();
    }

    /**
     * Asks the server for the external app's payment URL and hands it to that app. A request
     * failure only clears the spinner and shows no message. On success, the whole body text is
     * treated as the URL.
     */
    private void openExternalPaymentApp() {
        AppUtils.clearOverlayProgress();
        AppUtils.showOverlayProgressSecond(activity);
        // This endpoint uses the Gson API factory, unlike the aggregator APIs used by the loaders
        // and the status and validation requests.
        api = RetrofitFactory.createGsonApi(activity).create(ApiService.class);

        // The endpoint is built by concatenation. For example, launch URL /pay, method id 12 and
        // transaction 345 give baseUrl followed by /pay/12/345.
        api.getByUrl(RetrofitFactory.baseUrl + selectedPaymentMethod.getLaunchUrl() + "/" + selectedPaymentMethod.getPaymentMethodId() + "/" + transactionId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtils.clearOverlayProgress();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    AppUtils.clearOverlayProgress();
                    if (response.isSuccessful()) {

                        try {
                            // OkHttp's ResponseBody.string() reads and closes the body, so it can
                            // be read only once. An IOException here is only printed, and no app
                            // is opened.
                            externalUrl = response.body().string();
                            Uri uri = Uri.parse(externalUrl);

                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            launchedExternalApp = true;
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // The intent is pinned to one package, so only that app can handle it.
                            // If resolveActivity returns null, the app is not installed and a
                            // toast is shown instead.
                            String packageName2 = "com.gojek.app";
                            intent.setPackage(packageName2);
                            // Set before starting, so onResume queries the transaction status when
                            // the user comes back. It is set even when the app turns out to be
                            // missing.
                            pendingStatusCheck = true;
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                startActivityForResult(intent, 500);
                                startActivity(intent);
                            } else {
                                Toast.makeText(activity, "GoPay app not found, Please Install GoPay App for Payment", Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {

                            // The app-not-found message depends on the method id: 303 gets its own
                            // text, and any other id gets the default text.
                            if (selectedPaymentMethod.getPaymentMethodId().intValue() == 303) {
                                Toast.makeText(activity, "CashBac app not found, Please Install CashBac App for Payment", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "GoPay app not found, Please Install GoPay App for Payment", Toast.LENGTH_SHORT).show();
                            }
                            AppUtils.trackEvent(ActivityNotFoundException.class.getSimpleName(), "No activity Found to Handle this Intent");
                        } catch (Exception e) {
                            AppUtils.trackEvent(Exception.class.getSimpleName(), e.getMessage());
                        }
                    } else {
                        // A non-2xx reply is passed to the shared error handler, and no app is
                        // opened.
                        ApiRequests.handleErrorResponse(getActivity(), response);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "some error found", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queries the final status of a transaction through PaymentViewModel2 and routes to the
     * matching screen. It uses createAggregatorApi rather than the auth API of the loaders and
     * validators. Any failure other than a 401 is shown as status 7, the value this class also
     * uses for PAYMENT_PENDING.
     */
    private void checkTransactionStatus(int tranactionId) {
        AppUtils.clearOverlayProgress();
        AppUtils.showOverlayProgressSecond(activity);
        api = RetrofitFactory.createAggregatorApi(activity).create(ApiService.class);
        viewModel.getTransactionStatus(api, tranactionId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<TransactionStatusResponseModel>() {
            @Override
            public void onError(Throwable t) {
                AppUtils.clearOverlayProgress();
                // A 401 goes to the shared handler, and no status screen is opened.
                if (t instanceof HttpException) {
                    if (((HttpException) t).code() == 401) {
                        ApiRequests.handleHttpError(t, activity);
                    } else {
                        // The quest dashboard is chosen only for a service plan with a selected
                        // mission; otherwise the history page is shown.
                        if(servicePlanId != 0 && selectedSubMission!=null){
                            openStatusScreen("QUEST_DASHBOARD", transactionId, 7);
                        }else{
                            openStatusScreen("HISTORY_PAGE", transactionId, 7);
                        }

                    }
                } else {

                    if(servicePlanId != 0 && selectedSubMission!=null){
                        openStatusScreen("QUEST_DASHBOARD", transactionId, 7);
                    }else{
                        openStatusScreen("HISTORY_PAGE", transactionId, 7);
                    }
                }
            }

            @Override
            public void onSuccess(TransactionStatusResponseModel transactionStatusResponseModel) {
                try {
                    AppUtils.clearOverlayProgress();

                    final Bundle extras = new Bundle();
                    extras.putLong("PAYMENT_STATUS", transactionStatusResponseModel.getStatus().getValue());
                    // Clears the external-app marker once a status reply has arrived.
                    launchedExternalApp = false;

                    final String locationp = UserPreferences.getInstance(activity).getDashboardData();
                    Gson gsonp = new Gson();
                    final DashboardResponseModel dashboardData = gsonp.fromJson(locationp, DashboardResponseModel.class);

                    // Status 17 in a SIM flow overrides the returned status. The SIM is activated
                    // with the online flag 1 when onlineFlow is set and 0 otherwise, whatever
                    // status the server returned.
                    if (paymentStatus == 17 && !isServicePlan) {
                        if (onlineFlow) {
                            activateIcicid(new IcicidModel(icicid, mdn, 1, transactionId));
                        } else
                            activateIcicid(new IcicidModel(icicid, mdn, 0, transactionId));

                    } else {

                        // 3 is the value this class maps PAYMENT_SUCCESS to. Only this status logs
                        // purchase analytics before handing off to handleTransactionResult.
                        if (transactionStatusResponseModel.getStatus().getValue() == 3) {
                            // The outer test already fixed the status at 3, so this reduces to
                            // !isServicePlan. SIM purchases log first-purchase events, and service
                            // plans log the completed-purchase events below. Revenue uses element
                            // 0 of the content's list, so an empty list throws and lands in the
                            // catch, which opens the status 7 screen.
                            if (transactionStatusResponseModel.getStatus().getValue() == 3 && !isServicePlan) {
                                AppboyEvents.logFirstPurchase(activity,
                                        String.valueOf(transactionStatusResponseModel.getPaymentCode()), "",
                                        "" + transactionStatusResponseModel.getStatus().name(),
                                        transactionStatusResponseModel.getContent().getRevenue().get(0),
                                        "IDR",
                                        AppUtils.joinStrings(",", transactionStatusResponseModel.getContent().getQuantity()),
                                        AppUtils.joinStrings(",", transactionStatusResponseModel.getContent().getPrice()),
                                        transactionStatusResponseModel.getContent().getContentId().toString(),
                                        (int) transactionStatusResponseModel.getTransactionId());
                                AppsFlyerEvents.trackFirstPurchase(activity, transactionStatusResponseModel.getContent().getRevenue().get(0),
                                        AppUtils.joinStrings(",", transactionStatusResponseModel.getContent().getContentId()),
                                        transactionStatusResponseModel.getItem(),
                                        AppUtils.joinStrings(",", transactionStatusResponseModel.getContent().getPrice()),
                                        AppUtils.joinStrings(",", transactionStatusResponseModel.getContent().getContentId()),
                                        transactionStatusResponseModel.getTransactionId() + "",
                                        "IDR",
                                        AppUtils.joinStrings(",", transactionStatusResponseModel.getContent().getQuantity()),
                                        String.valueOf(transactionStatusResponseModel.getPaymentCode()));
                                handleTransactionResult(transactionStatusResponseModel.getStatus().getValue());

                            } else {
                                AppsFlyerEvents.trackCompletedPurchase(activity, transactionStatusResponseModel.getContent().getRevenue().get(0),
                                        AppUtils.joinStrings(",", transactionStatusResponseModel.getContent().getContentId()),
                                        transactionStatusResponseModel.getTransactionId() + "");
                                AppboyEvents.logCompletedPurchase(activity, String.valueOf(transactionStatusResponseModel.getPaymentCode()), "",
                                        "" + transactionStatusResponseModel.getStatus().name(),
                                        transactionStatusResponseModel.getContent().getRevenue().get(0),
                                        "IDR",
                                        AppUtils.joinStrings(",", transactionStatusResponseModel.getContent().getQuantity()),
                                        AppUtils.joinStrings(",", transactionStatusResponseModel.getContent().getPrice()),
                                        transactionStatusResponseModel.getContent().getContentId().toString(),
                                        (int) transactionStatusResponseModel.getTransactionId());
                                handleTransactionResult(transactionStatusResponseModel.getStatus().getValue());
                            }

                        } else if (transactionStatusResponseModel.getStatus().getValue() == 2 || transactionStatusResponseModel.getStatus().getValue() == 7) {
                            // Statuses 2 and 7 (the values PAYMENT_CODE_GENERATED and
                            // PAYMENT_PENDING map to elsewhere in this class) pick the quest
                            // dashboard from selectedSubMission alone. The error paths also
                            // require a nonzero servicePlanId.
                            if (selectedSubMission != null) {
                                openStatusScreen("QUEST_DASHBOARD", transactionId, (int) transactionStatusResponseModel.getStatus().getValue());                            } else {
                                openStatusScreen("HISTORY_PAGE", transactionId, (int) transactionStatusResponseModel.getStatus().getValue());                            }
                        } else if (transactionStatusResponseModel.getStatus().getValue() == 1) {
                            // Statuses 1 and 4 go to the history page. Any other value only shows
                            // a toast and leaves the user on this screen.
                            openStatusScreen("HISTORY_PAGE", transactionId, (int) transactionStatusResponseModel.getStatus().getValue());                        } else if (transactionStatusResponseModel.getStatus().getValue() == 4) {
                            openStatusScreen("HISTORY_PAGE", transactionId, (int) transactionStatusResponseModel.getStatus().getValue());
                        } else
                            Toast.makeText(activity, "" + getResources().getString(R.string.app_login_launch), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Any exception while handling the reply, such as a missing content object,
                    // falls back to the status 7 screen, so the user is not left behind the
                    // spinner.
                    AppUtils.clearOverlayProgress();
                    e.printStackTrace();
                    if(servicePlanId != 0 && selectedSubMission!=null){
                        openStatusScreen("QUEST_DASHBOARD", transactionId, 7);
                    }else{
                        openStatusScreen("HISTORY_PAGE", transactionId, 7);
                    }
                }
            }
        });
    }

    /**
     * Fetches the methods for a service-plan purchase, sending the amount as formatted text. It
     * differs from loadPaymentMethods only in the view model call; the callbacks behave the same
     * way.
     */
    private void loadServicePlanPaymentMethods() {
        AppUtils.clearOverlayProgress();
        // The overlay spinner is skipped during a pull-to-refresh, so only the refresh indicator
        // shows. clearOverlayProgress first removes any spinner left by an earlier call.
        if (!refreshLayout.isRefreshing()) {
            AppUtils.showOverlayProgressSecond(activity);
        }
        api = RetrofitFactory.createAggregatorAuthApi(activity).create(ApiService.class);
        viewModel.loadPaymentMethods(api, RupiahFormat.formatNumber(totalPayAmount) + "", CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<PaymentMethodModel>>() {
            @Override
            public void onError(Throwable t) {
                AppUtils.clearOverlayProgress();
                AppUtils.stopRefreshing(refreshLayout);
                // 8 and 0 are View.GONE and View.VISIBLE: the list holder is hidden and the error
                // view is shown. That view then gets a no-internet state whose retry action calls
                // this method again.
                toggleErrorView(8, 0);
                ApiRequests.handleHttpError(t, activity);
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> loadServicePlanPaymentMethods());
            }

            @Override
            public void onSuccess(List<PaymentMethodModel> paymentMethodModelList) {
                AppUtils.stopRefreshing(refreshLayout);
                // A null list leaves the current rows and error state unchanged and only signals
                // that the screen is ready. An empty list still goes through grouping and produces
                // no rows.
                if (paymentMethodModelList != null) {
                    toggleErrorView(0, 8);
                    groupPaymentMethodsByCategory(paymentMethodModelList);
                } else
                    AppUtils.onScreenReady(activity);

                AppUtils.clearOverlayProgress();
            }
        });

    }

    /**
     * Fetches the methods for a SIM checkout through loadSavedPaymentMethods. Spinner, error and
     * retry handling match loadServicePlanPaymentMethods.
     */
    private void loadPaymentMethods() {
        AppUtils.clearOverlayProgress();
        if (!refreshLayout.isRefreshing()) {
            AppUtils.showOverlayProgressSecond(activity);
        }

        api = RetrofitFactory.createAggregatorAuthApi(activity).create(ApiService.class);
        viewModel.loadSavedPaymentMethods(api, RupiahFormat.formatNumber(totalPayAmount) + "", CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<PaymentMethodModel>>() {
            @Override
            public void onError(Throwable t) {
                AppUtils.clearOverlayProgress();
                toggleErrorView(8, 0);
                AppUtils.stopRefreshing(refreshLayout);
                ApiRequests.handleHttpError(t, activity);
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> loadPaymentMethods());
            }

            @Override
            public void onSuccess(List<PaymentMethodModel> paymentMethodModelList) {
                AppUtils.stopRefreshing(refreshLayout);
                if (paymentMethodModelList != null) {
                    toggleErrorView(0, 8);
                    groupPaymentMethodsByCategory(paymentMethodModelList);
                } else
                    AppUtils.onScreenReady(activity);
                AppUtils.clearOverlayProgress();
            }
        });
    }

    /**
     * Starts payment with the selected method, whose data the click handler copied into
     * actionType, url and selectedPaymentMethod. It must run only after a selection, or
     * selectedPaymentMethod is null.
     */
    private void openPaymentWebView() {
        // Deep-link methods never open the web view. A launch URL containing cashback only shows a
        // coming-soon toast; any other URL goes to openExternalPaymentApp.
        if (actionType.equalsIgnoreCase("Deep Link") || actionType.equalsIgnoreCase("deeplink")) {
            String exernalUrl = "https://payments.example" + url + "/" + selectedPaymentMethod.getPaymentMethodId() + "/" + transactionId;
            if (url.contains("cashback")) {
                Toast.makeText(getActivity(), " Cashbac is Coming Soon", Toast.LENGTH_SHORT).show();
            } else {
                openExternalPaymentApp();
            }
        } else {
            // The bundle carries the activation data for WebViewActivity. It is kept in a field
            // because activateIcicid later returns it to the host.
            paymentBundle = new Bundle();
            paymentBundle.putString("mdn", mdn);
            paymentBundle.putInt("transactionId", transactionId);
            paymentBundle.putString("icicid", icicid);
            paymentBundle.putBoolean("online", online);
            paymentBundle.putInt("status", paymentStatus);
            // Method 601 goes to an in-app instruction screen, with the method stored in args,
            // instead of a web view. Nothing happens if args is null.
            if (selectedPaymentMethod.getPaymentMethodId() == 601) {
                if (args != null) {
                    args.putSerializable(PaymentMethodModel.class.getSimpleName(), selectedPaymentMethod);
                    navigator.onPaymentResult(AppScreen.OVO_INSTRUCION_FRAGMENT, args);
                }
            } else {
                final Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("PaymentMethodId", selectedPaymentMethod.getPaymentMethodId());
                intent.putExtra("categoryId", selectedPaymentMethod.getCategoryId());
                intent.putExtra("categoryName", selectedPaymentMethod.getCategoryName());
                intent.putExtra("transactionId", transactionId);
                intent.putExtra("servicePlan", isServicePlan);
                // paymentStatus defaults to 0, so the bundle is attached unless a negative status
                // was supplied.
                if (paymentBundle.getInt("status") >= 0)
                    intent.putExtra("ActivationBundle", paymentBundle);
                else intent.putExtra("ActivationBundle", (Bundle) null);

                // Request code 3 is used for SIM purchases and 4 for service plans, matching the
                // two switches in onActivityResult. The mission is attached only in the
                // service-plan case.
                if (servicePlanId == 0) {
                    AppboyEvents.logAddPaymentInfo(activity, selectedPaymentMethod.getCategoryName(), selectedPaymentMethod.getBrandName());
                    startActivityForResult(intent, 3, paymentBundle);
                } else {
                    if (selectedSubMission != null) {
                        intent.putExtra(SelectedSubMission.class.getSimpleName(), selectedSubMission);
                    }
                    AppboyEvents.logAddPaymentInfo(activity, selectedPaymentMethod.getCategoryName(), selectedPaymentMethod.getBrandName());
                    startActivityForResult(intent, 4, paymentBundle);
                }
            }
        }
    }

    /**
     * Restarts at HomeActivity in a fresh task. The clear-task flags drop the payment screens from
     * the back stack, and finish() ends the host activity as well.
     */
    private void goHome() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        activity.finish();
    }

    public ChoosePaymentFragment() {
        new ArrayList<>();
    }

    /**
     * Creates the fragment with its arguments and records it in the static instance field used by
     * the see-details callbacks.
     */
    public static ChoosePaymentFragment newInstance(Bundle bundle) {
        instance = new ChoosePaymentFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound and arguments parsed here, before onActivityCreated starts loading,
        // because the loaders read fields that bindViews sets.
        rootView17 = inflater.inflate(R.layout.choose_payment_fragment, container, false);
        bindViews(rootView17);
        return rootView17;
    }


    /**
     * Keeps a reference to the arguments; args stays null when none were given. openStatusScreen
     * writes into args without a null check, and the confirmation routes navigate with it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            args = getArguments();
        }
    }

    /**
     * Service-plan counterpart of checkPaymentStatusAndProceed, triggered by the MDN form. It
     * validates the transaction first. When the reply cannot be read (request failure or non-200
     * code), it opens the web view in recharge mode with the entered MDN. Exceptions while parsing
     * are only printed.
     */
    private void checkPaymentStatus(String mdn) {
        AppUtils.showOverlayProgressSecond(activity);
        api = RetrofitFactory.createAggregatorAuthApi(activity).create(ApiService.class);
        api.validateTransaction(transactionId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                openWebViewWithMdn(mdn);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 reply is parsed. ApiRequests.parseResponse either passes a result
                // string to onResult or calls onEmpty.
                if (response.code() == 200) {
                    ApiRequests.parseResponse(response.body(), new ApiRequests.ResponseCallback() {
                        @Override
                        public void onResult(String jsonResult) {
                            try {
                                Gson gson = new Gson();
                                PaymentStatusDTO paymentStatusDTO = gson.fromJson(jsonResult, new TypeToken<PaymentStatusDTO>() {
                                }.getType());
                                // Status text maps to an action. PAYMENT_FAILED or INITIATED
                                // retries payment, PAYMENT_SUCCESS is handled as status 3,
                                // PAYMENT_CODE_GENERATED as 2, PAYMENT_PENDING as 7, and unknown
                                // text retries payment. For example, PAYMENT_PENDING with a
                                // mission selected opens QUEST_DASHBOARD with status 7.
                                if (paymentStatusDTO.getStatus().equalsIgnoreCase("PAYMENT_FAILED") || paymentStatusDTO.getStatus().equalsIgnoreCase("INITIATED")) {
                                    openPaymentWebView();
                                } else if (paymentStatusDTO.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS")) {
                                    handleTransactionResult(3);
                                } else if (paymentStatusDTO.getStatus().equalsIgnoreCase("PAYMENT_CODE_GENERATED")) {
                                    if (servicePlanId != 0) {
                                        if (selectedSubMission != null) {
                                            openStatusScreen("QUEST_DASHBOARD", transactionId, 2);
                                        } else
                                            openStatusScreen("HISTORY_PAGE", transactionId, 2);
                                    } else {
                                        openStatusScreen("HISTORY_PAGE", transactionId, 2);
                                    }
                                } else if (paymentStatusDTO.getStatus().equalsIgnoreCase("PAYMENT_PENDING")) {
                                    if (servicePlanId != 0) {
                                        if (selectedSubMission != null) {
                                            openStatusScreen("QUEST_DASHBOARD", transactionId, 7);
                                        } else
                                            openStatusScreen("HISTORY_PAGE", transactionId, 7);
                                    } else {
                                        openStatusScreen("HISTORY_PAGE", transactionId, 7);
                                    }

                                } else {
                                    openPaymentWebView();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onEmpty() {
                            try {
                                Gson gson = new Gson();
                                // Parses the raw body as a status and shows the
                                // previous-transaction dialog without checking the value.
                                PaymentStatusDTO paymentStatusDTO = gson.fromJson(response.body().string(), new TypeToken<PaymentStatusDTO>() {
                                }.getType());
                                showPreviousTransactionDialog(paymentStatusDTO);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, CryptoHelper.getInstance(activity));
                } else {
                    openWebViewWithMdn(mdn);
                }
            }
        });
    }

    /**
     * Opens WebViewActivity in recharge mode: append is true and mdn_to_recharge carries the
     * parameter. The bundle's mdn key holds the mdn field instead, because the parameter shadows
     * that field.
     */
    private void openWebViewWithMdn(String mdn) {
        paymentBundle = new Bundle();
        paymentBundle.putString("mdn", this.mdn);
        paymentBundle.putInt("transactionId", transactionId);
        paymentBundle.putString("icicid", icicid);
        paymentBundle.putBoolean("online", online);
        paymentBundle.putInt("status", paymentStatus);
        final Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("PaymentMethodId", selectedPaymentMethod.getPaymentMethodId());
        // The transactionId extra here is servicePlanId narrowed to int; in the service-plan flow,
        // bindViews gives transactionId the same value.
        intent.putExtra("transactionId", (int) servicePlanId);
        intent.putExtra("append", true);
        intent.putExtra("mdn_to_recharge", mdn);
        intent.putExtra("servicePlan", isServicePlan);
        if (paymentBundle.getInt("status") >= 0)
            intent.putExtra("ActivationBundle", paymentBundle);
        else
            intent.putExtra("ActivationBundle", (Bundle) null);

        // Same request-code split as openPaymentWebView (3 for SIM, 4 for service plan), followed
        // by a slide transition.
        if (servicePlanId == 0) {
            startActivityForResult(intent, 3, paymentBundle);
            activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            if (selectedSubMission != null) {
                intent.putExtra(SelectedSubMission.class.getSimpleName(), selectedSubMission);
            }
            startActivityForResult(intent, 4, paymentBundle);
            activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Sends the SIM activation request and reacts to the reply's status text. Matching is
     * case-insensitive on exact phrases, so any other text only clears the spinner.
     */
    private void activateIcicid(IcicidModel model) {
        AppUtils.clearOverlayProgress();
        AppUtils.showOverlayProgressSecond(activity);
        // Uses the api field as the caller left it, which on this path is the aggregator API from
        // checkTransactionStatus. It must not run before some request has assigned api.
        viewModel.makeIcicidPayment(api, activity, model, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable t) {
                AppUtils.clearOverlayProgress();
                ApiRequests.handleHttpError(t, activity);
            }

            @Override
            public void onSuccess(OtpResponse otpResponseModel) {
                try {
                    AppUtils.clearOverlayProgress();
                    // On success, the host gets RESULT_OK with the payment bundle under
                    // paymentData and is finished, ending the flow without a status screen.
                    if (otpResponseModel.getStatus().equalsIgnoreCase("Online Activation Successfull")) {
                        Toast.makeText(activity, otpResponseModel.getStatus(), Toast.LENGTH_LONG).show();

                        final Intent intent = new Intent();
                        intent.putExtra("paymentData", paymentBundle);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        activity.finish();
                    } else if (otpResponseModel.getStatus().equalsIgnoreCase("ICCID is not linked with MDN")) {
                        Toast.makeText(activity, otpResponseModel.getStatus(), Toast.LENGTH_LONG).show();
                        goHome();
                    } else if (otpResponseModel.getStatus().equalsIgnoreCase("ICCID is linked with MDN")) {
                        Toast.makeText(activity, otpResponseModel.getStatus(), Toast.LENGTH_LONG).show();
                        goHome();

                    } else if (otpResponseModel.getStatus().equalsIgnoreCase("Entered ICCID is not valid")) {
                        Toast.makeText(activity, otpResponseModel.getStatus(), Toast.LENGTH_LONG).show();
                        goHome();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the flat list into category sections: a header row built as PaymentMethodModel(name,
     * true), followed by that category's methods in the order received. For example, [A cat 2, B
     * cat 1, C cat 2] gives a header for 2 with A and C, and a header for 1 with B. The section
     * order comes from HashMap iteration, not from the server.
     */
    private void groupPaymentMethodsByCategory(List<PaymentMethodModel> modelList) {
        try {
            // Keyed by category id, so duplicate ids collapse into one section whose header takes
            // the name of the last method read for that id.
            Map<Integer, String> categories = new HashMap<>();
            for (PaymentMethodModel item : modelList)
                categories.put(item.getCategoryId(), item.getCategoryName());
            List<PaymentMethodModel> models = new LinkedList<>();
            for (Map.Entry<Integer, String> entry : categories.entrySet()) {
                models.add(new PaymentMethodModel(entry.getValue(), true));
                // The whole list is scanned once per category, so the work grows with categories
                // times methods.
                for (int i = 0; i < modelList.size(); i++) {
                    if (entry.getKey().compareTo(modelList.get(i).getCategoryId()) == 0) {
                        models.add(modelList.get(i));
                    }
                }
            }
            adapter.setItems(models);
        } catch (Exception e) {
            // Any exception leaves the adapter with its previous rows.
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, creates the adapter and its selection handler, then parses the arguments
     * into the flow fields. The handler routes each selection to confirmation or validation, and
     * the see-details button builds the cost breakdown.
     */
    private void bindViews(View v) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        backButton = v.findViewById(R.id.back);
        ImageView closeButton = v.findViewById(R.id.img_close);
        seeDetailsText = v.findViewById(R.id.txt_see_details);
        paymentList = v.findViewById(R.id.recycler_e_wallet);
        TextView totalPaymentLabel = v.findViewById(R.id.txt_ttl_payment_price);
        TextView discountLabel = v.findViewById(R.id.txt_ttl_delivery_discount_price);
        TextView deliveryLabel = v.findViewById(R.id.txt_subttl_delivery_price);
        TextView mdnCost = v.findViewById(R.id.txt_subttl_sim_card_price);
        paymentHolder = v.findViewById(R.id.constraintPaymentHolder);

        choosePaymentLayout = v.findViewById(R.id.constraintChoosePayment);
        AppUtils.setStatusBarStyle(choosePaymentLayout, activity, AppScreen.DFAULT);
        errorView = v.findViewById(R.id.errorView);

        refreshLayout = v.findViewById(R.id.swipeRefreshPayment);
        refreshLayout.setOnRefreshListener(this);

        paymentList.setLayoutManager(layoutManager);

        paymentMethods = new ArrayList<>();

        // The click handler logs purchase analytics, stores the selection and then routes it. The
        // analytics unbox totalPayAmount, which the argument parsing below sets before any click
        // can happen.
        adapter = new PaymentMethodAdapter(paymentMethods, activity, new PaymentMethodAdapter.PaymentMethodClickListener() {
            @Override
            public void onPaymentMethodSelected(PaymentMethodModel item) {

                // SIM checkouts log a quantity of 1, and service plans log planCount and orderId.
                // When neither applies, no analytics are sent.
                if (checkout != null) {
                    AppboyEvents.logPurchaseEvent(activity, "" + item.getBrandName(),
                            "",
                            "PAYMENT_INITIATED", "",
                            "IDR", 1,
                            totalPayAmount.intValue(),
                            "SIM_PURCHASE",
                            "");


                    AppsFlyerEvents.trackPurchase(activity, "",
                            "",
                            "SIM_PURCHASE",
                            "" + totalPayAmount.intValue(),
                            transactionId + "",
                            "",
                            "IDR",
                            "1",
                            item.getBrandName() + "",
                            "");

                } else if (servicePlanId != 0) {
                    AppboyEvents.logPurchaseEvent(activity, "" + item.getBrandName(),
                            "",
                            "PAYMENT_INITIATED",
                            "",
                            "IDR",
                            planCount,
                            totalPayAmount.intValue(),
                            "SERVICE_PLAN_PURCHASE",
                            orderId + "");

                    AppsFlyerEvents.trackPurchase(activity, "",
                            "",
                            "SERVICE_PLAN_PURCHASE",
                            totalPayAmount.intValue() + "",
                            transactionId + "",
                            "",
                            "IDR",
                            planCount + "",
                            item.getBrandName() + "",
                            orderId + "");

                }

                // These fields must be set before routing, because openPaymentWebView and the
                // confirmation route read them.
                actionType = item.getActionType();

                AppUtils.clearOverlayProgress();
                selectedPaymentMethod = item;
                url = item.getLaunchUrl();

                // these methods go through the confirmation screen first
                if (item.getPaymentMethodId() == 152 ||
                        item.getPaymentMethodId() == 201 ||
                        item.getPaymentMethodId() == 101 ||
                        item.getPaymentMethodId() == 451 ||
                        item.getPaymentMethodId() == 401 ||
                        item.getPaymentMethodId() == 151 ||
                        item.getPaymentMethodId() == 501 ||
                        item.getPaymentMethodId() == 551 ||
                        item.getPaymentMethodId() == 602 ||
                        item.getPaymentMethodId() == 303 ||
                        item.getPaymentMethodId() == 453) {
                    // Methods in the list above go to the confirmation screen with the method
                    // stored in args. If args is null, the click does nothing further.
                    if (args != null) {
                        args.putSerializable(PaymentMethodModel.class.getSimpleName(), item);
                        navigator.onPaymentResult(AppScreen.PAYMENT_CONFIRMATION_FRAGMENT, args);
                    }
                } else {
                    // Any other method is first validated against the server, which may open the
                    // payment page or jump to a status screen.
                    checkPaymentStatusAndProceed();
                }
            }
        });

        paymentList.setAdapter(adapter);

        // The arguments decide the flow. A nonzero transactionIdServicePlan selects the
        // service-plan path; otherwise the host is cast to ChooseNumberActivity, so that class
        // must be the host for SIM orders.
        if (args != null) {
            checkout = args.getParcelable("CheckoutModel");
            // Assigns and tests in one step; getInt returns 0 for a missing key, so absence means
            // a SIM checkout. For example, a transactionIdServicePlan of 5120 sets servicePlanId
            // to 5120, transactionId to 5120 and isServicePlan to true.
            if ((servicePlanId = args.getInt("transactionIdServicePlan")) != 0) {
                totalPayAmount = args.getDouble("totalPayAmount");
                totalServicePaymentDisplay = args.getString("totalServicePaymentDisplay");
                planCount = args.getInt("plansCount");
                planPrice = args.getString("planPrice");
                totalDiscount = args.getString("totalDiscount");
                transactionId = (int) servicePlanId;
                orderId = args.getLong("orderId");
                totalPaymentLabel.setText("Rp " + totalServicePaymentDisplay);
                // Service plans have no discount, delivery or number-price lines, so those labels
                // are made invisible but keep their space.
                discountLabel.setVisibility(View.INVISIBLE);
                deliveryLabel.setVisibility(View.INVISIBLE);
                mdnCost.setVisibility(View.INVISIBLE);
                isServicePlan = true;
                selectedSubMission = (SelectedSubMission) args.getSerializable(SelectedSubMission.class.getSimpleName());
                voucherDiscount = args.getString("voucherDiscount");
                voucherCode = args.getString("voucherCode");

            } else {
                onlineFlow = ((ChooseNumberActivity) activity).offlineMode;
            }

            // For a checkout, the host's simOrderBundle takes precedence over the arguments as the
            // source of transactionId, mdn, icicid and status.
            if (checkout != null) {
                stage = args.getInt("stage", 0);
                onlineFlow = ((ChooseNumberActivity) activity).offlineMode;

                activationBundle = ((ChooseNumberActivity) activity).simOrderBundle;
                agentFlow = checkout.getAgentFlow();

                if (activationBundle != null) {

                    transactionId = activationBundle.getInt("transactionId");
                    mdn = activationBundle.getString("mdn_ordered");
                    icicid = activationBundle.getString("icicid");
                    online = onlineFlow;
                    paymentStatus = activationBundle.getInt("status");

                } else {
                    // getInt returns 0 when the id was stored as a long or is absent, so it is
                    // read again with getLong and narrowed. For example, a stored long 98765 gives
                    // getInt 0, then getLong 98765, then transactionId 98765.
                    if ((transactionId = args.getInt("transactionId")) == 0)
                        transactionId = (int) args.getLong("transactionId");

                    mdn = args.getString("mdn_ordered");
                    icicid = args.getString("icicid");
                    online = onlineFlow;
                    paymentStatus = args.getInt("status");
                }

                AppUtils.trackEvent("CHOOSE PAYMENT", " " + activationBundle + transactionId + " " + mdn);
                // The displayed total text is parsed back into a number for the requests and
                // analytics, and each of the four labels gets an Rp prefix.
                totalPayAmount = RupiahFormat.parseRupiah(checkout.getTotalPayment());
                totalPaymentLabel.setText("Rp " + checkout.getTotalPayment());
                discountLabel.setText("Rp " + checkout.getDiscount());
                deliveryLabel.setText("Rp " + checkout.getDeliveryAmount());
                mdnCost.setText("Rp " + checkout.getNumberPrefixModel().getMdnPrice());
            }
        }

        // Hides the soft keyboard before going back, so it does not stay open on the previous
        // screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        activity.getWindow().setSoftInputMode(WindowManager.
                                LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        activity.onBackPressed();
                        break;
                }
            }
        });
        this.seeDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackListener.onPurchase(AppScreen.PAYMENT_SEEDETAILS_BOTTOMSHEET, null, ChoosePaymentFragment.this.instance);

            }
        });


        // Builds the breakdown for the see-details sheet from the checkout data or the
        // service-plan arguments. When neither exists, only the title is sent.
        seeDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemBundle itemBundle = new ItemBundle();
                itemBundle.setTitle(getResources().getString(R.string.Total_payment));
                List<DetailRow> aList = new ArrayList<>();

                if (checkout != null) {
                    itemBundle.setDescription("Rp " + checkout.getTotalPayment());
                    aList.add(new DetailRow(getResources().getString(R.string.subtotal_sim_card),
                            "Rp " + checkout.getNumberPrefixModel().getMdnPrice(), getResources().getColor(R.color.colorButton)));

                    aList.add(new DetailRow(getResources().getString(R.string.subtotal_delivery),
                            "Rp " + checkout.getDeliveryAmount(), getResources().getColor(R.color.colorButton)));
                    aList.add(new DetailRow(getResources().getString(R.string.total_delivery_discount),
                            "-Rp " + checkout.getDiscount(), getResources().getColor(R.color.yellow)));

                    // Voucher and referral rows appear only when their codes are non-blank after
                    // trimming.
                    if (checkout != null && checkout.getVoucherCode() != null && checkout.getVoucherCode().trim().length() > 0) {
                        aList.add(new DetailRow(getResources().getString(R.string.total_voucher_discount),
                                "-Rp " + checkout.getVoucherDiscount(), getResources().getColor(R.color.yellow)));
                    }
                    if (checkout != null && checkout.getReferelCode() != null && checkout.getReferelCode().trim().length() > 0) {
                        aList.add(new DetailRow(getResources().getString(R.string.total_referral_discount),
                                "-Rp" + checkout.getReferelAmount(), getResources().getColor(R.color.yellow)));
                    }

                    itemBundle.setItems(aList);
                } else if (servicePlanId != 0) {
                    itemBundle.setDescription("Rp " + totalServicePaymentDisplay);
                    aList.add(new DetailRow(getResources().getString(R.string.plan_price), "Rp " + planPrice, getResources().getColor(R.color.colorButton)));
                    if (voucherCode != null && voucherCode.trim().length() > 0) {
                        aList.add(new DetailRow(getResources().getString(R.string.total_voucher_discount), "-Rp " + voucherDiscount, getResources().getColor(R.color.yellow)));
                    }
                    aList.add(new DetailRow(getResources().getString(R.string.total_discount), "-Rp " + totalDiscount, getResources().getColor(R.color.yellow)));

                    itemBundle.setItems(aList);
                }
                // A new local bundle shadows the field, so opening the sheet leaves the fragment's
                // args unchanged.
                Bundle args = new Bundle();
                args.putSerializable(ItemBundle.class.getSimpleName(), itemBundle);

                callbackListener.onPurchase(AppScreen.PAYMENT_SEEDETAILS_BOTTOMSHEET, args, ChoosePaymentFragment.this.instance);
            }
        });
    }

    /**
     * Common exit to the outcome screen, used for success, pending and failure alike. It writes
     * target, id and status into the shared args, so args must be non-null and later calls
     * overwrite the same keys. The int transaction id is widened to long and stored under
     * transactionId.
     */
    private void openStatusScreen(final String target, final long transid, final Integer status) {
        AppUtils.clearOverlayProgress();
        args.putString("screenType", target);
        args.putLong("transactionId", transid);
        args.putInt("payment_status", status);
        // SIM purchases also pass the chosen method and a simPurchase flag.
        if (checkout != null) {
            args.putBoolean("simPurchase", true);
            args.putSerializable(PaymentMethodModel.class.getSimpleName(), selectedPaymentMethod);
        }
        navigator.onPaymentResult(AppScreen.PAYMENT_ERROR_FRAGMENT, args);
    }

    /**
     * The first value applies to the payment list holder and the second to the error view. Callers
     * pass (0, 8) to show the list and (8, 0) to show the error.
     */
    private void toggleErrorView(int visibilityOne, int visibilityTwo) {
        errorView.setVisibility(visibilityTwo);
        paymentHolder.setVisibility(visibilityOne);
    }

    /**
     * Handles the number-selection buttons: selection_no switches to the MDN entry form,
     * selection_ok submits it, and selection_yes continues with the current number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selection_no:
                selectionText.setText(getResources().getString(R.string.enter_mdn));
                mdnInput.setVisibility(View.VISIBLE);
                selectionLayout.setVisibility(View.GONE);
                mdnFormView.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);

                break;
            // The entered MDN is used only in the service-plan branch; SIM orders validate and
            // proceed without it.
            case R.id.selection_ok:
                String mdn = mdnInput.getText().toString();
                AppUtils.trackEvent("PAYMENT", " " + servicePlanId);

                if (servicePlanId == 0)
                    checkPaymentStatusAndProceed();
                else
                    checkPaymentStatus(mdn);
                break;

            // Dismisses the dialog, which must exist at this point, then validates and proceeds;
            // each branch below calls the same method.
            case R.id.selection_yes:
                if (dialog.isShowing())
                    dialog.dismiss();
                if (servicePlanId == 0) {
                    checkPaymentStatusAndProceed();
                } else {
                    if (walletModel != null) {
                        checkPaymentStatusAndProceed();
                    } else {
                        checkPaymentStatusAndProceed();
                    }
                }

                break;
        }
    }

    /**
     * Routes a finished payment. Service plans without a mission go to DASH_BOARD for any status;
     * with a mission, only status 3 opens a screen. SIM orders go to waiting-for-provision when
     * online at stage 1, to SIM_ACTVATION for agent or online flows, and otherwise to DASH_BOARD
     * unless the status is 1. For example, agentFlow true, onlineFlow false and status 3 opens
     * SIM_ACTVATION.
     */
    public void handleTransactionResult(long status) {
        if (isServicePlan) {
            AppUtils.trackEvent("ACT", " service plan true "+ status);

            if (selectedSubMission == null) {
                AppUtils.trackEvent("ACT", " plan false "+ status);

                openStatusScreen("DASH_BOARD", transactionId, (int) status);

            } else if (status == 3) {
                openStatusScreen("QUEST_DASHBOARD", transactionId, (int) status);
                AppUtils.trackEvent("ACT", " mission false "+ status);
            }
        } else {
            if (onlineFlow && stage == 1) {
                openStatusScreen("WAITING_FOR_PROVISION_FRAGMENT", transactionId, (int) status);
            } else if (agentFlow || onlineFlow) {
                AppUtils.trackEvent("ACT", " online "+ status);
                openStatusScreen("SIM_ACTVATION", transactionId, (int) status);

            } else if (status != 1) {
                // Reached only for offline, non-agent SIM orders with a status other than 1; in
                // that case status 1 opens no screen.
                AppUtils.trackEvent("ACT", " offline "+ status);

                openStatusScreen("DASH_BOARD", transactionId, (int) status);
            }
        }
    }

    /**
     * Validates the transaction first. An already paid, code-generated or pending transaction goes
     * to its result or status screen instead of a new payment. A network error, non-200 reply or
     * parse error falls through to openPaymentWebView.
     */
    public void checkPaymentStatusAndProceed() {
        AppUtils.showOverlayProgressSecond(activity);
        api = RetrofitFactory.createAggregatorAuthApi(activity).create(ApiService.class);
        api.validateTransaction(transactionId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtils.clearOverlayProgress();
                openPaymentWebView();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                AppUtils.clearOverlayProgress();
                AppUtils.trackEvent("ResponseCode", ": " + response.code());
                // Only a 200 reply is inspected; any other code starts the payment.
                if (response.code() == 200) {
                    ApiRequests.parseResponse(response.body(), new ApiRequests.ResponseCallback() {
                        @Override
                        public void onResult(String jsonResult) {
                            try {
                                Gson gson = new Gson();
                                PaymentStatusDTO paymentStatusDTO = gson.fromJson(jsonResult, new TypeToken<PaymentStatusDTO>() {
                                }.getType());
                                // Same mapping as checkPaymentStatus: failed or initiated pays
                                // again, success is status 3, code generated is 2, pending is 7,
                                // and unknown text pays.
                                if (paymentStatusDTO.getStatus().equalsIgnoreCase("PAYMENT_FAILED") || paymentStatusDTO.getStatus().equalsIgnoreCase("INITIATED")) {
                                    openPaymentWebView();
                                } else if (paymentStatusDTO.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS")) {
                                    handleTransactionResult(3);
                                } else if (paymentStatusDTO.getStatus().equalsIgnoreCase("PAYMENT_CODE_GENERATED")) {
                                    if (servicePlanId != 0) {
                                        if (selectedSubMission != null) {
                                            openStatusScreen("QUEST_DASHBOARD", transactionId, 2);
                                        } else
                                            openStatusScreen("HISTORY_PAGE", transactionId, 2);
                                    } else {
                                        openStatusScreen("HISTORY_PAGE", transactionId, 2);
                                    }
                                } else if (paymentStatusDTO.getStatus().equalsIgnoreCase("PAYMENT_PENDING")) {
                                    if (servicePlanId != 0) {
                                        if (selectedSubMission != null) {
                                            openStatusScreen("QUEST_DASHBOARD", transactionId, 7);
                                        } else
                                            openStatusScreen("HISTORY_PAGE", transactionId, 7);
                                    } else {
                                        openStatusScreen("HISTORY_PAGE", transactionId, 7);
                                    }

                                } else {
                                    openPaymentWebView();
                                }

                            } catch (Exception e) {
                                openPaymentWebView();
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onEmpty() {
                            // With no result string, the raw body is parsed. PAYMENT_FAILED starts
                            // the payment; any other status shows the previous-transaction dialog,
                            // which leaves for the dashboard when confirmed.
                            try {
                                Gson gson = new Gson();
                                PaymentStatusDTO paymentStatusDTO = gson.fromJson(response.body().string(), new TypeToken<PaymentStatusDTO>() {
                                }.getType());
                                if (paymentStatusDTO.getStatus().equalsIgnoreCase("PAYMENT_FAILED")) {
                                    openPaymentWebView();
                                } else
                                    showPreviousTransactionDialog(paymentStatusDTO);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, CryptoHelper.getInstance(activity));
                } else {
                    openPaymentWebView();
                }
            }
        });
    }

    /**
     * Receives WebViewActivity outcomes for request codes 3 and 4; other request codes are
     * ignored. The result code is treated as a payment status value. -1, which is RESULT_OK,
     * matches no case, so it does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.clearOverlayProgress();

        AppUtils.trackEvent("ACT", " " + requestCode + " " + resultCode);

        // 3: SIM purchase payment, 4: service plan payment
        if (requestCode == 3) {
            AppUtils.clearOverlayProgress();
            switch (resultCode) {
                // 0 is also RESULT_CANCELED. After an external-app launch it triggers a status
                // query; otherwise a login hint is shown.
                case 0:
                    if (pendingStatusCheck)
                        checkTransactionStatus(transactionId);
                    else
                        Toast.makeText(getActivity(), "Please login to GOjek app", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    openStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

                case 2:
                    if (selectedSubMission != null) {
                        openStatusScreen("QUEST_DASHBOARD", transactionId, resultCode);
                    } else
                        openStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

                case 3:
                    // Always true in this branch because requestCode is 3. The routing matches the
                    // SIM branch of handleTransactionResult for status 3.
                    if (requestCode == resultCode) {

                        if (onlineFlow && stage == 1) {
                            openStatusScreen("WAITING_FOR_PROVISION_FRAGMENT", transactionId, resultCode);
                        } else if (agentFlow || onlineFlow) {
                            openStatusScreen("SIM_ACTVATION", transactionId, resultCode);
                        } else {
                            openStatusScreen("DASH_BOARD", transactionId, resultCode);
                        }
                    }
                    break;

                case 4:
                    openStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

                case 7:
                    openStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

                // 600 asks for a fresh status query instead of a screen; 800, like 1, 4 and 7,
                // goes to the history page.
                case 600:
                    checkTransactionStatus(transactionId);
                    break;

                case 800:
                    openStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

            }

        } else if (requestCode == 4) {
            // Service-plan results: statuses 1 and 3 go to the quest dashboard with a mission and
            // to DASH_BOARD without one. 2 and 7 go to the quest dashboard or history, 4 and 800
            // go to history, and 600 queries again; unlisted codes are ignored.
            AppUtils.clearOverlayProgress();
            switch (resultCode) {

                case 0:
                    if (pendingStatusCheck) {
                        checkTransactionStatus(transactionId);
                    } else
                        Toast.makeText(getActivity(), "Please login to GOjek app", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    if (selectedSubMission != null) {
                        openStatusScreen("QUEST_DASHBOARD", transactionId, resultCode);
                    } else
                        openStatusScreen("DASH_BOARD", transactionId, resultCode);
                    break;

                case 2:
                    if (selectedSubMission != null) {
                        openStatusScreen("QUEST_DASHBOARD", transactionId, resultCode);
                    } else
                        openStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

                case 3:
                    if (selectedSubMission != null) {
                        openStatusScreen("QUEST_DASHBOARD", transactionId, resultCode);
                    } else
                        openStatusScreen("DASH_BOARD", transactionId, resultCode);
                    break;

                case 4:
                    openStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

                case 7:
                    if (selectedSubMission != null) {
                        openStatusScreen("QUEST_DASHBOARD", transactionId, resultCode);
                    } else
                        openStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

                case 600:
                    checkTransactionStatus(transactionId);
                    break;

                case 800:
                    openStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Handles the return to this screen: a stored deep-link marker or a pending external-app
     * launch triggers one status query. Each flag is cleared before its query, so later resumes do
     * not repeat it. The marker is checked first, so a single resume never queries twice.
     */
    @Override
    public void onResume() {
        if (UserPreferences.getInstance(activity).getDeepling().length()>0){
            UserPreferences.getInstance(activity).setDeepling("");
            checkTransactionStatus(transactionId);
        }
        else if (pendingStatusCheck){
            pendingStatusCheck = false;
            checkTransactionStatus(transactionId);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A showing dialog is dismissed when the screen pauses, so it does not stay attached to
        // the paused window.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Pull-to-refresh reloads the same list as onActivityCreated. The loaders see refreshLayout
     * refreshing, skip the overlay spinner, and stop the indicator in both callbacks.
     */
    @Override
    public void onRefresh() {
        if (isServicePlan)
            loadServicePlanPaymentMethods();
        else
            loadPaymentMethods();
    }
}
