/*
 * Turns an incoming deep link into a screen, either shown as a fragment inside this activity or
 * opened as another activity. The link comes from the VIEW intent's data or from the "URI" extra.
 * The stored language is applied first; then a stored access token decides between the login or
 * welcome screens and a server-side token check. Once the check passes, the dashboard is fetched
 * and its SIM order and KYC/MDN flags are kept in fields that the routing branches read. Routes
 * end in onPaymentResult, goHome, openOrderDetails, an external viewer, or onBackPressed, which
 * here always restarts HomeActivity.
 */
package com.ixnelin.switchmobile.views.activities;

import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.CarouselHistoryViewModel;
import com.ixnelin.switchmobile.viewmodel.DashboardViewModel;
import com.ixnelin.switchmobile.model.CarouselHistoryModel;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.SimOrder;
import com.ixnelin.switchmobile.model.utils.OneLinkModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.deals.MyCouponsActivity;
import com.ixnelin.switchmobile.views.activities.game.GameActivity;
import com.ixnelin.switchmobile.views.fragments.deals.TreasureHistoryFragment;
import com.ixnelin.switchmobile.views.fragments.quest.MissionDashboardFragment;
import com.ixnelin.switchmobile.views.fragments.SimActivationFragment;
import com.ixnelin.switchmobile.views.fragments.FaqFragment;
import com.ixnelin.switchmobile.views.fragments.FaqAnswerFragment;
import com.ixnelin.switchmobile.views.fragments.CallUsFragment;
import com.ixnelin.switchmobile.views.fragments.IdentityFragment;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Routing host for deep links. It also acts as the PaymentListener, so fragments it shows can ask
 * it for the next screen through onPaymentResult. It handles its own back button through onClick.
 */
public class CommonActivity extends BaseActivity2 implements PaymentListener, View.OnClickListener {
    /**
     * Shared by verifyOtpThenLoad and fetchDashboard, so it must be created in onCreate before
     * applyLanguage starts either call.
     */
    private DashboardViewModel viewModel;

    TextView titleView;
    ImageView backButton;
    /**
     * Assigned only when the activity was not started with ACTION_VIEW; it stays null for VIEW
     * launches.
     */
    Bundle extras;
    private View headerView;
    /**
     * Null until the dashboard response arrives. After that, null means the dashboard carried no
     * SIM order, and most routing branches test for this first.
     */
    SimOrder simOrder;
    /**
     * Set together with simOrder in fetchDashboard. The routing code reads its KYC, MDN and
     * activation-type flags only after checking simOrder, so it is never read before the response.
     */
    private DashboardResponseModel dashboard;
    /**
     * Filled only by parseOneLinkUrl, and only when the link path has at least two segments.
     * onPaymentResult forwards it to the next screen only when its pid, module and C value are all
     * non-null.
     */
    private OneLinkModel oneLinkData;
    /**
     * Static, so it outlives this activity. It is set to true only by one fixed short link, and
     * nothing in this class resets it.
     */
    public static boolean openedFromDeepLink = false;
    /**
     * Raised just before an external viewer is started, so that the next onResume (the user coming
     * back) sends them home.
     */
    private Boolean pendingExternalOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // Initialize ViewModel
        viewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);

        bindViews();

        getSupportActionBar().hide();

        // Passes this activity to the AppsFlyer SDK so it can process the deep link that opened
        // it.
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        Intent intent = getIntent();

        // For a VIEW launch, the full URI string is kept, scheme included. Later routing depends
        // on both the "switchmobile" substring test and exact string equality with the short
        // links.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            String path = uri.toString();
            applyLanguage(path);

        } else {
            extras = intent.getExtras();

            // Non-VIEW launches carry the link under the "URI" key in the extras.
            String path = extras.getString("URI");

            applyLanguage(path);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a link opened in another app goes back home
        if (pendingExternalOpen) {
            pendingExternalOpen = false;
            onBackPressed();
        }
    }

    /**
     * Reduces the stored language to one of two values: "en" stays "en", and any other value
     * becomes "in". For example, a stored "fr" leads to proceedAfterLanguage("in", …) and then
     * stores "in". The locale is applied before the value is saved back.
     */
    private void applyLanguage(String deeplink) {
        String appLanguage = UserPreferences.getInstance(CommonActivity.this).getAppLanguage();
        if (appLanguage.equals("en")) {
            proceedAfterLanguage("en", deeplink);

            UserPreferences.getInstance(CommonActivity.this).setAppLanguage("en");
        } else {
            proceedAfterLanguage("in", deeplink);

            UserPreferences.getInstance(CommonActivity.this).setAppLanguage("in");
        }
    }

    /**
     * Applies the locale, then branches on login state. An access token longer than 3 characters
     * counts as logged in and starts the server check. Otherwise the default flag or the
     * first-login flag chooses the login screen; with neither set, the welcome screen opens.
     */
    private void proceedAfterLanguage(String language, String deeplink) {

        getPreferences(Context.MODE_PRIVATE);
        boolean firstLogin = UserPreferences.getInstance(CommonActivity.this).isFirstLogin();
        AppUtils.setLocale(language, CommonActivity.this);
        String accessTodken = UserPreferences.getInstance(CommonActivity.this).getAccessToken();
        UserPreferences.getInstance(CommonActivity.this);
        Boolean flag = UserPreferences.getDefaultFlag();

        // Length threshold check: an empty token or one such as "abc" (3 chars) falls through to
        // the login/welcome branch.
        if (accessTodken.length() > 3) {

            verifyOtpThenLoad(deeplink);

        } else {
            if (flag || firstLogin) {
                Intent loginogin = new Intent(CommonActivity.this, LoginRegisterActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task, this activity included, so no
                // finish() call is needed on this branch, unlike the welcome branch below.
                loginogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginogin);

            } else {
                startActivity(new Intent(getApplicationContext(), WelComeActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            }
        }
    }

    /**
     * Routes links parsed by parseOneLinkUrl, using module, the first path segment after "//".
     * Matching is exact and case-sensitive, so "Service-Plan" goes to the default branch. Branches
     * that cannot show their target send logged-in users (token length > 3) home via goHome and
     * everyone else to onBackPressed.
     */
    private void routeDeepLink(String deeplink, String module) {
        String accessToken = UserPreferences.getInstance(CommonActivity.this).getAccessToken();
        switch (module) {
            case "service-plan":
                // The service plan opens only with an active SIM, meaning an order exists and both
                // the KYC and MDN flags are true. A logged-in user without one gets the same
                // HomeActivity launch that goHome performs.
                if (hasActiveSim()) {
                    onPaymentResult(AppScreen.SERVICE_PLAN_SCREEN, null);
                } else if (accessToken.length() > 3) {
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                } else {
                    Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.error_deep_link_sim_purchase), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
                break;
            case "choose-number":
                // Number selection is offered only when the dashboard has no SIM order. With an
                // order present, the user is sent home or back.
                if (simOrder != null) {
                    if (accessToken.length() > 3) {
                        goHome();
                    } else {
                        onBackPressed();
                    }
                } else {
                    onPaymentResult(AppScreen.CHOOSE_NUMBER, null);
                }
                break;
            case "input-iccid":
                // The bundle is filled only when a SIM order exists. An empty referral code is
                // stored as a null "referralType" rather than as "". The key names, "icicid"
                // included, are passed as written to the fragment's newInstance.
                Bundle identityBundle = new Bundle();
                if (simOrder != null) {
                    identityBundle.putInt("status", simOrder.getStatus());
                    if (simOrder.getReferralCode().isEmpty())
                        identityBundle.putString("referralType", null);
                    else
                        identityBundle.putString("referralType", simOrder.getReferralCode());
                    identityBundle.putInt("transactionId", simOrder.getTransaction());
                    identityBundle.putString("mdn_ordered", simOrder.getMdn());
                    identityBundle.putString("icicid", simOrder.getIccid());
                    identityBundle.putBoolean("isKyc", dashboard.isKycStatus());
                    identityBundle.putBoolean("isMdnActive", dashboard.isMdnActive());
                }
                // Decision tree for the identity and activation screens. MDN active with KYC
                // missing opens identity. With MDN inactive, activation type 1 then branches on
                // order status; any other activation type, or an active MDN with KYC done, sends
                // the user home or back.
                if (simOrder != null) {
                    if (!dashboard.isKycStatus() && dashboard.isMdnActive()) {
                        onPaymentResult(AppScreen.YOUR_IDENTITY, identityBundle);
                    } else if (!dashboard.isMdnActive()) {
                        if (dashboard.getActivationType() == 1) {
                            // Statuses 9 and 10 are tested before the 8–18 range, so only 8 and
                            // 11–18 reach SIM activation. For example, status 12 opens
                            // SIM_ACTIVATION; status 9 sends a logged-in user home, or shows
                            // "payment is pending" otherwise; status 19 opens identity; status 20
                            // goes home or back.
                            if (simOrder.getStatus() == 9 || simOrder.getStatus() == 10) {
                                if (accessToken.length() > 3) {
                                    goHome();
                                } else {
                                    onBackPressed();
                                    Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.payment_is_pending), Toast.LENGTH_SHORT).show();
                                }
                            } else if (simOrder.getStatus() >= 8 && simOrder.getStatus() <= 18) {
                                onPaymentResult(AppScreen.SIM_ACTIVATION, identityBundle);
                            } else if (simOrder.getStatus() == 19) {
                                onPaymentResult(AppScreen.YOUR_IDENTITY, identityBundle);
                            } else if (accessToken.length() > 3) {
                                goHome();
                            } else {
                                onBackPressed();
                            }
                        } else if (accessToken.length() > 3) {
                            goHome();
                        } else {
                            onBackPressed();
                        }
                    } else if (accessToken.length() > 3) {
                        goHome();
                    } else {
                        onBackPressed();
                    }
                } else if (accessToken.length() > 3) {
                    goHome();
                } else {
                    onBackPressed();
                }
                break;
            case "switch-and-match":
                // Same active-SIM gate as service-plan. Without an active SIM, a logged-in user
                // goes home; otherwise a toast is shown and the user is sent back.
                if (hasActiveSim()) {
                    onPaymentResult(AppScreen.CUSTOMIZE_PLAN, null);
                } else if (accessToken.length() > 3) {
                    goHome();
                } else {
                    Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.error_deep_link_sim_purchase), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
                break;
            case "sim-order-details":
                // Order details need the transaction id from the SIM order, and the history lookup
                // is done by openOrderDetails.
                if (simOrder != null) {
                    openOrderDetails(simOrder.getTransaction());
                } else if (accessToken.length() > 3) {
                    goHome();
                } else {
                    onBackPressed();
                }
                break;
            default:
                // Unknown modules, including "" when the link has nothing after "//", end in
                // onBackPressed.
                onBackPressed();
                break;
        }
    }

    /**
     * Replaces the whole task with HomeActivity and uses the slide animation. It differs from
     * onBackPressed by the extra CLEAR_TOP flag and the transition.
     */
    private void goHome() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

    /**
     * Loads the payment history for one transaction and shows an overlay progress that both
     * callbacks dismiss. It uses a freshly constructed view model, not the one in viewModel.
     */
    private void openOrderDetails(int transactionId) {
        AppUtils.showOverlayProgress(CommonActivity.this);
        CarouselHistoryViewModel historyViewModel = new CarouselHistoryViewModel();
        historyViewModel.loadCarouselHistory(RetrofitFactory.createUserServicesLoggingApi(getApplicationContext()).create(ApiService.class), transactionId,
                CryptoHelper.getInstance(getApplicationContext()),
                new DisposableSingleObserver<CarouselHistoryModel>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure, the shared HTTP error handler runs first, then the user is
                        // sent home.
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(e, CommonActivity.this);
                        onBackPressed();
                    }

                    @Override
                    public void onSuccess(CarouselHistoryModel model) {
                        AppUtils.dismissTopAndGeneralProgress();
                        Intent intent = new Intent(CommonActivity.this, OrderDetailsActivity.class);
                        // The order details screen receives the payment history under the
                        // "OrderList" key.
                        intent.putExtra("OrderList", model.getPaymentHistoryDTO());
                        startActivity(intent);
                    }
                });
    }

    private boolean hasActiveSim() {
        // An active SIM needs an order plus KYC and MDN both true. The && short-circuits on a null
        // simOrder, so dashboard is read only once an order exists.
        return simOrder != null && dashboard.isKycStatus() && dashboard.isMdnActive();
    }

    /**
     * Fetches the dashboard, stores it, and only then routes the link. Both routing paths read
     * dashboard and simOrder, so these fields must be set before routing.
     */
    private void fetchDashboard(String deeplink) {
        // Clears the progress that verifyOtpThenLoad left showing (its success path does not
        // dismiss it) before showing this call's own overlay.
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(CommonActivity.this);
        viewModel.loadDashboard(this, RetrofitFactory.createUserServicesLoggingApi(CommonActivity.this).create(ApiService.class),
                CryptoHelper.getInstance(CommonActivity.this), new DisposableSingleObserver<DashboardResponseModel>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(e, CommonActivity.this);
                        AppUtils.trackEvent("DASHBOARD", "Switch : " + e.getMessage());
                        // A failed dashboard load is reported through the shared handler and as a
                        // "DASHBOARD" event, then the user is sent home.
                        onBackPressed();
                    }

                    @Override
                    public void onSuccess(DashboardResponseModel responseModel) {
                        AppUtils.dismissTopAndGeneralProgress();
                        // A null response only dismisses the progress. No routing happens, and the
                        // activity stays on its empty layout.
                        if (responseModel != null) {
                            dashboard = responseModel;
                            simOrder = dashboard.getSimOrder();
                            // The response is also persisted through UserPreferences, so other
                            // screens can read it without a new request.
                            UserPreferences.getInstance(CommonActivity.this).setDashboardData(responseModel);

                            if (deeplink.contains("switchmobile"))
                                parseOneLinkUrl(deeplink);
                            else
                                dispatchOneLinkUrl(deeplink);

                            // These are saved after routing has been started. The calls are
                            // synchronous, so they still complete even when routing has already
                            // launched another activity and called finish().
                            if (responseModel.getIdentificationId() != null)
                                UserPreferences.getInstance(CommonActivity.this).setIdentificationId(responseModel.getIdentificationId());
                            if (responseModel.getEmailId() != null)
                                UserPreferences.getInstance(CommonActivity.this).setUserEmail(responseModel.getEmailId());
                        }
                    }
                });
    }

    /**
     * Looks up the included header, back button, save text and title. Both the header and the save
     * text start hidden.
     */
    private void bindViews() {

        headerView = findViewById(R.id.include3);

        backButton = (ImageView) findViewById(R.id.back);

        // The header stays hidden unless the FAQ or call-us screens later make it visible.
        headerView.setVisibility(View.GONE);

        TextView saveText = (TextView) findViewById(R.id.save);

        saveText.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.head_title);

        // The back image goes through onClick, which treats it like the system back key.
        backButton.setOnClickListener(this);
    }

    /**
     * Back never returns to a previous screen. It always starts HomeActivity in a cleared task and
     * finishes, and the routing code uses it as the exit whenever a link cannot be served.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(CommonActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    /**
     * Maps each AppScreen to a destination. Some screens replace the fragment inside this activity
     * and keep it open; the others start an activity with a "Page" extra and finish this one.
     * Unknown screens fall back to onBackPressed.
     */
    @Override
    public void onPaymentResult(AppScreen screen, Bundle args) {

        // One bundle shared by every case. Each branch fills only its own keys, so no values leak
        // between screens.
        Bundle bundle = new Bundle();

        switch (screen) {
            // In fragment screens, the caller's args bundle is passed straight to the fragment
            // factory.
            case SIM_ACTIVATION:
                hideHeader();
                replaceFragment(SimActivationFragment.newInstance(args));
                break;
            case YOUR_IDENTITY:
                hideHeader();
                replaceFragment(IdentityFragment.newInstance(args));
                break;
            case MISSIONS_SCREEN:
                hideHeader();
                replaceFragment(MissionDashboardFragment.newInstance());
                break;
            case DEALS_DASHBOARD:
                hideHeader();
                // HomeActivity cases replace the task (NEW_TASK | CLEAR_TASK) and pick the tab or
                // page with the "Page" string.
                Intent intent = new Intent(this, com.ixnelin.switchmobile.views.activities.HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bundle.putString("Page", "DEALS");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case AVATAR_DASHBOARD:
                hideHeader();
                Intent i = new Intent(this, HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bundle.putString("Page", "AVATAR_DASHBOARD");
                i.putExtras(bundle);
                startActivity(i);
                finish();
                break;
            case AVATAR_AVA:
                hideHeader();
                Intent intentAva = new Intent(this, HomeActivity.class);
                intentAva.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bundle.putString("Page", "AVATAR_DASHBOARD_DETAIL");
                intentAva.putExtras(bundle);
                startActivity(intentAva);
                finish();
                break;
            case HISTORY_TAB:
                hideHeader();
                Intent historyIntent = new Intent(this, HomeActivity.class);
                historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bundle.putString("Page", "HISTORY_TAB");
                historyIntent.putExtras(bundle);
                startActivity(historyIntent);
                finish();
                break;
            case MISSIONS_SCREEN_ONE_LINK:
                hideHeader();
                Intent missionIntent = new Intent(this, HomeActivity.class);
                missionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bundle.putString("Page", "MISSIONS_SCREEN_ONE_LINK");
                // pass the OneLink parameters along when they are all present
                if (oneLinkData != null) {
                    // The bundle key is OneLinkModel's simple class name, and the same key is used
                    // in the plan and customize-plan cases below.
                    if (oneLinkData.getPid() != null && oneLinkData.getModule() != null && oneLinkData.getC() != null)
                        bundle.putSerializable(OneLinkModel.class.getSimpleName(), oneLinkData);
                }

                missionIntent.putExtras(bundle);
                startActivity(missionIntent);
                finish();
                break;
            case FAQ_CALL_US:
                // Unlike most screens, the call-us and FAQ screens make the header visible and set
                // its title.
                headerView.setVisibility(View.VISIBLE);
                titleView.setText(getResources().getString(R.string.call_us));
                replaceFragment(CallUsFragment.newInstance());
                break;
            case SERVICE_PLAN_SCREEN:
                hideHeader();
                Intent planIntent = new Intent(this, DataPlanActivity.class);
                // CLEAR_TOP | SINGLE_TOP without NEW_TASK. This reuses an existing
                // DataPlanActivity in the current task instead of clearing the task.
                planIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                bundle.putString("Page", "SERVICE_PLAN_SCREEN");
                if (oneLinkData != null) {
                    if (oneLinkData.getPid() != null && oneLinkData.getModule() != null && oneLinkData.getC() != null)
                        bundle.putSerializable(OneLinkModel.class.getSimpleName(), oneLinkData);
                }
                planIntent.putExtras(bundle);
                startActivity(planIntent);
                finish();
                break;
            case CUSTOMIZE_PLAN:
                hideHeader();
                Intent customizeplanIntent = new Intent(this, com.ixnelin.switchmobile.views.activities.HomeActivity.class);
                customizeplanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bundle.putString("Page", AppUtils.CUSTOMIZE_PLAN);
                if (oneLinkData != null) {
                    if (oneLinkData.getPid() != null && oneLinkData.getModule() != null && oneLinkData.getC() != null)
                        bundle.putSerializable(OneLinkModel.class.getSimpleName(), oneLinkData);
                }
                customizeplanIntent.putExtras(bundle);
                startActivity(customizeplanIntent);
                finish();
                break;

            case CHOOSE_NUMBER:
                hideHeader();
                Intent chooseNumberIntent = new Intent(this, ChooseNumberActivity.class);
                chooseNumberIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The choose-number screen is always opened as online, with "haveSimFlag" false.
                bundle.putString("Page", "CHOOSE_NUMBER");
                bundle.putBoolean("offline", false);
                bundle.putBoolean("haveSimFlag", false);
                chooseNumberIntent.putExtras(bundle);
                startActivity(chooseNumberIntent);
                finish();
                break;
            case GAME_DASHBOARD:
                hideHeader();
                Intent gameIntent = new Intent(this, GameActivity.class);
                gameIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                bundle.putString("Page", "GAME_DASHBOARD");
                gameIntent.putExtras(bundle);
                startActivity(gameIntent);
                finish();
                break;

            case ORDER_SIM_DIALOG:
                hideHeader();
                Intent orderSimIntent = new Intent(this, com.ixnelin.switchmobile.views.activities.HomeActivity.class);
                orderSimIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // This case and CONTENT_CARD put "Page" directly on the intent instead of through
                // the bundle; HomeActivity gets the same extra either way.
                orderSimIntent.putExtra("Page", "ORDER_SIM_DIALOG");
                startActivity(orderSimIntent);
                finish();
                break;
            case CONTENT_CARD:
                hideHeader();
                Intent contentCardIntent = new Intent(this, com.ixnelin.switchmobile.views.activities.HomeActivity.class);
                contentCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                contentCardIntent.putExtra("Page", "CONTENT_CARD");
                startActivity(contentCardIntent);
                finish();
                break;
            case DAILY_LOGIN_REWARDS_FRAGMENT:
                hideHeader();
                Intent intentDailyLogin = new Intent(this, com.ixnelin.switchmobile.views.activities.HomeActivity.class);
                intentDailyLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bundle.putString("Page", "DAILY_LOGIN");
                intentDailyLogin.putExtras(bundle);
                startActivity(intentDailyLogin);
                finish();
                break;

            case REFERAL_CODE:
                hideHeader();
                Intent referralIntent = new Intent(this, com.ixnelin.switchmobile.views.activities.HomeActivity.class);
                referralIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bundle.putString("Page", "REFERAL_CODE");
                referralIntent.putExtras(bundle);
                startActivity(referralIntent);
                finish();
                break;
            case USER_HELP_FAQ:
                headerView.setVisibility(View.VISIBLE);
                titleView.setText(getResources().getString(R.string.faq_tut));
                replaceFragment(FaqFragment.newInstance());
                break;
            case FAQ_ANSWER:
                // The FAQ answer keeps whatever header and title the FAQ list screen already set,
                // since it neither hides nor retitles the header.
                replaceFragment(FaqAnswerFragment.newInstance(args));
                break;
            case TREASURE_HISTORY_POINTS:
                // The treasure history screen picks its tab by index: 0 for points here, 1 for
                // ruby in the next case.
                bundle.putInt("selectedHistory", 0);
                replaceFragment(TreasureHistoryFragment.newInstanceWithArgs(bundle));
                break;
            case TREASURE_HISTORY_RUBY:
                bundle.putInt("selectedHistory", 1);
                replaceFragment(TreasureHistoryFragment.newInstanceWithArgs(bundle));
                break;
            case MY_COUPONS:
                Intent myCouponsIntent = new Intent(this, MyCouponsActivity.class);
                myCouponsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Tells MyCouponsActivity through the "Deeplink" extra that it was opened from a
                // link.
                myCouponsIntent.putExtra("Deeplink", "yes");
                startActivity(myCouponsIntent);
                finish();
                break;
            case GAME_TAB_ONE:
                hideHeader();
                Intent intentGameTabOne = new Intent(this, GameActivity.class);
                intentGameTabOne.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                bundle.putString("Page", "GAME_DASHBOARD");
                // Both game-tab cases open the game dashboard page and differ only in
                // "SelectedTab": 0 here, 1 below.
                bundle.putInt("SelectedTab", 0);
                intentGameTabOne.putExtras(bundle);
                startActivity(intentGameTabOne);
                finish();
                break;
            case GAME_TAB_TWO:
                hideHeader();
                Intent intentGameTwo = new Intent(this, GameActivity.class);
                intentGameTwo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                bundle.putString("Page", "GAME_DASHBOARD");
                bundle.putInt("SelectedTab", 1);
                intentGameTwo.putExtras(bundle);
                startActivity(intentGameTwo);
                finish();
                break;
            case NEWS_DASHBOARD:
                hideHeader();
                Intent intentNews = new Intent(this, com.ixnelin.switchmobile.views.activities.HomeActivity.class);
                intentNews.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                bundle.putString("Page", "NEWS_DASHBOARD");
                intentNews.putExtras(bundle);
                startActivity(intentNews);
                finish();
                break;

            default:
                onBackPressed();
                break;

        }

    }

    /**
     * Used by every screen that should not show the header, so a header left visible by an earlier
     * FAQ screen is hidden again.
     */
    private void hideHeader() {

        headerView.setVisibility(View.GONE);
    }

    /**
     * Only the back view is handled; clicks from any other view that uses this listener are
     * ignored.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * Part of PaymentListener and does nothing in this activity.
     */
    @Override
    public void onPaymentStarted(AppScreen screen) {
    }

    private void parseOneLinkUrl(String oneLinkURL) {

        String[] parts = oneLinkURL.split("//");
        if (parts.length > 1) {
            String url = parts[1];
            String[] key = url.split("/");

            if (key.length > 1) {
                oneLinkData = new OneLinkModel();
                oneLinkData.setLink(oneLinkURL);
                oneLinkData.setModule(key[0]);
                oneLinkData.setCustom_param(key[1]);
                if (key.length > 2)
                    oneLinkData.setPid(key[2]);
            }

            // key[0] is routed even for a one-segment path. If the text after "//" is empty,
            // key[0] is "" and the default branch sends the user back.
            routeDeepLink(oneLinkURL, key[0]);
        } else {
            onBackPressed();
        }
    }

    /**
     * Matches the whole link string exactly against fixed short links. A trailing slash or query
     * string therefore misses every case and falls through to handleModuleLink.
     */
    private void dispatchOneLinkUrl(String key) {

        Log.d("deeplink message :", "in 0" + key);

        switch (key) {

            // Like the input-iccid route but simpler: there is no activation-type check, and only
            // status 9 shows the pending-payment toast. Any other status with the MDN inactive
            // opens SIM activation.
            case "https://links.example/xFqi":
                Bundle activationBundle = new Bundle();
                if (simOrder != null) {
                    activationBundle.putInt("status", simOrder.getStatus());
                    if (simOrder.getReferralCode().isEmpty())
                        activationBundle.putString("referralType", null);
                    else
                        activationBundle.putString("referralType", simOrder.getReferralCode());
                    activationBundle.putInt("transactionId", simOrder.getTransaction());
                    activationBundle.putString("mdn_ordered", simOrder.getMdn());
                    activationBundle.putString("icicid", simOrder.getIccid());
                    activationBundle.putBoolean("isKyc", dashboard.isKycStatus());
                    activationBundle.putBoolean("isMdnActive", dashboard.isMdnActive());
                }
                if (simOrder != null) {
                    if (!dashboard.isKycStatus() && dashboard.isMdnActive()) {
                        onPaymentResult(AppScreen.YOUR_IDENTITY, activationBundle);
                    } else if (!dashboard.isMdnActive()) {
                        // Order matters: onBackPressed starts HomeActivity and finishes, and the
                        // toast is shown afterwards through this activity's context.
                        if (simOrder.getStatus() == 9) {
                            onBackPressed();
                            Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.payment_is_pending), Toast.LENGTH_SHORT).show();
                        } else {
                            onPaymentResult(AppScreen.SIM_ACTIVATION, activationBundle);
                        }
                    } else {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
                break;

            case "https://links.example/6s1O":
            // Both links share the missions route. Without an active SIM they show the purchase
            // toast and open the avatar dashboard instead of closing.
            case "https://links.example/snUL":

                if (hasActiveSim()) {

                    onPaymentResult(AppScreen.MISSIONS_SCREEN_ONE_LINK, null);

                } else {
                    Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.error_deep_link_sim_purchase), Toast.LENGTH_SHORT).show();
                    onPaymentResult(AppScreen.AVATAR_DASHBOARD, null);
                }

                break;

            case "https://links.example/NIYj":
                onPaymentResult(AppScreen.DEALS_DASHBOARD, null);
                break;
            case "https://links.example/qG60":
                onPaymentResult(AppScreen.TREASURE_HISTORY_POINTS, null);
                break;
            case "https://links.example/vTrK":
                onPaymentResult(AppScreen.TREASURE_HISTORY_RUBY, null);
                break;
            case "https://links.example/K8cA":
                onPaymentResult(AppScreen.MY_COUPONS, null);
                break;

            case "https://links.example/tDyv":
                // The static flag is raised before navigating, so the avatar dashboard opened next
                // can see it.
                openedFromDeepLink = true;
                onPaymentResult(AppScreen.AVATAR_DASHBOARD, null);
                break;

            case "https://links.example/3VkM":
                onPaymentResult(AppScreen.AVATAR_DASHBOARD, null);
                break;

            // This case and the referral and game-tab cases below require an active SIM and return
            // home silently otherwise, with no toast.
            case "https://links.example/k9G9":
                if (hasActiveSim()) {

                    onPaymentResult(AppScreen.DAILY_LOGIN_REWARDS_FRAGMENT, null);
                } else {
                    onBackPressed();
                }
                break;

            case "https://links.example/6K5A":
                if (hasActiveSim()) {
                    onPaymentResult(AppScreen.REFERAL_CODE, null);
                } else {
                    onBackPressed();
                }

                break;
            case "https://links.example/86zP":

                if (hasActiveSim()) {
                    onPaymentResult(AppScreen.GAME_TAB_ONE, null);
                }
                else {
                    onBackPressed();
                }
                break;


            case "https://links.example/xBc1":
                if (hasActiveSim()) {
                    onPaymentResult(AppScreen.GAME_TAB_TWO, null);
                } else {
                    onBackPressed();
                }
                break;

            case "https://links.example/8hgi":
                if (hasActiveSim()) {

                    onPaymentResult(AppScreen.GAME_DASHBOARD, null);
                } else {
                    Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.error_deep_link_sim_purchase), Toast.LENGTH_SHORT).show();
                    onPaymentResult(AppScreen.AVATAR_DASHBOARD, null);
                }

                break;

            case "https://links.example/EZ5X":
                onPaymentResult(AppScreen.NEWS_DASHBOARD, null);
                break;
            case "https://links.example/txis":
            case "https://links.example/pKes":
                onPaymentResult(AppScreen.HISTORY_TAB, null);
                break;

            case "https://links.example/87kL":
            case "https://links.example/Es3C":
                if (hasActiveSim()) {
                    onPaymentResult(AppScreen.SERVICE_PLAN_SCREEN, null);
                } else {
                    Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.error_deep_link_sim_purchase), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }

                break;

            case "https://links.example/KEvq":
                onPaymentResult(AppScreen.USER_HELP_FAQ, null);
                break;

            case "https://links.example/coWA":
                onPaymentResult(AppScreen.FAQ_CALL_US, null);
                break;

            case "https://links.example/wfOl":
                if (hasActiveSim()) {
                    onPaymentResult(AppScreen.CUSTOMIZE_PLAN, null);
                } else {
                    Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.error_deep_link_sim_purchase), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
                break;
            case "https://links.example/EcUJ":

                onPaymentResult(AppScreen.ORDER_SIM_DIALOG, null);

                break;
            case "https://links.example/R7Or":

                // Like choose-number in routeDeepLink, but an existing order here always goes
                // back, whatever the login state.
                if (simOrder != null) {

                    onBackPressed();
                } else {

                    onPaymentResult(AppScreen.CHOOSE_NUMBER, null);
                }
                break;

            case "https://links.example/4y5p":
                onPaymentResult(AppScreen.CONTENT_CARD, null);
                break;

            case "https://links.example/k9vJ":
                onBackPressed();
                break;

            default:
                // Links not in the fixed list go to handleModuleLink, which decides between module
                // routing, going home, and an external viewer.
                handleModuleLink(key);
                break;
        }
    }

    /**
     * When oneLinkData is complete (module, custom param and pid all set), the trimmed module
     * chooses the screen. Otherwise, and for unknown modules, the link itself decides: a
     * links.example short link goes home, and anything else opens in an external viewer.
     */
    private void handleModuleLink(String key) {
        if (oneLinkData != null && oneLinkData.getModule() != null && oneLinkData.getCustom_param() != null && oneLinkData.getPid() != null) {

            // Case-sensitive after trimming: "Mission" and "mission" each have a case, but
            // "MISSION" falls to the default.
            switch (oneLinkData.getModule().trim()) {
                case "serviceplan":

                    if (hasActiveSim()) {
                        onPaymentResult(AppScreen.SERVICE_PLAN_SCREEN, null);
                    } else {
                        Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.error_deep_link_sim_purchase), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }

                    break;

                case "Mission":
                    if (hasActiveSim()) {

                        onPaymentResult(AppScreen.MISSIONS_SCREEN_ONE_LINK, null);

                    } else {
                        Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.error_deep_link_sim_purchase), Toast.LENGTH_SHORT).show();
                        onPaymentResult(AppScreen.AVATAR_DASHBOARD, null);
                    }
                    break;

                case "mission":

                    if (hasActiveSim()) {
                        onPaymentResult(AppScreen.MISSIONS_SCREEN_ONE_LINK, null);
                    } else {
                        Toast.makeText(CommonActivity.this, "" + getResources().getString(R.string.error_deep_link_sim_purchase), Toast.LENGTH_SHORT).show();
                        onPaymentResult(AppScreen.AVATAR_DASHBOARD, null);
                    }

                    break;

                default:
                    if (key.contains("https://links.example/"))
                        onBackPressed();
                    else {
                        // BROWSABLE restricts the chooser to activities that accept links from a
                        // browser.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(key));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // The flag is raised before the viewer starts, so onResume on return sees
                        // it and sends the user home.
                        pendingExternalOpen = true;
                        startActivity(intent);
                    }
                    break;
            }

        // No complete OneLink parameters: close, or open the link outside the app
        } else if (key.contains("https://links.example/")) {
            onBackPressed();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(key));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            pendingExternalOpen = true;
            startActivity(intent);
        }
    }

    /**
     * Asks the server whether the stored token is still valid before anything else loads. Only the
     * exact "Valid token" status (case ignored) continues. One specific short link then goes
     * straight home, and any other link leads to the dashboard fetch.
     */
    private void verifyOtpThenLoad(String deeplink) {
        Context context = CommonActivity.this;
        CryptoHelper cryptoHelper = CryptoHelper.getInstance(context);
        // This progress stays up on the success path until fetchDashboard dismisses it; the
        // failure branches dismiss it themselves.
        AppUtils.showOverlayProgressSecond(CommonActivity.this);
        viewModel.fetchOtp(
                RetrofitFactory.createUserServicesLoggingApi(context).create(ApiService.class),
                cryptoHelper,
                new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(e, CommonActivity.this);
                    }

                    @Override
                    public void onSuccess(OtpResponse otpResponse) {
                        // The whole routing chain started from here, including fetchDashboard's
                        // request setup, runs inside this try. An exception thrown there is caught
                        // below and is not passed to onError.
                        try {
                            if (otpResponse != null) {

                                if (otpResponse.getStatus() != null) {

                                    if (otpResponse.getStatus().equalsIgnoreCase("Valid token")) {
                                        // This link is compared ignoring case and returns home
                                        // before the dashboard is fetched.
                                        if (deeplink.equalsIgnoreCase("https://links.example/k9vJ")) {
                                            onBackPressed();
                                        } else
                                            fetchDashboard(deeplink);
                                    } else {
                                        // Any other status only removes the progress; the user
                                        // stays on this activity and no routing happens.
                                        AppUtils.dismissTopAndGeneralProgress();
                                    }

                                } else {
                                    AppUtils.dismissTopAndGeneralProgress();
                                }
                            } else {
                                AppUtils.dismissTopAndGeneralProgress();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }
}
