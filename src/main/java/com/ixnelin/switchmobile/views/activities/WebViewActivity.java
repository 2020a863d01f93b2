/*
 * Hosts a payment web page in a WebView and turns the payment outcome into an activity result for
 * the caller. onCreate reads the payment details from the launching intent, wipes stored web data,
 * builds the page address and loads it with a bearer-token header. The outcome is fetched once,
 * either when the page finishes loading a URL containing spi/redirect or when the user confirms
 * leaving. A status response is mapped to a result code. When the intent's status is 17 outside a
 * service plan, a SIM activation call runs before the activity finishes.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.PaymentViewModel;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.AppScreen;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Result codes returned to the caller are the payment status value for statuses 1, 2, 3, 4 and 7,
 * and 5 for any other status. A status query that fails, or whose response cannot be handled,
 * returns 7. The SIM activation path instead returns the status it was given.
 */
public class WebViewActivity extends BaseActivity2 implements View.OnClickListener {


    WebView webView;
    TextView headTitle, saveButton;
    ImageView backButton;
    androidx.appcompat.app.AlertDialog dialog;
    /**
     * url is the path segment from the intent extras, and targetUrl is the full address built from
     * it in onCreate. mdnToRecharge is appended only when append is set.
     */
    String url, categoryName = "", brandName = "", targetUrl, mdnToRecharge;
    protected ApiService paymentApi;
    /**
     * status holds the intent's status extra, not the payment status. A value of 17 with
     * servicePlan false sends a successful query into activateSim. All four fields are 0 when
     * their extra is absent.
     */
    int paymentMethodId, transactionId, status, categoryId = 0;
    /**
     * Built in onCreate only when an activation bundle is present; otherwise it stays null.
     */
    IcicidModel icicidModel;
    Bundle activationBundle;
    /**
     * Sent with the initial loadUrl call in loadPaymentPage: a JSON content type and the stored
     * access token as a bearer token.
     */
    Map<String, String> headers = new HashMap<>();
    /**
     * servicePlan selects the analytics and activation branches. append adds the recharge number
     * as the last path segment.
     */
    boolean servicePlan,append=false;
    /**
     * These two flags keep the exit path and the redirect path from both querying. The exit path
     * sets redirectHandled before either status query. The redirect page sets redirectPending
     * before queryPaymentStatus.
     */
    Boolean redirectHandled = false, redirectPending = false;

    // ViewModels
    private PaymentViewModel paymentViewModel;



    private void showResult(String message, final TransactionStatusResponseModel progress, final DashboardResponseModel dashboardResponseModel, final int status) {

        finishWithResult(progress, dashboardResponseModel, status);

    }


    /**
     * Runs when the user confirms leaving, and does nothing if the redirect page already started a
     * query. Otherwise it marks the redirect as handled and picks an endpoint. Category 101, the
     * category name Credit/Debit Card or the brand OVO, both names compared ignoring case, go to
     * checkPaymentStatus; anything else goes to queryPaymentStatus. For example, categoryId 0 with
     * brand ovo uses checkPaymentStatus.
     */
    private void checkTransactionStatus() {
        try {

            AppUtils.clearOverlayProgress();
            if (!redirectPending) {
                if (categoryId == 101 || categoryName.equalsIgnoreCase("Credit/Debit Card") || brandName.equalsIgnoreCase("OVO")) {

                    redirectHandled = true;
                    checkPaymentStatus(transactionId);

                } else {
                    redirectHandled = true;
                    queryPaymentStatus(transactionId);

                }
            }


        } catch (Exception e) {
            // Any exception is only printed, and the user stays on the page.
            e.printStackTrace();
        }
    }

    /**
     * Removes web storage, all cookies, the cache including disk files, saved form data, back
     * history and remembered SSL decisions. The payment page therefore starts with none of these
     * left from an earlier visit.
     */
    private void clearWebData() {
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookies(null);
        // flush writes the cookie removal to persistent storage right away.
        CookieManager.getInstance().flush();
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
    }


    /**
     * Fetches the transaction status through the aggregator API and stores that client in
     * paymentApi, which activateSim later reuses. Every callback path clears the progress overlay
     * shown here.
     */
    private void queryPaymentStatus(int transactionId) {
        AppUtils.clearOverlayProgress();
        AppUtils.showOverlayProgressSecond(this);
        paymentApi = RetrofitFactory.createAggregatorApi(this).create(ApiService.class);
        paymentViewModel.fetchTransactionStatus(paymentApi, transactionId, CryptoHelper.getInstance(WebViewActivity.this), new DisposableSingleObserver<TransactionStatusResponseModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.clearOverlayProgress();
                // A 401 goes to the shared HTTP error handler, and the activity is not finished
                // here. Any other HTTP code, or a non-HTTP failure, returns result 7 with the
                // activation extras merged into the intent.
                if (e instanceof HttpException) {
                    int code = ((HttpException) e).code();
                    if (code == 401) {
                        com.ixnelin.switchmobile.network.ApiRequests.handleHttpError(e, WebViewActivity.this);
                    } else {

                        Intent returnIntent = new Intent();
                        if (activationBundle != null) {
                            returnIntent.putExtras(activationBundle);
                        }
                        setResult(7, returnIntent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        finish();

                    }
                } else {

                    Intent returnIntent = new Intent();
                    if (activationBundle != null) {
                        returnIntent.putExtras(activationBundle);
                    }
                    setResult(7, returnIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();

                }
                e.printStackTrace();
            }

            @Override
            public void onSuccess(TransactionStatusResponseModel progress) {
                AppUtils.clearOverlayProgress();
                try {
                    AppUtils.trackEvent("webview api SUCCESS", " " + progress.getStatus().getValue() + " " + progress.getPaymentCode() + " " + progress.getTransactionId() + " " + progress.getStatus() + " " + append);

                    AppUtils.clearOverlayProgress();
                    // The cached dashboard JSON is parsed so finishWithResult can tell whether a
                    // SIM order exists.
                    String res = (UserPreferences.getInstance(WebViewActivity.this).getDashboardData());
                    DashboardResponseModel dashboardResponseModel = new Gson().fromJson(res, DashboardResponseModel.class);


                    // status here is the intent extra, not the response. The response status value
                    // is handed to activateSim as the eventual result code.
                    if (status == 17 && !servicePlan) {
                        activateSim(icicidModel, (int) progress.getStatus().getValue());
                    } else {
                        // Mapping example: a value of 7 reaches showResult with result code 7,
                        // while a value such as 6 falls to the last branch and returns 5.
                        if (progress.getStatus().getValue() == 3) {
                            showResult("Your payment is successful.", progress, dashboardResponseModel, (int) progress.getStatus().getValue());
                        } else if (progress.getStatus().getValue() == 2 || progress.getStatus().getValue() == 7) {
                            String error = "Your payment is pending at this moment. Please use" + progress.getPaymentCode() + " code for tracking.";
                            showResult(error, progress, dashboardResponseModel, (int) progress.getStatus().getValue());
                        } else if (progress.getStatus().getValue() == 1) {
                            showResult("Your payment is pending at this moment. Please check the status after sometime.", progress, dashboardResponseModel, (int) progress.getStatus().getValue());
                        } else if (progress.getStatus().getValue() == 4) {
                            showResult("Your payment is pending at this moment. Please check the status after sometime.", progress, dashboardResponseModel, (int) progress.getStatus().getValue());

                        } else {
                            Intent returnIntent = new Intent();
                            if (activationBundle != null) {
                                returnIntent.putExtras(activationBundle);
                            }
                            setResult(5, returnIntent);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                        }

                    }


                } catch (Exception e) {

                    // Any exception while handling the response, including one thrown inside
                    // finishWithResult, returns result 7.
                    Intent returnIntent = new Intent();
                    if (activationBundle != null) {
                        returnIntent.putExtras(activationBundle);
                    }
                    setResult(7, returnIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Yes runs checkTransactionStatus, which queries and then finishes. No only closes the dialog,
     * and the page stays.
     */
    private void showExitDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(WebViewActivity.this);
        alertDialog.setTitle(getResources().getString(R.string.Payment_page));
        // Setting Dialog Message
        alertDialog.setMessage(getResources().getString(R.string.are_you_sure_want_to_exit_payment));
        // Setting OK Button
        alertDialog.setPositiveButton(""+getResources().getString(R.string.yes_), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkTransactionStatus();
            }
        });

        // Setting Cancel Button
        alertDialog.setNegativeButton(""+getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity in the task, so HomeActivity becomes the
     * only one and back cannot return to this page. No result is set on this path.
     */
    private void goToHome() {



        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();



    }

    /**
     * Sends the activation request with the ICCID data from the activation bundle, using
     * paymentApi as last set by the status query that led here. Status texts are compared ignoring
     * case. The success text finishes with the given payment status as result code, and the three
     * other listed texts go home. Any other text only clears the progress and leaves the activity
     * open.
     */
    private void activateSim(IcicidModel body, final int status) {


        AppUtils.clearOverlayProgress();
        AppUtils.showOverlayProgressSecond(this);


        paymentViewModel.payWithIcicid(paymentApi, WebViewActivity.this, body, CryptoHelper.getInstance(WebViewActivity.this), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.clearOverlayProgress();
                // Errors go to the shared handler without finishing the activity.
                ApiRequests.handleHttpError(e, WebViewActivity.this);
            }

            @Override
            public void onSuccess(OtpResponse progress) {
                try {
                    AppUtils.clearOverlayProgress();
                    if (progress.getStatus().equalsIgnoreCase("Online Activation Successfull")) {
                        Toast.makeText(getApplicationContext(), progress.getStatus(), Toast.LENGTH_LONG).show();
                        Intent returnIntent = new Intent();
                        // Unlike the other paths, this one nests the activation bundle under
                        // paymentData instead of merging it into the extras.
                        returnIntent.putExtra("paymentData", activationBundle);
                        setResult(status, returnIntent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        finish();
                    } else if (progress.getStatus().equalsIgnoreCase("ICCID is not linked with MDN")) {
                        Toast.makeText(getApplicationContext(), progress.getStatus(), Toast.LENGTH_LONG).show();
                        goToHome();

                    } else if (progress.getStatus().equalsIgnoreCase("ICCID is linked with MDN")) {
                        Toast.makeText(getApplicationContext(), progress.getStatus(), Toast.LENGTH_LONG).show();
                        goToHome();

                    } else if (progress.getStatus().equalsIgnoreCase("Entered ICCID is not valid")) {
                        Toast.makeText(getApplicationContext(), progress.getStatus(), Toast.LENGTH_LONG).show();
                        goToHome();

                    }


                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


    }

    /**
     * On API 21 to 24 the night-mode bits are cleared from uiMode before the configuration is
     * applied; other versions pass it through unchanged.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Back does not leave directly; it asks through the same exit dialog as the on-screen back
     * button.
     */
    @Override
    public void onBackPressed() {

        showExitDialog();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        AppUtils.clearOverlayProgress();
        getSupportActionBar().hide();
        try {
            webView = (WebView) findViewById(R.id.webview);
            headTitle = (TextView) findViewById(R.id.head_title);
            headTitle.setText(getResources().getString(R.string.Payment_page));
            backButton = (ImageView) findViewById(R.id.back);
            saveButton = (TextView) findViewById(R.id.save);
            // The save button from the layout is hidden on this screen.
            saveButton.setVisibility(View.GONE);


            AppUtils.setStatusBarStyle(webView, this, AppScreen.DFAULT);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showExitDialog();


                }
            });

            Bundle bundle = getIntent().getExtras();

            // Without extras every field keeps its default, and the address is built from those
            // defaults.
            if (bundle != null) {

                // Missing booleans read as false and missing ints as 0. categoryName and brandName
                // default to empty strings, so checkTransactionStatus can call equalsIgnoreCase on
                // them.
                servicePlan = bundle.getBoolean("servicePlan");
                url = bundle.getString("URL");
                categoryName = bundle.getString("categoryName", "");
                categoryId = bundle.getInt("categoryId", 0);
                brandName = bundle.getString("brandName", "");
                paymentMethodId = bundle.getInt("PaymentMethodId");
                transactionId = bundle.getInt("transactionId");
                status = bundle.getInt("status");
                activationBundle = bundle.getBundle("ActivationBundle");
                append = bundle.getBoolean("append");
                mdnToRecharge = bundle.getString("mdn_to_recharge");
                SelectedSubMission selectedSubMission = (SelectedSubMission) bundle.getSerializable(SelectedSubMission.class.getSimpleName());
                if (activationBundle != null) {
                    icicidModel = new IcicidModel(activationBundle.getString("icicid"), activationBundle.getString("mdn"), activationBundle.getInt("online"), activationBundle.getInt("transactionId"));
                }

            }

            // This is the initial API client; each status query swaps in its own client before
            // calling the view model.
            paymentApi = RetrofitFactory.createUserServicesLoggingApi(this).create(ApiService.class);
            paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);

            // Data is wiped before cookies are turned back on, so only cookies set by this load
            // remain.
            clearWebData();
            // Third-party cookies are allowed only from API 22 on; DOM storage is enabled on both
            // branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                webView.getSettings().setDomStorageEnabled(true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
                webView.getSettings().setDomStorageEnabled(true);

            }

            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // JavaScript is on, while file access, including from file URLs, stays off.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportMultipleWindows(true);
            // These default clients are replaced, because loadPaymentPage installs its own
            // WebViewClient before loading.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());


            headers.put("Content-Type", "application/json");
            headers.put("Authorization", "Bearer " + UserPreferences.getInstance(WebViewActivity.this).getAccessToken());
            // Example: url pay, paymentMethodId 4 and transactionId 1200 give baseUrl directly
            // followed by pay/4/1200. With append, the recharge number becomes one more segment.
            if(append){
               targetUrl = RetrofitFactory.baseUrl  + url + "/" +  paymentMethodId + "/" + transactionId+ "/"+mdnToRecharge;
           }else{
               targetUrl = RetrofitFactory.baseUrl  + url + "/" +  paymentMethodId + "/" + transactionId;

           }
            // The built address goes through RetrofitFactory.backendUrl before loading.
            loadPaymentPage(RetrofitFactory.backendUrl(targetUrl));




        } catch (Exception e) {
            // Setup failures are only printed, and the activity stays open with whatever setup was
            // reached.
            e.printStackTrace();
        }


    }

    /**
     * Installs the client that watches for the redirect page and SSL errors, then loads the
     * address with the auth headers. The progress overlay shown here is cleared on the first page
     * finish or SSL error.
     */
    private void loadPaymentPage(String url) {
        AppUtils.clearOverlayProgress();
        AppUtils.showOverlayProgressSecond(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    AppUtils.clearOverlayProgress();
                    // The first finished load of a matching URL starts a query unless the exit
                    // path already started one. Setting redirectPending first makes a
                    // later exit confirmation do nothing.
                    if (url.contains("spi/redirect")) {

                        if (!redirectHandled && !redirectPending) {
                            redirectPending = true;
                            queryPaymentStatus(transactionId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AppUtils.clearOverlayProgress();
                String message = "";
                // Only the six listed primary errors get a message. Any other code leaves the
                // message empty, so the dialog shows no text.
                if (error.getPrimaryError() == SslError.SSL_DATE_INVALID
                        || error.getPrimaryError() == SslError.SSL_EXPIRED
                        || error.getPrimaryError() == SslError.SSL_IDMISMATCH
                        || error.getPrimaryError() == SslError.SSL_INVALID
                        || error.getPrimaryError() == SslError.SSL_NOTYETVALID
                        || error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                    if (error.getPrimaryError() == SslError.SSL_DATE_INVALID) {
                        message = "The date of the certificate is invalid";
                    } else if (error.getPrimaryError() == SslError.SSL_INVALID) {
                        message = "A generic error occurred";
                    } else if (error.getPrimaryError() == SslError.SSL_EXPIRED) {
                        message = "The certificate has expired";
                    } else if (error.getPrimaryError() == SslError.SSL_IDMISMATCH) {
                        message = "Hostname mismatch";
                    } else if (error.getPrimaryError() == SslError.SSL_NOTYETVALID) {
                        message = "The certificate is not yet valid";
                    } else if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                        message = "The certificate authority is not trusted";
                    }
                }

                // The base WebViewClient cancels the load, so the page does not continue behind
                // the dialog.
                super.onReceivedSslError(view, handler, error);

                // inform the user about the certificate error
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(WebViewActivity.this);
                builder.setMessage(message);
                // Cancel only dismisses the dialog; the load stays cancelled, and the user leaves
                // through back or the exit dialog.
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                final androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
            }


            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        webView.loadUrl(url, headers);
    }


    /**
     * The back button uses its own listener set in onCreate, so this interface method has no work.
     */
    @Override
    public void onClick(View v) {



    }

    /**
     * Merges the activation extras into the result intent and records purchase analytics only for
     * a status value of 3. Revenue is the first entry, the currency is IDR, and quantities, prices
     * and content ids are joined with commas. Exceptions here, for example from missing content or
     * dashboard data, propagate to the calling onSuccess, which then returns result 7.
     */
    private void finishWithResult(final TransactionStatusResponseModel result, final DashboardResponseModel dashboardResponseModel, final int status) {

        Intent returnIntent = new Intent();


        if (activationBundle != null) {
            returnIntent.putExtras(activationBundle);
        }

        // The result is set before the analytics calls, so if one of them throws, the caller's
        // handler replaces the result with 7.
        if (servicePlan) {
            setResult(status, returnIntent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            if (result.getStatus().getValue() == 3) {
                AppboyEvents.logCompletedPurchase(this, String.valueOf(paymentMethodId), UserPreferences.getInstance(this).getUserId(),
                        result.getStatus().name(), result.getContent().getRevenue().get(0), "IDR",
                        AppUtils.joinStrings(",", result.getContent().getQuantity()), AppUtils.joinStrings(",", result.getContent().getPrice()),
                        result.getContent().getContentId().toString(), (int) result.getTransactionId());
                AppsFlyerEvents.trackCompletedPurchase(this, result.getContent().getRevenue().get(0),
                        AppUtils.joinStrings(",", result.getContent().getContentId()), String.valueOf(result.getTransactionId()));

            }
            finish();
        } else {
            // A purchase is logged as a first purchase only when the cached dashboard has no SIM
            // order.
            if (dashboardResponseModel.getSimOrder() == null) {
                if (result.getStatus().getValue() == 3) {
                    AppboyEvents.logFirstPurchase(this, String.valueOf(paymentMethodId), UserPreferences.getInstance(this).getUserId(),
                            "PAYMENT_SUCCESS", result.getContent().getRevenue().get(0), "IDR",
                            AppUtils.joinStrings(",", result.getContent().getQuantity()), AppUtils.joinStrings(",", result.getContent().getPrice()),
                            result.getContent().getContentId().toString(), (int) result.getTransactionId());

                    AppsFlyerEvents.trackFirstPurchase(this, result.getContent().getRevenue().get(0),
                            AppUtils.joinStrings(",", result.getContent().getContentId()), result.getItem(),
                            AppUtils.joinStrings(",", result.getContent().getPrice()), AppUtils.joinStrings(",", result.getContent().getContentId()),
                            String.valueOf(result.getTransactionId()), "IDR",
                            AppUtils.joinStrings(",", result.getContent().getQuantity()), String.valueOf(paymentMethodId));

                }
            }
            setResult(status, returnIntent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();


        }
    }

    /**
     * Handles the response like queryPaymentStatus, but gets the status from the view model's
     * checkPaymentStatus over the user services API. It is used for category 101, card and OVO
     * payments.
     */
    void checkPaymentStatus(int id) {
        AppUtils.clearOverlayProgress();
        AppUtils.showOverlayProgressSecond(this);
        paymentApi = RetrofitFactory.createUserServicesLoggingApi(this).create(ApiService.class);
        paymentViewModel.checkPaymentStatus(paymentApi, id, CryptoHelper.getInstance(WebViewActivity.this), new DisposableSingleObserver<TransactionStatusResponseModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.clearOverlayProgress();
                if (e instanceof HttpException) {
                    int code = ((HttpException) e).code();
                    if (code == 401) {
                        com.ixnelin.switchmobile.network.ApiRequests.handleHttpError(e, WebViewActivity.this);
                    } else {

                        Intent returnIntent = new Intent();
                        if (activationBundle != null) {
                            returnIntent.putExtras(activationBundle);
                        }
                        setResult(7, returnIntent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        finish();

                    }
                } else {

                    Intent returnIntent = new Intent();
                    if (activationBundle != null) {
                        returnIntent.putExtras(activationBundle);
                    }
                    setResult(7, returnIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();

                }
                e.printStackTrace();
            }

            @Override
            public void onSuccess(TransactionStatusResponseModel progress) {
                AppUtils.clearOverlayProgress();
                try {
                    AppUtils.trackEvent("webview api SUCCESS", " " + progress.getStatus().getValue() + " " + progress.getPaymentCode() + " " + progress.getTransactionId() + " " + progress.getStatus() + " " + append);

                    AppUtils.clearOverlayProgress();
                    String res = (UserPreferences.getInstance(WebViewActivity.this).getDashboardData());
                    DashboardResponseModel dashboardResponseModel = new Gson().fromJson(res, DashboardResponseModel.class);


                    // As in queryPaymentStatus, an intent status of 17 outside a service plan
                    // sends the response status to activateSim.
                    if (status == 17 && !servicePlan) {
                        activateSim(icicidModel,(int) progress.getStatus().getValue());
                    } else {
                        if (progress.getStatus().getValue() == 3) {
                            showResult("Your payment is successful.", progress, dashboardResponseModel, (int) progress.getStatus().getValue());
                        } else if (progress.getStatus().getValue() == 2 || progress.getStatus().getValue() == 7) {
                            String error = "Your payment is pending at this moment. Please use" + progress.getPaymentCode() + " code for tracking.";
                            showResult(error, progress, dashboardResponseModel, (int) progress.getStatus().getValue());
                        } else if (progress.getStatus().getValue() == 1) {
                            showResult("Your payment is pending at this moment. Please check the status after sometime.", progress, dashboardResponseModel, (int) progress.getStatus().getValue());
                        } else if (progress.getStatus().getValue() == 4) {
                            showResult("Your payment is pending at this moment. Please check the status after sometime.", progress, dashboardResponseModel, (int) progress.getStatus().getValue());

                        } else {
                            Intent returnIntent = new Intent();
                            if (activationBundle != null) {
                                returnIntent.putExtras(activationBundle);
                            }
                            setResult(5, returnIntent);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                        }

                    }


                } catch (Exception e) {
                    // Response handling failures, including those thrown by finishWithResult, end
                    // with result 7.
                    Intent returnIntent = new Intent();
                    if (activationBundle != null) {
                        returnIntent.putExtras(activationBundle);
                    }
                    setResult(7, returnIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses the dialog held in the field, if one is set, so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
