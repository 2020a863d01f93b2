/*
 * Runs a four-digit one-time-code screen: setupViews wires four single-digit fields, a hidden
 * field and a three-minute countdown, and one shared TextWatcher moves focus between the digits
 * and submits once the fourth is filled. The code can also arrive by SMS, through a broadcast
 * receiver that writes four characters into the fields. submitOtp and requestOtp each format a
 * string resource with values from UserPreferences, encrypt and sign it through CryptoHelper, and
 * hand it to sendLoginRequest. A reply carrying an access token stores the session and opens the
 * dashboard, while an HTTP error becomes a toast, dialog or field reset in getErrorMessage. When
 * the countdown ends the digits are disabled and up to two resends are offered, each restarting
 * the timer and asking for a new code.
 */
package com.ixnelin.switchmobile.views.fragments.otp;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixnelin.switchmobile.broadCastReceiver.SmsRetrieverBroadcastReceiver;
import com.ixnelin.switchmobile.model.ErrorResponse;
import com.ixnelin.switchmobile.model.LoginModel;
import com.ixnelin.switchmobile.model.SignupGmailDTO;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Uses the activity and navigator members inherited from BaseFragment for context, receiver
 * registration, network calls and screen changes.
 */
public class OtpFragment extends BaseFragment implements View.OnClickListener {

    //Views
    private EditText digit1;
    private EditText digit2;
    private EditText digit3;

    private EditText digit4;
    private Button nextButton;
    private View rootView35;
    /**
     * Counts expiries that offered a resend; setupViews does not reset it, so it keeps its value
     * when the view is recreated within the same fragment instance.
     */
    int resendCount = 0;
    /**
     * Resends still left after the latest expiry, computed as 2 - resendCount and shown in the
     * resend label as "(Nx)".
     */
    int remainingResends = 0;
    TextView timerText;
    EditText hiddenInput;
    boolean digitEntered;
    boolean skipAutoFocus;

    //Data variables
    private String email;

    TextView resendText;
    CountDownTimer timer;
    Bundle arguments;
    SignupGmailDTO signupData;

    TextView validationText;

    @Override
    public void onStop() {
        super.onStop();
    }

    String pageType = "";

    //arguments
    String pin = "";

    private Bundle homeArguments;

    @Override
    public void onDestroyView() {
        // Cancelling keeps onFinish from touching views that are being torn down; only the newest
        // timer is held, because startCountdown overwrites this field each time.
        if (timer != null)
            timer.cancel();
        super.onDestroyView();
    }

    /**
     * The four digit fields in display order, so indexOfDigit can turn a view id into a position;
     * setupViews fills it.
     */
    private ArrayList<EditText> digitFields = new ArrayList<>();

    //  Listening OTP
    private SmsRetrieverBroadcastReceiver smsReceiver = new SmsRetrieverBroadcastReceiver() {
        @Override
        protected void onOtpReceived(String otp, char[] mChars) {

            // Only the first four characters are read, so mChars must hold at least four; each
            // setText fires digitWatcher, so with focus starting on digit1 focus walks forward
            // field by field and the fourth write reaches submitOtp just as typing does.
            digit1.setText(mChars[0] + "");
            digit2.setText(mChars[1] + "");
            digit3.setText(mChars[2] + "");
            digit4.setText(mChars[3] + "");
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // The permission argument limits delivery to senders that hold it; any failure is
            // printed and ignored, leaving the screen without SMS autofill.
            activity.registerReceiver(smsReceiver, filter,
                    "com.google.android.gms.auth.api.phone.permission.SEND", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by view id; -99 marks an id that is not one of the four digits, such as the
     * hidden field, and callers compare the result with zero before using it as a position.
     */
    private Integer indexOfDigit(Integer digitId) {
        for (int i = 0; i < digitFields.size(); i++) {
            if (digitId.equals(digitFields.get(i).getId())) {
                return i;
            }
        }
        return -99;
    }

    String otpCode = "";

    /**
     * Joins the four fields in order and caches the result in otpCode; with "1", "2", "" and "4"
     * it yields "124", length 3, which updateNextButton treats as incomplete.
     */
    private String getOtpCode() {
        otpCode = digit1.getText().toString() +
                digit2.getText().toString() +
                digit3.getText().toString() +
                digit4.getText().toString();

        return otpCode;
    }

    @Override
    public void onClick(View v) {

        // The resend case runs only while this fragment is resendText's click listener; onFinish
        // installs its own listener after the first expiry.
        switch (v.getId()) {
            case R.id.change_email_txt:
                try {
                    navigator.onPaymentStarted(AppScreen.LOGIN_SCREEN_ONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case R.id.next:
                try {
                    submitOtp();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;

            case R.id.resend:

                // Each cleared field fires digitWatcher, which steps focus back and puts the Next
                // button in its disabled look before the new code is requested.
                digit1.setText("");
                digit2.setText("");
                digit3.setText("");
                digit4.setText("");
                timerText.setVisibility(View.VISIBLE);

                try {
                    requestOtp();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;

        }
    }

    /**
     * Passing the Bundle through setArguments lets the framework restore it when the fragment is
     * recreated; onCreateView and setupViews read it back.
     */
    public static OtpFragment newInstance(Bundle bundle) {
        OtpFragment f = new OtpFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView35 = inflater.inflate(R.layout.fragment_otp, container, false);
        arguments = getArguments();
        if (arguments != null) {
            // The sign-up data is stored under the simple class name of SignupGmailDTO; when it is
            // absent, signupData and therefore email stay null.
            signupData = (SignupGmailDTO) arguments.getSerializable(SignupGmailDTO.class.getSimpleName());
        }
        setupViews(rootView35);
        return rootView35;
    }

    private void submitOtp() throws Exception {
        try {
            String deviceNameVersion = Build.VERSION.RELEASE;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Formats login_input_otp with the user id, pin, FCM code, typed code, stored OTP token,
        // Gmail auth token and signup source, in that order, which must match the resource's
        // placeholders, then encrypts and signs the result.
        String jsonInputString = CryptoHelper.resetInstance(activity).encryptAndSign(activity.getResources().getString(R.string.login_input_otp,
                UserPreferences.getInstance(activity).getUserId(), pin,
                UserPreferences.getInstance(activity).getFcmCode(), getOtpCode(), UserPreferences.getInstance(activity).getOtpToken()
                , UserPreferences.getInstance(activity).getGmailAuthToken(), String.valueOf(UserPreferences.getInstance(activity).getSignupSource())), true);

        // The encrypted text is sent as a body whose media type comes from the mediaType_plain
        // resource.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(ApiRequests.parseMediaType(
                activity.getString(R.string.mediaType_plain)), jsonInputString);
        try {
            sendLoginRequest(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestOtp() throws Exception {
        try {
            String deviceNameVersion = Build.VERSION.RELEASE;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Same flow as submitOtp but with login_input, which carries no typed code and no OTP
        // token; the reply is handled by the same sendLoginRequest callbacks.
        String jsonInputString = CryptoHelper.resetInstance(activity).encryptAndSign(activity.getResources().getString(R.string.login_input,
                UserPreferences.getInstance(activity).getUserId(), pin,
                UserPreferences.getInstance(activity).getFcmCode(), UserPreferences.getInstance(activity).getGmailAuthToken(),
                String.valueOf(UserPreferences.getInstance(activity).getSignupSource())), true);

        okhttp3.RequestBody body = okhttp3.RequestBody.create(ApiRequests.parseMediaType(
                activity.getString(R.string.mediaType_plain)), jsonInputString);
        try {
            sendLoginRequest(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews(View view) {
        // Resize lets the layout shrink above the keyboard, and state-visible asks for the
        // keyboard to show when the window gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView otpDescTxt = view.findViewById(R.id.otp_text_desc);
        TextView wrongEmailTxt = view.findViewById(R.id.wrong_email_txt);
        TextView singUpTxt = view.findViewById(R.id.signup);
        changeEmailText = view.findViewById(R.id.change_email_txt);
        // remainingResends starts over with each new view, while resendCount keeps its value.
        remainingResends = 0;

        Bundle mArguments = getArguments();
        if (mArguments != null) {
            // getString returns null when "page" is absent, and the null check below then sends
            // that case to the else branch.
            pageType = mArguments.getString("page");
            pin = mArguments.getString("pin");
        }
        if (signupData != null) {
            email = signupData.getEmailId();
        }

        // "invalid", in any letter case, hides the wrong-email and change-email prompts and uses
        // the new-device text; any other value, or none, shows both prompts and puts the email
        // into the description.
        if (pageType != null && pageType.equalsIgnoreCase("invalid"))
        {
            try {
                wrongEmailTxt.setVisibility(View.INVISIBLE);
                changeEmailText.setVisibility(View.INVISIBLE);
                otpDescTxt.setText(getResources().getString(R.string.otp_desc_new_device));
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else {
            wrongEmailTxt.setVisibility(View.VISIBLE);
            changeEmailText.setVisibility(View.VISIBLE);
            otpDescTxt.setText(getResources().getString(R.string.otp_desc) + " " + email + getResources().getString(R.string.txt_please_check));
        }

        UserPreferences.getInstance(activity).getUserNumber();

        singUpTxt.setText("");
        TextView desTxt = view.findViewById(R.id.textView10);

        digit1 = view.findViewById(R.id.otp1);
        digit2 = view.findViewById(R.id.otp2);
        digit3 = view.findViewById(R.id.otp3);
        digit4 = view.findViewById(R.id.otp4);

        hiddenInput = view.findViewById(R.id.invisible_edit_text);

        validationText = view.findViewById(R.id.validation_otp_txt);
        if (validationText.getVisibility() == View.VISIBLE) {
            validationText.setVisibility(View.GONE);
        }

        resendText = view.findViewById(R.id.resend);
        timerText = view.findViewById(R.id.second);

        changeEmailText.setOnClickListener(this);

        nextButton = view.findViewById(R.id.next);
        backButton = view.findViewById(R.id.imageView2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping the back stack returns to the previous screen; the keyboard is then
                // requested on digit1.
                getActivity().getSupportFragmentManager().popBackStack();
                AppUtils.showKeyboard(digit1, activity);
            }
        });

        // One watcher instance serves all five fields, so its callbacks work out which digit
        // changed from focus rather than from the Editable passed in.
        digit1.addTextChangedListener(digitWatcher);
        digit2.addTextChangedListener(digitWatcher);
        digit3.addTextChangedListener(digitWatcher);
        digit4.addTextChangedListener(digitWatcher);
        hiddenInput.addTextChangedListener(digitWatcher);

        AppUtils.showKeyboard(digit1, activity);
        // With all four fields empty this shows the Next button in its disabled look before any
        // input.
        updateNextButton();

        nextButton.setOnClickListener(this);
        nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        resendText.setOnClickListener(this);
        // Starts the first three-minute window straight away; onFinish decides what follows it.
        startCountdown();

        // Cleared first because the fragment, and this list, outlive its view; without the clear a
        // recreated view would append four more fields and indexOfDigit would find the old ones
        // first.
        digitFields.clear();
        digitFields.add(digit1);
        digitFields.add(digit2);
        digitFields.add(digit3);
        digitFields.add(digit4);

        // Runs after the digit fields are found, attaching selection watchers to their current
        // text.
        keepCursorAtEnd();


    }

    private void startCountdown() {
        // 3 * 60 * 1000 is 180000 ms, with one tick per second.
        timer = new CountDownTimer(3 * 60 * 1000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {

                // Minutes are the whole part and seconds the remainder: at 125000 ms toMinutes
                // gives 2 and toSeconds gives 125 - 120 = 5, so the label reads "02 : 5 sec".
                String hms = ("" + String.format("0%d : %d sec",
                        TimeUnit.MILLISECONDS.toMinutes((millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds((millisUntilFinished)) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((millisUntilFinished)))
                ));

                timerText.setText("" + hms);

                // Resend is made unclickable on every tick, including the first tick of a
                // restarted countdown, until onFinish enables it.
                resendText.setClickable(false);

                if (hms.equals("00:0")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timerText.setText("00:00");
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFinish() {

                try {
                    // Stops SMS autofill once the window expires; the resend listener below
                    // registers the receiver again.
                    if (smsReceiver != null)
                        getActivity().unregisterReceiver(smsReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // getContext is null once the fragment is detached, and then no view is
                    // touched.
                    if (getContext() != null) {
                        resendText.setText(getResources().getString(R.string.otp_resend));
                        resendText.setTextColor(getResources().getColor(R.color.colorBorderButton));
                        timerText.setVisibility(View.GONE);
                        digit1.setText("");
                        digit2.setText("");
                        digit3.setText("");
                        digit4.setText("");
                        // Disabled digits block input until a resend is requested.
                        digit1.setEnabled(false);
                        digit2.setEnabled(false);
                        digit3.setEnabled(false);
                        digit4.setEnabled(false);

                        // resendCount starts at 0. First expiry: resendCount 1, remainingResends
                        // 1, label "(1x)". Second expiry: 2 and 0, label "(0x)". Third expiry
                        // fails this test and leaves the screen through onBackPressed, so two
                        // resends are offered from here.
                        if (resendCount < 2) {
                            resendCount++;
                            remainingResends = 2 - resendCount;
                            resendText.setClickable(true);
                            // Replaces the fragment as resendText's click handler, so every resend
                            // after an expiry runs this body rather than the case in onClick.
                            resendText.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    try {
                                        // Starts the SMS Retriever client so that a matching
                                        // message arrives as an SMS_RETRIEVED broadcast for
                                        // smsReceiver; success and failure are only logged.
                                        Task<Void> task = SmsRetriever.getClient(activity).startSmsRetriever();
                                        task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void avoid) {
                                                Log.d("SmsRetrieverClient",
                                                        "Successfully started Retreiver");
                                            }
                                        });
                                        task.addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                Log.d("SmsRetrieverClient", "Failed " +
                                                        "to started Retreiver");
                                            }
                                        });

                                        IntentFilter filter = new IntentFilter();
                                        filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
                                        activity.registerReceiver(smsReceiver, filter,
                                                "com.google.android.gms.auth.api.phone.permission.SEND", null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // remainingResends was set at this expiry, so after the first
                                    // one the label reads "(1x)" and after the second "(0x)".
                                    resendText.setText(getResources().getString(R.string.otp_resend) + " (" + remainingResends + "x)");
                                    digit1.setEnabled(true);
                                    digit2.setEnabled(true);
                                    digit3.setEnabled(true);
                                    digit4.setEnabled(true);

                                    resendText.setClickable(false);
                                    digit1.setText("");
                                    digit2.setText("");
                                    digit3.setText("");
                                    digit4.setText("");
                                    digit1.requestFocus();

                                    // The new timer replaces the field, so onDestroyView cancels
                                    // this one; the new code is requested only after the fields
                                    // and labels are reset.
                                    startCountdown();
                                    timerText.setVisibility(View.VISIBLE);
                                    if (validationText.getVisibility() == View.VISIBLE) {
                                        validationText.setVisibility(View.GONE);
                                    }

                                    try {
                                        requestOtp();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        } else {
                            activity.onBackPressed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    private void sendLoginRequest(okhttp3.RequestBody loginBody) {
        // The overlay progress is dismissed in both callbacks; in onError this happens only after
        // getErrorMessage has shown its message.
        AppUtils.showOverlayProgress(activity);
        // Sends the body through the root API service with the CryptoHelper instance passed along;
        // the outcome arrives in the observer below.
        ApiRequests.loginWithBody(RetrofitFactory.createRootApi(activity).create(ApiService.class),
                loginBody,
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<LoginModel>() {

                    @Override
                    public void onError(Throwable e) {
                        getErrorMessage(e, activity);
                        AppUtils.dismissTopAndGeneralProgress();
                    }

                    @Override
                    public void onSuccess(LoginModel loginModel) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (loginModel != null) {
                            // A reply with a null or empty access token only dismisses the
                            // progress and stays on this screen.
                            if (loginModel.getAccess_token() != null &&
                                    !loginModel.getAccess_token().isEmpty()) {
                                UserPreferences.getInstance(activity).setAccessToken(loginModel.getAccess_token());
                                UserPreferences.getInstance(activity).setUserPin(pin);
                                UserPreferences.getInstance(activity).setUserName(loginModel.getUsername());

                                // Exactly "en", in any letter case, selects English and language
                                // 1; every other value selects "in" and language 2.
                                if (loginModel.getAccept_Language().equalsIgnoreCase("en")) {
                                    UserPreferences.getInstance(activity).setUserLanguage(1);
                                    AppUtils.setLocale("en", activity);
                                    UserPreferences.getInstance(activity).setAppLanguage("en");
                                } else {
                                    UserPreferences.getInstance(activity).setUserLanguage(2);
                                    AppUtils.setLocale("in", activity);
                                    UserPreferences.getInstance(activity).setAppLanguage("in");
                                }

                                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                                        toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                AppUtils.hideKeyboard(activity);

                                // The dashboard opens with isRegistered false and the
                                // WM-from-login flag set, after the login event is logged with the
                                // returned name, email and mobile number.
                                homeArguments = new Bundle();
                                homeArguments.putBoolean("isRegistered", false);

                                AppboyEvents.logLogin(activity, loginModel.getUsername(),
                                        loginModel.getEmailId(), "",
                                        "", loginModel.getMobileNo());

                                UserPreferences.getInstance(activity).setWmFromLogin(true);
                                navigator.onPaymentResult(AppScreen.DASHBOARD, homeArguments);
                            }
                        } else {
                            // A null reply marks the screen ready without navigating.
                            AppUtils.onScreenReady(activity);
                        }
                    }
                });
    }

    /**
     * Every path returns the same fixed text and the caller here ignores it; the real work is the
     * toast, dialog or field reset shown for an HttpException, while any other Throwable returns
     * with nothing shown.
     */
    public String getErrorMessage(final Throwable e, Context context) {
        try {
            if (e instanceof HttpException) {
                HttpException httpError = (HttpException) e;
                final Gson gson = new Gson();
                String error_message_decrypted = null;
                try {
                    // error_message_decrypted takes the raw body first, so if verifyAndDecrypt
                    // throws it still holds the undecrypted text; if reading the body throws it
                    // stays null.
                    String error_message = httpError.response().errorBody().string();
                    error_message_decrypted = error_message;
                    error_message_decrypted = CryptoHelper.getInstance(context).verifyAndDecrypt(error_message);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                ErrorResponse error;
                try {
                    Log.d("error code", "decrypt : " + httpError.code());
                    Log.d("error message123", "decrypt : " + error_message_decrypted);
                    // Each status parses the text as ErrorResponse; null text makes Gson return
                    // null, the next call on error then throws, and the generic catch below only
                    // prints it.
                    switch (httpError.code()) {
                        case 400:
                            error = gson.fromJson(error_message_decrypted, new TypeToken<ErrorResponse>() {
                            }.getType());
                            Toast.makeText(activity, error.getError_description(), Toast.LENGTH_SHORT).show();
                            break;
                        // Besides the toast, 401 clears all four digits, refocuses the first and
                        // shows the validation text so the code can be typed again.
                        case 401:
                            error = gson.fromJson(error_message_decrypted, new TypeToken<ErrorResponse>() {
                            }.getType());
                            Toast.makeText(activity, error.getError_description(), Toast.LENGTH_SHORT).show();
                            digit1.setText("");
                            digit2.setText("");
                            digit3.setText("");
                            digit4.setText("");
                            digit1.requestFocus();
                            validationText.setVisibility(View.VISIBLE);
                            break;
                        // 423 shows a locked dialog built from the header and message; parse
                        // failures are caught here, so no toast follows.
                        case 423:
                            try {
                                error = gson.fromJson(error_message_decrypted, new TypeToken<ErrorResponse>() {
                                }.getType());
                                AppUtils.showLockedDialog(context, error.getHeader(), error.getMessage());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            break;
                        // 429 shows nothing at all.
                        case 429:
                            break;
                        default:
                            error = gson.fromJson(error_message_decrypted, new TypeToken<ErrorResponse>() {
                            }.getType());
                            Toast.makeText(activity, error.getError_description(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException | IllegalStateException js) {
                    Toast.makeText(activity, "Please try later.", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else
                return "Please try later.";
        } catch (JsonSyntaxException | IllegalStateException js) {
            Toast.makeText(activity, "Please try later.", Toast.LENGTH_SHORT).show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return "Please try later.";
    }

    ImageView backButton;
    TextView changeEmailText;

    /**
     * Enables Next only when all four fields are non-blank after trimming and their untrimmed join
     * is exactly four characters; "1", "2", "3", " 4" passes the first test but joins to length 5,
     * so the button stays disabled. Every branch casts the background to GradientDrawable, so the
     * button's background must be one.
     */
    private void updateNextButton() {
        if ((!digit1.getText().toString().trim().equals("")) && (!digit2.getText().toString().trim().equals("")) &&
                (!digit3.getText().toString().trim().equals("")) && (!digit4.getText().toString().trim().equals(""))) {
            if (getOtpCode().length() == 4) {
                nextButton.setEnabled(true);
                ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                nextButton.setTextColor(Color.WHITE);
                try {
                    if (getOtpCode().length() == 4) {
                        validationText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
                nextButton.setEnabled(false);
                nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
            }
        } else {
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        }
    }

    /**
     * Set in beforeTextChanged to the digit that held focus before the edit, because
     * moveFocusOnInput may move focus before afterTextChanged reads it.
     */
    private EditText lastFocused;

    /**
     * For digits one to three this focuses the next field only when it is empty; the last digit
     * (index 3) and any id outside digitFields (index -99) both reach the else branch and submit
     * the code.
     */
    private void focusNextDigit(int digitId) {
        int index = indexOfDigit(digitId);
        if (index >= 0 && index < digitFields.size() - 1) {
            EditText nextDigit = digitFields.get(index + 1);
            if (nextDigit.getText().length() == 0)
                nextDigit.requestFocus();
        } else {
            try {
                submitOtp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first focused digit in order, or null when focus is elsewhere, such as on the
     * hidden field.
     */
    private EditText getFocusedDigit() {
        if (digit1.isFocused()) {
            return digit1;
        } else if (digit2.isFocused()) {
            return digit2;
        } else if (digit3.isFocused()) {
            return digit3;
        } else if (digit4.isFocused()) {
            return digit4;
        }

        return null;
    }

    private TextWatcher digitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Captured before the change lands, while focus is still on the field being edited.
            lastFocused = getFocusedDigit();
            if (lastFocused != null) {
                int index = indexOfDigit(lastFocused.getId());
                if ((index >= 0) && (index < digitFields.size() - 1)) {
                    EditText nextDigit = digitFields.get(index + 1);
                    if (nextDigit.getText().length() > 0)
                        skipAutoFocus = false;
                }

                if (lastFocused.getText().length() > 0)
                    digitEntered = true;
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for every field, so the Next button follows each keystroke, deletion or
            // programmatic setText.
            updateNextButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Focus moves first, then focusNextDigit works from lastFocused; typing the fourth
            // digit gives lastFocused digit4 at index 3, so submitOtp runs.
            moveFocusOnInput(s);
            // After a deletion lastFocused is empty, so nothing advances and nothing is submitted.
            if (lastFocused != null && lastFocused.getText().length() > 0) {
                focusNextDigit(lastFocused.getId());
            }
        }
    };

    /**
     * Branches on which digit has focus, not on which field s belongs to: new text moves focus
     * forward and tints the next field, emptying moves focus back one and tints the current field
     * with the hint color, and digit4 with text keeps focus and shows the keyboard.
     */
    private void moveFocusOnInput(Editable s) {

        if (digit1.hasFocus()) {
            digit1.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (s.length() > 0) {
                digit2.requestFocus();
                digit2.setCursorVisible(true);
                digit2.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            } else {
                digit1.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (digit2.hasFocus()) {
            digit2.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (s.length() > 0) {
                digit3.requestFocus();
                digit3.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            } else {
                digit1.requestFocus();
                digit2.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (digit3.hasFocus()) {
            digit3.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (s.length() > 0) {
                digit4.requestFocus();
                digit4.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            } else {
                digit2.requestFocus();
                digit3.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (digit4.hasFocus()) {
            digit4.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (s.length() > 0) {
                digit4.setCursorVisible(true);
                AppUtils.showKeyboard(digit4, activity);
            } else {
                digit3.requestFocus();
                digit4.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        }

        // With all four filled focus goes to hiddenInput, where getFocusedDigit returns null, so
        // further text there neither advances nor submits.
        if (digit1.length() > 0 && digit2.length() > 0 && digit3.length() > 0 && digit4.length() > 0) {
            hiddenInput.requestFocus();
        }


    }

    private void keepCursorAtEnd() {
        watchSelection(digit1);
        watchSelection(digit2);
        watchSelection(digit3);
        watchSelection(digit4);
    }

    /**
     * Attaches a zero-length SpanWatcher to the field's current text; any span change, selection
     * moves included, pushes the caret back to the end so it cannot sit before the digit.
     */
    private void watchSelection(final EditText field) {
        SpanWatcher watcher = new SpanWatcher() {
            public void onSpanAdded(Spannable text, Object what,
                                    int start, int end) {
            }

            public void onSpanRemoved(Spannable text, Object what,
                                      int start, int end) {
            }

            public void onSpanChanged(Spannable text, Object what,
                                      int ostart, int oend, int nstart, int nend) {
                // handle selection change here
                try {
                    field.setSelection(field.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // A SpanWatcher set on the text is called back when other spans on that text, the
        // selection included, are added, removed or changed.
        field.getText().setSpan(
                watcher, 0, 0,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onDestroy() {
        // onFinish may already have unregistered the receiver, and unregistering one that is not
        // registered throws, which is caught here; if no countdown ended, the receiver is still
        // registered and this removes it.
        try {
            if (smsReceiver != null)
                getActivity().unregisterReceiver(smsReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
