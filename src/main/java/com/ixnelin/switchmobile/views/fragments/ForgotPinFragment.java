/*
 * Runs the one-time-code step of resetting a PIN: four single-digit fields collect a code, which
 * is serialized with Gson, passed through CryptoHelper.encryptAndSign and posted through
 * PinViewModel, and a "Success" reply moves the navigator to the reset-PIN screen. A shared
 * TextWatcher, the key handler onOtpKeyDown and per-field SpanWatchers cooperate through the
 * otpFields list and the justFilled and autoAdvance flags. Together they move focus forward on
 * entry and back on delete, and keep each cursor at the end of its field. A 180-second
 * CountDownTimer, started when the view is built and again after each successful resend, gates the
 * resend link; when it runs out the fields are cleared and disabled, and up to two resends are
 * offered before the screen is left. An SMS retriever receiver, registered in onActivityCreated
 * and on each resend, writes a received code into the four fields.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.broadCastReceiver.SmsRetrieverBroadcastReceiver;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.PinViewModel;
import com.ixnelin.switchmobile.model.OtpModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.AppScreen;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Relies on the activity and navigator fields inherited from BaseFragment for context,
 * preferences, progress overlays and screen changes.
 */
public class ForgotPinFragment extends BaseFragment implements View.OnClickListener {
    private PinViewModel viewModel;
    /**
     * Read once in initViews and sent by verifyOtp; requestOtp reads the number from
     * UserPreferences again instead of using this field.
     */
    private String phoneNumber;
    private View rootView;

    // UI components
    TextView descriptionText;
    TextView timerText;
    TextView resendText;
    TextView validationText;
    private Button nextButton;
    ImageView backImage;

    // PIN/OTP EditTexts
    private EditText otpDigit1;
    private EditText otpDigit2;
    private EditText otpDigit3;
    private EditText otpDigit4;

    EditText invisibleEditText;
    /**
     * Holds the timer most recently created by startCountdown; it is cancelled on successful
     * verification and in onDestroyView and onDestroy.
     */
    CountDownTimer countDownTimer;

    private SmsRetrieverBroadcastReceiver smsReceiver;
    /**
     * Counts timer expiries that offered a resend; onFinish raises it to at most 2.
     */
    int resendCount = 0;
    private ArrayList<EditText> otpFields = new ArrayList<>();

    /**
     * Always 2 minus resendCount once set, and shown in the resend label as "(Nx)".
     */
    int resendsLeft = 0;

    /**
     * The value array must hold at least four characters; indexes 0 to 3 go to fields 1 to 4, and
     * each setText runs otpTextWatcher, which refreshes the next button and moves focus.
     */
    private SmsRetrieverBroadcastReceiver smsRetrieverReceiver = new SmsRetrieverBroadcastReceiver() {
        @Override
        protected void onOtpReceived(String s,char[] value) {
            otpDigit1.setText(value[0] + "");
            otpDigit2.setText(value[1] + "");
            otpDigit3.setText(value[2] + "");
            otpDigit4.setText(value[3] + "");

        }
    };


    /**
     * Set by beforeTextChanged when the focused field already held text before an edit, and read
     * and cleared by onOtpKeyDown, so a delete key press that follows skips stepping back to the
     * previous field once.
     */
    boolean justFilled = false;

    /**
     * Enables the button only when all four fields are non-blank after trimming and their
     * concatenation is exactly 4 characters; for example "1","2","3","45" gives length 5 and
     * leaves it disabled. The cast requires the button background to be a GradientDrawable.
     */
    private void updateSubmitButton() {
        if (!otpDigit1.getText().toString().trim().equals("") &&
                !otpDigit2.getText().toString().trim().equals("") &&
                !otpDigit3.getText().toString().trim().equals("") &&
                !otpDigit4.getText().toString().trim().equals("") &&
                getOtpCode().length() == 4) {
            nextButton.setEnabled(true);
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
            nextButton.setTextColor(Color.WHITE);
        } else {
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        }
    }
    /**
     * Set by onOtpKeyDown after a key lands on a filled field and cleared by beforeTextChanged
     * when the next field already has text; while true, a further digit key on a filled field is
     * written into the following field.
     */
    boolean autoAdvance = false;

    /**
     * One instance serves all four digits and invisibleEditText; currentField captured in
     * beforeTextChanged is reused in afterTextChanged, so both callbacks refer to the field that
     * had focus when the edit began, even if focus moves in between.
     */
    private TextWatcher otpTextWatcher = new TextWatcher() {
        EditText currentField;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Capture the currently focused EditText.
            currentField = getFocusedEditText();
            if (currentField != null) {
                int idx = indexOfField(currentField.getId());
                // Disable autoAdvance when the next field already has text.
                if (idx >= 0 && idx < otpFields.size() - 1) {
                    EditText nextField = otpFields.get(idx + 1);
                    if (nextField.getText().length() > 0) {
                        autoAdvance = false;
                    }
                }
                // Remember that the current field already had text before this change.
                if (currentField.getText().length() > 0) {
                    justFilled = true;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // moveFocusAfterInput may already shift focus, so the step below works from
            // currentField captured before the edit rather than from the field now focused.
            moveFocusAfterInput(s);
            // If the current field has text, move focus to the next empty field.
            if (currentField != null && currentField.getText().length() > 0) {
                // For the fourth field, focusNextField calls verifyOtp, so entering the last digit
                // submits the code without pressing next.
                focusNextField(currentField.getId());
            }
        }
    };

    /**
     * Linear scan of otpFields by view id; returns -99 when no field matches, and callers treat
     * any negative index as not found.
     */
    private int indexOfField(int id) {
        for (int i = 0; i < otpFields.size(); i++) {
            if (otpFields.get(i).getId() == id) {
                return i;
            }
        }
        return -99;
    }

    /**
     * For indexes 0 to 2 it focuses the next field only if that field is empty; any other index,
     * including 3 for the last field and -99 for not found, starts verifyOtp.
     */
    private void focusNextField(int currentId) {
        int idx = indexOfField(currentId);
        if (idx >= 0 && idx < otpFields.size() - 1) {
            EditText nextField = otpFields.get(idx + 1);
            // Only focus the next field if it is empty.
            if (nextField.getText().length() == 0) {
                nextField.requestFocus();
            }
        } else {
            verifyOtp();
        }
    }

    /**
     * Acts only for indexes 1 to 3: it clears the previous field and focuses it, which runs
     * otpTextWatcher again; index 0 or an unknown id does nothing.
     */
    private void clearAndFocusPrevious(int currentId) {
        int idx = indexOfField(currentId);

        if (idx > 0 && idx < otpFields.size()) {
            EditText previousField = otpFields.get(idx - 1);
            previousField.setText("");
            previousField.requestFocus();
        }
    }

    /**
     * Checks the fields in order 1 to 4 and returns null when focus is elsewhere, including on
     * invisibleEditText.
     */
    private EditText getFocusedEditText() {
        if (otpDigit1.isFocused()) return otpDigit1;
        if (otpDigit2.isFocused()) return otpDigit2;
        if (otpDigit3.isFocused()) return otpDigit3;
        if (otpDigit4.isFocused()) return otpDigit4;
        return null;
    }

    /**
     * Returns a boxed Integer so that null can mark a non-digit key; for example KEYCODE_7 gives 7
     * and KEYCODE_A gives null.
     */
    private Integer mapKeyCodeToDigit(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0: return 0;
            case KeyEvent.KEYCODE_1: return 1;
            case KeyEvent.KEYCODE_2: return 2;
            case KeyEvent.KEYCODE_3: return 3;
            case KeyEvent.KEYCODE_4: return 4;
            case KeyEvent.KEYCODE_5: return 5;
            case KeyEvent.KEYCODE_6: return 6;
            case KeyEvent.KEYCODE_7: return 7;
            case KeyEvent.KEYCODE_8: return 8;
            case KeyEvent.KEYCODE_9: return 9;
            default: return null;
        }
    }

    /**
     * Concatenates the raw field texts without trimming; verifyOtp parses the result as an int, so
     * "0042" is sent as 42, and any non-digit or empty content makes Integer.parseInt throw.
     */
    private String getOtpCode() {
        return otpDigit1.getText().toString() + otpDigit2.getText().toString() +
                otpDigit3.getText().toString() + otpDigit4.getText().toString();
    }

    /** --- Fragment Lifecycle & Setup --- **/
    public ForgotPinFragment() {
        // Required empty public constructor
    }
    /**
     * Takes no arguments; the number, user id and token all come from UserPreferences.
     */
    public static ForgotPinFragment newInstance() {
        return new ForgotPinFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewModel is assigned here, after onCreateView, so requestOtp and verifyOtp depend on
        // this step having run.
        viewModel = ViewModelProviders.of(this).get(PinViewModel.class);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // Registered on the host activity; onFinish and onDestroy unregister it, and the
            // resend listener registers it again. A failure here is only logged.
            activity.registerReceiver(smsRetrieverReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the resend view and the next button. Clearing the fields first lets the watcher reset
     * focus and the button before the new request. Once the countdown finishes, onFinish gives the
     * resend view its own listener in place of this one.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next) {
            verifyOtp();
        } else if (view.getId() == R.id.resend) {
            otpDigit1.setText("");
            otpDigit2.setText("");
            otpDigit3.setText("");
            otpDigit4.setText("");
            requestOtp();
        }
    }

    /**
     * Asks for a new code. It builds OtpModel from the stored number, user id and token, converts
     * it to JSON, encrypts and signs it, sends it as a text/plain body through
     * viewModel.submitPin, and restarts the countdown on success.
     */
    private void requestOtp() {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        // The code argument is 0 here, while verifyOtp passes the typed digits in the same slot.
        OtpModel otpModel = new OtpModel(UserPreferences.getInstance(activity).getUserNumber(), UserPreferences.getInstance(activity).getUserId(), 0, UserPreferences.getInstance(activity).getOtpToken());
        Gson gson = new Gson();
        String json = gson.toJson(otpModel);
        String encryptRequest = null;
        try {
            encryptRequest = CryptoHelper.getInstance(activity).encryptAndSign(json, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        okhttp3.RequestBody body = okhttp3.RequestBody.create(ApiRequests.parseMediaType("text/plain"), encryptRequest);
        viewModel.submitPin(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class), body, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(@NonNull OtpResponse otpResponse) {
                try {
                    AppUtils.dismissTopAndGeneralProgress();
                    if (otpResponse != null) {
                        if (otpResponse.getStatus() != null) {
                            // Compares against the localized R.string.Success text, whereas
                            // verifyOtp compares with the literal "Success".
                            if (otpResponse.getStatus().equals(getResources().getString(R.string.Success))) {
                                // The returned token replaces the stored one and is the token the
                                // next verifyOtp sends.
                                UserPreferences.getInstance(activity).setOtpToken(otpResponse.getOtpToken());
                                UserPreferences.getInstance(activity).setUserNumber(UserPreferences.getInstance(activity).getUserNumber());
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                SmsRetrieverBroadcastReceiver smsReceiver = ForgotPinFragment.this.smsReceiver;
                                // Starts a fresh three-minute window for the new code and replaces
                                // the countDownTimer reference; its first tick makes resend
                                // unclickable again.
                                startCountdown();
                                timerText.setVisibility(View.VISIBLE);
                            } else {
                                // Any status other than success is shown to the user as a toast of
                                // the raw status text.
                                Toast.makeText(activity, otpResponse.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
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
                    // HTTP and network failures are delegated to ApiRequests.handleHttpError after
                    // the progress overlay is removed.
                    ApiRequests.handleHttpError(throwable, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Acts on whichever digit has focus. Non-empty text tints that field and focuses the next one;
     * empty text, as after a delete, focuses the previous one and tints the emptied field with the
     * hint colour. The fourth field keeps focus and shows the keyboard when filled.
     */
    private void moveFocusAfterInput(@NonNull Editable editable) {
        if (otpDigit1.hasFocus()) {
            otpDigit1.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (editable.length() > 0) {
                otpDigit2.requestFocus();
                // Show cursor and change background tint for next EditText
                otpDigit2.setCursorVisible(true);
                otpDigit2.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            } else {
                otpDigit1.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (otpDigit2.hasFocus()) {
            otpDigit2.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (editable.length() > 0) {

                otpDigit3.requestFocus();
                // Change background tint for next EditText
                otpDigit3.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            } else {
                otpDigit1.requestFocus();
                otpDigit2.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (otpDigit3.hasFocus()) {
            otpDigit3.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (editable.length() > 0) {

                otpDigit4.requestFocus();
                // Change background tint for next EditText
                otpDigit4.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            } else {
                otpDigit2.requestFocus();
                otpDigit3.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        } else if (otpDigit4.hasFocus()) {
            otpDigit4.setBackgroundTintList(getResources().getColorStateList(R.color.colorBorderButton));
            if (editable.length() > 0) {
                otpDigit4.setCursorVisible(true);  // Show cursor in otpDigit4
                AppUtils.showKeyboard(otpDigit4, activity);
                otpDigit1.setCursorVisible(true);  // Show cursor in otpDigit1
            } else {
                otpDigit3.requestFocus();
                otpDigit4.setBackgroundTintList(getResources().getColorStateList(R.color.colorHint));
            }
        }
        // Parking focus on invisibleEditText once all four hold text makes getFocusedEditText
        // return null, so beforeTextChanged and onOtpKeyDown then leave the digits alone.
        if (otpDigit1.length() > 0 && otpDigit2.length() > 0 && otpDigit3.length() > 0 && otpDigit4.length() > 0) {
            invisibleEditText.requestFocus();
        }
    }
    /**
     * Run once from initViews after otpFields is filled; onOtpKeyDown attaches the same kind of
     * watcher again on key presses.
     */
    private void attachSpanWatchers() {
        attachSelectionWatcher(otpDigit1);
        attachSelectionWatcher(otpDigit2);
        attachSelectionWatcher(otpDigit3);
        attachSelectionWatcher(otpDigit4);
    }
    /**
     * Attach a SpanWatcher to the EditText so that whenever a span (like the cursor)
     * changes, the selection is moved to the end.
     */
    private void attachSelectionWatcher(EditText field) {
        SpanWatcher spanWatcher = new SpanWatcher() {
            @Override
            public void onSpanAdded(Spannable text, Object what, int start, int end) {

            }

            @Override
            public void onSpanRemoved(Spannable text, Object what, int start, int end) {

            }

            @Override
            public void onSpanChanged(@NonNull Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
                // When span changes, ensure the cursor is at the end of text.
                try {
                    field.setSelection(field.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Attached as a zero-length span at the start of the field's Editable, which is how
        // Spannable text delivers span events to a SpanWatcher.
        field.getText().setSpan(spanWatcher, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    /**
     * Runs on every onCreateView, so the timer restarts and the listeners are rebound whenever the
     * view is rebuilt.
     */
    private void initViews(@NonNull View rootView) {
        // Get phone number from preferences
        phoneNumber = UserPreferences.getInstance(activity).getUserNumber();
        // Assign UI components
        TextView titleText = rootView.findViewById(R.id.textView10);
        validationText = rootView.findViewById(R.id.validation_otp_txt);
        descriptionText = rootView.findViewById(R.id.otp_text_desc);
        otpDigit1 = rootView.findViewById(R.id.otp1);
        otpDigit2 = rootView.findViewById(R.id.otp2);
        otpDigit3 = rootView.findViewById(R.id.otp3);
        otpDigit4 = rootView.findViewById(R.id.otp4);
        invisibleEditText = rootView.findViewById(R.id.invisible_edit_text);
        resendText = rootView.findViewById(R.id.resend);
        timerText = rootView.findViewById(R.id.second);
        nextButton = rootView.findViewById(R.id.next);
        backImage = rootView.findViewById(R.id.imageView2);


        String descText = activity.getResources().getString(R.string.forgot_pin_decs);
        Spannable s2 = new SpannableString(descText);
        // Bolds only the first, case-sensitive "switch"; 6 is that word's length. For example,
        // "Enter code from switch" gives index 16 and a bold span from 16 to 22.
        if (descText.contains("switch")) {
            s2.setSpan(new StyleSpan(Typeface.BOLD), descText.indexOf("switch"), descText.indexOf("switch") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        descriptionText.setText(s2);


        // Back button click
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment off the activity's back stack.
                activity.getSupportFragmentManager().popBackStack();
                AppUtils.showKeyboard(otpDigit1, activity);
            }
        });
        // Set a TextWatcher on each OTP field.
        otpDigit1.addTextChangedListener(otpTextWatcher);
        otpDigit2.addTextChangedListener(otpTextWatcher);
        otpDigit3.addTextChangedListener(otpTextWatcher);
        otpDigit4.addTextChangedListener(otpTextWatcher);
        // Sharing the watcher with invisibleEditText keeps the next button refreshed while focus
        // is parked there.
        invisibleEditText.addTextChangedListener(otpTextWatcher);
        AppUtils.showKeyboard(otpDigit1, activity);
        updateSubmitButton();
        nextButton.setOnClickListener(this);
        nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        resendText.setOnClickListener(this);
        // initViews sends no request itself; requestOtp is reached only from the resend listeners.
        startCountdown();
        // Cleared first so that a rebuilt view does not append a second set of fields to the list
        // the fragment keeps.
        otpFields.clear();
        otpFields.add(otpDigit1);
        otpFields.add(otpDigit2);
        otpFields.add(otpDigit3);
        otpFields.add(otpDigit4);
        attachSpanWatchers();

    }


    private void startCountdown() {
        // Runs for 180000 ms in 1000 ms steps and calls onFinish once when time runs out.
        countDownTimer = new CountDownTimer(180000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                String time = String.format("0%d : %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                // Shows minutes and zero-padded leftover seconds; for example 125000 ms gives 2
                // minutes and 125 - 120 = 5 seconds, shown as "02 : 05 sec".
                timerText.setText("" + String.format("0%d : %02d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                // setOnClickListener in initViews makes the view clickable, so each tick turns
                // that off again until onFinish.
                resendText.setClickable(false);
                if (time.equals("00:0")) {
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
                // Skips all work when the fragment is no longer attached, because the steps below
                // need resources and the activity.
                if (getContext() != null) {
                    try {
                        if (smsRetrieverReceiver != null) {
                            // Unregistering a receiver that is not registered throws
                            // IllegalArgumentException; the catch absorbs that case.
                            getActivity().unregisterReceiver(smsRetrieverReceiver);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    resendText.setText(getResources().getString(R.string.otp_resend));
                    resendText.setTextColor(getResources().getColor(R.color.colorBorderButton));


                    timerText.setVisibility(View.GONE);
                    otpDigit1.setText("");
                    otpDigit2.setText("");
                    otpDigit3.setText("");
                    otpDigit4.setText("");
                    // Fields stay disabled until the resend listener enables them again.
                    otpDigit1.setEnabled(false);
                    otpDigit2.setEnabled(false);
                    otpDigit3.setEnabled(false);
                    otpDigit4.setEnabled(false);
                    // The first finish makes resendCount 1 and resendsLeft 1. The second makes 2
                    // and 0. The third finish leaves the screen. That allows at most two resends
                    // after the first code.
                    if (resendCount < 2) {
                        resendCount += 1;
                        resendsLeft = 2 - resendCount;
                        resendText.setClickable(true);
                        // Replaces the current resend listener; the timer started after a
                        // successful request disables resend again on its first tick.
                        resendText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // Asks Play services' SMS Retriever to watch for the next
                                    // matching message; its outcome is only logged.
                                    Task<Void> task = SmsRetriever.getClient(activity).startSmsRetriever();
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
                                    // Registers again because onFinish unregistered the receiver.
                                    activity.registerReceiver(smsRetrieverReceiver, intentFilter);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // After the first expiry resendsLeft is 1, so the label ends in "
                                // (1x)"; after the second it shows " (0x)".
                                resendText.setText(getResources().getString(R.string.otp_resend) + " (" + resendsLeft + "x)");

                                otpDigit1.setEnabled(true);
                                otpDigit2.setEnabled(true);
                                otpDigit3.setEnabled(true);
                                otpDigit4.setEnabled(true);
                                resendText.setClickable(false);
                                otpDigit1.setText("");
                                otpDigit2.setText("");
                                otpDigit3.setText("");
                                otpDigit4.setText("");


                                otpDigit1.requestFocus();

                                // Called last, after the fields are reset, so a successful reply
                                // starts the next countdown with an empty, enabled form.
                                requestOtp();
                            }
                        });

                    } else {
                        // Reached on the third expiry, when both resends have been used.
                        activity.onBackPressed();
                    }
                }
            }
        }.start();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.forgot_pin_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    /** --- OTP Verification and Submission Methods --- **/
    private void verifyOtp() {
        // Reached from the next button and from focusNextField on the last digit. It builds the
        // request from phoneNumber, the stored user id and token, and the parsed code, then sends
        // it through viewModel.resetPin with the same encrypt-and-sign and text/plain path as
        // requestOtp.
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        OtpModel otpModel = new OtpModel(phoneNumber, UserPreferences.getInstance(activity).getUserId(), Integer.parseInt(getOtpCode()), UserPreferences.getInstance(activity).getOtpToken());
        Gson gson = new Gson();
        String json = gson.toJson(otpModel);
        String encryptRequest = null;
        try {
            encryptRequest = CryptoHelper.getInstance(activity).encryptAndSign(json, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        okhttp3.RequestBody body = okhttp3.RequestBody.create(ApiRequests.parseMediaType("text/plain"), encryptRequest);
        viewModel.resetPin(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class), body, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(@NonNull OtpResponse otpResponse) {
                AppUtils.dismissTopAndGeneralProgress();
                if (otpResponse != null) {
                    if (otpResponse.getStatus() != null) {
                        // On success the new token is stored, the reset-PIN screen opens, and the
                        // timer is cancelled so that onFinish cannot later clear the fields or
                        // leave the screen.
                        if (otpResponse.getStatus().equals("Success")) {
                            UserPreferences.getInstance(activity).setOtpToken(otpResponse.getOtpToken());
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            Toast.makeText(activity, getResources().getString(R.string.otp_verification), Toast.LENGTH_SHORT).show();
                            navigator.onPaymentStarted(AppScreen.RESET_PIN_SCREEN);
                            countDownTimer.cancel();
                        } else if (otpResponse.getStatus().equals("Failure")) {
                            otpDigit1.setText("");
                            otpDigit2.setText("");
                            otpDigit3.setText("");
                            otpDigit4.setText("");
                            otpDigit1.requestFocus();
                            validationText.setVisibility(View.VISIBLE);
                            Toast.makeText(activity, getResources().getString(R.string.invalid_otp_verification), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null response hands the screen back through AppUtils.onScreenReady.
                    AppUtils.onScreenReady(activity);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(throwable, activity);
            }
        });
    }


    /**
     * Receives key events from outside this class and works only while a digit field has focus.
     * Delete either consumes justFilled or, on an empty field, steps back. On a filled field, a
     * digit key while autoAdvance is set goes into the next field; for example field 2 holding "5"
     * plus KEYCODE_8 puts "8" in field 3 and focuses it.
     */
    public void onOtpKeyDown(int keyCode, KeyEvent event) {
        EditText currentField = getFocusedEditText();
        if (currentField != null) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (!justFilled) {
                    if (currentField.getText().length() == 0) {
                        clearAndFocusPrevious(currentField.getId());
                    }
                } else {
                    justFilled = false;
                }
            } else if (currentField.getText().length() > 0) {
                justFilled = false;
                if (autoAdvance) {
                    int idx = indexOfField(currentField.getId());
                    if (idx >= 0 && idx < otpFields.size() - 1 && mapKeyCodeToDigit(keyCode) != null) {
                        EditText nextField = otpFields.get(idx + 1);
                        // mapKeyCodeToDigit returns null for non-digit keys, which are not
                        // written into the next field.
                        nextField.setText("" + mapKeyCodeToDigit(keyCode));
                        nextField.requestFocus();
                        try {
                            nextField.setSelection(nextField.getText().length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The first key on a filled field only arms autoAdvance; later digit keys go into
                // the next field until beforeTextChanged clears the flag.
                autoAdvance = true;
            } else {
                justFilled = false;
            }
        }
        // Attaches the cursor-to-end watcher to every field again after each key event.
        for (EditText editText : otpFields) {
            attachSelectionWatcher(editText);
        }
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            // Cancelled here so that ticks and onFinish stop touching views once they are torn
            // down.
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            if (smsRetrieverReceiver != null) {
                // The receiver may already have been unregistered by onFinish; the resulting
                // exception is caught and logged.
                getActivity().unregisterReceiver(smsRetrieverReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
