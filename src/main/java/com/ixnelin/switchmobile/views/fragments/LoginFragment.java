/*
 * Runs a login screen where the user types an email or phone number, which is checked against the
 * server before the app moves to the next screen; Google and Facebook sign-in can fill the same
 * field instead. onCreateView inflates the layout and keeps the arguments. onActivityCreated then
 * gets the two view models, drops any Facebook session, wires the views in initViews, configures
 * Google sign-in, fetches a temporary token, and fills signupData from the arguments or a default
 * with source id 1. Typing updates the submit button through a TextWatcher, and submitting runs
 * checkUserExists, which encrypts a JSON body and routes the server status to proceedToLogin or an
 * error screen. Social sign-in results arrive in onActivityResult or the Facebook callback and
 * write into the shared signupData, emailField and UserPreferences.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.OtpModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.SignupGmailDTO;
import com.ixnelin.switchmobile.model.TempTokModel;
import com.ixnelin.switchmobile.model.TempTokResponseModel;
import com.ixnelin.switchmobile.model.ValidateModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.FormValidator;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.OtpValidationViewModel;
import com.ixnelin.switchmobile.viewmodel.OtpViewModel2;
import com.ixnelin.switchmobile.views.activities.WelComeActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Implements View.OnClickListener so the text links, the social media button and the submit button
 * share one onClick switch; the back button has its own listener.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each newInstance call overwrites this field, so it always holds the most recently created
     * fragment; that fragment is what gets passed to callbackListener.onPurchase.
     */
    public static LoginFragment instance;
    View rootView;

    EditText emailField;

    /**
     * Passed together with emailField to every FormValidator call in this class.
     */
    private TextInputLayout emailInputLayout;
    ImageView backButton;
    Button socialMediaButton;
    Button registrationButton;
    TextView signupText, loginText, validationText, loginHereText;
    private FormValidator inputValidator;
    InputMethodManager inputMethodManager;
    /**
     * Assigned in showPinResetSuccessDialog and dismissed by the Runnable that initViews posts two
     * seconds later.
     */
    AlertDialog dialog;
    // Facebook

    CallbackManager callbackManager;
    /**
     * Built in setupGoogleSignIn, which onActivityCreated calls after initViews;
     * launchGoogleSignIn, startGoogleIntent and signOutGoogle all use it, so that setup must run
     * first.
     */
    GoogleSignInClient googleSignInClient;
    /**
     * Passed to startActivityForResult and matched in onActivityResult to pick out the Google
     * result; every other result is left to callbackManager.
     */
    int requestCodeSignIn = 1002;
    String logTag = "LoginFragment.java";
    /**
     * Shared sign-up details, set from the arguments, from Google (source id 2) or Facebook
     * (source id 3), or defaulted to source id 1 in onActivityCreated; onNextStepRequested
     * branches on the source id.
     */
    SignupGmailDTO signupData;
    /**
     * Captured in onCreateView and read in onActivityCreated for the isPinFragment flag and a
     * serialized SignupGmailDTO.
     */
    Bundle savedArguments;
    /**
     * When true, the back button restarts WelComeActivity in a cleared task instead of popping the
     * fragment back stack.
     */
    boolean isPinScreen = false;
    private OtpViewModel2 otpViewModel;
    private OtpValidationViewModel authViewModel;

    /**
     * Creates the fragment with no arguments, so savedArguments stays null: isPinScreen stays
     * false and onActivityCreated builds a default signupData.
     */
    public static LoginFragment newInstance() {
        instance = new LoginFragment();
        return instance;
    }

    /**
     * The bundle can carry the isPinFragment flag and a SignupGmailDTO stored under the DTO's
     * simple class name; onActivityCreated reads both.
     */
    public static LoginFragment newInstance(Bundle bundle) {
        instance = new LoginFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // callbackManager is created here, before any Facebook login can start, because
        // onActivityResult forwards every result to it.
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        callbackManager = CallbackManager.Factory.create();
        UserPreferences.setDefaultFlag(true);
        savedArguments = getArguments();
        return rootView;
    }

    /**
     * Finds and wires the views, starts the advertising id lookup, shows the PIN-reset dialog when
     * the cached flag is true, and installs the text watcher. If any step throws, the exception is
     * printed and the steps after it do not run.
     */
    private void initViews(View view) {
        try {
            emailField = (EditText) view.findViewById(R.id.email);
            loginHereText = (TextView) view.findViewById(R.id.login_here);
            loginHereText.setOnClickListener(this);

            loginHereText.setOnClickListener(this);
            loginText = (TextView) view.findViewById(R.id.login);
            socialMediaButton = (Button) view.findViewById(R.id.social_media_btn);
            socialMediaButton.setOnClickListener(this);
            loginText.setOnClickListener(this);
            signupText = (TextView) view.findViewById(R.id.signup);
            signupText.setOnClickListener(this);
            registrationButton = (Button) view.findViewById(R.id.registration_button);
            validationText = (TextView) view.findViewById(R.id.validation_txt);

            // The view with id login gets the register title and the view with id signup gets the
            // login title; onClick matches this, sending login to SIGNUP_SCREEN and signup to
            // LOGIN_SCREEN.
            loginText.setText(getActivity().getResources().getText(R.string.register_toolbar_title));
            signupText.setText(getActivity().getResources().getText(R.string.login_toolbar_title));


            emailField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Pressing Done on the keyboard runs the same submitEmail as the submit button;
            // returning true consumes the action so the keyboard's default handling is skipped.
            emailField.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitEmail();
                    return true;
                }
                return false;
            });

            // getAdvertisingIdInfo blocks, so it runs on a separate thread; the three catches only
            // print the failure, and the screen carries on without the id.
            new Thread() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                        String advertId = null;
                        // When Info is null, advertId stays null, and that null is what both
                        // AppsFlyer calls receive.
                        if (adInfo != null) {
                            advertId = adInfo.getId();
                        }

                        AppsFlyerLib.getInstance().setCustomerUserId(advertId);
                        AppsFlyerLib.getInstance().setCustomerIdAndTrack(advertId, activity);

                    } catch (IOException e) {
                        // Unrecoverable error connecting to Google Play services.
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        // Encountered a recoverable error connecting to Google Play services.
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        // Google Play services is not available entirely.
                        e.printStackTrace();
                    }
                }
            }.start();

            // Cleared before the watcher is added further down, so this reset does not run the
            // watcher.
            emailField.setText("");

            AppUtils.setStatusBarStyle(registrationButton, activity, AppScreen.DFAULT);


            emailInputLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout5);

            // Displays screen after resetting the pin - successfully.
            if (UserPreferences.getCachedFlag() != null) {
                // The flag is a Boolean object; the null check above stops booleanValue from
                // unboxing a null.
                boolean isResetSuccess = UserPreferences.getCachedFlag().booleanValue();
                if (isResetSuccess) {
                    // showPinResetSuccessDialog sets the cached flag back to false, so a later
                    // initViews does not show the dialog again.
                    showPinResetSuccessDialog(view);
                    try {
                        Handler handler = new Handler();
                        // dialog is assigned inside showPinResetSuccessDialog before this Runnable
                        // is posted, and the Runnable dismisses it after 2000 ms.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Text watcher implementation - email & phone field.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every edit hides the server message, resets the field tint and removes the
                    // check icon, so an earlier error or tick never stays after the text changes.
                    validationText.setVisibility(View.GONE);
                    emailField.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#017AFF")));
                    emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // A leading space or dot wipes the whole field, so the text can never begin
                    // with either; this setText runs the watcher again with an empty string.
                    if (emailField.getText().toString().startsWith(" ") || emailField.getText().toString().startsWith(".")) {
                        emailField.setText("");

                    }


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The button is enabled only when FormValidator accepts the text as an email
                    // or a phone, the local isValidEmail or isValidPhone agrees, and isInputValid
                    // passes; every other path disables it and clears the icon. The email check
                    // runs first, so text that FormValidator accepts as an email never reaches the
                    // phone branch.
                    if (inputValidator.isEmailValid(emailField, emailInputLayout)) {
                        if (isValidEmail(emailField.getText().toString())) {
                            emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checklist, 0);
                            if (isInputValid()) {
                                registrationButton.setEnabled(true);
                                ((GradientDrawable) registrationButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                                registrationButton.setTextColor(Color.WHITE);
                            } else {
                                registrationButton.setEnabled(false);
                                ((GradientDrawable) registrationButton.getBackground()).setColor(Color.parseColor("#e8ecf0"));
                                registrationButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));

                            }

                        } else {
                            emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            registrationButton.setEnabled(false);
                            ((GradientDrawable) registrationButton.getBackground()).setColor(Color.parseColor("#e8ecf0"));
                            registrationButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
                        }
                    } else if (inputValidator.isPhoneValid(emailField, emailInputLayout)) {

                        // Same steps as the email branch: a local isValidPhone match shows the
                        // check icon, and isInputValid then decides the button state.
                        if (isValidPhone(emailField.getText().toString())) {
                            emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checklist, 0);
                            if (isInputValid()) {
                                registrationButton.setEnabled(true);
                                ((GradientDrawable) registrationButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                                registrationButton.setTextColor(Color.WHITE);
                            } else {
                                registrationButton.setEnabled(false);
                                ((GradientDrawable) registrationButton.getBackground()).setColor(Color.parseColor("#e8ecf0"));
                                registrationButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
                            }
                        } else {
                            emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                            registrationButton.setEnabled(false);
                            ((GradientDrawable) registrationButton.getBackground()).setColor(Color.parseColor("#e8ecf0"));
                            registrationButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));

                        }

                    } else {
                        emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        registrationButton.setEnabled(false);
                        ((GradientDrawable) registrationButton.getBackground()).setColor(Color.parseColor("#e8ecf0"));
                        registrationButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
                        emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            };


            // imageView2 is the back control for this screen.
            backButton = (ImageView) view.findViewById(R.id.imageView2);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // From the PIN flow the task is always cleared and WelComeActivity
                        // restarted. Otherwise the fragment back stack is popped when it has
                        // entries, and only an empty stack falls back to restarting
                        // WelComeActivity.
                        if (isPinScreen) {
                            Intent intent = new Intent(getActivity(), WelComeActivity.class);
                            // NEW_TASK with CLEAR_TASK removes every activity in the task before
                            // WelComeActivity starts, and finish then closes the current activity
                            // as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            getActivity().finish();
                        } else {
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            if (fragmentManager.getBackStackEntryCount() > 0) {
                                fragmentManager.popBackStack();
                            } else {
                                Intent intent = new Intent(getActivity(), WelComeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                getActivity().finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The button starts enabled but painted in the disabled colours, so a tap before any
            // typing still reaches submitEmail, where isInputValid rejects the empty text and
            // disables the button.
            registrationButton.setEnabled(true);
            ((GradientDrawable) registrationButton.getBackground()).setColor(Color.parseColor("#e8ecf0"));

            registrationButton.setOnClickListener(this);
            registrationButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));

            // The watcher reads inputValidator, which is created on the next line; both are in
            // place before the user can type anything.
            emailField.addTextChangedListener(textWatcher);
            inputValidator = new FormValidator(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * login and login_here both clear the field and go to SIGNUP_SCREEN; signup goes to
     * LOGIN_SCREEN without clearing; social_media_btn hands SOCIAL_MEDIA and the static instance
     * to callbackListener.onPurchase; registration_button submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login: {
                emailField.setText("");
                navigator.onPaymentResult(AppScreen.SIGNUP_SCREEN, null); // change to sign up from login.
                break;
            }

            case R.id.login_here: {
                emailField.setText("");
                navigator.onPaymentResult(AppScreen.SIGNUP_SCREEN, null); //sign up from login
                break;
            }

            case R.id.signup: {
                navigator.onPaymentStarted(AppScreen.LOGIN_SCREEN);// login from sign up

                break;
            }
            case R.id.social_media_btn: {
                callbackListener.onPurchase(AppScreen.SOCIAL_MEDIA, null, instance); //login as social media
                break;
            }

            case R.id.registration_button: {
                submitEmail();
                break;
            }
        }
    }

    /**
     * Used by both the Done key and the submit button. Valid input with a network connection goes
     * to checkUserExists, a missing connection shows internet_failed, and invalid input disables
     * the button.
     */
    private void submitEmail() {
        if (isInputValid()) {
            if (AppUtils.isNetworkAvailable(activity)) {
                checkUserExists();
            } else {
                Toast.makeText(activity, R.string.internet_failed, Toast.LENGTH_LONG).show();
            }
        } else {
            registrationButton.setEnabled(false);
            ((GradientDrawable) registrationButton.getBackground()).setColor(Color.parseColor("#e8ecf0"));
            registrationButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        }
    }

    // The entered user exists - store it and continue to the login screen.
    private void proceedToLogin() {
        // Repaints the button in its enabled colours before leaving the screen.
        registrationButton.setEnabled(true);
        ((GradientDrawable) registrationButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
        registrationButton.setTextColor(Color.WHITE);
        String input = emailField.getText().toString();
        if (isValidPhone(emailField.getText().toString())) {
            // Uses the same rule as checkUserExists, written in a different order: strip one
            // leading 0, then add +62 unless the text already starts with +. "0812345678" is
            // stored as "+62812345678", and "+62812345678" is stored as typed.
            String number = input.startsWith("0") ? input.substring(1, input.length()) : input;
            UserPreferences.getInstance(activity).setUserId(number.startsWith("+") ? number : "+62" + number);
        } else {
            UserPreferences.getInstance(activity).setUserId(input);
        }
        // The keyboard is hidden only when some view has focus, because the window token comes
        // from that view.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        // The field is cleared only after its text has been read and stored as the user id above.
        navigator.onPaymentStarted(AppScreen.LOGIN_SCREEN);
        emailField.setText("");
    }

    private boolean isInputValid() {
        boolean isvalid = true;
        if (emailField.getText().toString().length() > 8) {
            if (emailField.getText().toString().contains("@")) {
                if (!inputValidator.validateNotEmpty(emailField, emailInputLayout, getString(R.string.email_or_phone))) {

                    isvalid = false;

                    return isvalid;
                }

                if (!inputValidator.validateWithFlag(emailField, emailInputLayout, getString(R.string.email_or_phone), isValidEmail(emailField.getText().toString()))) {
                    isvalid = false;
                    getString(R.string.email_or_phone);

                    return isvalid;


                }

            }

            return isvalid;
        } else {
            Toast.makeText(activity, getResources().getString(R.string.email_or_phone), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Every result is first forwarded to callbackManager so a Facebook login started by
     * loginWithFacebook can finish; only requestCodeSignIn (1002) is read as a Google sign-in
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeSignIn) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when Google sign-in fails or is cancelled; the
                // failure is only logged and the screen stays as it was.
                GoogleSignInAccount gAccount = task.getResult(ApiException.class);
                if ((gAccount) != null) {
                    handleGoogleAccount(gAccount);
                }
            } catch (com.google.android.gms.common.api.ApiException e) {
                AppUtils.log(logTag, "Google sign in failed" + e.getMessage());
            }

        }

    }

    /**
     * Builds a new signupData with source id 2, the Google ID token, email and display name,
     * copies the source and token into UserPreferences, puts the email in the field, and runs
     * checkUserExists on it. Since emailField now holds the email, checkUserExists sends it
     * unchanged unless it also matches isValidPhone.
     */
    private void handleGoogleAccount(GoogleSignInAccount gAccount) {
        AppUtils.log(logTag, "firebaseAuthWithGoogle:" + gAccount.getId());
        if (gAccount != null) {
            signupData = new SignupGmailDTO();
            emailField.setText(gAccount.getEmail());
            signupData.setGmailToken(gAccount.getIdToken());
            signupData.setEmailId(gAccount.getEmail());
            signupData.setUserId(gAccount.getEmail());
            signupData.setName(gAccount.getDisplayName());
            signupData.setSignupSourceId(2);
            // The device id sent with the sign-up is the FCM code stored in UserPreferences.
            signupData.setDeviceId(UserPreferences.getInstance(activity).getFcmCode());
            UserPreferences.getInstance(activity).setSignupSource(2);
            UserPreferences.getInstance(activity).setGmailAuthToken(gAccount.getIdToken());
            checkUserExists();

        } else {
            Toast.makeText(activity, "signInWithCredential:failure", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Does nothing when AccessToken.getCurrentAccessToken() is null. Otherwise it sends a DELETE to /me/permissions/
     * and, whatever the response, calls LoginManager.getInstance().logOut() in the callback.
     */
    public void logoutFacebook() {
        try {
            if (AccessToken.getCurrentAccessToken() == null) {
                return;
            }

            // executeAsync returns at once, so logOut runs later in the callback.
            // onActivityCreated calls this method, and so does requestOtp when the email belongs
            // to another account.
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {

                    LoginManager.getInstance().logOut();

                }
            }).executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A remembered Google account is signed out first; signOut is asynchronous, and
     * startGoogleIntent runs right after it without waiting for it to finish.
     */
    public void launchGoogleSignIn() {
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if ((account) != null) {
                signOutGoogle();
                startGoogleIntent();
            } else {
                startGoogleIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With an existing Facebook token the login dialog is skipped and the profile is requested at
     * once; without one, loginWithFacebook gets a token first and then makes the same profile
     * request.
     */
    private void checkFacebookSession() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            fetchFacebookProfile(accessToken);
        } else {
            loginWithFacebook();
        }
    }

    /**
     * Requests id, name, email and a 200-wide picture from the Graph me endpoint. On completion it
     * stores name and email in UserPreferences, marks the source as 3, clears the Gmail token, and
     * fills signupData and emailField. Unlike handleGoogleAccount, it does not call
     * checkUserExists.
     */
    private void fetchFacebookProfile(AccessToken accessToken) {

        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    if (object != null) {
                        String email = "";
                        String name = "";
                        String url = "";

                        // A missing field leaves its empty-string default, so a profile without an
                        // email gives an empty emailId and takes the validation branch below.
                        if (object.has("name")) {
                            name = object.getString("name");
                        }
                        if (object.has("email")) {
                            email = object.getString("email");

                        }

                        if (object.has("picture")) {
                            JSONObject picture = object.getJSONObject("picture");
                            if (picture.has("data")) {
                                JSONObject data = picture.getJSONObject("data");
                                if (data.has("url")) {
                                    url = data.getString("url");
                                }
                            }
                        }
                        UserPreferences.getInstance(activity).setUserName(name);
                        UserPreferences.getInstance(activity).setUserEmail(email);
                        UserPreferences.getInstance(activity).setSignupSource(3);
                        UserPreferences.getInstance(activity).setGmailAuthToken("");
                        emailField.setText(email);

                        signupData = new SignupGmailDTO();
                        signupData.setEmailId(email);
                        signupData.setUserId(email);
                        signupData.setName(name);
                        signupData.setSignupSourceId(3);
                        signupData.setDeviceId(UserPreferences.getInstance(activity).getFcmCode());

                        if (!signupData.getEmailId().isEmpty() && signupData.getEmailId().length() > 0) {
                            emailField.setEnabled(true);
                            emailField.setFocusable(true);

                        } else {
                            emailField.setEnabled(true);
                            emailField.setFocusable(true);
                            if (!inputValidator.validateWithFlag(emailField, emailInputLayout, getString(R.string.email_empty_validation), isValidEmail(emailField.getText().toString()))) {
                                getString(R.string.email_or_phone);
                                return;

                            }
                        }

                    } else {
                        // A null object means the request failed, so the message shown comes from
                        // the response's error.
                        Toast.makeText(getActivity(), response.getError().getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture.width(200)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Normalises the input, encrypts it and asks the server whether the user exists. Phones become
     * +62 numbers without the leading 0: "0812345678" becomes "+62812345678"; a number that starts
     * with "+" keeps its own prefix. Any other text is sent as typed.
     */
    private void checkUserExists() {
        try {
            String email_mobile = null;
            if (isValidPhone(emailField.getText().toString())) {
                if (emailField.getText().toString().startsWith("0")) {
                    email_mobile = "+62" + emailField.getText().toString().substring(1, emailField.getText().toString().length());

                } else {
                    email_mobile = emailField.getText().toString().startsWith("+") ? emailField.getText().toString() : "+62" + emailField.getText().toString();
                }
            } else {
                email_mobile = emailField.getText().toString();
            }

            // The normalised id is wrapped in ValidateModel, turned into JSON and encrypted. The
            // plain JSON stays in strToSendOTPRequest, and the response handler searches it for
            // +62 to tell phone requests apart.
            ValidateModel otpModel = new ValidateModel(email_mobile);
            String strToSendOTPRequest = new Gson().toJson(otpModel);

            String finalEncrytedString = null;

            try {
                finalEncrytedString = CryptoHelper.getInstance(activity).encrypt(strToSendOTPRequest, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The encrypted string is sent as a text/plain body, the same scheme requestOtp and
            // fetchTempToken use.
            final RequestBody body = RequestBody.create(ApiRequests.parseMediaType("text/plain"), finalEncrytedString);


            // show loading
            AppUtils.showLoader(activity);
            // Both onSuccess and onError hide the loader shown just above, so every server answer
            // closes it.
            authViewModel.validateOtp(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class),
                    body, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                        @Override
                        public void onSuccess(OtpResponse data) {

                            AppUtils.hideLoader();
                            try {
                                if (data != null) {
                                    if (data.getStatus() != null) {
                                        String message = data.getStatus();
                                        // Statuses are compared as exact English text. "User id or
                                        // mobile number exists" goes to proceedToLogin. "User id
                                        // or mobile number not registered" on a +62 request shows
                                        // the error tint; for a phone it then shows
                                        // mdn_not_suitable, and for other text it shows
                                        // email_not_registered and raises LOGIN_REGISTER_ERROR
                                        // with SCREEN=Login. Any other status goes to the last
                                        // branch, which splits the same way without the tint.
                                        if (message.equals("User id or mobile number exists")) {

                                            proceedToLogin();

                                        } else if (strToSendOTPRequest.contains("+62") && data.getStatus().equals("User id or mobile number not registered")) {
                                            validationText.setVisibility(View.VISIBLE);
                                            validationText.setText(getActivity().getResources().getText(R.string.mdn_not_suitable));
                                            emailField.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#e02020")));
                                            emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                            if (isValidPhone(emailField.getText().toString())) {
                                                validationText.setText(getActivity().getResources().getText(R.string.mdn_not_suitable));
                                            } else {
                                                Bundle b = new Bundle();
                                                b.putString("SCREEN", "Login");
                                                validationText.setText(activity.getResources().getString(R.string.email_not_registered));
                                                validationText.setVisibility(View.VISIBLE);
                                                callbackListener.onPurchase(AppScreen.LOGIN_REGISTER_ERROR, b, instance);
                                            }

                                        } else {
                                            if (isValidPhone(emailField.getText().toString())) {
                                                validationText.setText(getActivity().getResources().getText(R.string.mdn_not_suitable));
                                            } else {
                                                Bundle b = new Bundle();
                                                b.putString("SCREEN", "Login");
                                                validationText.setText(activity.getResources().getString(R.string.email_not_registered));
                                                validationText.setVisibility(View.VISIBLE);
                                                callbackListener.onPurchase(AppScreen.LOGIN_REGISTER_ERROR, b, instance);

                                            }
                                        }
                                    }
                                } else {
                                    AppUtils.showLoginFailed(activity); // login failed.
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtils.hideLoader();
                            ApiRequests.handleHttpError(e, activity);
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * true follows the Facebook path through checkFacebookSession and false the Google path; both
     * end by writing into signupData and emailField.
     */
    public void onSocialLoginSelected(boolean isLoginWithFacebook) {
        if (isLoginWithFacebook) {
            checkFacebookSession();
        } else {
            onGoogleSignInRequested();
        }
    }

    private void onGoogleSignInRequested() {
        launchGoogleSignIn();
    }

    /**
     * With proceedStatus true, a Google sign-up (source 2) goes to the Gmail create-id screen with
     * signupData, and any other source requests an OTP; with false, the field is cleared and
     * focused so another id can be typed.
     */
    public void onNextStepRequested(boolean proceedStatus) {
        if (proceedStatus) {
            if (signupData.getSignupSourceId() == 2) {
                navigateToGmailCreateId(signupData);
            } else {
                requestOtp();
            }
        } else {
            emailField.setText("");
            emailField.requestFocus();
        }
    }

    // Request signup - OTP.
    private void requestOtp() {
        // The loader shown here is hidden on every exit: each observer callback hides it, and the
        // else at the end hides it when no body could be built.
        AppUtils.showLoader(activity);
        String email = emailField.getText().toString();
        try {

            signupData.setEmailId(email);
            signupData.setUserId(email);
            UserPreferences.getInstance(activity).setUserEmail(email);

            OtpModel otpModel = null;
            if ((int) signupData.getSignupSourceId() > 1) {

                otpModel = new OtpModel("", signupData.getEmailId(), (int) signupData.getSignupSourceId(), "");

            } else {
                otpModel = new OtpModel("", signupData.getEmailId(), (int) signupData.getSignupSourceId(), "");
            }


            // Same encrypt-and-send scheme as checkUserExists; here body1 stays null when
            // encryption throws, and the null check below then only hides the loader.
            String strToSendOTPRequest = new Gson().toJson(otpModel);
            String finalEncrytedString = null;
            RequestBody body1 = null;

            try {
                finalEncrytedString = CryptoHelper.getInstance(activity).encrypt(strToSendOTPRequest, true); // encrypt the otp request.
                body1 = RequestBody.create(ApiRequests.parseMediaType("text/plain"), finalEncrytedString);
            } catch (Exception e) {
                e.printStackTrace();

            }


            if (body1 != null) {
                otpViewModel.verifyOtp(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class),
                        body1, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                            @Override
                            public void onError(Throwable e) {
                                try {
                                    AppUtils.hideLoader();
                                    ApiRequests.handleHttpError(e, activity);
                                } catch (Exception ea) {
                                    ea.printStackTrace();
                                }

                            }

                            @Override
                            public void onSuccess(OtpResponse data) {
                                try {
                                    AppUtils.hideLoader();
                                    if (data != null) {
                                        String user_exists = "Entered Email id is associated with another account";
                                        if (data.getStatus() != null) {
                                            // A "Success" status (any letter case) stores the OTP
                                            // token, updates signupData from the field, resets the
                                            // source in UserPreferences to 1, and moves to
                                            // OTP_SCREEN with signupData under the DTO's simple
                                            // class name.
                                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                                UserPreferences.getInstance(activity).setOtpToken(data.getOtpToken());
                                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                                                Bundle b = new Bundle();

                                                signupData.setEmailId(emailField.getText().toString());
                                                signupData.setUserId(emailField.getText().toString());
                                                signupData.setDeviceId(UserPreferences.getInstance(activity).getFcmCode());
                                                UserPreferences.getInstance(activity).setSignupSource(1);
                                                b.putSerializable(SignupGmailDTO.class.getSimpleName(), signupData);

                                                // The SMS retriever is started without waiting: the
                                                // navigation below runs whether it succeeds or
                                                // fails, and both outcomes are only logged.
                                                Task<Void> task = SmsRetriever.getClient(activity).startSmsRetriever();
                                                task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        // Successfully started retriever, expect OTP SMS via SmsRetriever API
                                                        Log.d("SmsRetrieverClient", "Successfully started Retreiver");
                                                    }

                                                });
                                                // Listen for SMS Retriever errors
                                                task.addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        Log.d("SmsRetrieverClient", "Failed to started Retreiver");
                                                    }
                                                });
                                                navigator.onPaymentResult(AppScreen.OTP_SCREEN, b); // redirection OTP screen.
                                                emailField.setText("");
                                            } else if (data.getStatus().equalsIgnoreCase(user_exists)) {
                                                if (signupData.getSignupSourceId() == 3) {
                                                    logoutFacebook();
                                                    signupData = null;
                                                    emailField.setEnabled(true);
                                                    emailField.setFocusable(true);
                                                }
                                                Bundle b = new Bundle();
                                                b.putString("SCREEN", "Register");
                                                callbackListener.onPurchase(AppScreen.LOGIN_REGISTER_ERROR, b, instance);
                                                emailField.setText("");

                                            } else {

                                                Bundle b = new Bundle();
                                                b.putString("SCREEN", "Register");
                                                callbackListener.onPurchase(AppScreen.LOGIN_REGISTER_ERROR, b, instance);
                                                emailField.setText("");
                                            }


                                        }

                                    } else {
                                        AppUtils.showLoginFailed(activity); // login failed.
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            } else {
                AppUtils.hideLoader(); // hide loading.

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Passes the Google sign-up details to CREATEID_SCREEN_GMAIL_LOGIN under the DTO's simple
     * class name, the same key onActivityCreated reads back from arguments.
     */
    private void navigateToGmailCreateId(SignupGmailDTO signupData) {

        try {
            Bundle b = new Bundle();
            b.putSerializable(SignupGmailDTO.class.getSimpleName(), signupData);
            navigator.onPaymentResult(AppScreen.CREATEID_SCREEN_GMAIL_LOGIN, b);
            emailField.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts the login with email and public_profile permissions and registers the callback on
     * callbackManager; the result reaches it only because onActivityResult forwards every result
     * to callbackManager. Cancel and error do nothing, so the screen stays as it was.
     */
    public void loginWithFacebook() {
        try {
            LoginManager.getInstance().logInWithReadPermissions(
                    this,
                    Arrays.asList("email", "public_profile"));

            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    if (loginResult != null) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        fetchFacebookProfile(accessToken);
                    } else {
                        AppUtils.showLoginFailed(activity); // login failed.
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the sign-out and does not wait for it: the completion listener is empty, and an
     * exception from starting it is only logged. Needs googleSignInClient from setupGoogleSignIn.
     */
    private void signOutGoogle() {
        try {
            googleSignInClient.signOut().addOnCompleteListener(activity,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                        }
                    });
        } catch (Exception e) {
            AppUtils.log(logTag, e.getMessage());
        }

    }

    /**
     * The result comes back through onActivityResult under requestCodeSignIn.
     */
    private void startGoogleIntent() {

        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, requestCodeSignIn);

    }

    /**
     * Encrypts the FCM code, sends it to the root API through authViewModel, and stores the
     * returned token with setTempToken; onActivityCreated runs this each time the view is set up.
     */
    private void fetchTempToken() {
        try {
            AppUtils.showLoader(activity);

            TempTokModel tempTokModel = null;

            tempTokModel = new TempTokModel(UserPreferences.getInstance(activity).getFcmCode());

            String model = new Gson().toJson(tempTokModel);

            String finalEncrytedString = null;

            try {
                finalEncrytedString = CryptoHelper.getInstance(activity).encrypt(model, true);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (finalEncrytedString != null) {
                // This local named instance is a CryptoHelper and, inside this block, hides the
                // static fragment field of the same name.
                CryptoHelper instance = CryptoHelper.getInstance(activity);
                RequestBody requestBody = RequestBody.create(ApiRequests.parseMediaType("text/plain"), finalEncrytedString);

                authViewModel.requestTempTokenForOtp(
                        RetrofitFactory.createRootApiDefault().create(ApiService.class),
                        requestBody,
                        instance, new DisposableSingleObserver<TempTokResponseModel>() {
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                AppUtils.hideLoader();
                                ApiRequests.handleHttpError(e, activity);
                            }

                            @Override
                            public void onSuccess(TempTokResponseModel data) {
                                AppUtils.hideLoader();
                                UserPreferences.getInstance(activity).setTempToken(data.getToken());
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.hideLoader();
        }

    }


    /**
     * Rules: the part before the first "@" may hold letters, digits, "_", "." and "-", must not
     * contain two of "." or "_" in a row, and must not end with "." or "_". Only the first two
     * domain labels are checked: each must start with a letter or digit, contain only letters,
     * digits and "-", and be 1 to 65 characters long.
     */
    public Boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }
        String regex1 = "^(?!.*?[._]{2})[a-zA-Z0-9_.-]+$";
        String regex2 = "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}";
        String[] parts = email.split("@");
        String userName = parts[0];
        String domainName = "", tld = "";

        // When the name ends in "." or "_", domainName and tld stay "". regex2 needs at least one
        // character, so the result is false. Input with no "@" fails the same way.
        if (!userName.endsWith(".") && !userName.endsWith("_")) {

            if (parts.length > 1) {

                String domain = parts[1];
                if (domain.length() != 0) {

                    // Only the first two labels are kept; a domain with no dot leaves tld empty,
                    // so "user@localhost" is false.
                    String[] split = domain.split("\\.");
                    domainName = split[0];
                    if (split.length > 1) {
                        tld = split[1];
                    }
                }
            }
        }
        Pattern p1 = Pattern.compile(regex1);
        Matcher m = p1.matcher(userName);
        boolean result1 = m.matches();

        Pattern p2 = Pattern.compile(regex2);
        Matcher m2 = p2.matcher(domainName);
        boolean result2 = m2.matches();

        Pattern p3 = Pattern.compile(regex2);
        Matcher m3 = p3.matcher(tld);
        boolean result3 = m3.matches();

        if (result1 && result2 && result3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts an optional leading + and then digits only. Text starting with 0 needs 10 to 14
     * digits and anything else 9 to 13: "0812345678" (10) passes, "081234567" (9) fails,
     * "812345678" (9) passes. "+0…" uses the second rule because only the first character is
     * checked, and any text with @ fails.
     */
    public Boolean isValidPhone(String phone) {
        if (phone == null) {
            return false;
        }
        String regex = phone.startsWith("0") ? "^[+]?[0-9]{10,14}$" : "^[+]?[0-9]{9,13}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view models are fetched first because checkUserExists, requestOtp and fetchTempToken
        // use them; initViews then has to run before the arguments are read, because that code
        // writes to emailField and validationText.
        otpViewModel = ViewModelProviders.of(this).get(OtpViewModel2.class);
        authViewModel = ViewModelProviders.of(this).get(OtpValidationViewModel.class);

        // Drops any earlier Facebook session each time the view is set up.
        logoutFacebook();

        initViews(rootView);

        setupGoogleSignIn();

        fetchTempToken(); // token purpose
        UserPreferences.getInstance(activity).setGmailAuthToken(""); // mail auth token

        if (savedArguments != null) {
            // getBoolean returns false when the key is absent.
            isPinScreen = savedArguments.getBoolean("isPinFragment");

            // getArguments returns the same bundle that onCreateView stored in savedArguments.
            if (getArguments().getSerializable(SignupGmailDTO.class.getSimpleName()) != null) {
                signupData = (SignupGmailDTO) getArguments().getSerializable(SignupGmailDTO.class.getSimpleName());
                if (signupData != null) {
                    // A passed email goes into the field; an empty one shows
                    // email_empty_validation instead. The field stays editable in both cases.
                    if (!signupData.getEmailId().isEmpty() && signupData.getEmailId().length() > 0) {
                        emailField.setEnabled(true);
                        emailField.setFocusable(true);
                        emailField.setText(signupData.getEmailId());
                    } else {
                        emailField.setEnabled(true);
                        emailField.setFocusable(true);
                        validationText.setVisibility(View.VISIBLE);
                        validationText.setText(getActivity().getResources().getText(R.string.email_empty_validation));
                    }

                }
            }
        }
        // With no DTO passed in, a plain-entry default is built with source id 1 and an empty
        // Gmail token, and UserPreferences is set to source 1 to match.
        if (signupData == null) {
            signupData = new SignupGmailDTO();
            signupData.setSignupSourceId(1);
            signupData.setGmailToken("");
            UserPreferences.getInstance(activity).setSignupSource(1);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Google signup configuration setup.
     */
    private void setupGoogleSignIn() {
        // Asks for the ID token for the default web client id and for the email, both of which
        // handleGoogleAccount stores.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(activity, gso);
        try {
            // A remembered account is signed out here at setup, and again in launchGoogleSignIn.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if ((account) != null) {
                signOutGoogle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the pin_reset_successful layout in a dialog with a transparent window background and
     * sets the cached flag to false so the dialog is shown once; the dialog is kept in the field
     * for the delayed dismiss in initViews.
     */
    private void showPinResetSuccessDialog(View view) {
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.pin_reset_successful, viewGroup, false);
        ImageView dialogImageView = (ImageView) dialogView.findViewById(R.id.imageView3);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        UserPreferences.setCachedFlag(false);
        //finally creating the alert dialog and displaying it
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

}
