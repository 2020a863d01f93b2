/*
 * Shows either a coupon redemption page or a game page in a WebView, chosen by the fragment's
 * arguments. onCreateView sets up the WebView and then branches. A RedeemCoupon argument sends its
 * code to loadRedeemUrl, which hides the progress indicator and a cover view once the page
 * finishes. Otherwise the cached dashboard JSON and a GameItemModel build a launch URL for
 * loadGameUrl, and the optional sub-mission argument is reported as completed at the same time.
 * The handler is created in onCreateView before either loader runs, because the redeem client
 * posts to it.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.model.deals.RedeemCoupon;
import com.ixnelin.switchmobile.model.game.GameItemModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.InputStream;

/**
 * The arguments need either a RedeemCoupon parcelable or a GameItemModel parcelable, each stored
 * under its class's simple name.
 */
public class RedeemWebViewFragment extends BaseFragment {
    WebView webView;
    /**
     * Cover view over the WebView, hidden once the redeem page has finished loading or has failed.
     */
    View backgroundView;
    GameItemModel gameItem;
    /**
     * Created in onCreateView on the main thread, so the runnables posted to it run on the UI
     * thread.
     */
    Handler handler;
    RedeemCoupon redeemCoupon;
    private SelectedSubMission selectedSubMission;


    public static RedeemWebViewFragment newInstanceWithArgs(Bundle args) {
        RedeemWebViewFragment redeemWebViewFragment = new RedeemWebViewFragment();
        redeemWebViewFragment.setArguments(args);
        return redeemWebViewFragment;
    }

    private void loadRedeemUrl(String url) {
        // The new client replaces any client set earlier, and its onPageFinished runs for every
        // page that finishes in this WebView.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    Typeface typerface = ResourcesCompat.getFont(getActivity(), R.font.avenir_next);
                    String name = getResources().toString();
                    InputStream input;
                    input = getActivity().getAssets().open("style.css");
                    int size = input.available();
                    byte[] buffer = new byte[size];
                    input.read(buffer);
                    input.close();
                    String str = Base64.encodeToString(buffer, Base64.NO_WRAP);
                    // Keeps the cover and the progress indicator up for 1000 ms after the page
                    // finishes, then removes both together.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.dismissTopAndGeneralProgress();
                            backgroundView.setVisibility(View.GONE);
                        }
                    }, 1000);


                } catch (Exception e) {
                    // Any failure in the block above, such as a missing style.css asset, hides the
                    // cover at once instead of after the delay.
                    e.printStackTrace();
                    AppUtils.dismissTopAndGeneralProgress();
                    backgroundView.setVisibility(View.GONE);
                }
            }
        });
        if (url != null) {
            if (!url.contains("https://") && !url.contains("http://")) {
                url = "https://" + url;
            }
            webView.loadUrl(url);
        } else {
            // With a null URL nothing is loaded and only this toast appears.
            Toast.makeText(getActivity(), "URL not found", Toast.LENGTH_SHORT).show();
        }

    }


    public static RedeemWebViewFragment newInstance() {
        return new RedeemWebViewFragment();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_redeem_webview, container, false);

        backgroundView = rootView.findViewById(R.id.view_background);
        webView = rootView.findViewById(R.id.webview);
        // Clearing the cache and history each time the view is created means no earlier page can
        // be reached with the back history.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        handler = new Handler();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebChromeClient(new WebChromeClient());

        if (getArguments() == null) {
            // newInstance() gives no coupon and no game: there is no page to open.
            loadRedeemUrl(null);
        } else if (getArguments().containsKey(RedeemCoupon.class.getSimpleName())) {
            redeemCoupon = (RedeemCoupon) getArguments().getParcelable(RedeemCoupon.class.getSimpleName());
            // Swaps the main progress indicator for the overlay one, which the redeem client's
            // onPageFinished later dismisses.
            AppUtils.dismissMainProgressDelayed();
            AppUtils.showOverlayProgress(getActivity());
            loadRedeemUrl(redeemCoupon.getCode());
        } else {
            // The dashboard JSON cached in preferences is parsed only to read the SIM order's MDN
            // for the game URL.
            String jsonString = UserPreferences.getInstance(activity).getDashboardData();
            Gson gson = new Gson();
            DashboardResponseModel dashboardResponseModel = gson.fromJson(jsonString, DashboardResponseModel.class);
            selectedSubMission = (SelectedSubMission) getArguments().getSerializable(SelectedSubMission.class.getSimpleName());
            // The sub-mission report is sent only when that argument is present, and it runs
            // alongside the page load.
            if (selectedSubMission != null) {
                completeSubMission(selectedSubMission.getMissionId(), selectedSubMission.getSubMissionId());
            }
            gameItem = (GameItemModel) getArguments().getParcelable(GameItemModel.class.getSimpleName());
            // Builds launchUrl?gameId=…&token=…&MDN=…; for example, game id 7 gives
            // "…?gameId=7&token=<access token>&MDN=<mdn>". This branch requires a GameItemModel
            // argument.
            loadGameUrl(gameItem.getLaunchUrl() + "?gameId=" + gameItem.getGameId() + "&token=" + UserPreferences.getInstance(activity).getAccessToken() + "&MDN=" + dashboardResponseModel.getSimOrder().getMdn());
        }
        return rootView;
    }

    /**
     * Reports the mission and sub-mission ids through the gamification API's fetchOtpByRange and
     * dismisses the top progress indicator on either outcome.
     */
    private void completeSubMission(Integer missionId, Integer subMissionId) {
        ApiService api = RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class);
        ApiRequests.fetchOtpByRange(api, missionId, subMissionId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                ApiRequests.handleHttpError(e, getActivity());
                AppUtils.dismissTopAndGeneralProgress();
            }

            @Override
            public void onSuccess(OtpResponse o) {
                // The try also guards against a null status and against getResources throwing when
                // the fragment is no longer attached.
                try {
                    AppUtils.dismissTopAndGeneralProgress();
                    if (o.getStatus().equalsIgnoreCase("success")) {
                        Toast.makeText(getActivity(), "" + getResources().getString(R.string.text_mission_complted), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadGameUrl(String url) {
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                AppUtils.dismissMainProgressDelayed();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                AppUtils.dismissTopAndGeneralProgress();
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                AppUtils.dismissMainProgressDelayed();
                AppUtils.showMainProgress(getActivity());
                AppUtils.dismissTopAndGeneralProgress();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
