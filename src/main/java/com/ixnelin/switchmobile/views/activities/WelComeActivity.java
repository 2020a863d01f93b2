/*
 * Runs the onboarding screen: a four-dot slideshow that advances on a timer, plus social sign-in
 * through Facebook or Google, and then opens LoginRegisterActivity on a login, PIN-login,
 * create-user-id or guest page. Each resume can request a temporary token, sending the device id
 * as an encrypted and signed text/plain body, and then downloads privacy-policy and terms text
 * into UserPreferences. A connectivity receiver reloads country codes when the network reconnects.
 * The isNextPressed flag, set by Next and cleared by Skip, picks both the bottom-sheet variant and
 * whether a social account is registered through resendOtp or checked through validateOtp.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.OnboardingPagerAdapter;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.PrivacyPolicyModel;
import com.ixnelin.switchmobile.model.SignupGmailDTO;
import com.ixnelin.switchmobile.model.StoryBoardCountryCodeModel;
import com.ixnelin.switchmobile.model.TempTokModel;
import com.ixnelin.switchmobile.model.TempTokResponseModel;
import com.ixnelin.switchmobile.model.ValidateModel;
import com.ixnelin.switchmobile.model.veriyUserModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.utills.WrapContentHeightViewPager;
import com.ixnelin.switchmobile.viewmodel.OtpValidationViewModel;
import com.ixnelin.switchmobile.viewmodel.OtpViewModel2;
import com.ixnelin.switchmobile.viewmodel.StoryBoardViewModel;
import com.ixnelin.switchmobile.viewmodel.TempTokenViewModel;
import com.ixnelin.switchmobile.views.fragments.LoginErrorBottomSheet;
import com.ixnelin.switchmobile.views.fragments.SocialLoginBottomSheet;

import java.util.Arrays;
import java.util.Locale;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Implements PaymentListener so that onPaymentResult can open the social-login sheet. Both the
 * page listener's Next button and the Skip case in onClick call it with null arguments.
 */
public class WelComeActivity extends BaseActivity2 implements View.OnClickListener, PaymentListener {

    private WrapContentHeightViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Replaced with a new array on every updateDots call, so its length always equals the size
     * last passed in, which is 4 for every call in this class.
     */
    private TextView[] dots;
    private OnboardingPagerAdapter adapter;
    private Button nextButton, skipButton, getStartedButton;
    private StoryBoardViewModel configViewModel;
    /**
     * Set in onCreate from the default locale's display-language name: 2 for "Indonesia", 1 for
     * "English". For any other name it keeps the int default of 0, and fetchCountryCodes passes
     * that value as is.
     */
    private int languageCode;
    private OtpViewModel2 userViewModel;
    private OtpValidationViewModel signupViewModel;
    StoryBoardCountryCodeModel countryCode;
    private Handler handler;
    /**
     * Shared by the auto-scroll runnable and the page-change listener. The listener writes the
     * selected position back here, so after a manual swipe the timer continues from that page.
     */
    private int currentPage = 0;
    /**
     * Starts true, so onResume requests a temporary token. Each social-login path sets it to
     * false, so returning to this screen after the sign-in UI does not request a new token.
     */
    private boolean needsTokenRefresh = true;
    /**
     * Delay in milliseconds, used both for the first post in onResume and for each repost from the
     * runnable.
     */
    private int autoScrollDelay = 2500;
    TextView skipNewText;
    TempTokenViewModel authViewModel;
    /**
     * True after Next was tapped, false after Skip. It is read later, once the asynchronous
     * sign-in callbacks arrive, to choose between registration and login handling.
     */
    boolean isNextPressed;
    /**
     * Must receive every onActivityResult call, or the callback registered in facebookLogin never
     * fires.
     */
    CallbackManager facebookCallbackManager;
    GoogleSignInClient googleSignInClient;
    /**
     * Marks the Google sign-in result so that onActivityResult can tell it apart from the Facebook
     * result, which arrives through the same method.
     */
    int googleSignInRequestCode = 1001;
    /**
     * Only the Facebook profile path assigns this field. handleGoogleAccount builds its own local
     * instance and passes it along as a parameter.
     */
    SignupGmailDTO gmailSignupData;

    /**
     * Advances the pager one page per tick and reposts itself, so it keeps running until onPause
     * or registerGmailUser removes it. It resets to 0 only when currentPage equals the adapter
     * count. With a count of 4 it steps through 0, 1, 2, 3 and 4, then wraps to 0 on the next
     * tick.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter.getCount() == currentPage) {
                currentPage = 0;
            } else {
                currentPage++;
            }
            viewPager.setCurrentItem(currentPage, true);
            handler.postDelayed(this, autoScrollDelay);
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // This listener only applies while the rest of this method runs, because the one
            // assigned at the end of the method replaces it.
            nextButton.setOnClickListener(view -> viewPager.setCurrentItem(currentPage + 1));
            AppsFlyerEvents.trackSkipSlideButton(WelComeActivity.this, String.valueOf(currentPage));
            // Always draws 4 dots, whatever the adapter count is. The branch tests below compare
            // against that length.
            updateDots(position, 4);
            // Updated after the analytics calls above, so those calls report the previously stored
            // page, not the newly selected position.
            currentPage = position;

            // Every branch enables both buttons and logs the page. Only position 0 and the
            // second-to-last position (2 with four dots) also make Next visible. Position 3 and
            // the remaining middle page leave its visibility unchanged.
            if (position == 0) {
                nextButton.setEnabled(true);
                skipButton.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
                AppsFlyerEvents.trackSkipSlideButton(WelComeActivity.this, String.valueOf(currentPage));
            } else if (position == dots.length - 1) {
                nextButton.setEnabled(true);
                skipButton.setEnabled(true);
                AppsFlyerEvents.trackSkipSlideButton(WelComeActivity.this, String.valueOf(currentPage));
            } else if (position == dots.length - 2) {
                nextButton.setEnabled(true);
                skipButton.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
                AppsFlyerEvents.trackSkipSlideButton(WelComeActivity.this, String.valueOf(currentPage));
            } else {
                nextButton.setEnabled(true);
                skipButton.setEnabled(true);
                AppsFlyerEvents.trackSkipSlideButton(WelComeActivity.this, String.valueOf(currentPage));
            }
            // Assigned last, so after any page selection a Next tap sets isNextPressed and opens
            // the registration variant of the social-login sheet, rather than moving to the next
            // slide.
            nextButton.setOnClickListener(view -> {
                nextButton.setEnabled(true);
                isNextPressed = true;
                onPaymentResult(null, null);
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Removes and recreates all dot views on every call instead of restyling them. Inactive dots
     * are size 20 in transparent white; the selected one is size 40 in the dot color. The position
     * must be below size, or indexing the array throws.
     */
    private void updateDots(int position, int size) {
        dots = new TextView[size];
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226"));
            dots[i].setTextSize(20);
            dots[i].setTextColor(getResources().getColor(R.color.colorTransparentWhite));
            dots[i].setPadding(12, 0, 12, 0);
            dotsLayout.addView(dots[i]);
        }
        // Guards the highlight step when size is 0, because the array would then have no element
        // to style.
        if (dots.length > 0) {
            dots[position].setTextColor(getResources().getColor(R.color.colorDots));
            dots[position].setTextSize(40);
            dots[position].setPadding(12, 0, 12, 0);
        }
    }

    /**
     * Without a network connection, the warning dialog's callback closes this activity.
     */
    private void checkInternetConnection() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningDialog(this, bundle -> finish());
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while
     * this screen is in the foreground.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only when the broadcast carries extras with a network-info entry in the
            // CONNECTED state. AppUtils is then asked again before country codes are reloaded; if
            // it reports no network, progress is dismissed and a toast is shown.
            if (intent.getExtras() != null) {
                final NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    if (AppUtils.isNetworkAvailable(WelComeActivity.this)) {
                        fetchCountryCodes();
                    } else {
                        AppUtils.dismissTopAndGeneralProgress();
                        Toast.makeText(WelComeActivity.this, WelComeActivity.this.getResources().getString(R.string.internet_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Converts a Google account into a signup DTO with source id 2, and saves the same source and
     * the ID token in preferences. It clears needsTokenRefresh, then registers the account if Next
     * started the flow, or validates it as an existing user if Skip did.
     */
    private void handleGoogleAccount(GoogleSignInAccount acct) {
        AppUtils.trackEvent("TAG", "firebaseAuthWithGoogle:" + acct.getId());
        if (acct != null) {
            SignupGmailDTO gmailSignupData = new SignupGmailDTO();
            gmailSignupData.setGmailToken(acct.getIdToken());
            gmailSignupData.setEmailId(acct.getEmail());
            gmailSignupData.setUserId(acct.getEmail());
            gmailSignupData.setName(acct.getDisplayName());
            gmailSignupData.setSignupSourceId(Long.valueOf(2));
            gmailSignupData.setDeviceId(UserPreferences.getInstance(this).getFcmCode());
            UserPreferences.getInstance(this).setSignupSource(2);
            UserPreferences.getInstance(this).setGmailAuthToken(acct.getIdToken());
            // Cleared here before the network call, so the onResume that runs when the sign-in UI
            // closes does not fetch a new temporary token.
            needsTokenRefresh = false;
            if (isNextPressed) {
                registerGmailUser(gmailSignupData);
            } else {
                validateGmailSignup(gmailSignupData);
            }
        } else {
            Toast.makeText(getApplicationContext(), "signInWithCredential:failure", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the overlay, then asks the view model for storyboard data. On success it stores the
     * view model's countryCodeList, not the returned object. On a null result it signals that the
     * screen is ready instead. On error it only dismisses progress.
     */
    private void fetchCountryCodes() {
        AppUtils.showOverlayProgressSecond(this);
        configViewModel.loadStoryBoard(languageCode, this.getApiService(), new DisposableSingleObserver<StoryBoardCountryCodeModel>() {
            @Override
            public void onError(Throwable e) {
                try {
                    AppUtils.dismissTopAndGeneralProgress();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onSuccess(StoryBoardCountryCodeModel storyBoardCountryCodeModel) {
                // Assigned before the null check, so the field can end up null when the service
                // returns no model.
                countryCode = storyBoardCountryCodeModel;
                try {
                    AppUtils.dismissTopAndGeneralProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (storyBoardCountryCodeModel != null) {
                    UserPreferences.getInstance(WelComeActivity.this).setCountryCodeList(configViewModel.countryCodeList);
                } else {
                    AppUtils.onScreenReady(WelComeActivity.this);
                }
            }
        });
    }

    /**
     * Serializes the device id, encrypts and signs it after resetting the crypto helper, and posts
     * it as text/plain to the root API. On success it saves the token, blanks four stored identity
     * fields, and only then fetches the policy texts, so those calls run after the new token is
     * stored.
     */
    private void requestTempToken() {
        try {
            String deviceId = UserPreferences.getInstance(getApplicationContext()).getFcmCode();
            TempTokModel body = new TempTokModel(deviceId);
            String jsonString = new Gson().toJson(body);
            String encryptedString = null;

            try {
                // Uses resetInstance here, while the validation and registration requests use
                // getInstance. A fresh helper is therefore built for every token request.
                CryptoHelper encodeService = CryptoHelper.resetInstance(getApplicationContext());
                encryptedString = encodeService.encryptAndSign(jsonString, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CryptoHelper ecPublicServices = CryptoHelper.getInstance(getApplicationContext());
            RequestBody requestBody = RequestBody.create(ApiRequests.parseMediaType("text/plain"), encryptedString);
            AppUtils.showOverlayProgress(this);
            authViewModel.requestTempToken(RetrofitFactory.createRootApiDefault().create(ApiService.class), requestBody, ecPublicServices, new DisposableSingleObserver<TempTokResponseModel>() {
                @Override
                public void onError(Throwable e) {
                    AppUtils.dismissTopAndGeneralProgress();
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(TempTokResponseModel response) {
                    AppUtils.dismissTopAndGeneralProgress();
                    UserPreferences.getInstance(getApplicationContext()).setTempToken(response.getToken());
                    UserPreferences.getInstance(getApplicationContext()).getTempToken();
                    // Clears the stored email, id, number and name each time a new temporary token
                    // arrives, before any social login fills them in again.
                    UserPreferences.getInstance(getApplicationContext()).setUserEmail("");
                    UserPreferences.getInstance(getApplicationContext()).setUserId("");
                    UserPreferences.getInstance(getApplicationContext()).setUserNumber("");
                    UserPreferences.getInstance(getApplicationContext()).setUserName("");
                    fetchPrivacyPolicy();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.dismissTopAndGeneralProgress();
        }
    }

    /**
     * Builds a client that asks for an ID token for the web client id and for the email address,
     * as handleGoogleAccount reads both. Any account still signed in from before is signed out
     * during creation.
     */
    private void initGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        try {
            if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                signOutGoogle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the Handler that the auto-scroll, onPause, onResume and registerGmailUser all rely
     * on, attaches the adapter and draws the first dot state. Exceptions are printed and otherwise
     * ignored.
     */
    private void setupViewPager() {
        try {
            handler = new Handler();
            adapter = new OnboardingPagerAdapter(WelComeActivity.this);
            viewPager.setAdapter(adapter);
            viewPager.measure(-1, -2);
            AppUtils.setStatusBarStyle(viewPager, this, AppScreen.DFAULT);
            // Copies whatever country list the view model holds at this point. fetchCountryCodes
            // overwrites it with the loaded list later.
            UserPreferences.getInstance(WelComeActivity.this).setCountryCodeList(configViewModel.countryCodeList);
            viewPager.setCurrentItem(currentPage);
            updateDots(currentPage, 4);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Launches the Google account picker. The result comes back through onActivityResult, tagged
     * with googleSignInRequestCode.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, googleSignInRequestCode);
    }

    /**
     * Starts an asynchronous sign-out whose completion listener does nothing, so callers continue
     * without waiting for it to finish.
     */
    private void signOutGoogle() {
        try {
            googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                }
            });
        } catch (Exception e) {
            AppUtils.trackEvent("TAG", e.getMessage());
        }

    }

    /**
     * Requests the id, name, email and picture fields for the token's user. Name and email default
     * to empty strings when absent. It saves them as the stored name, email and user id with
     * signup source 3 and a blanked Gmail token, opens LoginRegisterActivity with the DTO, then
     * revokes Facebook permissions.
     */
    private void fetchFacebookProfile(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {

                    if (object != null) {
                        // Stay empty when the profile lacks the field. The empty email then
                        // becomes the user id as well.
                        String fb_user_email = "";
                        String fb_user_name = "";


                        if (object.has("name")) {
                            fb_user_name = object.getString("name");

                        }
                        if (object.has("email")) {

                            fb_user_email = object.getString("email");

                        }


                        if (object.has("picture")) {

                            JSONObject picture = object.getJSONObject("picture");

                            if (picture.has("data")) {

                                JSONObject profile_pic_data = picture.getJSONObject("data");

                                if (profile_pic_data.has("url")) {
                                    profile_pic_data.getString("url");


                                }
                            }
                        }

                        UserPreferences.getInstance(WelComeActivity.this).setUserName(fb_user_name);
                        UserPreferences.getInstance(WelComeActivity.this).setUserEmail(fb_user_email);
                        UserPreferences.getInstance(WelComeActivity.this).setUserId(fb_user_email);
                        UserPreferences.getInstance(WelComeActivity.this).setSignupSource(3);
                        UserPreferences.getInstance(WelComeActivity.this).setGmailAuthToken("");
                        UserPreferences.getInstance(WelComeActivity.this).getUserName();
                        Bundle bundle = new Bundle();
                        // Fills the shared field rather than a local variable. This is the only
                        // place in the class that does so.
                        gmailSignupData = new SignupGmailDTO();
                        gmailSignupData.setEmailId(fb_user_email);
                        gmailSignupData.setUserId(fb_user_email);
                        gmailSignupData.setName(fb_user_name);
                        gmailSignupData.setSignupSourceId(Long.valueOf(3));
                        gmailSignupData.setDeviceId(UserPreferences.getInstance(WelComeActivity.this.getApplicationContext()).getFcmCode());
                        // Keyed by the DTO's simple class name, the same key the Google paths use
                        // when passing the DTO to LoginRegisterActivity.
                        bundle.putSerializable(SignupGmailDTO.class.getSimpleName(), gmailSignupData);
                        Intent intent = new Intent(WelComeActivity.this, LoginRegisterActivity.class);
                        // Skip-started flows open the login page. Next-started flows add no
                        // page-name extra and leave the choice to LoginRegisterActivity's default.
                        if (!isNextPressed)
                            intent.putExtra(AppUtils.PAGE_NAME_KEY, AppUtils.LOGIN_PAGE);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        WelComeActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        // Runs after the next screen is launched. Once the DELETE request
                        // completes it logs out, so the next loginWithFacebook finds no current
                        // token and runs a fresh interactive login.
                        revokeFacebookPermissions();

                    } else {
                        // Reached when the Graph call returned no user object. The message comes
                        // from the response's error.
                        Toast toast = Toast.makeText(WelComeActivity.this.getApplicationContext(), response.getError().getErrorMessage(), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
        Bundle params = new Bundle();
        params.putString("fields", "id,name,email,picture.width(200)");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Encrypts the user id (the account email) and checks it through validateOtp. The exact status
     * "User id or mobile number exists" saves the id and opens PIN login. Any other non-null
     * status shows the "Login" error sheet, whose navigate option opens create-user-id with the
     * DTO. A null status does nothing.
     */
    private void validateGmailSignup(SignupGmailDTO gmailSignupData) {
        try {
            String Email = gmailSignupData.getUserId();
            ValidateModel body = new ValidateModel(Email);
            String jsonString = new Gson().toJson(body);
            String encryptedString = null;
            try {
                CryptoHelper encodeService = CryptoHelper.getInstance(this);
                encryptedString = encodeService.encryptAndSign(jsonString, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built after the encryption attempt, so encryptedString may still be null here if
            // encryptAndSign threw.
            RequestBody requestBody = RequestBody.create(ApiRequests.parseMediaType("text/plain"), encryptedString);
            AppUtils.showOverlayProgress(this);
            signupViewModel.validateOtp(RetrofitFactory.createUserServicesRawAuthApi(this).create(ApiService.class), requestBody, CryptoHelper.getInstance(this), new DisposableSingleObserver<OtpResponse>() {
                @Override
                public void onError(Throwable e) {
                    AppUtils.dismissTopAndGeneralProgress();
                    ApiRequests.handleHttpError(e, WelComeActivity.this);
                }

                @Override
                public void onSuccess(OtpResponse otpResponse) {
                    AppUtils.dismissTopAndGeneralProgress();
                    try {
                        if (otpResponse != null) {
                            if (otpResponse.getStatus() != null) {
                                if (otpResponse.getStatus().equals("User id or mobile number exists")) {
                                    UserPreferences.getInstance(WelComeActivity.this).setUserId(Email);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isLogout", false);
                                    Intent intent = new Intent(WelComeActivity.this, LoginRegisterActivity.class);
                                    intent.putExtra(AppUtils.PAGE_NAME_KEY, AppUtils.LOGIN_WITH_PIN);
                                    intent.putExtra("bundle", bundle);
                                    startActivity(intent);
                                    WelComeActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("SCREEN", "Login");
                                    showBottomSheet(LoginErrorBottomSheet.newInstance(bundle, new LoginErrorBottomSheet.ActionCallback() {
                                        @Override
                                        public void onOptionSelected(boolean navigate) {
                                            if (navigate) {
                                                try {
                                                    Bundle bundle = new Bundle();
                                                    // The DTO here is the method parameter, captured by
                                                    // the callback, not the class field.
                                                    bundle.putSerializable(SignupGmailDTO.class.getSimpleName(), gmailSignupData);
                                                    bundle.putSerializable(SignupGmailDTO.class.getSimpleName(), gmailSignupData);
                                                    // Stored only when the response carries a token, so
                                                    // an older OTP token in preferences stays when this
                                                    // one is absent.
                                                    if (otpResponse.getOtpToken() != null)
                                                        UserPreferences.getInstance(WelComeActivity.this).setOtpToken(otpResponse.getOtpToken());
                                                    Intent intent = new Intent(WelComeActivity.this, LoginRegisterActivity.class);
                                                    intent.putExtra(AppUtils.PAGE_NAME_KEY, AppUtils.CREATE_USER_ID);
                                                    intent.putExtra("bundle", bundle);
                                                    startActivity(intent);
                                                    WelComeActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }));
                                }
                            }
                        } else {
                            // A null response returns the screen to its ready state without
                            // navigating.
                            AppUtils.onScreenReady(WelComeActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the auto-scroll, then sends an encrypted veriyUserModel holding an empty first value
     * and the email through resendOtp. "MDN already exist" only shows the status as a toast.
     * "Entered UserId and MDN does not exist" opens create-user-id. Any other status offers PIN
     * login through the "Register" error sheet.
     */
    private void registerGmailUser(SignupGmailDTO gmailSignupData) {
        AppUtils.showOverlayProgress(this);
        // The handler must already exist from setupViewPager. Auto-scroll only restarts in the
        // next onResume.
        handler.removeCallbacks(autoScrollRunnable);
        veriyUserModel body = new veriyUserModel("", gmailSignupData.getEmailId());
        String jsonString = new Gson().toJson(body);
        String encryptedString = null;
        try {
            encryptedString = CryptoHelper.getInstance(this).encryptAndSign(jsonString, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(ApiRequests.parseMediaType("text/plain"), encryptedString);
        userViewModel.resendOtp(RetrofitFactory.createUserServicesRawAuthApi(this).create(ApiService.class), requestBody, CryptoHelper.getInstance(this), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                ApiRequests.handleHttpError(e, WelComeActivity.this);
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                AppUtils.dismissTopAndGeneralProgress();
            }

            @Override
            public void onSuccess(OtpResponse otpResponse) {
                AppUtils.dismissTopAndGeneralProgress();
                if (otpResponse != null) {
                    // Statuses are matched as exact strings, so any change in the server's wording
                    // falls through to the error-sheet branch.
                    if (otpResponse.getStatus().equals("MDN already exist")) {
                        Toast.makeText(WelComeActivity.this, otpResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    } else if (otpResponse.getStatus().equals("Entered UserId and MDN does not exist")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(SignupGmailDTO.class.getSimpleName(), gmailSignupData);
                        if (otpResponse.getOtpToken() != null)
                            UserPreferences.getInstance(WelComeActivity.this).setOtpToken(otpResponse.getOtpToken());
                        Intent intent = new Intent(WelComeActivity.this, LoginRegisterActivity.class);
                        intent.putExtra(AppUtils.PAGE_NAME_KEY, AppUtils.CREATE_USER_ID);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        WelComeActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("SCREEN", "Register");
                        showBottomSheet(LoginErrorBottomSheet.newInstance(bundle, new LoginErrorBottomSheet.ActionCallback() {
                            @Override
                            public void onOptionSelected(boolean navigate) {
                                if (navigate) {
                                    try {
                                        // Saves the email as the user id before opening PIN login,
                                        // the same step validateGmailSignup takes for its
                                        // existing-user status.
                                        UserPreferences.getInstance(WelComeActivity.this).setUserId(gmailSignupData.getEmailId());
                                        Bundle loginBundle = new Bundle();
                                        loginBundle.putBoolean("isLogout", false);
                                        Intent intent = new Intent(WelComeActivity.this, LoginRegisterActivity.class);
                                        intent.putExtra(AppUtils.PAGE_NAME_KEY, AppUtils.LOGIN_WITH_PIN);
                                        intent.putExtra("bundle", loginBundle);
                                        startActivity(intent);
                                        WelComeActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }));
                    }
                } else {
                    AppUtils.onScreenReady(WelComeActivity.this);
                }
            }
        });
    }

    /**
     * Returns at once when no Facebook token is held. Otherwise it deletes the granted permissions
     * and logs out in the completion callback, without checking the response for an error.
     * onCreate also calls it, so each visit starts without a Facebook session.
     */
    public void revokeFacebookPermissions() {
        try {
            if (AccessToken.getCurrentAccessToken() == null) {
                return;
            }
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/permissions/",
                    null,
                    HttpMethod.DELETE,
                    new GraphRequest
                            .Callback() {
                        @Override
                        public void onCompleted(GraphResponse graphResponse) {
                            LoginManager.getInstance().logOut();

                        }
                    }
            ).executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears needsTokenRefresh before either branch. A held token goes straight to the profile
     * request; without one, the SDK login screen is shown first.
     */
    public void loginWithFacebook() {
        needsTokenRefresh = false;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            fetchFacebookProfile(accessToken);
        } else {
            facebookLogin();
        }
    }

    /**
     * Returns the inherited field that onCreate assigns. Before onCreate it holds whatever
     * BaseActivity2 initialised it to.
     */
    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Both branches launch the picker. The sign-out started in the first branch is not awaited
     * before the intent is started.
     */
    public void startGoogleLogin() {
        try {
            if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                signOutGoogle();
                startGoogleSignIn();
            } else {
                startGoogleSignIn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the terms and privacy texts, both in the default and in the English variant, and
     * stores all four in preferences. A null body stores nothing, and a failure only dismisses
     * progress, so values stored earlier are kept.
     */
    public void fetchPrivacyPolicy() {
        try {
            AppUtils.showOverlayProgress(this);
            Call<PrivacyPolicyModel> call = RetrofitFactory.createUserServicesRawAuthApi(this).create(ApiService.class).getTermsAndConditions();
            call.enqueue(new Callback<PrivacyPolicyModel>() {
                @Override
                public void onFailure(Call<PrivacyPolicyModel> call, Throwable t) {
                    t.printStackTrace();
                    AppUtils.dismissTopAndGeneralProgress();
                }

                @Override
                public void onResponse(Call<PrivacyPolicyModel> call, Response<PrivacyPolicyModel> response) {
                    AppUtils.dismissTopAndGeneralProgress();
                    PrivacyPolicyModel termsPolicyModel = response.body();
                    if (termsPolicyModel != null) {
                        UserPreferences.getInstance(WelComeActivity.this).setPrivacyPolicy(termsPolicyModel.getPRIVACY_POLICY());
                        UserPreferences.getInstance(WelComeActivity.this).setPrivacyPolicyEng(termsPolicyModel.getPRIVACY_POLICY_ENG());
                        UserPreferences.getInstance(WelComeActivity.this).setTermsCondition(termsPolicyModel.getTERMS_CONDITION());
                        UserPreferences.getInstance(WelComeActivity.this).setTermsConditionEng(termsPolicyModel.getTERMS_CONDITION_ENG());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.dismissTopAndGeneralProgress();
        }

    }

    /**
     * Starts the read-permission login for email and public_profile, then registers the result
     * callback. The result only arrives later through facebookCallbackManager in onActivityResult,
     * so the registration is in place first. Cancel and error are ignored, and a callback is
     * registered again on every call.
     */
    public void facebookLogin() {
        try {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
            LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {

                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    if (loginResult != null) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        // Goes through the same profile request as the existing-token path in
                        // loginWithFacebook.
                        fetchFacebookProfile(accessToken);
                    } else {
                        AppUtils.onScreenReady(WelComeActivity.this);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers in this class pass null for both arguments. The Next flow opens the sheet with a
     * LoginRedirectListener and the false, true flags. The Skip flow passes a LoginListener with
     * true, true. In both, Facebook and Google choices go to the same two entry methods.
     */
    @Override
    public void onPaymentResult(AppScreen paymentFlow, Bundle resultData) {
        if (isNextPressed) {
            showBottomSheet(SocialLoginBottomSheet.newInstance(resultData, new SocialLoginBottomSheet.LoginRedirectListener() {
                @Override
                public void onSocialLogin(boolean fromFacebook) {
                    try {
                        if (fromFacebook) {
                            loginWithFacebook();
                        } else {
                            startGoogleLogin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null, false, true));
        } else {
            showBottomSheet(SocialLoginBottomSheet.newInstance(null, null, new SocialLoginBottomSheet.LoginListener() {
                @Override
                public void onSocialLogin(boolean fromFacebook) {
                    try {
                        if (fromFacebook) {
                            loginWithFacebook();
                        } else {
                            startGoogleLogin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, true, true));
        }
    }

    /**
     * Present only to satisfy PaymentListener; nothing in this screen reacts to it.
     */
    @Override
    public void onPaymentStarted(AppScreen paymentFlow) {

    }

    /**
     * Every result is handed to the Facebook callback manager first, whatever its request code.
     * Only Google's request code is then decoded. getResult throws ApiException for a failed or
     * cancelled sign-in, which is logged and not shown to the user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == googleSignInRequestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Only a non-null account continues to handleGoogleAccount.
                if (account != null) {
                    handleGoogleAccount(account);
                }
            } catch (ApiException e) {
                AppUtils.trackEvent("TAG", "Google sign in failed" + e.getMessage());
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip:
                // Skip clears the flag before opening the sheet, so the login variant and
                // validation path are used instead of registration.
                isNextPressed = false;
                onPaymentResult(null, null);
                break;
            // Guest entry bypasses social login and opens LoginRegisterActivity directly on the
            // guest page.
            case R.id.skip_new:
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                intent.putExtra(AppUtils.PAGE_NAME_KEY, AppUtils.GUEST_LOGIN);
                startActivity(intent);
                break;
        }
    }

    /**
     * The order matters. Google and Facebook are prepared and any Facebook session is dropped
     * before the views load. The view models and apiService are assigned before setupViewPager,
     * which reads configViewModel. The page listener is attached only after setupViewPager has set
     * the first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_come);
        initGoogleSignIn();
        facebookCallbackManager = CallbackManager.Factory.create();
        revokeFacebookPermissions();
        viewPager = findViewById(R.id.slideViewPger);
        authViewModel = ViewModelProviders.of(this).get(TempTokenViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(OtpViewModel2.class);
        signupViewModel = ViewModelProviders.of(this).get(OtpValidationViewModel.class);
        dotsLayout = findViewById(R.id.dotsLayout);
        nextButton = findViewById(R.id.Next);
        skipButton = findViewById(R.id.skip);
        getStartedButton = findViewById(R.id.get_started);
        skipNewText = findViewById(R.id.skip_new);
        // All four views use this class as click listener. After the first page selection, the
        // page listener replaces Next's listener with its own.
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        getStartedButton.setOnClickListener(this);
        skipNewText.setOnClickListener(this);
        getSupportActionBar().hide();
        apiService = RetrofitFactory.createUserServicesApi(this).create(ApiService.class);
        configViewModel = ViewModelProviders.of(this).get(StoryBoardViewModel.class);
        // Compares display-language names, not language codes. Any other name leaves languageCode
        // at 0.
        String appLanguage = Locale.getDefault().getDisplayLanguage();
        if (appLanguage.equals("Indonesia")) {
            languageCode = 2;
        } else if (appLanguage.equals("English")) {
            languageCode = 1;
        }
        AppUtils.resetFontScale(getResources().getConfiguration(), this);
        setupViewPager();
        viewPager.addOnPageChangeListener(pageChangeListener);


    }

    /**
     * Undoes exactly what onResume set up, the timer post and the receiver registration, so each
     * register has a matching unregister.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(autoScrollRunnable);
        unregisterReceiver(networkReceiver);
    }

    /**
     * May finish the activity through the no-network dialog, requests a token only while
     * needsTokenRefresh is set, registers the connectivity receiver, dismisses any overlay and
     * restarts the auto-scroll from currentPage. super.onResume is called last.
     */
    @Override
    protected void onResume() {
        checkInternetConnection();
        if (needsTokenRefresh) {
            requestTempToken();
        }
        nextButton.setEnabled(true);
        // Uses the connectivity-change action string, which the receiver reads through
        // EXTRA_NETWORK_INFO.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        AppUtils.isNetworkAvailable(this);
        try {
            AppUtils.dismissTopAndGeneralProgress();
        } catch (Exception e) {
        }
        // Restarts the timer that onPause removed. The first tick comes after the full delay, not
        // immediately.
        handler.postDelayed(autoScrollRunnable, autoScrollDelay);
        super.onResume();
    }

    /**
     * Adds nothing to the framework's onStop; the cleanup for this screen happens in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
