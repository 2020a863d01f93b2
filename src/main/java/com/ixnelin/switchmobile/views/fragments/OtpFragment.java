/*
 * Runs a four-digit one-time-code entry screen with a three-minute countdown, limited resends and
 * two ways of checking the code. Keystrokes pass through one shared TextWatcher and through
 * onKeyPressed. Together they move focus along otpFields using the backspacePending and digitTyped
 * flags, and they refresh the Next button. When the fourth digit is entered or Next is pressed,
 * the page argument picks the path. "invalid" formats an encrypted login string and sends it
 * through loginWithRequest. Any other value posts an encrypted OtpModel through the view model
 * and, on success, navigates on. An SMS Retriever receiver fills the digits from a received code;
 * initViews must bind the views before any watcher or timer callback runs.
 */
package com.ixnelin.switchmobile.views.fragments;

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
import android.view.KeyEvent;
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

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.broadCastReceiver.SmsRetrieverBroadcastReceiver;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.ErrorResponse;
import com.ixnelin.switchmobile.model.LoginModel;
import com.ixnelin.switchmobile.model.OtpModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.SignupGmailDTO;
import com.ixnelin.switchmobile.viewmodel.OtpViewModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;

import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class OtpFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle read in onCreateView; it is used only to pull out signupDto before initViews runs.
     */
    Bundle arguments;
    private View rootView;
    /**
     * Holds the timer from the latest startCountDown call, so the cancel calls in verifyOtp,
     * onDestroyView and onDestroy reach only that timer.
     */
    CountDownTimer countDownTimer;
    ImageView backButton;
    /**
     * resendCount counts expiries that offered a resend and is capped at 2 in onFinish;
     * wrongAttemptCount goes up once for each "Failure" status from verifyOtp.
     */
    int resendCount = 0, wrongAttemptCount = 0;
    TextView resendText, timerText, changeEmailText, validationErrorText;
    /**
     * page equal to "invalid" (case-insensitive) selects the new-device login path everywhere; pin
     * goes into both login strings and is stored after a successful login; otpValue caches the
     * last result of getOtpCode.
     */
    String page = "", pin = "", otpValue = "";
    private String phoneNumber, emailId;
    /**
     * The four single-character code fields, in the same left-to-right order that otpFields stores
     * them.
     */
    private EditText otpDigit1, otpDigit2, otpDigit3, otpDigit4;
    /**
     * Takes focus once all four digits hold text, so getFocusedField then returns null and the
     * digit-navigation logic stops acting; it shares the same TextWatcher.
     */
    EditText invisibleInput;
    /**
     * Set to 2 - resendCount on each expiry that offers a resend and shown in the resend label as
     * "(Nx)".
     */
    int remainingResends = 0;
    private Button nextButton;
    private OtpViewModel viewModel;
    SignupGmailDTO signupDto;
    private Bundle loginBundle;
    /**
     * Order defines next/previous navigation; indexOfField searches it, and any position outside
     * 0..2 makes moveToNextField submit the code.
     */
    private ArrayList<EditText> otpFields = new ArrayList<>();

    private SmsRetrieverBroadcastReceiver smsReceiver;

    /**
     * Receiver registered for SMS_RETRIEVED broadcasts; onOtpReceived reads the first four
     * characters, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private SmsRetrieverBroadcastReceiver smsRetrieverReceiver = new SmsRetrieverBroadcastReceiver() {
        @Override
        protected void onOtpReceived(String strAction, char[] otp) {
            // Each setText fires otpTextWatcher. With digit 1 focused, every write moves focus one
            // field on, so the fourth write reaches the submit branch of moveToNextField.
            otpDigit1.setText(otp[0] + "");
            otpDigit2.setText(otp[1] + "");
            otpDigit3.setText(otp[2] + "");
            otpDigit4.setText(otp[3] + "");
        }
    };

    // Key handling state: a delete key that only cleared the current digit, and a digit typed into a filled field
    boolean backspacePending = false;
    /**
     * digitTyped becomes true after a non-delete key on a filled field and false when
     * beforeTextChanged sees that the next field already has text; while true, a further digit key
     * goes into the next field.
     */
    boolean digitTyped = false;
    /**
     * One watcher serves all five inputs. focusedField is captured before the change, so
     * afterTextChanged still acts on the field that was edited even though onOtpDigitChanged has
     * already moved focus.
     */
    private TextWatcher otpTextWatcher = new TextWatcher() {
        EditText focusedField;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Read here because by afterTextChanged the focus may already be on another field.
            focusedField = getFocusedField();
            if (focusedField != null) {
                int index = indexOfField(focusedField.getId());
                // A filled next field must not be overwritten by onKeyPressed, so the
                // digit-forwarding flag is dropped.
                if (index >= 0 && index < otpFields.size() - 1 && otpFields.get(index + 1).getText().length() > 0) {
                    digitTyped = false;
                }

                // The field had a character before this change, so the next delete key only
                // consumes this flag in onKeyPressed and does not jump back a field.
                if (focusedField.getText().length() > 0) {
                    backspacePending = true;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for every change in any of the five inputs, so the Next button always reflects
            // the current four digits.
            updateNextButtonState();
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Focus handling and tinting run first; the moveToNextField call below then uses the
            // field captured before the change.
            onOtpDigitChanged(editable);
            if (focusedField != null) {
                // Only when the edited field now has text. For digit 4 (index 3) moveToNextField
                // falls into its submit branch, so typing the last digit sends the code without
                // pressing Next.
                if (focusedField.getText().length() > 0) {
                    moveToNextField(focusedField.getId());
                }
            }
        }
    };

    /**
     * Enables Next only when each field is non-blank after trimming and the joined code is exactly
     * four characters; for "1", "2", " ", "4" the trim check fails. The background cast requires a
     * GradientDrawable, otherwise a ClassCastException is thrown.
     */
    private void updateNextButtonState() {
        if (otpDigit1.getText().toString().trim().equals("") || otpDigit2.getText().toString().trim().equals("") || otpDigit3.getText().toString().trim().equals("") || otpDigit4.getText().toString().trim().equals("") || getOtpCode().length() != 4) {
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
            // Disabled look and state; the matching enabled branch also hides the validation
            // message once a full code exists.
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        } else {
            nextButton.setEnabled(true);
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
            nextButton.setTextColor(Color.WHITE);
            try {
                if (getOtpCode().length() == 4)
                    validationErrorText.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears and focuses the field before fromId. Index 0 and the not-found value -99 do nothing;
     * for example a delete on an empty digit 3 (index 2) clears digit 2 and focuses it.
     */
    private void moveToPreviousField(int fromId) {
        int index = indexOfField(fromId);
        if (index > 0 && index < otpFields.size()) {
            EditText field = otpFields.get(index - 1);
            // This setText also runs the shared watcher, which tints the cleared field as empty.
            field.setText("");
            field.requestFocus();
        }
    }

    /**
     * For indexes 0..2 it focuses the next field only if that field is empty. Index 3, and also
     * -99 when the id is not found, take the else branch and submit the code.
     */
    private void moveToNextField(int fromId) {
        int index = indexOfField(fromId);
        if (index >= 0 && index < otpFields.size() - 1) {
            EditText field = otpFields.get(index + 1);
            if (field.getText().length() == 0) {
                field.requestFocus();
            }
        } else {
            // Submit branch: "invalid" goes through the new-device login, and its exceptions are
            // only printed here.
            if (page != null && page.equalsIgnoreCase("invalid")) {
                try {
                    verifyOtpNewDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                verifyOtp();
            }
        }
    }

    /**
     * Checks the four digits in fixed order and returns the first focused one; null when focus is
     * on invisibleInput or anywhere else, which makes the watcher and onKeyPressed skip their
     * field logic.
     */
    private EditText getFocusedField() {
        if (otpDigit1.isFocused()) {
            return otpDigit1;
        } else if (otpDigit2.isFocused()) {
            return otpDigit2;
        } else if (otpDigit3.isFocused()) {
            return otpDigit3;
        } else if (otpDigit4.isFocused()) {
            return otpDigit4;
        }
        return null;
    }

    /**
     * Maps KEYCODE_0..KEYCODE_9 to 0..9 and every other key to null, so onKeyPressed forwards only
     * digit keys into the next field.
     */
    private Integer keyCodeToDigit(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                return 0;
            case KeyEvent.KEYCODE_1:
                return 1;
            case KeyEvent.KEYCODE_2:
                return 2;
            case KeyEvent.KEYCODE_3:
                return 3;
            case KeyEvent.KEYCODE_4:
                return 4;
            case KeyEvent.KEYCODE_5:
                return 5;
            case KeyEvent.KEYCODE_6:
                return 6;
            case KeyEvent.KEYCODE_7:
                return 7;
            case KeyEvent.KEYCODE_8:
                return 8;
            case KeyEvent.KEYCODE_9:
                return 9;
            default:
                return null;
        }
    }

    /**
     * Joins the raw texts without trimming and stores the result in otpValue; "1","2","3","4"
     * gives "1234", and any empty field gives fewer than four characters.
     */
    private String getOtpCode() {
        otpValue = otpDigit1.getText().toString() + otpDigit2.getText().toString() + otpDigit3.getText().toString() + otpDigit4.getText().toString();
        return otpValue;
    }

    /**
     * Linear search by view id; returns -99 when no field matches, which fails the index >= 0
     * checks in the callers.
     */
    private Integer indexOfField(Integer id) {
        for (int index = 0; index < otpFields.size(); index++) {
            if (id.equals(otpFields.get(index).getId())) {
                return index;
            }
        }
        return -99;
    }

    /**
     * Sends a request for a new code: builds an OtpModel from stored preferences, serialises it
     * with Gson, encrypts and signs it, and posts it as JSON through viewModel.fetchOtp. A success
     * status stores the new token and starts a new countdown.
     */
    private void requestOtp() {
        AppUtils.showOverlayProgress(activity);
        OtpModel otpRequest;
        // Signup sources above 1 send an empty phone number and identify the user by email only.
        if (UserPreferences.getInstance(activity).getSignupSource() > 1) {
            otpRequest = new OtpModel("",
                    UserPreferences.getInstance(activity).getUserEmail(),
                    UserPreferences.getInstance(activity).getSignupSource(),
                    UserPreferences.getInstance(activity).getOtpToken());
        } else {
            otpRequest = new OtpModel(UserPreferences.getInstance(activity).getUserNumber(),
                    UserPreferences.getInstance(activity).getUserEmail(),
                    UserPreferences.getInstance(activity).getSignupSource(),
                    UserPreferences.getInstance(activity).getOtpToken());
        }

        // Encryption failures are only printed, so encrypted can stay null when the body is built.
        String data = new Gson().toJson(otpRequest);
        String encrypted = null;
        try {
            encrypted = CryptoHelper.getInstance(activity).encryptAndSign(data, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This request is labelled application/json, while verifyOtp sends the same kind of
        // payload as text/plain.
        RequestBody body = RequestBody.create(ApiRequests.parseMediaType("application/json"), encrypted);
        viewModel.fetchOtp(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class), body, CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onSuccess(OtpResponse otpResponse) {
                        AppUtils.dismissTopAndGeneralProgress();
                        // Clears any error left from an earlier wrong code before handling the new
                        // response.
                        if (validationErrorText.getVisibility() == View.VISIBLE)
                            validationErrorText.setVisibility(View.GONE);
                        if (otpResponse != null) {
                            if (otpResponse.getStatus() != null) {
                                // Compared with the R.string.Success resource; a null status does
                                // nothing beyond dismissing the progress overlay, and any other
                                // status is shown as a toast.
                                if (otpResponse.getStatus().equals(getResources().getString(R.string.Success))) {
                                    UserPreferences.getInstance(activity).setOtpToken(otpResponse.getOtpToken());
                                    UserPreferences.getInstance(activity).setUserNumber(UserPreferences.getInstance(activity).getUserNumber());
                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                    new Bundle().putSerializable(SignupGmailDTO.class.getSimpleName(), signupDto);
                                    SmsRetrieverBroadcastReceiver receiver = smsReceiver;
                                    // Starts a fresh three-minute timer; on this path the
                                    // countdown restarts only after the server confirms that a new
                                    // code was sent.
                                    startCountDown();
                                    timerText.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(activity, otpResponse.getStatus(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            AppUtils.onScreenReady(activity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.dismissTopAndGeneralProgress();
                        // Network and HTTP errors are handed to ApiRequests.handleHttpError after
                        // the overlay is dismissed.
                        ApiRequests.handleHttpError(e, activity);
                    }
                });
    }

    /**
     * Decides which digit changed by checking focus, so it assumes the edited field is the focused
     * one. Text moves focus forward and tints the next field; an empty field moves focus back (not
     * from digit 1) and gets the hint tint.
     */
    private void onOtpDigitChanged(Editable s) {
        if (otpDigit1.hasFocus()) {
            otpDigit1.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            // Character typed in digit 1
            if (s.length() > 0) {
                // Move to next input
                otpDigit2.requestFocus();
                otpDigit2.setCursorVisible(true);
                otpDigit2.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            } else {
                // Text deleted from digit 1
                otpDigit1.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (otpDigit2.hasFocus()) {
            otpDigit2.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            // Character typed in digit 2
            if (s.length() > 0) {
                // Move to next input
                otpDigit3.requestFocus();
                otpDigit3.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            } else {
                // Text deleted from digit 2
                // Move to previous input
                otpDigit1.requestFocus();
                otpDigit2.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (otpDigit3.hasFocus()) {
            otpDigit3.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            // Character typed in digit 3
            if (s.length() > 0) {
                // Move to next input
                otpDigit4.requestFocus();
                otpDigit4.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            } else {
                // Text deleted from digit 3
                // Move to previous input
                otpDigit2.requestFocus();
                otpDigit3.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (otpDigit4.hasFocus()) {
            otpDigit4.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            // Character written in digit 4
            if (s.length() > 0) {
                // The last digit has no field to move to, so the keyboard is kept up here and the
                // hand-off happens in the all-filled check below.
                otpDigit4.setCursorVisible(true);
                AppUtils.showKeyboard(otpDigit4, activity);
            } else {
                // Text deleted from digit 4
                // Move to previous input
                otpDigit3.requestFocus();
                otpDigit4.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        }
        // Once all four hold text, focus goes to invisibleInput, so extra keystrokes no longer
        // land in a digit field.
        if (otpDigit1.length() > 0 && otpDigit2.length() > 0 && otpDigit3.length() > 0 && otpDigit4.length() > 0) {
            invisibleInput.requestFocus();
        }
    }

    /**
     * Attaches one cursor-pinning watcher to each digit's current Editable.
     */
    private void attachSpanWatchers() {
        attachSpanWatcher(otpDigit1);
        attachSpanWatcher(otpDigit2);
        attachSpanWatcher(otpDigit3);
        attachSpanWatcher(otpDigit4);
    }

    /**
     * The SpanWatcher sits at 0..0 with INCLUSIVE_EXCLUSIVE and puts the cursor at the end of the
     * text whenever a span such as the selection changes. This keeps typing after the field's
     * single character.
     */
    private void attachSpanWatcher(final EditText editText) {
        SpanWatcher spanWatcher = new SpanWatcher() {
            @Override
            public void onSpanAdded(Spannable spannable, Object o, int i, int i1) {
            }

            @Override
            public void onSpanRemoved(Spannable spannable, Object o, int i, int i1) {
            }

            @Override
            public void onSpanChanged(Spannable spannable, Object o, int i, int i1, int i2, int i3) {
                try {
                    // Exceptions from setSelection are printed so that a span callback cannot
                    // break text entry.
                    editText.setSelection(editText.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        };
        // setText installs a new Editable, which drops this watcher; onKeyPressed attaches it
        // again to every field on each key.
        editText.getText().setSpan(spanWatcher, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Reads page and pin, picks the description text, binds the views, attaches the watcher,
     * starts the countdown and fills otpFields. signupDto must already be set by onCreateView.
     */
    private void initViews(View view) {
        // Keeps the soft keyboard visible and resizes the window so the fields stay on screen
        // above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView otpTextDesc = view.findViewById(R.id.otp_text_desc);
        TextView wrongEmailAddressTxt = view.findViewById(R.id.wrong_email_txt);
        TextView signupText = view.findViewById(R.id.signup);
        changeEmailText = view.findViewById(R.id.change_email_txt);
        remainingResends = 0;
        Bundle receivedBundle = getArguments();
        if (receivedBundle != null) {
            // Bundle.getString returns null for a missing key, which is why every page check below
            // tests for null first.
            page = receivedBundle.getString("page");
            pin = receivedBundle.getString("pin");
        }
        // signupDto comes from the arguments in onCreateView, which sets it just before calling
        // this method.
        if (signupDto != null) {
            emailId = signupDto.getEmailId();
        }

        if (page != null && page.equalsIgnoreCase("invalid")) {
            try {
                wrongEmailAddressTxt.setVisibility(View.INVISIBLE);
                changeEmailText.setVisibility(View.INVISIBLE);
                otpTextDesc.setText(getResources().getString(R.string.otp_desc_new_device));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wrongEmailAddressTxt.setVisibility(View.VISIBLE);
            changeEmailText.setVisibility(View.VISIBLE);
            otpTextDesc.setText(getResources().getString(R.string.otp_desc) + " " + emailId + getResources().getString(R.string.txt_please_check));
        }

        // The phone number is read once here; verifyOtp uses this copy, not a fresh preference
        // read.
        phoneNumber = UserPreferences.getInstance(activity).getUserNumber();
        signupText.setText("");
        TextView textView10 = view.findViewById(R.id.textView10);
        otpDigit1 = view.findViewById(R.id.otp1);
        otpDigit2 = view.findViewById(R.id.otp2);
        otpDigit3 = view.findViewById(R.id.otp3);
        otpDigit4 = view.findViewById(R.id.otp4);
        invisibleInput = view.findViewById(R.id.invisible_edit_text);
        validationErrorText = view.findViewById(R.id.validation_otp_txt);
        if (validationErrorText.getVisibility() == View.VISIBLE)
            validationErrorText.setVisibility(View.GONE);
        resendText = view.findViewById(R.id.resend);
        timerText = view.findViewById(R.id.second);
        changeEmailText.setOnClickListener(this);
        nextButton = view.findViewById(R.id.next);
        backButton = view.findViewById(R.id.imageView2);
        // Goes back at once through the back stack, then shows the keyboard on digit 1 again.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                AppUtils.showKeyboard(otpDigit1, activity);
            }
        });
        otpDigit1.addTextChangedListener(otpTextWatcher);
        otpDigit2.addTextChangedListener(otpTextWatcher);
        otpDigit3.addTextChangedListener(otpTextWatcher);
        otpDigit4.addTextChangedListener(otpTextWatcher);
        // invisibleInput shares the watcher so the Next button state is still refreshed while it
        // holds focus.
        invisibleInput.addTextChangedListener(otpTextWatcher);
        AppUtils.showKeyboard(otpDigit1, activity);
        // All fields are empty at this point, so Next starts disabled.
        updateNextButtonState();
        nextButton.setOnClickListener(this);
        nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        resendText.setOnClickListener(this);
        startCountDown();
        // The list belongs to the fragment instance but the views are rebuilt each time
        // onCreateView runs, so clearing first keeps exactly the four current fields.
        otpFields.clear();
        otpFields.add(otpDigit1);
        otpFields.add(otpDigit2);
        otpFields.add(otpDigit3);
        otpFields.add(otpDigit4);
        attachSpanWatchers();
    }

    /**
     * Counts down 180000 ms in 1000 ms ticks, shows the remaining time and keeps resend
     * unclickable; onFinish ends the attempt.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(1000 * 60 * 3, 1000) {
            public void onTick(long millisUntilFinished) {
                String hms = "" + String.format("0%d : %d sec", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                // Minutes plus leftover seconds: 125000 ms gives toMinutes 2 and 125 - 120 = 5
                // seconds, shown as "02 : 05 sec".
                timerText.setText("" + String.format("0%d : %02d sec", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                // Re-applied on every tick, so resend cannot be clicked while any time remains.
                resendText.setClickable(false);
                if (hms.equals("00:0")) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timerText.setText("00:00");
                        }
                    }, 1000);
                }
            }

            // On expiry the SMS receiver is unregistered; an exception, for example when it is not
            // registered, is printed and the UI update still runs.
            public void onFinish() {
                try {
                    // Unregistering here stops a late SMS from filling fields that are about to be
                    // cleared and disabled.
                    if (smsRetrieverReceiver != null)
                        getActivity().unregisterReceiver(smsRetrieverReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // getContext is null once the fragment is detached, and getResources would
                    // then throw, so the UI work is skipped.
                    if (getContext() != null) {
                        resendText.setText(getResources().getString(R.string.otp_resend));
                        resendText.setTextColor(getResources().getColor(R.color.colorBorderButton));
                        timerText.setVisibility(View.GONE);
                        otpDigit1.setText("");
                        otpDigit2.setText("");
                        otpDigit3.setText("");
                        otpDigit4.setText("");
                        otpDigit1.setEnabled(false);
                        otpDigit2.setEnabled(false);
                        otpDigit3.setEnabled(false);
                        otpDigit4.setEnabled(false);
                        // Allows two resends. The first expiry leaves 1 remaining after it, the
                        // second leaves 0. The third expiry leaves the screen through onBackPressed.
                        if (resendCount < 2) {
                            // This listener replaces the click handling set in initViews, so after
                            // the first expiry resend taps reach this handler and not the
                            // R.id.resend case in onClick.
                            resendCount++;
                            remainingResends = 2 - resendCount;
                            resendText.setClickable(true);
                            resendText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Starts the Play services SMS Retriever for the next
                                        // code; success and failure are only logged.
                                        SmsRetrieverClient client = SmsRetriever.getClient(activity);
                                        Task<Void> task = client.startSmsRetriever();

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

                                        // Registered again because onFinish unregistered it.
                                        IntentFilter filter = new IntentFilter();
                                        filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
                                        // The permission argument lets only senders that hold that
                                        // permission deliver broadcasts to this receiver.
                                        activity.registerReceiver(smsRetrieverReceiver, filter, "com.google.android.gms.auth.api.phone.permission.SEND", null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Shows the remaining count; after the first expiry it reads
                                    // "(1x)".
                                    resendText.setText(getResources().getString(R.string.otp_resend) + " (" + remainingResends + "x)");
                                    otpDigit1.setEnabled(true);
                                    otpDigit2.setEnabled(true);
                                    otpDigit3.setEnabled(true);
                                    otpDigit4.setEnabled(true);
                                    // Stays unclickable until the next timer expires, because
                                    // onTick turns clickability off on every tick as well.
                                    resendText.setClickable(false);
                                    otpDigit1.setText("");
                                    otpDigit2.setText("");
                                    otpDigit3.setText("");
                                    otpDigit4.setText("");
                                    otpDigit1.requestFocus();
                                    // The new-device path restarts the countdown right away, while
                                    // requestOtp restarts it only after a successful response.
                                    if (page != null && page.equalsIgnoreCase("invalid")) {
                                        startCountDown();
                                        timerText.setVisibility(View.VISIBLE);
                                        if (validationErrorText.getVisibility() == View.VISIBLE)
                                            validationErrorText.setVisibility(View.GONE);
                                        try {
                                            requestOtpNewDevice();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        requestOtp();
                                    }
                                }
                            });
                        } else {
                            // Third expiry: no resend is left, so the screen is left through
                            // onBackPressed.
                            activity.onBackPressed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Formats the R.string.login_input template with user id, pin, FCM code, stored auth token and
     * signup source, then encrypts it through CryptoHelper.resetInstance. Sends it as plain text
     * through loginWithRequest; encryption errors propagate to the caller.
     */
    private void requestOtpNewDevice() throws Exception {
        try {
            String versionName = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Template arguments are positional, so their order must match the placeholders in the
        // login_input resource.
        String encrypted = CryptoHelper.resetInstance(activity).encryptAndSign(activity.getResources().getString(R.string.login_input,
                UserPreferences.getInstance(activity).getUserId(),
                pin,
                UserPreferences.getInstance(activity).getFcmCode(),
                UserPreferences.getInstance(activity).getGmailAuthToken(),
                String.valueOf(UserPreferences.getInstance(activity).getSignupSource())
        ), true);
        // Exceptions from loginWithRequest are printed here; encryption failures above are thrown
        // to the caller.
        RequestBody body = RequestBody.create(ApiRequests.parseMediaType(activity.getString(R.string.mediaType_plain)), encrypted);
        try {
            loginWithRequest(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as requestOtpNewDevice but uses the login_input_otp template, which also carries the
     * entered code and the stored code token, so the server checks the code while logging in.
     */
    private void verifyOtpNewDevice() throws Exception {
        try {
            String versionName = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The argument order must match the placeholders of login_input_otp.
        String encrypted = CryptoHelper.resetInstance(activity).encryptAndSign(activity.getResources().getString(R.string.login_input_otp,
                UserPreferences.getInstance(activity).getUserId(),
                pin,
                UserPreferences.getInstance(activity).getFcmCode(),
                getOtpCode(),
                UserPreferences.getInstance(activity).getOtpToken(),
                UserPreferences.getInstance(activity).getGmailAuthToken(),
                String.valueOf(UserPreferences.getInstance(activity).getSignupSource())
        ), true);
        RequestBody body = RequestBody.create(ApiRequests.parseMediaType(activity.getString(R.string.mediaType_plain)), encrypted);
        try {
            loginWithRequest(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verifies the code for the normal path: builds an OtpModel with the entered code, encrypts it
     * and posts it through viewModel.resendOtp. A success status moves on to CREATEID_SCREEN.
     */
    private void verifyOtp() {
        AppUtils.showOverlayProgress(activity);
        // The code is parsed as an int, so "0123" is sent as 123. A non-numeric or short value
        // throws NumberFormatException, which this method does not catch.
        OtpModel otpRequest = new OtpModel(phoneNumber,
                UserPreferences.getInstance(activity).getUserEmail(),
                Integer.parseInt(getOtpCode()),
                UserPreferences.getInstance(activity).getOtpToken());
        String data = new Gson().toJson(otpRequest);
        String encrypted = null;
        try {
            encrypted = CryptoHelper.getInstance(activity).encryptAndSign(data, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as text/plain because the body is the encrypted string.
        RequestBody body = RequestBody.create(ApiRequests.parseMediaType("text/plain"), encrypted);
        // The request goes through the view model's resendOtp method with the same encrypted
        // OtpModel body format.
        viewModel.resendOtp(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class), body, CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onSuccess(OtpResponse otpResponse) {
                        AppUtils.dismissTopAndGeneralProgress();
                        try {
                            if (otpResponse != null) {
                                if (otpResponse.getStatus() != null) {
                                    // Compared with the literal "Success", not with the string
                                    // resource used in requestOtp.
                                    if (otpResponse.getStatus().equals("Success")) {
                                        UserPreferences.getInstance(activity).setOtpToken(otpResponse.getOtpToken());
                                        // Both analytics helpers get the timer label's current
                                        // text, which is the remaining time when the code was
                                        // accepted.
                                        AppboyEvents.logLoginOtp(activity, timerText.getText().toString());
                                        AppsFlyerEvents.trackVerifyOtp(activity, timerText.getText().toString());
                                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                        Toast.makeText(activity, getResources().getString(R.string.otp_verification), Toast.LENGTH_SHORT).show();
                                        // Cancelled before navigating so a later onFinish cannot
                                        // clear or disable fields or call onBackPressed.
                                        countDownTimer.cancel();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable(SignupGmailDTO.class.getSimpleName(), signupDto);
                                        navigator.onPaymentResult(AppScreen.CREATEID_SCREEN, bundle);
                                    } else if (otpResponse.getStatus().equals("Failure")) {
                                        otpDigit1.setText("");
                                        otpDigit2.setText("");
                                        otpDigit3.setText("");
                                        otpDigit4.setText("");
                                        otpDigit1.requestFocus();
                                        wrongAttemptCount++;
                                        validationErrorText.setVisibility(View.VISIBLE);
                                    } else {
                                        // Any other status keeps the entered digits but shows both
                                        // the validation message and the status text.
                                        otpDigit1.requestFocus();
                                        validationErrorText.setVisibility(View.VISIBLE);
                                        Toast.makeText(activity, otpResponse.getStatus(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // A null response only marks the screen ready, with no message.
                                AppUtils.onScreenReady(activity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            AppUtils.dismissTopAndGeneralProgress();
                            ApiRequests.handleHttpError(e, activity);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts a login body through ApiRequests.loginWithBody. A non-empty access token stores the
     * session data, sets the language and navigates to DASHBOARD with isRegistered false; a null
     * or empty token only dismisses the overlay.
     */
    private void loginWithRequest(RequestBody body) {
        AppUtils.showOverlayProgress(activity);
        ApiRequests.loginWithBody(RetrofitFactory.createRootApi(activity).create(ApiService.class), body, CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<LoginModel>() {
                    @Override
                    public void onSuccess(LoginModel loginResponse) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (loginResponse != null) {
                            // Both null and empty tokens are treated as a failed login without
                            // navigation.
                            if ((loginResponse.getAccess_token() != null) && (!loginResponse.getAccess_token().isEmpty())) {
                                UserPreferences.getInstance(activity).setAccessToken(loginResponse.getAccess_token());
                                UserPreferences.getInstance(activity).setUserPin(pin);
                                UserPreferences.getInstance(activity).setUserName(loginResponse.getUsername());
                                // "en" in any case maps to language 1 and locale "en"; any other
                                // value maps to 2 and locale "in".
                                if (loginResponse.getAccept_Language().equalsIgnoreCase("en")) {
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
                                loginBundle = new Bundle();
                                loginBundle.putBoolean("isRegistered", false);
                                AppboyEvents.logLogin(activity, loginResponse.getUsername(), loginResponse.getEmailId(), "", "", loginResponse.getMobileNo());
                                UserPreferences.getInstance(activity).setWmFromLogin(Boolean.TRUE);
                                navigator.onPaymentResult(AppScreen.DASHBOARD, loginBundle);
                            }
                        } else {
                            AppUtils.onScreenReady(activity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are shown by handleLoginError before the overlay is dismissed.
                        handleLoginError(e, activity);
                        AppUtils.dismissTopAndGeneralProgress();
                    }
                });
    }

    /**
     * Reads the HTTP error body, decrypts it, parses an ErrorResponse and reacts by status code.
     * Non-HTTP errors show nothing, and every path returns the same "Please try later." string.
     */
    public String handleLoginError(Throwable e, Context context) {
        try {
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                String errorDec = null;
                Gson gson = new Gson();
                Type type = new TypeToken<ErrorResponse>() {
                }.getType();
                ErrorResponse errorResponse = null;
                try {
                    // If reading or decrypting fails, errorDec keeps its last value (null or the
                    // raw body), and the parsing below works on that value.
                    errorDec = httpException.response().errorBody().string();
                    errorDec = CryptoHelper.getInstance(context).verifyAndDecrypt(errorDec);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Log.d("error code", "decrypt : " + httpException.code());
                Log.d("error message123", "decrypt : " + errorDec);
                // 400 and the default case show error_description; 401 also resets the digits; 423
                // opens the locked dialog; 429 shows nothing.
                switch (httpException.code()) {
                    case 400:
                        errorResponse = gson.fromJson(errorDec, type);
                        Toast.makeText(activity, errorResponse.getError_description(), Toast.LENGTH_SHORT).show();
                        break;
                    // A rejected code: the message is shown and the digits are cleared so the user
                    // can type the code again from digit 1.
                    case 401:
                        errorResponse = gson.fromJson(errorDec, type);
                        Toast.makeText(activity, errorResponse.getError_description(), Toast.LENGTH_SHORT).show();
                        otpDigit1.setText("");
                        otpDigit2.setText("");
                        otpDigit3.setText("");
                        otpDigit4.setText("");
                        otpDigit1.requestFocus();
                        validationErrorText.setVisibility(View.VISIBLE);
                        break;
                    // Parse failures here are caught locally, so they never reach the outer JSON
                    // handler and no toast is shown.
                    case 423:
                        try {
                            errorResponse = gson.fromJson(errorDec, type);
                            AppUtils.showLockedDialog(context, errorResponse.getHeader(), errorResponse.getMessage());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    // Status 429 is handled silently with no message.
                    case 429:
                        break;
                    default:
                        errorResponse = gson.fromJson(errorDec, type);
                        Toast.makeText(activity, errorResponse.getError_description(), Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                // Not an HttpException, so no message is shown and only the string is returned.
                return "Please try later.";
            }
        } catch (JsonSyntaxException | IllegalStateException jsonException) {
            // Reached when the decrypted body is not valid ErrorResponse JSON.
            Toast.makeText(activity, "Please try later.", Toast.LENGTH_SHORT).show();
            return "Please try later.";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "Please try later.";
    }

    /**
     * Handles raw key presses for the focused digit. Delete either consumes backspacePending or,
     * on an empty field, steps back. A digit on a filled field can be forwarded into the next
     * field. Span watchers are then attached again to all fields.
     */
    public void onKeyPressed(int keyCode, KeyEvent event) {
        EditText focusedField = getFocusedField();
        if (focusedField != null) {
            // When backspacePending is set, the delete only removed this field's character; only a
            // delete on an already-empty field moves back, so digit 3 empty clears digit 2.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (backspacePending) {
                    backspacePending = false;
                } else {
                    if (focusedField.getText().length() == 0) {
                        moveToPreviousField(focusedField.getId());
                    }
                }
            } else {
                // Example: digit 2 holds "5", digitTyped is true and the user presses 8; digit 3
                // gets "8" and focus with the cursor at the end.
                if (focusedField.getText().length() > 0) {
                    backspacePending = false;
                    // The first key on a filled field only arms digitTyped; the next digit key is
                    // forwarded.
                    if (digitTyped) {
                        int index = indexOfField(focusedField.getId());
                        if (index >= 0 && index < otpFields.size() - 1 && keyCodeToDigit(keyCode) != null) {
                            EditText field = otpFields.get(index + 1);
                            field.setText("" + keyCodeToDigit(keyCode));
                            field.requestFocus();
                            field.setSelection(field.getText().length());
                        }
                    }
                    digitTyped = true;
                } else {
                    backspacePending = false;
                }
            }
        }
        // Earlier setText calls replaced the Editables, so every field gets a watcher attached to
        // its current Editable again.
        for (EditText editText : otpFields) {
            attachSpanWatcher(editText);
        }
    }

    /**
     * Runs after onCreateView, so the view model exists before any request method needs it, and
     * the SMS receiver starts listening for the first code.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment through ViewModelProviders.of(this).
        viewModel = ViewModelProviders.of(this).get(OtpViewModel.class);
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // Registration errors are only printed, so the screen still works with manual entry.
            activity.registerReceiver(smsRetrieverReceiver, filter, "com.google.android.gms.auth.api.phone.permission.SEND", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * change_email_txt leaves the screen, resend requests a new code and next verifies the code,
     * each chosen by page; the resend case applies only until onFinish replaces resendText's
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The new-device path returns to LOGIN_SCREEN_ONE; otherwise the back stack is popped,
            // or onBackPressed is used when the stack is empty.
            case R.id.change_email_txt:
                try {
                    if (page != null && page.equalsIgnoreCase("invalid")) {
                        navigator.onPaymentStarted(AppScreen.LOGIN_SCREEN_ONE);
                    } else {
                        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            activity.getSupportFragmentManager().popBackStackImmediate();
                        } else {
                            activity.onBackPressed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Clears the digits and shows the timer before sending the request, so stale digits
            // are never submitted with the new code.
            case R.id.resend: {
                otpDigit1.setText("");
                otpDigit2.setText("");
                otpDigit3.setText("");
                otpDigit4.setText("");
                timerText.setVisibility(View.VISIBLE);
                if (page != null && page.equalsIgnoreCase("invalid")) {
                    try {
                        requestOtpNewDevice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    requestOtp();
                }
                break;
            }
            // Same path choice as typing the fourth digit, which calls the same verify methods
            // through moveToNextField.
            case R.id.next: {
                if (page != null && page.equalsIgnoreCase("invalid")) {
                    try {
                        verifyOtpNewDevice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    verifyOtp();
                }
            }
            break;
        }
    }

    /**
     * Inflates the layout, reads signupDto from the arguments under SignupGmailDTO's simple class
     * name, then calls initViews, which needs both the view and signupDto.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_otp, container, false);
        arguments = getArguments();
        if (arguments != null) {
            // The key is the class's simple name, so the caller must store the DTO under that same
            // string.
            signupDto = (SignupGmailDTO) arguments.getSerializable(SignupGmailDTO.class.getSimpleName());
        }
        // Must run after signupDto is read, because initViews builds the description from its
        // email.
        initViews(rootView);
        return rootView;
    }

    /**
     * Cancels the latest timer and unregisters the SMS receiver; if onFinish already unregistered
     * it, the exception is printed and ignored.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) countDownTimer.cancel();

        // The exception is caught so that super.onDestroy still runs.
        try {
            if (smsRetrieverReceiver != null)
                getActivity().unregisterReceiver(smsRetrieverReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Stops the timer so its callbacks do not write to views that are being destroyed; onDestroy
     * cancels it again without harm.
     */
    @Override
    public void onDestroyView() {
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Only delegates to the base class; there is no extra cleanup on stop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
