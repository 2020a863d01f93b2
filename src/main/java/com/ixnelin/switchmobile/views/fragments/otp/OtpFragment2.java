/*
 * Runs a four-digit one-time-code screen. Digits arrive either by typing or from an SMS retriever
 * broadcast into four single-character fields. A shared TextWatcher moves focus between the
 * fields, and the next button is enabled only once all four hold a digit. A complete code is
 * serialized, encrypted and signed, then sent through the view model; success stores the returned
 * token and navigates on, while failure clears the fields and shows the validation text. A
 * three-minute countdown starts with the view; each expiry clears and disables the fields and
 * offers a resend up to twice, and the third expiry leaves the screen.
 */
package com.ixnelin.switchmobile.views.fragments.otp;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.broadCastReceiver.SmsRetrieverBroadcastReceiver;
import com.ixnelin.switchmobile.model.OtpModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.SignupGmailDTO;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.OtpViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class OtpFragment2 extends BaseFragment implements View.OnClickListener {
    /**
     * Permission the sender must hold for a registered receiver to get SMS_RETRIEVED broadcasts;
     * passed at both registration points, in onActivityCreated and in the resend handler.
     */
    private static final String SMS_RETRIEVER_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";
    Bundle arguments;
    CountDownTimer countDownTimer;
    /**
     * Counts countdown expiries that offered a resend; onFinish compares it with 2 to decide
     * between offering a resend and going back.
     */
    int resendCount = 0;
    /**
     * Incremented once per verification response whose status is "Failure".
     */
    int wrongAttempts = 0;
    /**
     * Always set to 2 - resendCount and shown in the resend label, so after the first expiry it
     * reads "(1x)".
     */
    int remainingResends = 0;
    TextView resendText, secondsText,changeEmailText,validationText;
    /**
     * Set in beforeTextChanged when the focused field already held text before an edit.
     */
    boolean textEntered;
    /**
     * Cleared in beforeTextChanged when the field after the focused one is already filled; nothing
     * shown sets it back to true.
     */
    boolean canAutoAdvance;
    private OtpViewModel viewModel;
    private EditText otp1Field, otp2Field, otp3Field, otp4Field;
    private Button nextButton;
    ImageView backButton;
    String pageType = "";
    private String msisdn, email;
    private Context context;
    /**
     * Holds the four code fields in order otp1..otp4; indexOfField and focusNextField rely on
     * position 3 being the last field. Filled at the end of initViews.
     */
    private ArrayList<EditText> otpFields = new ArrayList<>();
    /**
     * Overwritten by every getOtpCode call, so it only reflects the fields as of the last call.
     */
    String otpCode = "";
    SignupGmailDTO signupDto;
    /**
     * Takes focus once all four fields are filled, so further key presses do not land in a code
     * field; it also carries otpWatcher.
     */
    EditText hiddenInput;

    /**
     * Writes the first four received digits into the four fields, so otpDigits needs at least four
     * entries. Each setText fires otpWatcher, so button state and focus movement run once per
     * digit, and the fourth digit can trigger auto-verification.
     */
    private SmsRetrieverBroadcastReceiver smsReceiver = new SmsRetrieverBroadcastReceiver() {
        @Override
        protected void onOtpReceived(String otp, char[] otpDigits) {
            otp1Field.setText("" + otpDigits[0]);
            otp2Field.setText("" + otpDigits[1]);
            otp3Field.setText("" + otpDigits[2]);
            otp4Field.setText("" + otpDigits[3]);
        }
    };
    /**
     * One watcher shared by the four fields and hiddenInput. focusedField is captured before the
     * edit so afterTextChanged still knows which field was edited after moveFocusOnTextChange has
     * shifted focus.
     */
    private TextWatcher otpWatcher = new TextWatcher() {
        EditText focusedField;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Returns null when hiddenInput or no code field has focus, so edits there skip all of
            // the focus logic below.
            focusedField = getFocusedField();
            if (focusedField != null) {
                int index = indexOfField(focusedField.getId());
                // The upper bound excludes the last field, and the lower bound excludes the -99
                // "not found" result.
                if (index >= 0 && index < otpFields.size() - 1) {
                    EditText nextField = otpFields.get(index + 1);
                    if (nextField.getText().length() > 0) {
                        canAutoAdvance = false;
                    }
                }
                if (focusedField.getText().length() > 0) {
                    textEntered = true;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-evaluated on every change, so the button always matches the current fill state,
            // including after programmatic clears.
            updateNextButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

            // moveFocusOnTextChange runs first and shifts focus forward or back. Then, if the
            // pre-edit field now holds text, focusNextField runs on it. Example: a digit typed
            // into otp4 gives index 3, which has no next field, and with a four-character code
            // verifyOtp is called.
            moveFocusOnTextChange(s);
            if (focusedField != null && focusedField.getText().length() > 0) {
                focusNextField(focusedField.getId());
            }
        }
    };

    /**
     * Paints the button as disabled or enabled by setting the fill of its GradientDrawable
     * background, and toggles its enabled flag and text color to match. If the cast or any lookup
     * throws, the exception is printed and the state update stops partway.
     */
    private void updateNextButtonState() {
        try {
            // Any blank field or a code not exactly four characters long disables the button.
            // Example: "1","2"," ","4" fails the trim check, and "12","3","4","5" fails the length
            // check with 5.
            if (otp1Field.getText().toString().trim().equals("") || otp2Field.getText().toString().trim().equals("") || otp3Field.getText().toString().trim().equals("") || otp4Field.getText().toString().trim().equals("") || getOtpCode().length() != 4) {
                ((GradientDrawable)nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
                nextButton.setEnabled(false);
                nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
            } else {
                nextButton.setEnabled(true);
                ((GradientDrawable)nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                nextButton.setTextColor(Color.WHITE);
                try {
                    // A complete code also hides any earlier "wrong code" message.
                    if (getOtpCode().length() == 4 ) {
                        validationText.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For fields 1 to 3, focus moves to the next field only if that field is empty, so digits
     * already typed are not skipped over. For the last field, or an id not in otpFields (-99), a
     * four-character code submits automatically.
     */
    private void focusNextField(int fieldId) {
        int index = indexOfField(fieldId);

        if (index >= 0 && index < otpFields.size() - 1) {
            EditText nextField = otpFields.get(index + 1);
            if (nextField.getText().length() == 0) {
                nextField.requestFocus();
            }
        } else if (getOtpCode().length() == 4) {
            verifyOtp();
        }
    }

    /**
     * Checks the fields in order and returns the first focused one; returns null when focus is
     * elsewhere, including hiddenInput.
     */
    private EditText getFocusedField() {
        if (otp1Field.isFocused()) return otp1Field;
        if (otp2Field.isFocused()) return otp2Field;
        if (otp3Field.isFocused()) return otp3Field;
        if (otp4Field.isFocused()) return otp4Field;
        return null;
    }

    /**
     * Plain concatenation of the four fields with no trimming, so the length is the sum of the
     * field lengths.
     */
    private String getOtpCode() {
        otpCode = otp1Field.getText().toString() + otp2Field.getText().toString() + otp3Field.getText().toString() + otp4Field.getText().toString();
        return otpCode;
    }

    /**
     * Linear search by view id through otpFields. Returns -99 when the id is not there, for
     * instance before otpFields is populated; callers treat that as "no next field".
     */
    private Integer indexOfField(Integer fieldId) {
        for (int i = 0; i < otpFields.size(); i++) {
            if (fieldId.equals(otpFields.get(i).getId())) {
                return i;
            }
        }
        return -99;
    }

    /**
     * Attaches the bundle as arguments. onCreateView reads the SignupGmailDTO under its simple
     * class name, and initViews reads the "page" string.
     */
    public static OtpFragment2 newInstance(Bundle bundle) {
        OtpFragment2 otpFragment1 = new OtpFragment2();
        otpFragment1.setArguments(bundle);
        return otpFragment1;
    }

    /**
     * calls request api of otp
     */
    private void requestOtp() {
        // The overlay progress stays up until one of the observer callbacks dismisses it.
        AppUtils.showOverlayProgress(activity);
        OtpModel mOtpModel;
        // A signup source above 1 sends an empty number, so only the email identifies the user;
        // otherwise the stored number goes too. Both variants carry the stored OTP token.
        if (UserPreferences.getInstance(activity).getSignupSource() > 1) {
            mOtpModel = new OtpModel("", UserPreferences.getInstance(activity).getUserEmail(), UserPreferences.getInstance(activity).getSignupSource(), UserPreferences.getInstance(activity).getOtpToken());
        } else {
            mOtpModel = new OtpModel(UserPreferences.getInstance(activity).getUserNumber(), UserPreferences.getInstance(activity).getUserEmail(), UserPreferences.getInstance(activity).getSignupSource(), UserPreferences.getInstance(activity).getOtpToken());
        }
        Gson gson = new Gson();
        String strObj = gson.toJson(mOtpModel);
        String data = null;
        try {
            // If encryption throws, the exception is printed and data stays null.
            data = CryptoHelper.getInstance(activity).encryptAndSign(strObj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The encrypted, signed string is the whole body, labelled application/json here;
        // verifyOtp labels its body text/plain.
        RequestBody requestBody = RequestBody.create(ApiRequests.parseMediaType("application/json"), data);
        viewModel.fetchOtp(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class), requestBody, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {

            @Override
            public void onSuccess(OtpResponse otpResponse) {
                AppUtils.dismissTopAndGeneralProgress();
                // Clears any "wrong code" message left from an earlier verification before the new
                // code arrives.
                if (validationText.getVisibility() == View.VISIBLE){
                    validationText.setVisibility(View.GONE);
                }
                if (otpResponse != null) {
                    if (otpResponse.getStatus() != null) {
                        // Compared against the Success string resource, while verifyOtp compares
                        // against the literal "Success".
                        if (otpResponse.getStatus().equals(getResources().getString(R.string.Success))) {
                            // The new token replaces the stored one; verifyOtp reads it back when
                            // building its request.
                            UserPreferences.getInstance(activity).setOtpToken(otpResponse.getOtpToken());
                            UserPreferences.getInstance(activity).setUserNumber(UserPreferences.getInstance(activity).getUserNumber());
                            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(SignupGmailDTO.class.getSimpleName(), signupDto);
                            // Assigns a new timer to countDownTimer and starts it; the previous
                            // timer object is not cancelled here.
                            startCountdown();
                            secondsText.setVisibility(View.VISIBLE);

                        } else {
                            // On a non-success status, resend becomes tappable again so the user
                            // can retry, and the status text is shown.
                            resendText.setClickable(true);
                            Toast.makeText(activity, otpResponse.getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null response skips the status handling and only calls onScreenReady.
                    AppUtils.onScreenReady(activity);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppUtils.dismissTopAndGeneralProgress();
                // On transport or HTTP errors, resend is re-enabled and the error goes to the
                // shared handler.
                resendText.setClickable(true);
                ApiRequests.handleHttpError(throwable, activity);
            }
        });
    }

    /**
     * Works from whichever field holds focus, not from the Editable's owner. Non-empty text moves
     * focus forward and tints the next field; empty text moves focus back and tints the current
     * field with the hint color. Example: clearing otp3 focuses otp2 and tints otp3 with
     * colorHint. In otp4 a digit keeps focus there and keeps the keyboard shown.
     */
    private void moveFocusOnTextChange(Editable s) {
        if (otp1Field.hasFocus()) {
            otp1Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (s.length() > 0) {
                otp2Field.requestFocus();
                otp2Field.setCursorVisible(true);
                otp2Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            }else{
                otp1Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (otp2Field.hasFocus()) {
            otp2Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (s.length() > 0) {
                otp3Field.requestFocus();
                otp3Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            }else{
                otp1Field.requestFocus();
                otp2Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }

        } else if (otp3Field.hasFocus()) {
            otp3Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (s.length() > 0) {
                otp4Field.requestFocus();
                otp4Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            }else{
                otp2Field.requestFocus();
                otp3Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (otp4Field.hasFocus()) {
            otp4Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (s.length() > 0) {
                otp4Field.setCursorVisible(true);
                AppUtils.showKeyboard(otp4Field, activity);
            }else{
                otp3Field.requestFocus();
                otp4Field.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        }
        // With all four filled, focus moves to hiddenInput; getFocusedField then returns null, so
        // later edits there skip focusNextField.
        if (otp1Field.length() > 0 && otp2Field.length() > 0 && otp3Field.length() > 0 && otp4Field.length() > 0)
            hiddenInput.requestFocus();
    }

    /**
     * Called last in initViews, once the four fields are bound.
     */
    private void setupCursorControl() {
        keepCursorAtEnd(otp1Field);
        keepCursorAtEnd(otp2Field);
        keepCursorAtEnd(otp3Field);
        keepCursorAtEnd(otp4Field);
    }

    // Moves the cursor back to the end of the field whenever a span on its text changes
    private void keepCursorAtEnd(EditText editText) {
        // Only onSpanChanged acts; span additions and removals are ignored.
        SpanWatcher spanWatcher = new SpanWatcher() {
            @Override
            public void onSpanAdded(Spannable text, Object what, int start, int end) {
            }

            @Override
            public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            }

            @Override
            public void onSpanChanged(Spannable text, Object what, int oldStart, int oldEnd, int start, int end) {
                try {
                    int length = editText.getText().length();
                    // Keeping the selection at the end means typing appends and backspace removes
                    // the existing digit.
                    editText.setSelection(length);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // A zero-length span at offset 0 registers the watcher on this field's current Editable.
        editText.getText().setSpan(spanWatcher, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initViews(View v) {
        // Shows the keyboard and resizes the window so the fields stay above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView descTextView = v.findViewById(R.id.otp_text_desc);
        TextView wrongEmailTextView = v.findViewById(R.id.wrong_email_txt);
        TextView signup = v.findViewById(R.id.signup);
        changeEmailText = v.findViewById(R.id.change_email_txt);
        remainingResends = 0;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // "invalid" selects the new-device description and hides the wrong-email and
            // change-email texts; any other value, or none, shows the description with the email.
            pageType = bundle.getString("page");
            String pin = bundle.getString("pin");
        }
        // signupDto is read in onCreateView before this method runs.
        if (signupDto != null) {
            email = signupDto.getEmailId();
        }

        if (pageType != null && pageType.equalsIgnoreCase("invalid")) {
            try {
                wrongEmailTextView.setVisibility(View.INVISIBLE);
                changeEmailText.setVisibility(View.INVISIBLE);
                descTextView.setText(getResources().getString(R.string.otp_desc_new_device));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wrongEmailTextView.setVisibility(View.VISIBLE);
            changeEmailText.setVisibility(View.VISIBLE);
            descTextView.setText(getResources().getString(R.string.otp_desc) + " " + email + getResources().getString(R.string.txt_please_check));
        }
        // Read once here and used as the number in every verifyOtp request.
        msisdn = UserPreferences.getInstance(activity).getUserNumber();
        signup.setText("");
        TextView otpTextView = v.findViewById(R.id.textView10);
        otp1Field = v.findViewById(R.id.otp1);
        otp2Field = v.findViewById(R.id.otp2);
        otp3Field = v.findViewById(R.id.otp3);
        otp4Field = v.findViewById(R.id.otp4);
        hiddenInput = v.findViewById(R.id.invisible_edit_text);
        validationText = v.findViewById(R.id.validation_otp_txt);
        if (validationText.getVisibility() ==  View.VISIBLE){
            validationText.setVisibility(View.GONE);
        }
        resendText = v.findViewById(R.id.resend);
        secondsText = v.findViewById(R.id.second);
        changeEmailText.setOnClickListener(this);
        nextButton = v.findViewById(R.id.next);
        backButton = v.findViewById(R.id.imageView2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack to return to the previous screen and shows the keyboard
                // again.
                getActivity().getSupportFragmentManager().popBackStack();
                AppUtils.showKeyboard(otp1Field, activity);
            }
        });
        otp1Field.addTextChangedListener(otpWatcher);
        otp2Field.addTextChangedListener(otpWatcher);
        otp3Field.addTextChangedListener(otpWatcher);
        otp4Field.addTextChangedListener(otpWatcher);
        // hiddenInput shares the watcher, but because getFocusedField never returns it, only the
        // button-state and focus-movement steps run for its edits.
        hiddenInput.addTextChangedListener(otpWatcher);
        AppUtils.showKeyboard(otp1Field, activity);
        // With all fields empty this starts the button disabled.
        updateNextButtonState();
        nextButton.setOnClickListener(this);
        nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        resendText.setOnClickListener(this);
        // Starts the three-minute window as soon as the view is built.
        startCountdown();
        // Cleared first because onCreateView, and so initViews, can run again on the same fragment
        // instance, such as after a back-stack return; without this the list would collect
        // duplicate fields.
        otpFields.clear();
        otpFields.add(otp1Field);
        otpFields.add(otp2Field);
        otpFields.add(otp3Field);
        otpFields.add(otp4Field);
        setupCursorControl();
    }

    private void startCountdown() {
        // 180000 ms total, ticking every 1000 ms. Example: millis 125000 gives minutes 2 and
        // seconds 125 - 120 = 5, shown as "02 : 05 sec". The literal leading "0" fits because
        // minutes stay below 10.
        countDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millis) {
                String abc = "" + String.format("0%d : %d sec", TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                secondsText.setText("" + String.format("0%d : %02d sec", TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
                // Reapplied on every tick, so resend stays non-clickable while the countdown runs.
                resendText.setClickable(false);
                if (abc.equals("00:0")) {
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    secondsText.setText("00:00");
                                }
                            },
                            1000);
                }
            }

            @Override
            public void onFinish() {
                try {
                    if (smsReceiver != null) {
                        // Stops autofill after expiry. Unregistering a receiver that is not
                        // registered throws IllegalArgumentException, which the catch absorbs.
                        getActivity().unregisterReceiver(smsReceiver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // context is null after onDetach, so UI work is skipped once the fragment is
                    // detached, where getResources would throw.
                    if (context != null) {
                        resendText.setText(getResources().getString(R.string.otp_resend));
                        resendText.setTextColor(getResources().getColor(R.color.colorBorderButton));

                        secondsText.setVisibility(View.GONE);
                        otp1Field.setText("");
                        otp2Field.setText("");
                        otp3Field.setText("");
                        otp4Field.setText("");
                        // Fields stay disabled until the resend handler below enables them again.
                        otp1Field.setEnabled(false);
                        otp2Field.setEnabled(false);
                        otp3Field.setEnabled(false);
                        otp4Field.setEnabled(false);

                        // With resendCount at 0, the first expiry sets 1 and leaves 1 resend after
                        // it. The second sets 2 and leaves 0. The third expiry skips this branch
                        // and goes back.
                        if (resendCount < 2) {
                            resendCount += 1;
                            remainingResends = 2 - resendCount;
                            resendText.setClickable(true);
                            // Replaces the listener set in initViews, so after the first expiry a
                            // tap on resend runs this handler instead of the resend case in
                            // onClick.
                            resendText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Start the SMS retriever again and listen for its broadcast
                                        Task<Void> task = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(activity).startSmsRetriever();
                                        task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Log.d("SmsRetrieverClient", "Successfully started Retreiver");
                                            }
                                        });
                                        task.addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                Log.d("SmsRetrieverClient", "Failed to started Retreiver");
                                            }
                                        });
                                        IntentFilter intentFilter = new IntentFilter();
                                        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
                                        // Registers again because onFinish unregistered the
                                        // receiver at expiry.
                                        activity.registerReceiver(smsReceiver, intentFilter, SMS_RETRIEVER_PERMISSION, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Example: after the first expiry remainingResends is 1,
                                    // giving "(1x)"; after the second it is 0, giving "(0x)".
                                    resendText.setText(getResources().getString(R.string.otp_resend) + " (" + remainingResends + "x)");
                                    otp1Field.setEnabled(true);
                                    otp2Field.setEnabled(true);
                                    otp3Field.setEnabled(true);
                                    otp4Field.setEnabled(true);
                                    // Resend stays blocked until the request fails or the
                                    // restarted countdown expires.
                                    resendText.setClickable(false);
                                    otp1Field.setText("");
                                    otp2Field.setText("");
                                    otp3Field.setText("");
                                    otp4Field.setText("");
                                    otp1Field.requestFocus();
                                    // On success, requestOtp starts a fresh countdown.
                                    requestOtp();
                                }
                            });
                        } else {
                            // Third expiry: no resends remain, so the screen is left.
                            activity.onBackPressed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * verifies Otp API call
     */
    private void verifyOtp() {
        // Dismissed by whichever observer callback runs.
        AppUtils.showOverlayProgress(activity);
        // The code is sent as an int, so leading zeros are lost: "0123" is sent as 123.
        OtpModel mOtpModel = new OtpModel(msisdn, UserPreferences.getInstance(activity).getUserEmail(), Integer.parseInt(getOtpCode()), UserPreferences.getInstance(activity).getOtpToken());
        Gson gson = new Gson();
        String strObj = gson.toJson(mOtpModel);
        String data=null;
        try {
            data= CryptoHelper.getInstance(activity).encryptAndSign(strObj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On encryption failure the exception is printed and data stays null, as in requestOtp.
        RequestBody requestBody = RequestBody.create(ApiRequests.parseMediaType("text/plain"), data);
        // Verification goes through the view model's resendOtp call with the same service and
        // crypto helper as the code request.
        viewModel.resendOtp(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class), requestBody, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {

            @Override
            public void onSuccess(OtpResponse otpResponse) {
                AppUtils.dismissTopAndGeneralProgress();
                try {
                    if (otpResponse != null) {
                        if (otpResponse.getStatus() != null) {
                            if (otpResponse.getStatus().equals("Success")) {
                                UserPreferences.getInstance(activity).setOtpToken(otpResponse.getOtpToken());
                                // For event track
                                AppboyEvents.logLoginOtp(activity, secondsText.getText().toString());
                                // Both event calls receive the countdown label text as it reads at
                                // the moment of success.
                                AppsFlyerEvents.trackVerifyOtp(activity,secondsText.getText().toString());
                                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                Toast.makeText(activity, getResources().getString(R.string.otp_verification), Toast.LENGTH_SHORT).show();
                                // Cancelled so that onFinish cannot clear the fields or call
                                // onBackPressed after navigation.
                                countDownTimer.cancel();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(SignupGmailDTO.class.getSimpleName(), signupDto);
                                // The signup DTO is passed on under the same simple-class-name key
                                // that onCreateView reads.
                                navigator.onPaymentResult(AppScreen.CREATEID_SCREEN, bundle);

                            } else if (otpResponse.getStatus().equals("Failure")) {
                                // Clearing fires otpWatcher, which disables the next button again
                                // and moves the tint and focus back.
                                otp1Field.setText("");
                                otp2Field.setText("");
                                otp3Field.setText("");
                                otp4Field.setText("");
                                otp1Field.requestFocus();
                                wrongAttempts += 1;
                                validationText.setVisibility(View.VISIBLE);

                            } else {
                                // Any other status keeps the entered digits, shows the validation
                                // text and toasts the status.
                                otp1Field.requestFocus();
                                validationText.setVisibility(View.VISIBLE);
                                Toast.makeText(activity, otpResponse.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        // A null response only calls onScreenReady.
                        AppUtils.onScreenReady(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                try {
                    AppUtils.dismissTopAndGeneralProgress();
                    ApiRequests.handleHttpError(throwable, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment; requestOtp and verifyOtp both depend on it.
        viewModel = ViewModelProviders.of(this).get(OtpViewModel.class);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // Registered after the view model exists, so an SMS that triggers auto-verification
            // has a view model to call. If registration throws, the exception is printed and
            // autofill stays off.
            activity.registerReceiver(smsReceiver, intentFilter, SMS_RETRIEVER_PERMISSION, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onFinish can tell whether the fragment is still attached.
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                verifyOtp();
                break;
            // Reached only while resendText still uses this fragment as its listener, that is,
            // before the first expiry replaces it.
            case R.id.resend:
                otp1Field.setText("");
                otp2Field.setText("");
                otp3Field.setText("");
                otp4Field.setText("");
                secondsText.setVisibility(View.VISIBLE);
                requestOtp();
                break;
            case R.id.change_email_txt:
                try {
                    // Returns to the previous screen, popping the back stack when it has entries
                    // and otherwise using the activity's back press.
                    if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        activity.getSupportFragmentManager().popBackStack();
                    } else activity.onBackPressed();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView36 = inflater.inflate(R.layout.fragment_otp, container, false);
        arguments = getArguments();
        if (arguments != null) {
            // Read before initViews, which takes the email from this DTO.
            signupDto = (SignupGmailDTO) arguments.getSerializable(SignupGmailDTO.class.getSimpleName());
        }
        initViews(rootView36);
        return rootView36;
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering again after onFinish already did so throws, and the catch absorbs it.
            if (smsReceiver != null) {
                getActivity().unregisterReceiver(smsReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops ticks from writing into views that are being torn down; initViews starts a new
        // timer if the view is rebuilt.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A timer that finishes after this point skips its UI work because of the null check in
        // onFinish.
        context = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Root view of the inflated layout, assigned in onCreateView and returned from it.
     */
    private View rootView36;
}
