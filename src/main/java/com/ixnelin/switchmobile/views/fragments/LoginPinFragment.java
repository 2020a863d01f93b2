/*
 * Runs a six-digit PIN sign-in screen. onCreateView reads the optional "isLogout" argument and
 * hands the inflated layout to setupViews, which picks the user id to greet. In logout mode it
 * also requests a temporary token, and once that succeeds it loads the privacy-policy and terms
 * texts. A TextWatcher redraws six dot images as digits are typed, and the sixth digit starts
 * loginWithPin, which encrypts and signs the credentials and passes them to performLogin. Success
 * stores the session in UserPreferences and opens the dashboard; failures go through handleError,
 * which branches on the HTTP status, while the textView3 link starts an OTP request through
 * requestOtp.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.model.ErrorResponse;
import com.ixnelin.switchmobile.model.LoginModel;
import com.ixnelin.switchmobile.model.OtpModel;
import com.ixnelin.switchmobile.model.PrivacyPolicyModel;
import com.ixnelin.switchmobile.model.TempTokModel;
import com.ixnelin.switchmobile.model.TempTokResponseModel;
import com.ixnelin.switchmobile.model.ValidateModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.OtpModelViewModel;
import com.ixnelin.switchmobile.viewmodel.TempTokenRetryViewModel;

import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.RequestBody;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPinFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One indicator per PIN digit. The text watcher fills and clears them, and handleError resets
     * all six to outlines when the credentials are rejected.
     */
    private ImageView dotOne, dotTwo, dotThree, dotFour, dotFive, dotSix;
    ImageView backButton;
    /**
     * The layout root inflated in onCreateView. setupViews finds most children through this field
     * rather than its parameter, so it must be assigned before setupViews runs.
     */
    private View rootView33;
    private TextView signUpText, errorText;
    TextView welcomeText;
    private EditText pinEditText;
    private Bundle registrationArgs;
    private OtpModelViewModel authViewModel;
    /**
     * Read from the "isLogout" argument in onCreateView. When true, the screen greets the previous
     * login id, fetches a temporary token and sends that id with OTP requests; otherwise it uses
     * the current user id.
     */
    private boolean isLogout = false;
    View includeView;
    Bundle arguments;

    TempTokenRetryViewModel tempTokenViewModel;

    /**
     * Assigned only in setupViews, either the previous login id or the current user id, and used
     * to build the welcome text.
     */
    String mdn = "";

    private void checkPinInput() {
        if (pinEditText.getText().toString().trim().equals("")
                || pinEditText.getText().toString().trim().equals("")
                || pinEditText.getText().toString().length() == 0) {

        } else {

        }
    }

    /**
     * Serialises a TempTokModel holding the stored FCM code to JSON, then encrypts and signs it
     * through a reset CryptoHelper. The result is posted as a text/plain body through
     * tempTokenViewModel. On success the token goes to UserPreferences and fetchPrivacyPolicy is
     * called, so the policy texts load only after a temporary token exists. On error the progress
     * overlay is dismissed and nothing else happens.
     */
    private void requestTempToken() {
        try {
            TempTokModel tempTokModel = new TempTokModel(UserPreferences.getInstance(activity).getFcmCode());
            Gson gsonEnc = new Gson();
            String inputEnc = gsonEnc.toJson(tempTokModel);
            String encryptedText = null;
            try {
                encryptedText = CryptoHelper.resetInstance(activity).encryptAndSign(inputEnc, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CryptoHelper helper = CryptoHelper.getInstance(activity);
            RequestBody tempTokReqBody = RequestBody.create(ApiRequests.parseMediaType("text/plain"), encryptedText);
            // Every path after this point, both observer callbacks and the outer catch, dismisses
            // the overlay again.
            AppUtils.showOverlayProgress(activity);
            tempTokenViewModel.refreshTempToken(RetrofitFactory.createRootApiDefault()
                    .create(ApiService.class), tempTokReqBody, helper, new DisposableSingleObserver<TempTokResponseModel>() {
                @Override
                public void onError(Throwable e) {
                    AppUtils.dismissTopAndGeneralProgress();
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(TempTokResponseModel temptokenResponseModel) {
                    AppUtils.dismissTopAndGeneralProgress();
                    UserPreferences.getInstance(activity).setTempToken(temptokenResponseModel.getToken());
                    fetchPrivacyPolicy();
                }
            });
        } catch (Exception t) {
            // Covers failures thrown after the overlay was shown, so the progress indicator does
            // not stay on screen.
            t.printStackTrace();
            AppUtils.dismissTopAndGeneralProgress();
        }
    }

    /**
     * No arguments are set, so getArguments returns null in onCreateView and isLogout keeps its
     * default of false.
     */
    public static LoginPinFragment newInstance() {
        LoginPinFragment fragment = new LoginPinFragment();
        return fragment;
    }

    public static LoginPinFragment newInstance(boolean isLogout) {
        Bundle args = new Bundle();
        // This key is the one onCreateView reads back.
        args.putBoolean("isLogout", isLogout);

        LoginPinFragment fragment = new LoginPinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the R.string.login_input template with the user id, the typed PIN, the FCM code, the
     * auth token and the signup source (converted to a string). It encrypts and signs the text and
     * wraps it in a plain-text body for performLogin. An exception from encryption propagates to
     * the caller, and the text watcher catches it. An exception from performLogin is caught here.
     */
    private void loginWithPin() throws Exception {
        String osVersion = null;
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String input = activity.getResources().getString(R.string.login_input, UserPreferences.getInstance(activity).getUserId(), pinEditText.getText().toString(), UserPreferences.getInstance(activity).getFcmCode(), UserPreferences.getInstance(activity).getGmailAuthToken(), String.valueOf(UserPreferences.getInstance(activity).getSignupSource()));
        String encryptedText = CryptoHelper.resetInstance(activity).encryptAndSign(input, true);
        RequestBody validateOtpReqBody = RequestBody.create(ApiRequests.parseMediaType(activity.getString(R.string.mediaType_plain)), encryptedText);
        try {
            performLogin(validateOtpReqBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps userId in a ValidateModel, serialises it to JSON and encrypts it. The result is posted
     * through authViewModel using the user-services API. A response whose status equals "Success",
     * ignoring case, stores the OTP token and mdn, starts SMS retrieval and opens
     * FORGOT_PIN_SCREEN. A null response calls onScreenReady. Any other status only dismisses the
     * progress overlay.
     */
    private void requestOtp(String userId) {
        Gson gson = new Gson();
        String encryptedText = null;
        ValidateModel validateModel = new ValidateModel(userId);
        String input = gson.toJson(validateModel);
        try {
            encryptedText = CryptoHelper.getInstance(activity).encryptAndSign(input, true);
            String decryptedLogiPin = CryptoHelper.getInstance(activity).verifyAndDecrypt(encryptedText);
            Log.d("WindMill", "decryptedLogiPin======>> " + decryptedLogiPin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody otpReqBody = RequestBody.create(ApiRequests.parseMediaType("text/plain"), encryptedText);
        // Any progress indicator left from an earlier request is dismissed before this request's
        // overlay appears.
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        // authViewModel is assigned in onActivityCreated. This method is reached only from a
        // click, which happens after that has run.
        authViewModel.fetchOtpModel(RetrofitFactory.createUserServicesRawAuthApi(getActivity()).create(ApiService.class), otpReqBody, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                handleError(e, activity);
            }

            @Override
            public void onSuccess(OtpModel setOtpModel) {
                AppUtils.dismissTopAndGeneralProgress();
                if (null != setOtpModel) {
                    if (setOtpModel.getStatus() != null && setOtpModel.getStatus().equalsIgnoreCase("Success")) {
                        UserPreferences.getInstance(activity).setOtpToken(setOtpModel.getOtpToken());
                        Bundle b;
                        b = new Bundle();
                        b.putSerializable(OtpModel.class.getSimpleName(), setOtpModel);
                        UserPreferences.getInstance(activity).setUserNumber(setOtpModel.getMdn());
                        // Starts the Play services SMS Retriever so the incoming OTP message can
                        // be picked up. The two listeners only log whether it started, and
                        // navigation does not wait for them.
                        Task<Void> task = SmsRetriever.getClient(activity).startSmsRetriever();
                        task.addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d("SmsRetrieverClient", "Successfully started Retreiver");
                            }
                        });

                        task.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.d("SmsRetrieverClient", "Failed to started Retreiver");
                            }
                        });
                        navigator.onPaymentStarted(AppScreen.FORGOT_PIN_SCREEN);
                    }
                } else {
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    /**
     * Looks up the PIN field from the view parameter and the other widgets from rootView33, which
     * onCreateView sets to the same view. It also relies on includeView and backButton having been
     * assigned before this call. In logout mode the temporary-token request starts here, during
     * view creation.
     */
    private void setupViews(View view) {
        pinEditText = (EditText) view.findViewById(R.id.pinnumber);
        dotOne = (ImageView) rootView33.findViewById(R.id.one);
        dotTwo = (ImageView) rootView33.findViewById(R.id.two);
        dotThree = (ImageView) rootView33.findViewById(R.id.three);
        dotFour = (ImageView) rootView33.findViewById(R.id.four);
        dotFive = (ImageView) rootView33.findViewById(R.id.five);
        dotSix = (ImageView) rootView33.findViewById(R.id.six);

        signUpText = (TextView) rootView33.findViewById(R.id.signup);
        welcomeText = (TextView) rootView33.findViewById(R.id.textView2);
        errorText = (TextView) rootView33.findViewById(R.id.errorMessage);

        if (isLogout) {
            requestTempToken();
            mdn = UserPreferences.getInstance(activity).getPreviousLoginUserId();
            includeView.setVisibility(View.GONE);
            // Only ids made of digits and '+' with more than two characters get the extra label.
            // For example, "+123" passes both tests and gets the label, while "ab" fails the
            // pattern and gets the plain greeting.
            if (mdn.matches("[+0-9]+") && mdn.length() > 2) {
                welcomeText.setText(getResources().getString(R.string.wel_backtext_new) + " " + "Switch MDN" + " " + mdn);
            } else {
                welcomeText.setText(getResources().getString(R.string.wel_backtext_new) + " " + mdn);
            }
        } else {
            mdn = UserPreferences.getInstance(activity).getUserId();
            includeView.setVisibility(View.VISIBLE);
            welcomeText.setText(getResources().getString(R.string.wel_backtext));
        }

        signUpText.setText(" ");
        // Turns off long press on the field, so the long-press text-selection menu does not open
        // and the PIN is typed with the keyboard.
        pinEditText.setLongClickable(false);
        TextView txtclick = (TextView) view.findViewById(R.id.clickhere);
        TextView retryOtp = (TextView) view.findViewById(R.id.textView3);
        txtclick.setOnClickListener(this);
        retryOtp.setOnClickListener(this);
        pinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPinInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For lengths 1 to 5 the watcher fills dot n and resets dot n+1 to an outline.
                // Deleting from 3 characters to 2 therefore fills dot two and clears dot three.
                // Length 1 also turns the error text white again after handleError coloured it
                // red. Length 6 fills every dot and submits, and any other length, including 0
                // after a clear, resets all six dots.
                if (s.length() == 1) {
                    dotOne.setImageResource(R.drawable.ic_dot_fill);
                    dotTwo.setImageResource(R.drawable.ic_dot_outline_gray);
                    errorText.setTextColor(getActivity().getColor(R.color.colorWhite));

                } else if (s.length() == 2) {
                    dotTwo.setImageResource(R.drawable.ic_dot_fill);
                    dotThree.setImageResource(R.drawable.ic_dot_outline_gray);

                } else if (s.length() == 3) {
                    dotThree.setImageResource(R.drawable.ic_dot_fill);
                    dotFour.setImageResource(R.drawable.ic_dot_outline_gray);

                } else if (s.length() == 4) {
                    dotFour.setImageResource(R.drawable.ic_dot_fill);
                    dotFive.setImageResource(R.drawable.ic_dot_outline_gray);

                } else if (s.length() == 5) {
                    dotFive.setImageResource(R.drawable.ic_dot_fill);
                    dotSix.setImageResource(R.drawable.ic_dot_outline_gray);

                } else if (s.length() == 6) {
                    dotSix.setImageResource(R.drawable.ic_dot_fill);
                    dotOne.setImageResource(R.drawable.ic_dot_fill);
                    dotTwo.setImageResource(R.drawable.ic_dot_fill);
                    dotThree.setImageResource(R.drawable.ic_dot_fill);
                    dotFour.setImageResource(R.drawable.ic_dot_fill);
                    dotFive.setImageResource(R.drawable.ic_dot_fill);

                    // The keyboard is showing while the user types, so this toggle closes it
                    // before the login request.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    if (AppUtils.isNetworkAvailable(activity)) {
                        try {
                            loginWithPin();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.internet_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dotSix.setImageResource(R.drawable.ic_dot_outline_gray);
                    dotOne.setImageResource(R.drawable.ic_dot_outline_gray);
                    dotTwo.setImageResource(R.drawable.ic_dot_outline_gray);
                    dotThree.setImageResource(R.drawable.ic_dot_outline_gray);
                    dotFour.setImageResource(R.drawable.ic_dot_outline_gray);
                    dotFive.setImageResource(R.drawable.ic_dot_outline_gray);
                }
            }
        });
        backButton.setOnClickListener(this);
        AppUtils.showKeyboard(pinEditText, activity);
        checkPinInput();
    }

    /**
     * Posts the encrypted body with ApiRequests.loginWithBody and the root API. Only a response
     * with a non-empty access token is acted on; a non-null model with an empty token only
     * dismisses the progress overlay. On success it saves the token, the PIN as typed at that
     * moment and the username, then sets the language, closes the keyboard, logs the login event
     * and opens the dashboard.
     */
    private void performLogin(RequestBody logReqBody) {
        AppUtils.showOverlayProgress(activity);
        ApiRequests.loginWithBody(RetrofitFactory.createRootApi(activity).create(ApiService.class), logReqBody, CryptoHelper.getInstance(activity), new DisposableSingleObserver<LoginModel>() {
            @Override
            public void onError(Throwable e) {
                // handleError runs before the overlay is dismissed. It may clear the field, show a
                // dialog or navigate away.
                handleError(e, activity);
                AppUtils.dismissTopAndGeneralProgress();
            }

            @Override
            public void onSuccess(LoginModel loginModel) {
                AppUtils.dismissTopAndGeneralProgress();
                if (null != loginModel) {
                    if (loginModel.getAccess_token() != null && !loginModel.getAccess_token().isEmpty()) {
                        UserPreferences.getInstance(activity).setAccessToken(loginModel.getAccess_token());
                        UserPreferences.getInstance(activity).setUserPin(pinEditText.getText().toString());
                        UserPreferences.getInstance(activity).setUserName(loginModel.getUsername());
                        // An Accept_Language of "en", compared ignoring case, selects language 1
                        // and locale "en". Any other value selects language 2 and locale "in".
                        if (loginModel.getAccept_Language().equalsIgnoreCase("en")) {
                            UserPreferences.getInstance(activity).setUserLanguage(1);
                            AppUtils.setLocale("en", activity);
                            UserPreferences.getInstance(activity).setAppLanguage("en");
                        } else {
                            UserPreferences.getInstance(activity).setUserLanguage(2);
                            AppUtils.setLocale("in", activity);
                            UserPreferences.getInstance(activity).setAppLanguage("in");
                        }

                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        AppUtils.hideKeyboard(activity);
                        // Sends the login event with the username, email and mobile number, and
                        // two empty strings in between.
                        AppboyEvents.logLogin(activity, loginModel.getUsername(), loginModel.getEmailId(), "", "", loginModel.getMobileNo());
                        registrationArgs = new Bundle();
                        // The dashboard receives "isRegistered" as false, which marks this as a
                        // sign-in rather than a new registration.
                        registrationArgs.putBoolean("isRegistered", false);
                        UserPreferences.getInstance(activity).setWmFromLogin(true);
                        navigator.onPaymentResult(AppScreen.DASHBOARD, registrationArgs);

                    }
                } else {
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }


    /**
     * Inspects only HttpException; any other throwable shows nothing and returns the default
     * message. The error body is read once as a string. For status 400, 401 and 429 it is
     * decrypted before JSON parsing, and for 423 it is parsed as is. Every path returns "Please
     * try later." except 429, which returns an empty string.
     */
    public String handleError(Throwable e, Context context) {
        String message = "Please try later.";
        try {
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;

                Gson gson = new Gson();
                Type type = new TypeToken<ErrorResponse>() {
                }.getType();
                String errorBody = httpException.response().errorBody().string();
                int code = httpException.code();
                if (code == 400) {
                    String decErrorBody = CryptoHelper.getInstance(activity).verifyAndDecrypt(errorBody);
                    ErrorResponse errorResponse = gson.fromJson(decErrorBody, type);
                    Toast.makeText(activity, errorResponse.getError_description(), Toast.LENGTH_SHORT).show();
                } else if (code == 401) {
                    String decErrorBody = CryptoHelper.getInstance(activity).verifyAndDecrypt(errorBody);
                    ErrorResponse errorResponse = gson.fromJson(decErrorBody, type);
                    // A 401 whose error contains INVALID_DEVICE sends the user to DEVICE_CHANGE
                    // with the OTP token from the error body. A description of "bad credentials",
                    // ignoring case, marks the PIN as wrong in place. Any other 401 shows its
                    // description in a toast.
                    if (errorResponse.getError().contains("INVALID_DEVICE")) {
                        UserPreferences.getInstance(activity).setOtpToken(errorResponse.getOtpToken());
                        Bundle b;
                        b = new Bundle();
                        b.putString("page", "invalid");
                        // The PIN is copied into the bundle before the next line clears the field.
                        // Reversing the two lines would pass an empty string.
                        b.putString("pin", pinEditText.getText().toString());
                        // Clearing fires the text watcher with length 0, which resets all six
                        // dots.
                        pinEditText.getText().clear();
                        Task<Void> task = SmsRetriever.getClient(activity).startSmsRetriever();
                        task.addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d("SmsRetrieverClient", "Successfully started Retreiver");
                            }
                        });

                        task.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.d("SmsRetrieverClient", "Failed to started Retreiver");
                            }
                        });
                        navigator.onPaymentResult(AppScreen.DEVICE_CHANGE, b);
                    } else if (errorResponse.getError_description().equalsIgnoreCase("bad credentials")) {

                        // Shows the wrong-PIN state in red. Typing the first digit again turns the
                        // text back to white.
                        errorText.setTextColor(getActivity().getColor(R.color.red));
                        dotSix.setImageResource(R.drawable.ic_dot_outline_gray);
                        dotOne.setImageResource(R.drawable.ic_dot_outline_gray);
                        dotTwo.setImageResource(R.drawable.ic_dot_outline_gray);
                        dotThree.setImageResource(R.drawable.ic_dot_outline_gray);
                        dotFour.setImageResource(R.drawable.ic_dot_outline_gray);
                        dotFive.setImageResource(R.drawable.ic_dot_outline_gray);
                        pinEditText.getText().clear();

                    } else {
                        errorText.setTextColor(getActivity().getColor(R.color.colorWhite));
                        Toast.makeText(activity, errorResponse.getError_description(), Toast.LENGTH_SHORT).show();
                    }
                } else if (code == 423) {
                    // Only the 423 body is parsed without verifyAndDecrypt. Its header and message
                    // fill the locked-account dialog.
                    ErrorResponse errorResponse = gson.fromJson(errorBody, type);
                    AppUtils.showLockedDialog(context, errorResponse.getHeader(), errorResponse.getMessage());
                } else if (code == 429) {
                    String decErrorBody = CryptoHelper.getInstance(activity).verifyAndDecrypt(errorBody);
                    gson = new Gson();
                    // The 429 body is read as an OtpModel, and its status string becomes the
                    // message of the rate-limit dialog.
                    OtpModel errorResponse = gson.fromJson(decErrorBody, OtpModel.class);
                    String msgtxt = errorResponse.getStatus();
                    AppUtils.showRateLimitDialog(context, msgtxt);
                    return "";
                } else {
                    // no body is parsed for other codes; the generic message is shown
                    ErrorResponse errorResponse = null;
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JsonSyntaxException | IllegalStateException exception) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return message;
    }

    /**
     * Enqueues an asynchronous Retrofit call for the terms and privacy texts. When the body is
     * non-null, its four strings (privacy policy and terms, each with an English variant) are
     * stored in UserPreferences. A non-success response has a null body, so nothing is stored and
     * the overlay is still dismissed.
     */
    public void fetchPrivacyPolicy() {

        try {
            AppUtils.showOverlayProgress(activity);
            Call<PrivacyPolicyModel> privacyPolicyCall = RetrofitFactory.createUserServicesRawAuthApi(activity)
                    .create(ApiService.class).getTermsAndConditions();
            privacyPolicyCall.enqueue(new Callback<PrivacyPolicyModel>() {
                @Override
                public void onResponse(Call<PrivacyPolicyModel> call, Response<PrivacyPolicyModel> response) {
                    AppUtils.dismissTopAndGeneralProgress();
                    PrivacyPolicyModel responseTxt = response.body();
                    if (null != responseTxt) {
                        UserPreferences.getInstance(activity).setPrivacyPolicy(responseTxt.getPRIVACY_POLICY());
                        UserPreferences.getInstance(activity).setPrivacyPolicyEng(responseTxt.getPRIVACY_POLICY_ENG());
                        UserPreferences.getInstance(activity).setTermsCondition(responseTxt.getTERMS_CONDITION());
                        UserPreferences.getInstance(activity).setTermsConditionEng(responseTxt.getTERMS_CONDITION_ENG());
                    }
                }

                @Override
                public void onFailure(Call<PrivacyPolicyModel> call, Throwable t) {
                    t.printStackTrace();
                    AppUtils.dismissTopAndGeneralProgress();
                }
            });
        } catch (Exception t) {
            t.printStackTrace();
            AppUtils.dismissTopAndGeneralProgress();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment. It is created here, after onCreateView, which is why only
        // click-driven code such as requestOtp uses it.
        authViewModel = ViewModelProviders.of(this).get(OtpModelViewModel.class);
    }

    @Override
    public void onClick(View view) {
        // clickhere clears the stored email, id, number, name, access token and previous login id,
        // then pops the back stack or opens LOGIN_SCREEN_ONE_NEW with "isPinFragment" set.
        // imageView2 is the back button: it pops the back stack or falls back to onBackPressed.
        // textView3 requests an OTP for the id that matches the current mode.
        switch (view.getId()) {
            case R.id.clickhere:
                try {
                    UserPreferences.getInstance(activity).setUserEmail("");
                    UserPreferences.getInstance(activity).setUserId("");
                    UserPreferences.getInstance(activity).setUserNumber("");
                    UserPreferences.getInstance(activity).setUserName("");
                    UserPreferences.getInstance(activity).setAccessToken("");
                    UserPreferences.getInstance(activity).setUserIdPreviousLogin("");
                    try {
                        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            activity.getSupportFragmentManager().popBackStack();
                            AppUtils.showKeyboard(pinEditText, activity);
                        } else {
                            Bundle b = new Bundle();
                            b.putBoolean("isPinFragment", true);
                            navigator.onPaymentResult(AppScreen.LOGIN_SCREEN_ONE_NEW, b);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imageView2:
                try {
                    if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        activity.getSupportFragmentManager().popBackStack();
                        AppUtils.showKeyboard(pinEditText, activity);
                    } else {
                        activity.onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.textView3:
                if (isLogout) {
                    requestOtp(UserPreferences.getInstance(activity).getPreviousLoginUserId());
                } else {
                    requestOtp(UserPreferences.getInstance(activity).getUserId());
                }
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView33 = inflater.inflate(R.layout.login_with_pin_fragment, container, false);
        backButton = (ImageView) rootView33.findViewById(R.id.imageView2);
        includeView = rootView33.findViewById(R.id.include);
        // Must be created before setupViews, because in logout mode setupViews calls
        // requestTempToken, which uses this view model.
        tempTokenViewModel = ViewModelProviders.of(this).get(TempTokenRetryViewModel.class);

        arguments = getArguments();
        // With no arguments, as from the no-argument newInstance, isLogout stays false.
        if (arguments != null)
            isLogout = arguments.getBoolean("isLogout");

        setupViews(rootView33);

        return rootView33;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, for example after a back-stack pop, the field is emptied.
        // The watcher then sees length 0 and resets every dot.
        pinEditText.setText("");
    }
}
