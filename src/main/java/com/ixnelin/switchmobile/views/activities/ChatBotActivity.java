/*
 * Shows a web page inside a WebView. The page's URL and options come from the launching intent's
 * extras. onCreate sets the layout and calls setupViews. setupViews reads the extras, may report a
 * sub-mission as complete, configures the WebView and builds an Authorization header. It then
 * calls loadPage, which installs the navigation client and starts the load. The header field must
 * be read before loadPage runs, because loadPage uses it to choose between a plain load and an
 * authorized load.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.PaymentViewModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.observers.DisposableSingleObserver;

public class ChatBotActivity extends BaseActivity2  implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;
    private TextView headTitle, saveButton;
    Boolean guest = false;
    private SelectedSubMission selectedSubMission;
    private Map<String, String> headers;
    private String header, description;

    /**
     * Sends the mission and sub-mission ids through fetchOtpByRange with the shared CryptoHelper.
     * The overlay progress shown here is cleared on both error and success. The toast appears only
     * when the status equals "success", ignoring case. Any other status ends silently.
     */
    private void completeSubMission(Integer missionId,Integer subMissionId) {
        AppUtils.showOverlayProgressSecond(ChatBotActivity.this);
        ApiService service = RetrofitFactory.createGamificationApi(this).create(ApiService.class);
        ApiRequests.fetchOtpByRange(service, missionId,subMissionId,
                CryptoHelper.getInstance(this), new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiRequests.handleHttpError(e, ChatBotActivity.this);
                        AppUtils.clearOverlayProgress();
                    }

                    @Override
                    public void onSuccess(OtpResponse response) {
                        AppUtils.clearOverlayProgress();
                        try {
                            AppUtils.dismissTopAndGeneralProgress();
                            // A null status throws inside the try and is only printed, so the user
                            // sees no message.
                            if (response.getStatus().equalsIgnoreCase("success")) {
                                Toast.makeText(ChatBotActivity.this, getResources().getString(R.string.text_mission_complted) + "", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    private void setupViews() {
        try {
            // If the intent carries no extras, the outer catch swallows the failure, and the views
            // stay unconfigured and no page loads.
            Bundle extras = getIntent().getExtras();
            String url = extras.getString("LunchURL", "");
            header = extras.getString("Header", "");
            description = extras.getString("discription", "");
            guest = extras.getBoolean("guest", false);
            // Only the exact header "Article" reports the sub-mission. This happens as soon as the
            // screen opens, before the page has loaded, and only when a SelectedSubMission extra
            // is present.
            if (header.equals("Article")) {
                // The extra is keyed by the class's simple name, so the sender must use that same
                // key.
                selectedSubMission = (SelectedSubMission) getIntent().getSerializableExtra(SelectedSubMission.class.getSimpleName());
                if (selectedSubMission != null) {
                    completeSubMission(selectedSubMission.getMissionId(), selectedSubMission.getSubMissionId());
                }
            }
            webView = findViewById(R.id.webview);
            headTitle = findViewById(R.id.head_title);
            backButton = findViewById(R.id.back);
            saveButton = findViewById(R.id.save);
            headTitle.setText("");
            saveButton.setVisibility(View.GONE);
            AppUtils.setStatusBarStyle(headTitle, this, AppScreen.DFAULT);

            ApiService service = RetrofitFactory.createUserServicesApi(this).create(ApiService.class);

            // Both branches accept cookies and enable DOM storage. Only the newer-platform branch
            // also allows third-party cookies for this WebView.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                WebSettings webSettings = webView.getSettings();
                webSettings.setDomStorageEnabled(true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
                WebSettings webSettings = webView.getSettings();
                webSettings.setDomStorageEnabled(true);
            }

            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);

            // File access and file-URL cross access are turned off, while JavaScript above is on.
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportMultipleWindows(true);
            // This default client is replaced by the custom one that loadPage installs.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            // The bearer token is read once here from the stored access token. It is sent only
            // with non-"Article" loads.
            headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " + UserPreferences.getInstance(this).getAccessToken());
            loadPage(url);
            backButton.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPage(String url) {

        // This overlay is dismissed in onPageFinished, so it stays visible until the page reports
        // it has finished.
        AppUtils.showOverlayProgress(ChatBotActivity.this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AppUtils.dismissTopAndGeneralProgress();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // This governs navigations started from inside the page. A signed-in user tapping
                // a link that contains the fixed prefix is sent to CommonActivity with the URL
                // under "URI", and the WebView does not load it. Other links return false, so the
                // WebView loads them. For a guest, every navigation is blocked: the user gets a
                // toast and the current page stays.
                if (guest==false){
                    if (url.contains("https://app.onelink.example/")) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(ChatBotActivity.this, CommonActivity.class);
                        // Starting a new cleared task drops this activity's stack, so going back
                        // from CommonActivity does not return to this page.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        bundle.putString("URI", url);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;
                    }
                }else {
                    Toast.makeText(ChatBotActivity.this, getResources().getString(R.string.register_yourself_first) + "", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        // The tracked label is the URL with a leading space.
        AppUtils.trackEvent("CHAT", " " + url);
        // "Article" pages log a news view to both analytics services, with the stored view time
        // and the description, and load without headers. Every other header value loads with the
        // Authorization header.
        if (header.equals("Article")) {
            AppboyEvents.logViewNews(this, UserPreferences.getInstance(this).getViewTime(), description);
            AppsFlyerEvents.trackViewNews(this, description);
         webView.loadUrl(url);

        } else {
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here. It goes through onBackPressed, so it behaves exactly
        // like the system back key.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the webview, head_title, back and save ids that setupViews looks
        // up.
        setContentView(R.layout.activity_chat_bot);
        PaymentViewModel viewModel = ViewModelProviders.of(ChatBotActivity.this).get(PaymentViewModel.class);
        // The action bar is hidden because head_title and back act as the screen's own toolbar.
        getSupportActionBar().hide();
        setupViews();
    }
}
