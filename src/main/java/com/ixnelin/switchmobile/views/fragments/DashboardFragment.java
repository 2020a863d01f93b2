/*
 * Builds the home dashboard for a signed-in or guest user and routes taps on the SIM order
 * carousel to the screen that fits the order's status codes. onCreateView reads the arguments (the
 * guest flag and a one-shot "Page" request) and binds the views. onActivityCreated then calls
 * either loadGuestDashboard, or validateToken, which leads to loadDashboard and loadPlans. Each
 * successful load copies chosen response fields into dashboardModel and calls setupDashboard,
 * which builds the carousel, highlights, deals, games and news lists; when the MDN is active and
 * KYC is done, loadServicePlan then refreshes the first card. The carousel adapter's countdown
 * calls onTimerFinished, which re-checks the transaction and reloads the dashboard.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.appboy.Appboy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.DashboardAdapter;
import com.ixnelin.switchmobile.adapters.DealsAdapter2;
import com.ixnelin.switchmobile.adapters.GamesAdapter;
import com.ixnelin.switchmobile.adapters.HighlightsAdapter;
import com.ixnelin.switchmobile.adapters.MixAndMatchAdapter;
import com.ixnelin.switchmobile.adapters.TopNewsAdapter;
import com.ixnelin.switchmobile.adapters.deals.CategoryDealsAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.broadCastReceiver.BaseBroadcastReceiver;
import com.ixnelin.switchmobile.model.CarouselHistoryModel;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServicePlanDashboardModel;
import com.ixnelin.switchmobile.model.SimOrder;
import com.ixnelin.switchmobile.model.avatar.ClaimResponse;
import com.ixnelin.switchmobile.model.deals.AddFavouriteModel;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.model.game.GameItemModel;
import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.model.history.HistoryResponseModel;
import com.ixnelin.switchmobile.model.news.NewsArticalModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.ErrorResponse2;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.service.PaymentCarouselTimerService;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CoachMarkStatus;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.BaseActivity2;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;
import com.ixnelin.switchmobile.views.activities.DataPlanActivity;
import com.ixnelin.switchmobile.views.activities.LoginRegisterActivity;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;
import com.ixnelin.switchmobile.viewmodel.CarouselHistoryViewModel;
import com.ixnelin.switchmobile.viewmodel.DealsViewModel2;
import com.ixnelin.switchmobile.viewmodel.PlansViewModel;
import com.ixnelin.switchmobile.viewmodel.history.HistoryViewModel;

import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment itself is the click, focus, game-click, countdown-finished and pull-to-refresh
 * listener, so the views and adapters built below call back into these methods.
 */
public class DashboardFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener,
        GamesAdapter.GameClickListener, DashboardAdapter.OnTimerFinishedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set by newInstance to the most recently created fragment. It is passed as the target of
     * every callbackListener.onPurchase call, and onActivateClicked merges the order bundle into
     * its arguments, so it may point to a different object than this one.
     */
    static DashboardFragment instance;
    /**
     * Within this class it is only set to true, when the pending page is "ActivationSuccess". It
     * then keeps the dashboard coach mark from opening on top of the activation popup.
     */
    public static boolean activationSuccess;
    private RecyclerView rvSectionTwo;
    private RecyclerView rvSectionThree;
    private RecyclerView rvSectionGames;
    private RecyclerView rvHighlighted;
    private RecyclerView rvCustomizePlan;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DealsAdapter2 dealsAdapter;
    private HighlightsAdapter highlightsAdapter;
    MixAndMatchAdapter mixAndMatchAdapter;
    private TopNewsAdapter newsAdapter;
    /**
     * Current SIM order, taken from dashboardModel in setupDashboard or from the response when an
     * ORDER_SIM_DIALOG page is pending. Null means the user has no order. Its status codes decide
     * which screen an activation tap opens.
     */
    private SimOrder simOrder;
    /**
     * Built fresh on each successful load by copying selected fields from the response. The
     * listeners and setupDashboard read only this copy. It is set to null in onDestroy.
     */
    private DashboardResponseModel dashboardModel;
    /**
     * Copied from the activation bundle when the carousel's activate action fires.
     */
    int transactionId;
    /**
     * Read from preferences in initViews and used to gate taps: guests get the guest popup instead
     * of deals, news, games and notifications. This is separate from guestLogin, which picks the
     * loader.
     */
    private boolean isGuest;
    NestedScrollView scrollView;
    View errorView;
    ImageView profileImage;
    ImageView notificationIcon;
    Intent serviceIntent;
    BaseBroadcastReceiver broadcastReceiver;
    CountDownTimer countDownTimer;
    HistoryViewModel viewModel;
    private PlansViewModel plansViewModel;
    DashboardAdapter servicePlanAdapter;
    private DealsViewModel2 dashboardViewModel;
    private AlertDialog permissionDialog;
    View rootView;
    Bundle orderBundle;
    private ImageView walletDropdown;
    private TextView walletDetails;
    private TextView gamesSectionTitle;
    private TextView seeAllGames;
    private TextView highlightsTitle;
    private String walletUrl;
    /**
     * Set after a load completes. Only the guest loader also sets it on failure.
     */
    private boolean dashboardLoaded;
    /**
     * Mirrors of the last response's KYC and MDN flags, also overwritten by the activation bundle.
     * Games need both to be true.
     */
    private boolean kycStatus;
    private boolean mdnActive;
    LinearLayout newsSection;
    ConstraintLayout bestDealsLayout;
    ConstraintLayout highlightedSection;
    ConstraintLayout gamesLayout;
    private RecyclerView rvSectionOne;
    /**
     * Checked and requested by index: entries 0 and 1 are the location permissions, and entry 2 is
     * phone state. onRequestPermissionsResult reads the results at the same indices.
     */
    private String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    /**
     * Boxed so that a null value can be detected at the activation tap and in initViews.
     * onCreateView overwrites it from the "isGuestLogin" argument bundle, or from preferences when
     * there are no arguments. When it is true, the guest loader is used.
     */
    private Boolean guestLogin = Boolean.FALSE;
    /**
     * One-shot navigation request taken from the "Page" argument. It is cleared once the first
     * successful registered dashboard response has acted on it.
     */
    String pendingPage = null;
    /**
     * Actions raised by the carousel adapter built in setupDashboard.
     */
    DashboardAdapter.OnDashboardActionListener dashboardCallback = new DashboardAdapter.OnDashboardActionListener() {

        @Override
        public void onBuyClicked() {
            // Assumes a SIM order is loaded, because the pay action is shown on the order card.
            openOrderDetails(simOrder.getTransaction());
        }

        @Override
        public void onActivateClicked(String name, Integer activationType, Bundle activationBundle) {
            // The field starts as FALSE, so this reload from preferences runs only if something
            // has set it to null.
            if (guestLogin == null) {
                guestLogin = UserPreferences.getInstance(getActivity()).isGuest();
            }
            // Reads the order details from the adapter's bundle, then stamps it with the
            // activation type and block stage from the current dashboardModel so that the next
            // screen gets them.
            if (activationBundle != null) {
                DashboardFragment.this.orderBundle = activationBundle;

                int status = DashboardFragment.this.orderBundle.getInt("status");
                transactionId = DashboardFragment.this.orderBundle.getInt("transactionId");
                String mdn = DashboardFragment.this.orderBundle.getString("mdn_ordered");
                String icicid = DashboardFragment.this.orderBundle.getString("icicid");
                String type = DashboardFragment.this.orderBundle.getString("referralType");
                kycStatus = DashboardFragment.this.orderBundle.getBoolean("isKyc");
                mdnActive = DashboardFragment.this.orderBundle.getBoolean("isMdnActive");
                DashboardFragment.this.orderBundle.putInt("actionType", dashboardModel.getActivationType());
                DashboardFragment.this.orderBundle.putInt("blockStage", dashboardModel.getBlockStage());
                // Copies the bundle into the static instance's arguments, adding it to existing
                // arguments or setting new ones, so the values stay with the fragment.
                // setArguments throws IllegalStateException once a fragment's state is saved, and
                // the catch keeps the tap from crashing in that case.
                try {
                    if (DashboardFragment.instance != null && DashboardFragment.instance.getArguments() != null) {
                        DashboardFragment.instance.getArguments().putAll(DashboardFragment.this.orderBundle);

                    } else {
                        if (DashboardFragment.instance != null) {
                            Bundle bundle = new Bundle();
                            bundle.putAll(orderBundle);
                            DashboardFragment.instance.setArguments(bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putAll(orderBundle);
                            setArguments(bundle);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                orderBundle = null;
            }
            // Activation types 1 and 3 follow the SIM order paths below. Type 2 sends the user to
            // login. Other values do nothing.
            if (activationType.equals(1) || activationType.equals(3)) {
                if (simOrder != null) {
                    // MDN already active but identity not yet verified: go straight to the
                    // identity step.
                    if (!orderBundle.getBoolean("isKyc") &&
                            orderBundle.getBoolean("isMdnActive")) {
                        callbackListener.onPurchase(AppScreen.YOUR_IDENTITY, orderBundle, instance);

                    } else {
                        if (!orderBundle.getBoolean("isMdnActive")) {
                            // Statuses 9 and 10 are treated as payment pending here, in
                            // openPendingOrder, and in setupDashboard's card choice.
                            if (simOrder.getStatus() == 9 || simOrder.getStatus() == 10) {
                                Toast.makeText(getActivity(), "" + getResources().getString(R.string.payment_is_pending), Toast.LENGTH_SHORT).show();
                            } else {
                                // For dashboard activation type 4, statuses 8, 11 and 12 wait for
                                // provisioning and status 5 reopens the order dialog. Any other
                                // status does nothing.
                                if (dashboardModel.getActivationType() == 4) {
                                    if (simOrder.getStatus() == 8 || simOrder.getStatus() == 11 || simOrder.getStatus() == 12) {
                                        navigator.onPaymentResult(AppScreen.WAITING_FOR_PROVISION_FRAGMENT, orderBundle);

                                    } else if (simOrder.getStatus() == 5) {
                                        callbackListener.onPurchase(AppScreen.ORDER_SIM_DIALOG, orderBundle, instance);
                                    }
                                } else if (dashboardModel.getActivationType() == 1 || dashboardModel.getActivationType() == 0) {
                                    if (simOrder.getStatus() >= 8 && simOrder.getStatus() <= 18) {
                                        callbackListener.onPurchase(AppScreen.SIM_ACTIVATION, orderBundle, instance);
                                    } else if (simOrder.getStatus() == 19) {
                                        callbackListener.onPurchase(AppScreen.YOUR_IDENTITY, orderBundle, instance);
                                    } else if (simOrder.getStatus() == 5) {
                                        callbackListener.onPurchase(AppScreen.ORDER_SIM_DIALOG, orderBundle, instance);

                                    }
                                }
                            }
                        } else {
                            // Reached when both the MDN and KYC are active. The order dialog is
                            // shown with the current block stage.
                            if (orderBundle == null) {
                                orderBundle = new Bundle();
                            }
                            orderBundle.putInt("blockStage", dashboardModel.getBlockStage());
                            callbackListener.onPurchase(AppScreen.ORDER_SIM_DIALOG, orderBundle, instance);
                        }
                    }
                } else {
                    // No SIM order yet. An ICCID e-commerce user goes to number selection in
                    // offline mode at stage 1 with the have-SIM flag. The stored timer time is
                    // written back through setTimerMdn and sent as "timeStamp".
                    if (dashboardModel.isIccidEcomerse()) {


                        Intent intent = new Intent(getActivity(), ChooseNumberActivity.class);
                        intent.putExtra("offline", true);
                        intent.putExtra("simorderBundle", orderBundle);
                        intent.putExtra("haveSimFlag", true);
                        intent.putExtra("stage", 1);
                        UserPreferences.getInstance(activity).setTimerMdn(UserPreferences.getInstance(activity).getTimerMdnTime());
                        intent.putExtra("timeStamp", UserPreferences.getInstance(activity).getTimerMdnTime());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        // Otherwise the order dialog opens, carrying only the block stage when
                        // there was no activation bundle.
                        if (orderBundle == null) {
                            orderBundle = new Bundle();
                        }
                        orderBundle.putInt("blockStage", dashboardModel.getBlockStage());
                        callbackListener.onPurchase(AppScreen.ORDER_SIM_DIALOG, orderBundle, instance);

                    }
                }
            } else if (activationType.equals(2)) {

                // Activation type 2 opens login with a cleared top and a new task.
                Intent logoutIntent = new Intent(getActivity().getApplicationContext(), LoginRegisterActivity.class);
                // finish() below is what removes this screen.
                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(logoutIntent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                getActivity().finish();
            }
        }
    };
    /**
     * Handed to the carousel adapter for the service plan card. Guests who tap buy get the guest
     * popup instead of the data plan screen. onActivate is left empty.
     */
    private BaseActivity2.OnBuyListener dataPlanListener = new BaseActivity2.OnBuyListener() {
        @Override
        public void showPlanDetails() {
            callbackListener.onPurchase(AppScreen.DATA_USAGE_DETAIL_BOTTOM_SHEET, null, instance);
        }

        @Override
        public void onBuy() {

            if (isGuest) {
                navigator.onPaymentStarted(AppScreen.HOME_GUEST_POPUP);

            } else {
                Intent intent = new Intent(getActivity(), DataPlanActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

        }

        @Override
        public void onActivate(String action, Bundle bundle) {

        }
    };
    /**
     * Plan customisation opens only for users with both an active MDN and verified KYC. Everyone
     * else sees the guest popup.
     */
    MixAndMatchAdapter.OnCardClickListener mixAndMatchListener = new MixAndMatchAdapter.OnCardClickListener() {
        @Override
        public void onCardClick() {
            if (dashboardModel.isMdnActive() && dashboardModel.isKycStatus()) {
                navigator.onPaymentStarted(AppScreen.CUSTOMIZE_PLAN);
            } else {
                navigator.onPaymentStarted(AppScreen.QUEST_GUEST_POPUP);
            }
        }
    };

    /**
     * Runs on every resume. When any of the three permissions is missing, it builds a new
     * explanation dialog, and "allow" requests all three with request code 1. This dialog is local
     * and is not stored in permissionDialog, so the dismiss calls elsewhere do not reach it.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), locationPermissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), locationPermissions[1]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), locationPermissions[2]) == PackageManager.PERMISSION_GRANTED) {
            AppUtils.log("LOCATION", " " + locationPermissions);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.Permission);
            builder.setMessage(R.string.location_dialog);
            builder.setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(getActivity(), locationPermissions, 1);
                }
            });
            builder.setNegativeButton(R.string.dont_allow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }

    /**
     * Called right after loadDashboard enqueues its request, so both requests run at the same
     * time. On success it replaces the mix-and-match adapter. On error it only hides the progress,
     * leaving any earlier list in place.
     */
    private void loadPlans() {
        AppUtils.showProgress(getActivity());
        plansViewModel.fetchPlans(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class),
                CryptoHelper.getInstance(getActivity()), new DisposableSingleObserver<PlansModel>() {
            @Override
            public void onError(Throwable throwable) {
                AppUtils.hideProgress();
            }

            @Override
            public void onSuccess(PlansModel plansModel) {
                AppUtils.hideProgress();
                mixAndMatchAdapter = new MixAndMatchAdapter(activity, mixAndMatchListener, plansModel.getMixAndMatchCard());
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                rvCustomizePlan.setLayoutManager(layoutManager);
                rvCustomizePlan.setItemAnimator(new DefaultItemAnimator());
                rvCustomizePlan.setAdapter(mixAndMatchAdapter);
                mixAndMatchAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Turns a failed call into a message and shows any server feedback itself. A non-HTTP error
     * returns "Please try later." at once. For an HTTP error, the raw body is read and parsed
     * once; a JsonSyntaxException or IllegalStateException from that parse also returns the
     * generic message before decryption is tried.
     */
    public static String handleApiError(Throwable throwable, Context context) {
        String message = "Please try later.";
        HttpException httpException;
        Gson gson;
        Type errorType;
        String errorBody = null;
        try {
            if (!(throwable instanceof HttpException)) {
                return message;
            }
            httpException = (HttpException) throwable;
            gson = new Gson();
            errorType = new TypeToken<ErrorResponse2>() {}.getType();
            try {
                errorBody = httpException.response().errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            gson.fromJson(errorBody, errorType);
        } catch (JsonSyntaxException | IllegalStateException e) {
            return message;
        }
        // If reading failed, errorBody is null, and if decrypting fails it keeps the raw body; the
        // parse in each case below then falls into its own catch.
        try {
            // The decrypted text replaces the raw body for the code-specific parses below.
            errorBody = CryptoHelper.getInstance(context).decrypt(errorBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Example: a 423 response shows a dialog with the server's header and description and
            // returns the generic message. A 401 clears the session, restarts login in a fresh
            // task and returns an empty string.
            switch (httpException.code()) {
                case 400:
                case 404:
                case 500:
                    try {
                        // 400, 404 and 500 toast the server's own message, and the caller still
                        // gets the generic text.
                        Toast.makeText(context, ((ErrorResponse2) gson.fromJson(errorBody, errorType)).getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return message;
                case 401:
                    Intent intent = new Intent(context, LoginRegisterActivity.class);
                    UserPreferences.getInstance(context).clearSession();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    return "";
                case 423:
                    try {
                        ErrorResponse2 errorResponse = gson.fromJson(errorBody, errorType);
                        AppUtils.showErrorDialog(context, errorResponse.getHeader(), errorResponse.getErrorDescription());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return message;
                default:
                    // Only HTTP errors reach this switch, so any other code, such as 403, returns
                    // "UnKnow HTTP Error".
                    return throwable instanceof HttpException ? "UnKnow HTTP Error"
                            : throwable instanceof SocketTimeoutException ? "TIme Out"
                            : throwable instanceof IOException || throwable instanceof SSLHandshakeException
                            ? "Network Error : No internet" : "UnKnow Error";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return message;
        }
    }

    /**
     * Fetches the payment history for the transaction, logs the same five payment-pending fields
     * to both analytics services, and opens the order details with the history entry under
     * "OrderList". On error it only hides the progress.
     */
    private void openOrderDetails(int transactionId) {
        AppUtils.showProgress(getActivity());
        new CarouselHistoryViewModel().loadCarouselHistory(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class),
                transactionId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<CarouselHistoryModel>() {
            @Override
            public void onError(Throwable throwable) {
                AppUtils.hideProgress();
            }

            @Override
            public void onSuccess(CarouselHistoryModel historyModel) {
                AppUtils.hideProgress();
                AppboyEvents.logPaymentPending(activity, UserPreferences.getInstance(activity).getUserId(),
                        historyModel.getPaymentHistoryDTO().getPaymentMethodName(),
                        historyModel.getPaymentHistoryDTO().getMdnReservedRemainingTime(),
                        historyModel.getPaymentHistoryDTO().getAmount(), historyModel.getPaymentHistoryDTO().getTransactionId());
                AppsFlyerEvents.logPaymentPending(activity, UserPreferences.getInstance(activity).getUserId(),
                        historyModel.getPaymentHistoryDTO().getPaymentMethodName(),
                        historyModel.getPaymentHistoryDTO().getMdnReservedRemainingTime(),
                        historyModel.getPaymentHistoryDTO().getAmount(), historyModel.getPaymentHistoryDTO().getTransactionId());
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                intent.putExtra("OrderList", historyModel.getPaymentHistoryDTO());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Zero-valued placeholder ("No Plan") used whenever service plan details are missing or their
     * fetch fails, so the carousel card still has values to show.
     */
    private ServicePlanDashboardModel emptyServicePlan() {
        ServicePlanDashboardModel servicePlan = new ServicePlanDashboardModel();
        servicePlan.setAvailableBalance("0");
        servicePlan.setSmsBalance("0");
        servicePlan.setCallBalance("0");
        servicePlan.setDataBalance("0");
        servicePlan.setExpDate("0 days left");
        servicePlan.setPlanName("No Plan");
        servicePlan.setTotalBalance("0");
        servicePlan.setDataUsage("0");
        servicePlan.setRupaihBalance("0");
        return servicePlan;
    }

    /**
     * Refreshes the first carousel card with live balances. Progress is hidden and shown again so
     * that only one indicator is up. Only the success branch pushes data to the adapter. On error,
     * null or an exception, the placeholder is stored in dashboardModel but the card is not
     * redrawn.
     */
    private void loadServicePlan() {
        AppUtils.hideProgress();
        AppUtils.showProgress(getActivity());
        dashboardViewModel.loadServicePlanDashboard(activity, RetrofitFactory.createOcsApi(getActivity()).create(ApiService.class),
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<ServicePlanDashboardModel>() {
            @Override
            public void onError(Throwable throwable) {
                AppUtils.hideProgress();
                ServicePlanDashboardModel servicePlan = emptyServicePlan();
                if (dashboardModel != null) {
                    dashboardModel.setServicePlanDetails(servicePlan);
                }
            }

            @Override
            public void onSuccess(ServicePlanDashboardModel servicePlan) {
                AppUtils.hideProgress();
                try {
                    if (servicePlan != null) {
                        if (dashboardModel != null) {
                            dashboardModel.setServicePlanDetails(servicePlan);
                        }
                    } else {
                        ServicePlanDashboardModel fallbackPlan = emptyServicePlan();
                        if (dashboardModel != null) {
                            dashboardModel.setServicePlanDetails(fallbackPlan);
                        }
                    }
                    if (servicePlanAdapter != null) {
                        // The adapter gets the plan twice: as the main item and as a one-element
                        // list.
                        List plans = new ArrayList<>();
                        plans.add(dashboardModel.getServicePlanDetails());
                        servicePlanAdapter.updateItems(dashboardModel.getServicePlanDetails(), plans);
                    }
                } catch (Exception e) {
                    ServicePlanDashboardModel fallbackPlan = emptyServicePlan();
                    if (dashboardModel != null) {
                        dashboardModel.setServicePlanDetails(fallbackPlan);
                    }
                }
            }
        });
    }

    /**
     * Registered-user load, reached only from validateToken after a valid-token answer. Retrofit
     * delivers enqueue callbacks on the main thread, so the views can be touched directly.
     * loadPlans at the end starts in parallel and does not wait for this response.
     */
    private void loadDashboard() {
        swipeRefreshLayout.isRefreshing();
        RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class).getDashboardCall()
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                AppUtils.hideLoader();
                AppUtils.stopRefreshing(swipeRefreshLayout);
                ApiRequests.handleHttpError(throwable, activity);
                setContentVisibility(View.GONE, View.VISIBLE);
                // Retrying from the error view runs validateToken again, so the token is checked
                // before the dashboard is fetched again.
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> validateToken());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                AppUtils.hideLoader();
                System.out.println("dashboardContents" + response.toString());
                if (response.code() == 200) {
                    // The body is handed to ApiRequests.parseResponse with the crypto helper.
                    // onResult receives the resulting string, which is parsed here as the
                    // dashboard model.
                    ApiRequests.parseResponse(response.body(), new ApiRequests.ResponseCallback() {
                        @Override
                        public void onResult(String decryptedBody) {
                            try {
                                DashboardResponseModel model = new Gson()
                                        .fromJson(decryptedBody, new TypeToken<DashboardResponseModel>() {}.getType());
                                System.out.println("status of payment 1: " + model);
                                AppUtils.stopRefreshing(swipeRefreshLayout);
                                // If the fragment has been detached by the time the response
                                // arrives, it stops here before touching any view, and
                                // dashboardLoaded stays false.
                                if (activity == null || !isAdded()) {
                                    return;
                                }
                                if (model == null) {
                                    AppUtils.showGenericError(activity);
                                } else {
                                    Log.d("DashboardFragment", model.toString());
                                    AppboyEvents.logDashboardHome(activity, UserPreferences.getInstance(activity).getUserId());
                                    // Sets the interim look of the avatar only. Glide below loads
                                    // the real image, and on a null URL or a failure it shows the
                                    // default profile icon.
                                    if (model.getProfileImageUrl() != null) {
                                        profileImage.setBackgroundResource(R.drawable.ic_oval);
                                    } else {
                                        profileImage.setImageResource(R.drawable.ic_profile_user);
                                    }
                                    // The identification id is also set as the Crashlytics user id
                                    // so that crash reports can be tied to the account.
                                    if (model.getIdentificationId() != null) {
                                        UserPreferences.getInstance(activity).setIdentificationId(model.getIdentificationId());
                                        FirebaseCrashlytics.getInstance().setUserId(model.getIdentificationId());
                                    }
                                    if (model.getEmailId() != null) {
                                        UserPreferences.getInstance(activity).setUserEmail(model.getEmailId());
                                    }
                                    try {
                                        // The pending page acts only once. "ActivationSuccess"
                                        // opens the popup and also sets activationSuccess, which
                                        // holds back the coach mark further down. The surrounding
                                        // catch keeps a failure here from stopping the rest of the
                                        // load.
                                        if (pendingPage != null && pendingPage.equalsIgnoreCase("ActivationSuccess")) {
                                            pendingPage = null;
                                            activationSuccess = true;
                                            navigator.onPaymentStarted(AppScreen.ACTIVATION_SUCCESS_POPUP);
                                            getArguments().remove("ActivationSuccess");
                                        } else if (pendingPage != null && pendingPage.equalsIgnoreCase("ORDER_SIM_DIALOG")) {
                                            simOrder = model.getSimOrder();
                                            pendingPage = null;
                                            if (!(model.isKycStatus() && model.isMdnActive())) {
                                                openPendingOrder(model);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        AppUtils.hideProgress();
                                    }
                                    // Login is reported to AppsFlyer only once: the first-login
                                    // flag is cleared right after.
                                    if (UserPreferences.getInstance(activity).isFirstLogin() && model.getIdentificationId() != null) {
                                        AppsFlyerEvents.trackLogin(activity, model.getIdentificationId(), null, null);
                                        UserPreferences.getInstance(activity).setFirstLogin(Boolean.FALSE);
                                    }
                                    // The full response is cached in preferences. dashboardModel
                                    // is then rebuilt as a new object holding only the fields
                                    // copied below; the wallet, avatar and coach-mark values are
                                    // read from model directly.
                                    UserPreferences.getInstance(activity).setDashboardData(model);
                                    setContentVisibility(View.VISIBLE, View.GONE);
                                    String json = new Gson().toJson(model);
                                    dashboardModel = new DashboardResponseModel();
                                    if (dashboardModel != null) {
                                        dashboardModel.setBlockStage(model.getBlockStage());
                                        dashboardModel.setIccidTimeStamp(model.getIccidTimeStamp());
                                        dashboardModel.setIccidEcomerse(model.isIccidEcomerse());
                                        dashboardModel.setStage(model.getStage());
                                        dashboardModel.setRegisteredMdn(model.getRegisteredMdn());
                                        dashboardModel.setImageLists(model.getImageLists());
                                        dashboardModel.setMdnActive(model.isMdnActive());
                                        dashboardModel.setKycStatus(model.isKycStatus());
                                        if (model.getHighlightsEventModel() != null) {
                                            dashboardModel.setHighlightsEventModel(model.getHighlightsEventModel());
                                        }
                                    }
                                    kycStatus = model.isKycStatus();
                                    mdnActive = model.isMdnActive();
                                    dashboardModel.setActivationType(model.getActivationType());
                                    if (model.getNewsCategory() != null) {
                                        dashboardModel.setNewsCategory(model.getNewsCategory());
                                    }
                                    if (model.getBestDeals() != null) {
                                        dashboardModel.setBestDeals(model.getBestDeals());
                                    }
                                    dashboardModel.setFavourite(model.getFavourite());
                                    // Persists the MDN state under mdnActiveKey for other screens.
                                    UserPreferences.getInstance(getActivity()).setBooleanPreference(UserPreferences.mdnActiveKey, model.isMdnActive());
                                    try {
                                        // Gson leaves out null fields by default, so
                                        // has("simOrder") is true only when the response carried a
                                        // SIM order. A response without one leaves
                                        // dashboardModel's order unset. If this JSON parse throws,
                                        // the service plan fallback below is skipped too.
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.has("digitalProducts")) {
                                            dashboardModel.setDigitalProducts(model.getDigitalProducts());
                                        }
                                        if (jsonObject.has("simOrder")) {
                                            dashboardModel.setSimOrder(model.getSimOrder());
                                        }
                                        if (model.getServicePlanDetails() != null) {
                                            dashboardModel.setServicePlanDetails(model.getServicePlanDetails());
                                        } else {
                                            dashboardModel.setServicePlanDetails(emptyServicePlan());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The carousel and every other section are built only when the
                                    // response has at least one image card. The order's MDN is
                                    // preferred over the registered MDN, and null is passed when
                                    // neither exists.
                                    if (dashboardModel.getImageLists().size() > 0) {
                                        if (model.getSimOrder() != null) {
                                            setupDashboard(model.getSimOrder().getMdn(), model.isKycStatus(), model.isMdnActive());
                                        } else if (dashboardModel.getRegisteredMdn() != null) {
                                            setupDashboard(dashboardModel.getRegisteredMdn(), model.isKycStatus(), model.isMdnActive());
                                        } else {
                                            setupDashboard(null, model.isKycStatus(), model.isMdnActive());
                                        }
                                    }
                                    // Wallet status 0 shows the balance and disables the dropdown.
                                    // Status 1 only keeps the wallet URL. Any other status leaves
                                    // the wallet views as they were.
                                    if (model.getWalletModel() != null) {
                                        if (model.getWalletModel().getStatus() == 0) {
                                            walletDetails.setText(Long.toString(model.getWalletModel().getBalance()));
                                            walletDropdown.setClickable(false);
                                        } else if (model.getWalletModel().getStatus() == 1) {
                                            walletUrl = model.getWalletModel().getUrl();
                                        }
                                    }
                                    Glide.with(activity).load(model.getProfileImageUrl())
                                            .apply(new RequestOptions().placeholder(R.drawable.ic_profile_user).centerCrop()
                                                    .error(R.drawable.ic_profile_user))
                                            .apply(RequestOptions.circleCropTransform()).into(profileImage);
                                    // The status is a comma list, and only its first entry is
                                    // compared with CoachMarkStatus.DEFAULT. For example, "a,b"
                                    // splits to ["a","b"] and only "a" is checked. A null status
                                    // throws on split; the outer catch then reports it through
                                    // ApiRequests.handleHttpError and dashboardLoaded stays false.
                                    String coachMarkStatus = model.getCoachMarkStatus();
                                    String[] coachMarks = coachMarkStatus.split(",");
                                    AppUtils.saveCoachMarkStatus(coachMarkStatus);
                                    if (!activationSuccess && model.isKycStatus() && model.isMdnActive() && coachMarks != null
                                            && coachMarks.length > 0
                                            && coachMarks[0].toString().equalsIgnoreCase(CoachMarkStatus.DEFAULT.getValue())) {
                                        navigator.onPaymentStarted(AppScreen.DASHBOARD_COACHMARK);
                                    }
                                }
                                dashboardLoaded = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                ApiRequests.handleHttpError(e, activity);
                            }
                        }

                        // Reached when parseResponse has nothing to decode. The raw body is only
                        // parsed and printed, and no view changes.
                        @Override
                        public void onEmpty() {
                            try {
                                ClaimResponse claimResponse = (ClaimResponse) new Gson()
                                        .fromJson(response.body().string(), new TypeToken<DashboardResponseModel>() {}.getType());
                                System.out.println("DashboardResponseModel:" + claimResponse.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, CryptoHelper.getInstance(activity));
                } else if (response.code() == 401) {
                    UserPreferences.getInstance(getActivity()).clearSession();
                    UserPreferences.getInstance(getActivity()).clearAll();
                    Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                    intent.putExtra(AppUtils.EXTRA_LOGIN_SOURCE, AppUtils.SOURCE_SESSION_EXPIRED);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    AppUtils.stopRefreshing(swipeRefreshLayout);
                    ApiRequests.handleErrorResponse(activity, response);
                }
            }
        });
        loadPlans();
    }

    // Continues the SIM order flow that was requested through the "ORDER_SIM_DIALOG" page argument
    private void openPendingOrder(DashboardResponseModel model) {
        if (simOrder != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("status", simOrder.getStatus());
            if (simOrder.getReferralCode().isEmpty()) {
                bundle.putString("referralType", null);
            } else {
                bundle.putString("referralType", simOrder.getReferralCode());
            }
            bundle.putInt("transactionId", simOrder.getTransaction());
            bundle.putString("mdn_ordered", simOrder.getMdn());
            bundle.putString("icicid", simOrder.getIccid());
            bundle.putBoolean("isKyc", model.isKycStatus());
            bundle.putBoolean("isMdnActive", model.isMdnActive());
            // Status 9 or 10 only shows the payment-pending toast. Other statuses are routed by
            // KYC and MDN state, as in the carousel's activate action.
            if (simOrder.getStatus() != 9 && simOrder.getStatus() != 10) {
                if (!model.isKycStatus() && model.isMdnActive()) {
                    callbackListener.onPurchase(AppScreen.YOUR_IDENTITY, bundle, instance);
                } else if (!model.isMdnActive()) {
                    if (simOrder.getStatus() != 9 && simOrder.getStatus() != 10) {
                        if (model.getActivationType() == 4) {
                            if (simOrder.getStatus() == 8 || simOrder.getStatus() == 11 || simOrder.getStatus() == 12) {
                                navigator.onPaymentResult(AppScreen.WAITING_FOR_PROVISION_FRAGMENT, bundle);
                            }
                        } else if (model.getActivationType() == 1) {
                            // Here status 8 is excluded: 9 through 18 open SIM activation, and 19
                            // opens identity. Activation type 4 waits for provisioning only on
                            // statuses 8, 11 and 12.
                            if (simOrder.getStatus() > 8 && simOrder.getStatus() <= 18) {
                                callbackListener.onPurchase(AppScreen.SIM_ACTIVATION, bundle, instance);
                            } else if (simOrder.getStatus() == 19) {
                                callbackListener.onPurchase(AppScreen.YOUR_IDENTITY, bundle, instance);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "" + getResources().getString(R.string.payment_is_pending), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The remaining case, MDN active with KYC done, replaces this activity with
                    // number selection in online mode.
                    Intent intent = new Intent(getActivity(), ChooseNumberActivity.class);
                    intent.putExtra("offline", false);
                    intent.putExtra("simorderBundle", orderBundle);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    getActivity().finish();
                }
            } else {
                Toast.makeText(getActivity(), "" + getResources().getString(R.string.payment_is_pending), Toast.LENGTH_SHORT).show();
            }
        } else if (model.isIccidEcomerse()) {
            Intent intent = new Intent(getActivity(), ChooseNumberActivity.class);
            intent.putExtra("offline", true);
            intent.putExtra("simorderBundle", orderBundle);
            intent.putExtra("haveSimFlag", true);
            intent.putExtra("stage", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            // Without an order or the e-commerce flag, the order dialog opens with only the block
            // stage.
            Bundle bundle = new Bundle();
            bundle.putInt("blockStage", model.getBlockStage());
            callbackListener.onPurchase(AppScreen.ORDER_SIM_DIALOG, bundle, instance);
        }
    }

    /**
     * Guest load through the view model on the non-logging user services API. On error it shows
     * the empty state, whose retry repeats this load, and runs handleApiError for its toasts or
     * session reset; the returned message is not used. dashboardLoaded is set even on failure.
     */
    private void loadGuestDashboard() {
        AppUtils.showProgress(getActivity());
        dashboardViewModel.loadDashboard(activity, RetrofitFactory.createUserServicesApi(getActivity()).create(ApiService.class),
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<DashboardResponseModel>() {
            @Override
            public void onError(Throwable throwable) {
                AppUtils.hideProgress();
                AppUtils.stopRefreshing(swipeRefreshLayout);
                setContentVisibility(View.GONE, View.VISIBLE);
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> {
                    AppUtils.showProgress(getActivity());
                    loadGuestDashboard();
                });
                handleApiError(throwable, activity);
                throwable.printStackTrace();
                AppUtils.log("DASHBOARD", "Switch : " + throwable.getMessage());
                dashboardLoaded = true;
            }

            @Override
            public void onSuccess(DashboardResponseModel model) {
                AppUtils.hideProgress();
                AppUtils.stopRefreshing(swipeRefreshLayout);
                if (model != null) {
                    if (model.getProfileImageUrl() != null) {
                        profileImage.setBackgroundResource(R.drawable.ic_oval);
                    } else {
                        profileImage.setImageResource(R.drawable.ic_profile_user);
                    }
                    UserPreferences.getInstance(activity).setDashboardData(model);
                    setContentVisibility(View.VISIBLE, View.GONE);
                    String json = new Gson().toJson(model);
                    // Fewer fields are copied than in loadDashboard: the block stage, ICCID
                    // timestamp and ICCID e-commerce flag are not set on dashboardModel here.
                    dashboardModel = new DashboardResponseModel();
                    if (dashboardModel != null) {
                        dashboardModel.setStage(model.getStage());
                        dashboardModel.setRegisteredMdn(model.getRegisteredMdn());
                        dashboardModel.setImageLists(model.getImageLists());
                        dashboardModel.setMdnActive(model.isMdnActive());
                        dashboardModel.setKycStatus(model.isKycStatus());
                    }
                    kycStatus = model.isKycStatus();
                    mdnActive = model.isMdnActive();
                    dashboardModel.setActivationType(model.getActivationType());
                    if (model.getNewsCategory() != null) {
                        dashboardModel.setNewsCategory(model.getNewsCategory());
                    }
                    if (model.getBestDeals() != null) {
                        dashboardModel.setBestDeals(model.getBestDeals());
                    }
                    if (model.getHighlightsEventModel() != null) {
                        dashboardModel.setHighlightsEventModel(model.getHighlightsEventModel());
                    }
                    dashboardModel.setFavourite(model.getFavourite());
                    UserPreferences.getInstance(getActivity()).setBooleanPreference(UserPreferences.mdnActiveKey, model.isMdnActive());
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("digitalProducts")) {
                            dashboardModel.setDigitalProducts(model.getDigitalProducts());
                        }
                        if (jsonObject.has("simOrder")) {
                            dashboardModel.setSimOrder(model.getSimOrder());
                        }
                        if (model.getServicePlanDetails() != null) {
                            dashboardModel.setServicePlanDetails(model.getServicePlanDetails());
                        } else {
                            // Guest placeholder named "Base Plan". Unlike emptyServicePlan, it
                            // leaves the data usage and rupiah balance unset.
                            ServicePlanDashboardModel servicePlan = new ServicePlanDashboardModel();
                            servicePlan.setAvailableBalance("0");
                            servicePlan.setSmsBalance("0");
                            servicePlan.setCallBalance("0");
                            servicePlan.setDataBalance("0");
                            servicePlan.setExpDate("0 days left");
                            servicePlan.setPlanName("Base Plan");
                            servicePlan.setTotalBalance("0");
                            dashboardModel.setServicePlanDetails(servicePlan);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (dashboardModel.getImageLists().size() > 0) {
                        if (model.getSimOrder() != null) {
                            // Unlike the registered path, this passes the registered MDN even when
                            // a SIM order exists.
                            setupDashboard(model.getRegisteredMdn(), model.isKycStatus(), model.isMdnActive());
                        } else if (dashboardModel.getRegisteredMdn() != null) {
                            setupDashboard(dashboardModel.getRegisteredMdn(), model.isKycStatus(), model.isMdnActive());
                        } else {
                            setupDashboard(null, model.isKycStatus(), model.isMdnActive());
                        }
                    }
                    if (model.getWalletModel() != null) {
                        if (model.getWalletModel().getStatus() == 0) {
                            walletDetails.setText(Long.toString(model.getWalletModel().getBalance()));
                            walletDropdown.setClickable(false);
                        } else if (model.getWalletModel().getStatus() == 1) {
                            walletUrl = model.getWalletModel().getUrl();
                        }
                    }
                    Glide.with(activity).load(model.getProfileImageUrl())
                            .apply(new RequestOptions().placeholder(R.drawable.ic_profile_user).centerCrop()
                                    .error(R.drawable.ic_profile_user))
                            .apply(RequestOptions.circleCropTransform()).into(profileImage);
                } else {
                    AppUtils.showGenericError(activity);
                }
                dashboardLoaded = true;
            }
        });
    }

    /**
     * Fetches one game and shows its details in a bottom sheet, passing the model as a parcelable
     * under its class's simple name.
     */
    private void loadGameDetails(Long gameId) {
        AppUtils.hideProgress();
        AppUtils.showProgress(getActivity());
        dashboardViewModel.loadGamesDetails(RetrofitFactory.createGamesApi(getActivity()).create(ApiService.class), gameId,
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<GamesDetailsModel>() {
            @Override
            public void onError(Throwable throwable) {
                AppUtils.hideProgress();
                throwable.printStackTrace();
                AppUtils.log("" + Throwable.class.getSimpleName(), throwable.getMessage());
                ApiRequests.handleHttpError(throwable, activity);
            }

            @Override
            public void onSuccess(GamesDetailsModel gamesDetails) {
                AppUtils.hideProgress();
                if (gamesDetails != null) {
                    AppUtils.log("" + GamesDetailsModel.class.getSimpleName(), new Gson().toJson(gamesDetails));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(GamesDetailsModel.class.getSimpleName(), gamesDetails);
                    callbackListener.onPurchase(AppScreen.GAMES_DETAILS_BOTTOM_SHEET_FRAGMENT, bundle, instance);
                } else {
                    AppUtils.showGenericError(activity);
                }
            }
        });
    }

    /**
     * Compares class names against every running service. On newer Android versions
     * getRunningServices lists only the caller's own services, which covers a service belonging to
     * this app.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bottom sheet gets both the tapped deal and the whole best-deals category, each under its
     * class's simple name.
     */
    private void openDealDetails(DealOrchastratorNoMessageModel deal) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(DealOrchastratorNoMessageModel.class.getSimpleName(), deal);
        bundle.putParcelable(CategoryModel.class.getSimpleName(), dashboardModel.getBestDeals());
        navigator.onPaymentResult(AppScreen.DETAILS_COUPON, bundle);
    }

    /**
     * Also stores the new fragment in the static instance used as the callback target.
     */
    public static DashboardFragment newInstance(Bundle bundle) {
        instance = new DashboardFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Rebuilds every section from dashboardModel after each load. The MDN, KYC and MDN-active
     * values are passed on to the carousel adapter, while simOrder is refreshed from
     * dashboardModel first, so a response without an order clears it.
     */
    private void setupDashboard(String mdn, boolean isKyc, boolean isMdnActive) {
        List<Object> cards = new ArrayList<>();
        if (dashboardModel.getSimOrder() != null) {
            simOrder = dashboardModel.getSimOrder();
        } else {
            simOrder = null;
        }
        // Pick the first carousel card from the user's activation state
        if (dashboardModel.isMdnActive() && dashboardModel.isKycStatus()) {
            cards.add(dashboardModel.getServicePlanDetails());
        } else if (guestLogin) {
            for (int i = 0; i < dashboardModel.getImageLists().size(); i++) {
                if (dashboardModel.getImageLists().get(i).getImageId() == 2) {
                    dashboardModel.getImageLists().get(i).setEnabled(Boolean.TRUE);
                    // The list is empty before this loop, so the first id-2 card is appended and
                    // any later match is inserted ahead of it. Several id-2 cards therefore end up
                    // in reverse order.
                    if (cards.size() > 0) {
                        cards.add(0, dashboardModel.getImageLists().get(i));
                    } else {
                        cards.add(dashboardModel.getImageLists().get(i));
                    }
                }
            }
        } else {
            if (simOrder != null && simOrder.getStatus() != 9 && simOrder.getStatus() != 10 && simOrder.getStatus() != 5) {
                for (int i = 0; i < dashboardModel.getImageLists().size(); i++) {
                    if (dashboardModel.getImageLists().get(i).getImageId() == 3) {
                        dashboardModel.getImageLists().get(i).setEnabled(Boolean.TRUE);
                        cards.add(dashboardModel.getImageLists().get(i));
                    }
                }
            } else if (dashboardModel.getSimOrder() != null && dashboardModel.getSimOrder().getMdnReservedRemainingTime() != null) {
                for (int i = 0; i < dashboardModel.getImageLists().size(); i++) {
                    if (dashboardModel.getImageLists().get(i).getImageId() == 4) {
                        dashboardModel.getImageLists().get(i).setEnabled(Boolean.TRUE);
                        cards.add(dashboardModel.getImageLists().get(i));
                    }
                }
            } else {
                for (int i = 0; i < dashboardModel.getImageLists().size(); i++) {
                    if (dashboardModel.getImageLists().get(i).getImageId() == 1) {
                        dashboardModel.getImageLists().get(i).setEnabled(Boolean.TRUE);
                        cards.add(dashboardModel.getImageLists().get(i));
                    }
                }
            }
        }
        // Reports "already purchased SIM" as true when the MDN is active, or when an inactive,
        // unverified user has an order whose status is not 5, 6, 9 or 10. Every other case reports
        // false.
        if (dashboardModel.isMdnActive() && dashboardModel.isKycStatus()) {
            AppboyEvents.setAlreadyPurchasedSim(activity, Boolean.TRUE);
        } else if (dashboardModel.isMdnActive() && !dashboardModel.isKycStatus()) {
            AppboyEvents.setAlreadyPurchasedSim(activity, Boolean.TRUE);
        } else if (!dashboardModel.isMdnActive() && !dashboardModel.isKycStatus() && simOrder != null
                && simOrder.getStatus() != 9 && simOrder.getStatus() != 6 && simOrder.getStatus() != 10
                && simOrder.getStatus() != 5) {
            AppboyEvents.setAlreadyPurchasedSim(activity, Boolean.TRUE);
        } else if (!dashboardModel.isMdnActive() && !dashboardModel.isKycStatus() && simOrder == null) {
            AppboyEvents.setAlreadyPurchasedSim(activity, Boolean.FALSE);
        } else {
            AppboyEvents.setAlreadyPurchasedSim(activity, Boolean.FALSE);
        }
        // All four horizontal layout managers are recreated on each call because the adapters
        // below are replaced every time.
        LinearLayoutManager sectionOneManager = new LinearLayoutManager(getActivity());
        sectionOneManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSectionOne.setLayoutManager(sectionOneManager);
        LinearLayoutManager sectionTwoManager = new LinearLayoutManager(getActivity());
        sectionTwoManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSectionTwo.setLayoutManager(sectionTwoManager);
        LinearLayoutManager gamesManager = new LinearLayoutManager(getActivity());
        gamesManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSectionGames.setLayoutManager(gamesManager);
        LinearLayoutManager sectionThreeManager = new LinearLayoutManager(getActivity());
        sectionThreeManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSectionThree.setLayoutManager(sectionThreeManager);
        // The highlights section is hidden when there is no highlights model or its event list is
        // empty.
        try {
            if (dashboardModel.getHighlightsEventModel() != null) {
                if (dashboardModel.getHighlightsEventModel().getEvents().size() > 0) {
                    highlightsTitle.setText(dashboardModel.getHighlightsEventModel().getCategory());
                    LinearLayoutManager highlightsManager = new LinearLayoutManager(getActivity());
                    highlightsManager.setOrientation(RecyclerView.HORIZONTAL);
                    rvHighlighted.setLayoutManager(highlightsManager);
                    highlightsAdapter = new HighlightsAdapter(activity,
                            dashboardModel.getHighlightsEventModel().getEvents(), new HighlightsAdapter.HighlightClickListener() {
                        @Override
                        public void onItemClicked(int position) {
                            // An event with a content URL opens in ChatBotActivity with its title
                            // as the header and the guest flag. One without a URL only shows a
                            // coming-soon toast.
                            if (dashboardModel.getHighlightsEventModel().getEvents().get(position).getContentUrl()
                                    != null) {
                                Intent intent = new Intent(activity, ChatBotActivity.class);
                                intent.putExtra("guest", isGuest);
                                intent.putExtra("LunchURL",
                                        dashboardModel.getHighlightsEventModel().getEvents().get(position)
                                                .getContentUrl());
                                intent.putExtra("Header",
                                        dashboardModel.getHighlightsEventModel().getEvents().get(position)
                                                .getTitle());
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(),
                                        "" + getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    rvHighlighted.setAdapter(highlightsAdapter);
                    highlightsAdapter.notifyDataSetChanged();
                } else {
                    highlightedSection.setVisibility(View.GONE);
                }
            } else {
                highlightedSection.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new adapter is built on every load with this fragment as its countdown listener. The
        // countdown is set only for an inactive, unverified user whose order still has reserved
        // MDN time; when it ends, onTimerFinished re-checks the transaction.
        servicePlanAdapter = new DashboardAdapter(getActivity(), dashboardModel.getServicePlanDetails(), cards, mdn, simOrder,
                isKyc, isMdnActive, dataPlanListener, dashboardCallback, this, "");
        if (!dashboardModel.isMdnActive() && !dashboardModel.isKycStatus() && simOrder != null
                && dashboardModel.getSimOrder().getMdnReservedRemainingTime() != null) {
            servicePlanAdapter.setCountdownDuration(simOrder.getMdnReservedRemainingTime());
        }
        rvSectionOne.setAdapter(servicePlanAdapter);
        servicePlanAdapter.notifyDataSetChanged();
        rvSectionOne.scrollToPosition(0);
        // Active, verified users then get live balances, which replace the first card's data once
        // loadServicePlan succeeds.
        if (dashboardModel.isMdnActive() && dashboardModel.isKycStatus()) {
            loadServicePlan();
        }
        if (mixAndMatchAdapter != null) {
            mixAndMatchAdapter.notifyDataSetChanged();
        }
        // Deals from all best-deal categories are merged into one list. For example, categories
        // with 3 and 2 deals give 5 cards, and an empty result hides the section.
        List<DealOrchastratorNoMessageModel> deals = new ArrayList<>();
        if (dashboardModel.getBestDeals() != null) {
            for (AllDealsModel allDeals : dashboardModel.getBestDeals().getAllDeals()) {
                deals.addAll(allDeals.getDeals());
            }
        }
        if (deals.size() > 0) {
            bestDealsLayout.setVisibility(View.VISIBLE);
        } else {
            bestDealsLayout.setVisibility(View.GONE);
        }
        // The adapter's flag is true only when the user has a SIM order, verified KYC and an
        // active MDN.
        dealsAdapter = new DealsAdapter2(getActivity(), deals,
                dashboardModel.getSimOrder() != null && dashboardModel.isKycStatus() && dashboardModel.isMdnActive(),
                new CategoryDealsAdapter.ItemActionListener() {
            @Override
            public void onDealClick(DealOrchastratorNoMessageModel deal, AllDealsModel category) {
                if (isGuest) {
                    navigator.onPaymentStarted(AppScreen.HOME_GUEST_POPUP);
                } else {
                    openDealDetails(deal);
                }
            }

            // Favourite toggles from this list are always sent as non-coupon deals.
            @Override
            public void showMessage(String dealId, Boolean isFavourite) {
                addFavourite(Boolean.FALSE, dealId, isFavourite);
            }

            @Override
            public void onSeeAllClick(AllDealsModel category) {
            }

            @Override
            public void onBrowseClick(AllDealsModel category) {
            }
        });
        rvSectionTwo.setAdapter(dealsAdapter);
        dealsAdapter.notifyDataSetChanged();
        // The games row is shown only when the favourite group has at least one game. Its name
        // becomes the section title.
        if (dashboardModel.getFavourite() != null && dashboardModel.getFavourite().getGames() != null
                && dashboardModel.getFavourite().getGames().size() > 0) {
            gamesSectionTitle.setText(dashboardModel.getFavourite().getName());
            RecyclerView.Adapter<GamesAdapter.GameViewHolder> gamesAdapter =
                    new GamesAdapter(getActivity(), dashboardModel.getFavourite().getGames(), this);
            rvSectionGames.setAdapter(gamesAdapter);
            gamesAdapter.notifyDataSetChanged();
        } else {
            gamesLayout.setVisibility(View.GONE);
        }
        // News shows whenever the category has an article list, even an empty one.
        if (dashboardModel.getNewsCategory() != null && dashboardModel.getNewsCategory().getArticles() != null) {
            newsSection.setVisibility(View.VISIBLE);
            newsAdapter = new TopNewsAdapter(getActivity(), dashboardModel.getNewsCategory(),
                    new TopNewsAdapter.NewsClickListener() {
                @Override
                public void onArticleClicked(NewsArticalModel article) {
                    if (isGuest) {
                        navigator.onPaymentStarted(AppScreen.HOME_GUEST_POPUP);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(NewsArticalModel.class.getSimpleName(), article);
                        navigator.onPaymentResult(AppScreen.NEWS_DETAIL_SCREEN, bundle);
                    }
                }
            });
            rvSectionThree.setAdapter(newsAdapter);
        } else {
            try {
                newsSection.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds views and listeners. The greeting uses guestLogin from the arguments, while isGuest is
     * read from preferences here. The notification icon shows as active when the content-card
     * count of unviewed cards is above zero.
     */
    public void initViews(View view) {
        String userName = UserPreferences.getInstance(getActivity()).getUserName();
        isGuest = UserPreferences.getInstance(getActivity()).isGuest();
        TextView userNameView = (TextView) view.findViewById(R.id.username);
        if (guestLogin != null) {
            if (guestLogin) {
                userNameView.setText(getResources().getString(R.string.guest));
            } else {
                userNameView.setText(getResources().getString(R.string.greeting).concat(" " + userName));
            }
        } else {
            userNameView.setText(getResources().getString(R.string.greeting).concat(" " + userName));
        }
        walletDetails = (TextView) view.findViewById(R.id.wallet_details);
        gamesSectionTitle = (TextView) view.findViewById(R.id.games_section_title);
        seeAllGames = (TextView) view.findViewById(R.id.seeall_games);
        newsSection = (LinearLayout) view.findViewById(R.id.news_section);
        highlightsTitle = (TextView) view.findViewById(R.id.textView118);
        gamesLayout = (ConstraintLayout) view.findViewById(R.id.games_layout);
        TextView seeAllNews = (TextView) view.findViewById(R.id.seeall_news);
        TextView seeAllDeals = (TextView) view.findViewById(R.id.seeall);
        seeAllNews.setOnClickListener(this);
        seeAllDeals.setOnClickListener(this);
        seeAllGames.setOnClickListener(this);
        walletDropdown = (ImageView) view.findViewById(R.id.dropdown);
        notificationIcon = (ImageView) view.findViewById(R.id.im_notification);
        rvSectionOne = (RecyclerView) view.findViewById(R.id.rv_section_one);
        rvCustomizePlan = (RecyclerView) view.findViewById(R.id.customize_plan_rv);
        rvHighlighted = (RecyclerView) view.findViewById(R.id.rv_higlighted_section);
        rvSectionTwo = (RecyclerView) view.findViewById(R.id.rv_section_two);
        rvSectionThree = (RecyclerView) view.findViewById(R.id.rv_section_three);
        rvSectionGames = (RecyclerView) view.findViewById(R.id.rv_section_games);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshDashboard);
        swipeRefreshLayout.setOnRefreshListener(this);
        bestDealsLayout = (ConstraintLayout) view.findViewById(R.id.best_deals);
        highlightedSection = (ConstraintLayout) view.findViewById(R.id.higlighted_section);
        notificationIcon.setOnClickListener(this);
        walletDropdown.setOnClickListener(this);
        if (Appboy.getInstance(activity).getContentCardUnviewedCount() > 0) {
            notificationIcon.setImageResource(R.drawable.ic_notification_active);
        } else {
            notificationIcon.setImageResource(R.drawable.ic_notification_inactive);
        }
    }

    /**
     * Uses the view model's token check before a registered load. Only the status "Valid token",
     * in any letter case, goes on to loadDashboard. Any other status just stops the indicators,
     * and a null response shows a generic error.
     */
    private void validateToken() {
        AppUtils.showLoader(getActivity());
        dashboardViewModel.requestOtp(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class),
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                AppUtils.hideLoader();
                AppUtils.stopRefreshing(swipeRefreshLayout);
                ApiRequests.handleHttpError(throwable, activity);
                setContentVisibility(View.GONE, View.VISIBLE);
                // The retry shows a progress dialog only when the pull-to-refresh spinner is not
                // already visible, so two indicators are not shown at once.
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> {
                    if (!swipeRefreshLayout.isRefreshing()) {
                        AppUtils.showProgress(getActivity());
                    }
                    validateToken();
                });
            }

            @Override
            public void onSuccess(OtpResponse otpResponse) {
                try {
                    if (otpResponse != null) {
                        if (otpResponse.getStatus() != null && otpResponse.getStatus().equalsIgnoreCase("Valid token")) {
                            loadDashboard();
                        } else {
                            AppUtils.hideLoader();
                            AppUtils.stopRefreshing(swipeRefreshLayout);
                        }
                    } else {
                        AppUtils.hideLoader();
                        AppUtils.stopRefreshing(swipeRefreshLayout);
                        AppUtils.showGenericError(activity);
                    }
                } catch (Exception e) {
                    AppUtils.hideLoader();
                }
            }
        });
    }

    /**
     * Switches between the content and the error view. onCreateView hides both until the first
     * load answers.
     */
    private void setContentVisibility(int contentVisibility, int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        scrollView.setVisibility(contentVisibility);
    }

    /**
     * Marks or unmarks a deal as a favourite and, on a non-null answer, logs the change to both
     * analytics services. AppsFlyer gets the deal id as both item id and name, with currency
     * "IDR".
     */
    public void addFavourite(Boolean isCoupon, String dealId, Boolean isFavourite) {
        AppUtils.showSmallProgress(activity);
        AddFavouriteModel favouriteModel = new AddFavouriteModel(isCoupon, dealId, isFavourite);
        dashboardViewModel.addFavourite(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), activity,
                favouriteModel, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable throwable) {
                AppUtils.log("onError", throwable.getMessage());
                AppUtils.hideProgress();
                ApiRequests.handleHttpError(throwable, activity);
            }

            @Override
            public void onSuccess(OtpResponse otpResponse) {
                if (otpResponse != null) {
                    AppUtils.log("onSuccess", otpResponse.getStatus());
                    AppboyEvents.logAddToWishlist(activity, favouriteModel.getDealId(), isFavourite);
                    AppsFlyerEvents.trackAddToWishlist(activity, "", favouriteModel.getDealId(), favouriteModel.getDealId(), "IDR");
                } else {
                    AppUtils.showGenericError(activity);
                }
                AppUtils.hideProgress();
            }
        });
    }

    /**
     * Re-checks the transaction's history after the carousel countdown ends. Only the status
     * "true" reloads the dashboard, after a 10 ms delay, through the same guest or token path used
     * at start.
     */
    public void updateTransactionStatus(int transactionId) {
        AppUtils.showProgress(activity);
        viewModel.loadHistoryByFilter(RetrofitFactory.createUserServicesAltApi(activity).create(ApiService.class), transactionId,
                CryptoHelper.getInstance(getContext()), new DisposableSingleObserver<HistoryResponseModel>() {
            @Override
            public void onError(Throwable throwable) {
                AppUtils.hideProgress();
                ApiRequests.handleHttpError(throwable, getActivity());
            }

            @Override
            public void onSuccess(HistoryResponseModel historyResponse) {
                AppUtils.hideProgress();
                if (historyResponse != null) {
                    if (historyResponse.getStatus() != null && historyResponse.getStatus().equalsIgnoreCase("true")) {
                        new Handler().postDelayed(() -> {
                            if (guestLogin) {
                                loadGuestDashboard();
                            } else {
                                validateToken();
                            }
                        }, 10L);
                    } else {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.showGenericError(activity);
                }
            }
        });
    }

    /**
     * Raised by the carousel adapter when the reserved-MDN countdown reaches zero.
     */
    @Override
    public void onTimerFinished(int transactionId) {
        updateTransactionStatus(transactionId);
    }

    /**
     * Guests get the guest popup. Registered users without both an active MDN and verified KYC get
     * a toast asking them to activate the SIM first.
     */
    @Override
    public void onGameClicked(GameItemModel game) {
        if (isGuest) {
            navigator.onPaymentStarted(AppScreen.HOME_GUEST_POPUP);
        } else if (mdnActive && kycStatus) {
            loadGameDetails(game.getGameId());
        } else {
            Toast.makeText(getActivity(), "" + getResources().getString(R.string.activate_sim_before_starting_games), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This view model is scoped to the activity, so it is shared with other fragments of the
        // same activity. The history and plan view models in onCreateView are scoped to this
        // fragment.
        dashboardViewModel = ViewModelProviders.of(getActivity()).get(DealsViewModel2.class);
        // guestLogin, set in onCreateView, picks the first load: the guest dashboard, or the token
        // check that leads to the registered dashboard.
        if (guestLogin) {
            AppboyEvents.setRegistered(activity, Boolean.FALSE);
            loadGuestDashboard();
        } else {
            validateToken();
            UserPreferences.getInstance(activity).getFcmCode().equals("");
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity().getCurrentFocus() == null) {
            new View(getActivity());
        }
        // Notifications and the see-all links send guests to the guest popup. The games link also
        // needs an active MDN and verified KYC. The dont_allow and positive ids act on
        // permissionDialog.
        switch (v.getId()) {
            case R.id.dont_allow:
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                break;
            case R.id.im_notification:
                if (isGuest) {
                    navigator.onPaymentStarted(AppScreen.HOME_GUEST_POPUP);
                    break;
                }
                navigator.onPaymentStarted(AppScreen.CONTENT_CARD);
                break;
            case R.id.positive:
                ActivityCompat.requestPermissions(getActivity(), locationPermissions, 1);
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                break;
            case R.id.seeall:
                if (isGuest) {
                    navigator.onPaymentStarted(AppScreen.HOME_GUEST_POPUP);
                    break;
                }
                navigator.onPaymentStarted(AppScreen.DEALS_DASHBOARD);
                break;
            case R.id.seeall_games:
                if (isGuest) {
                    navigator.onPaymentStarted(AppScreen.HOME_GUEST_POPUP);
                    break;
                }
                if (mdnActive && kycStatus) {
                    navigator.onPaymentStarted(AppScreen.GAME_DASHBOARD);
                    break;
                }
                Toast.makeText(getActivity(),
                        "" + getResources().getString(R.string.activate_sim_before_starting_games), Toast.LENGTH_SHORT).show();
                break;
            case R.id.seeall_news:
                if (isGuest) {
                    navigator.onPaymentStarted(AppScreen.HOME_GUEST_POPUP);
                    break;
                }
                navigator.onPaymentStarted(AppScreen.NEWS_DASHBOARD);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both the content and the error view start invisible, and a load callback reveals one of
        // them.
        rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);
        ButterKnife.bind(this, rootView);
        profileImage = (ImageView) rootView.findViewById(R.id.im_profile);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        errorView = rootView.findViewById(R.id.errorView);
        setContentVisibility(View.INVISIBLE, View.INVISIBLE);
        viewModel = ViewModelProviders.of(this).get(HistoryViewModel.class);
        plansViewModel = ViewModelProviders.of(this).get(PlansViewModel.class);
        String userId = UserPreferences.getInstance(activity).getUserId();
        UserPreferences.getInstance(activity).setUserIdPreviousLogin(userId);
        // A nested "isGuestLogin" bundle supplies the guest flag from its "isRegistered" entry. If
        // arguments exist but lack that bundle, the FALSE default stays.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Bundle guestBundle = arguments.getBundle("isGuestLogin");
            if (guestBundle != null) {
                guestLogin = guestBundle.getBoolean("isRegistered");
            }
            // "Page" is removed after it is read, so a recreated view does not act on the same
            // request again.
            if (arguments.containsKey("Page")) {
                pendingPage = arguments.getString("Page", null);
                arguments.remove("Page");
                getArguments().remove("Page");
            }
        } else {
            guestLogin = UserPreferences.getInstance(getActivity()).isGuest();
        }
        AppUtils.log("DASHBOARD BUNDLE", " " + guestLogin + " " + arguments);
        initViews(rootView);
        return rootView;
    }

    /**
     * Stops the carousel countdown so that it cannot call back after the fragment is gone, and
     * clears the cached dashboard in preferences.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (servicePlanAdapter != null) {
            servicePlanAdapter.cancelTimer();
        }
        dashboardModel = null;
        UserPreferences.getInstance(getActivity()).clearDashboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Mirrors onClick for the dialog's allow and deny buttons when they gain or lose focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id != R.id.dont_allow) {
            if (id == R.id.positive) {
                ActivityCompat.requestPermissions(getActivity(), locationPermissions, 1);
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            }
        } else if (permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Hides any progress and loader so they are not left on screen when another screen takes over.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideProgress();
        AppUtils.hideLoader();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Pull-to-refresh repeats the same load choice as start-up. unregisterReceiver throws when the
     * receiver is not registered, which the empty catch ignores.
     */
    @Override
    public void onRefresh() {
        if (guestLogin) {
            loadGuestDashboard();
        } else {
            validateToken();
        }
        if (serviceIntent != null) {
            try {
                if (broadcastReceiver != null) {
                    getActivity().unregisterReceiver(broadcastReceiver);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Request code 1 matches the request made from checkLocationPermission. Only the results at
     * indices 1 and 2 (fine location and phone state) are checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            } else {
                AppUtils.log("LOCATION ELSE", " " + grantResults.length + " " + grantResults[0]);
            }
        }
    }

    /**
     * Each resume clears the stored deep link, shows the bottom navigation and checks permissions
     * again, so the permission dialog can appear on every return while access is missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            UserPreferences.getInstance(activity).setDeepling("");
            navigator.onPaymentStarted(AppScreen.SHOW_BOTTOM_NAVIGATION);
            checkLocationPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Cancels the countdown timer and unregisters the receiver. The catch covers a receiver that
     * was never registered.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            if (broadcastReceiver != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops the payment carousel timer service when it is running and this fragment holds the
        // intent that started it.
        if (serviceIntent != null && isServiceRunning(PaymentCarouselTimerService.class)) {
            activity.stopService(serviceIntent);
        }
    }

    /**
     * Behaves like the base call, and also logs each intent and request code.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        AppUtils.log("GPS", intent + " " + requestCode);
    }
}
