/*
 * Runs a signup form that takes a full name, a locked email and an optional mobile number, then
 * asks the server whether that user ID and number are free before moving to PIN creation.
 * initViews reads a SignupGmailDTO from the arguments, prefills the fields and attaches listeners.
 * Each listener works out again whether setButtonEnabled should turn the submit button on. A tap
 * on the button runs validateInputs and then submitOtpRequest, which normalises the number,
 * encrypts a JSON body and calls the view model. The status text in the reply picks the next step.
 * onCreateView runs initViews before onActivityCreated obtains the view model, which only the
 * submit path uses.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.OtpConfirmViewModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.SignupGmailDTO;
import com.ixnelin.switchmobile.model.veriyUserModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.CustomTypefaceSpan;
import com.ixnelin.switchmobile.utills.FormValidator;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;

import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.RequestBody;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses BaseFragment's activity and navigator for context, resources, preferences, progress
 * overlays and screen navigation.
 */
public class CreateUserIdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the fragment most recently built by newInstance.
     */
    private static CreateUserIdFragment instance;
    /**
     * Root view inflated in onCreateView and handed to initViews.
     */
    View rootView37;
    /**
     * Assigned in onActivityCreated, which runs after initViews; only submitOtpRequest reads it.
     */
    private OtpConfirmViewModel viewModel;
    private Bundle arguments;
    private EditText fullNameField, emailField, phoneField;
    private TextInputLayout nameInputLayout, emailInputLayout;
    Button submitButton;
    ImageView backButton;
    TextView policyText;
    CheckBox privacyCheckBox;
    /**
     * Created near the end of initViews, after the email watcher that calls it has already been
     * attached.
     */
    private FormValidator inputValidator;
    /**
     * Null when there are no arguments or nothing is stored under the key. submitOtpRequest writes
     * the trimmed name and normalised number into it and forwards it to the PIN screen.
     */
    private SignupGmailDTO signupData;
    /**
     * Message line under the mobile number. The phone checks fill it with the mdn_incorrect text,
     * and it is also made visible when the server reports that the number already exists.
     */
    TextView mdnValidateText;

    /**
     * Wires the whole form in one pass. Any exception is only printed, so views after the failing
     * step stay without their listeners or text.
     */
    void initViews(View view) {
        try {
            arguments = getArguments();
            // The DTO is read under its simple class name, the same key used when it is forwarded
            // to the PIN screen.
            signupData = arguments != null ? (SignupGmailDTO) arguments.getSerializable(SignupGmailDTO.class.getSimpleName()) : null;
            nameInputLayout = view.findViewById(R.id.textInputLayout);
            emailInputLayout = view.findViewById(R.id.textInputLayout2);
            fullNameField = view.findViewById(R.id.ful_name);
            emailField = view.findViewById(R.id.email);
            mdnValidateText = view.findViewById(R.id.mobnumb_validate);
            // The email is shown read-only, disabled and with no input type, so its text comes
            // from the DTO.
            emailField.setEnabled(false);
            emailField.setInputType(InputType.TYPE_NULL);
            phoneField = view.findViewById(R.id.phone_number);
            submitButton = view.findViewById(R.id.button);
            if (signupData != null) {
                if (signupData.getEmailId() != null) {
                    emailField.setText(signupData.getEmailId());
                    if (isValidEmail(emailField.getText().toString())) {
                        // A prefilled email that passes isValidEmail gets the check icon and a
                        // tinted background. mutate() gives this field its own drawable state, so
                        // the tint does not reach other views built from the same drawable.
                        emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checklist, 0);
                        Drawable emailBg = emailField.getBackground();
                        emailBg.mutate().setColorFilter(getResources().getColor(R.color.colorBorderButton), PorterDuff.Mode.SRC_ATOP);
                    }
                }
                if (signupData.getName() != null && signupData.getName().trim().length() > 0) {
                    fullNameField.setText(signupData.getName());
                    // A non-blank name stays editable only when the signup source ID is 1; any
                    // other source locks it.
                    if (signupData.getSignupSourceId() != 1) {
                        fullNameField.setEnabled(false);
                        fullNameField.setFocusable(false);
                    } else {
                        fullNameField.setEnabled(true);
                        fullNameField.setFocusable(true);
                    }
                } else {
                    // A blank name is cleared and left editable so the user has to type one.
                    fullNameField.setText("");
                    fullNameField.setEnabled(true);
                    fullNameField.setFocusable(true);
                }
                // With a DTO present the number field is always editable, whatever the name state.
                phoneField.setEnabled(true);
            } else {
                fullNameField.setEnabled(true);
                fullNameField.setFocusable(true);
            }
            privacyCheckBox = view.findViewById(R.id.checkBox);
            policyText = (TextView) view.findViewById(R.id.textView22);
            policyText.setOnClickListener(this);
            // Language 1 gets the English sentence and 2 the Indonesian one; any other value keeps
            // the text from the layout.
            int appLanguage = UserPreferences.getInstance(activity).getUserLanguage();
            if (appLanguage == 1) {
                String policytitle = "I agree with switch\u2019s Privacy Policy and T&C.";
                Spannable spann;
                try {
                    Typeface font = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.avenir_heavy), Typeface.NORMAL);
                    spann = new SpannableString(policytitle);
                    // The span offsets fit this exact string. From 22 to 44 covers Privacy Policy
                    // and T&C: P sits at index 22, and the full stop at 44 is excluded. From 13 to
                    // 19 bolds switch. Changing the sentence means recounting both ranges.
                    spann.setSpan(new ForegroundColorSpan(0xFF0091FF), 22, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spann.setSpan(new CustomTypefaceSpan("", font), 22, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spann.setSpan(new StyleSpan(Typeface.BOLD), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    policyText.setText(spann);
                } catch (Exception e) {
                    policyText.setText(policytitle);
                }
                view.clearFocus();
            } else if (appLanguage == 2) {
                String policytitle = "Saya setuju dengan Kebijakan Privasi dan S&K dari switch.";
                Spannable spann = new SpannableString(policytitle);
                try {
                    Typeface font = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.avenir_heavy), Typeface.NORMAL);
                    // The offsets fit this sentence only. From 19 to 45 runs from Kebijakan
                    // through S&K, and 50 to 56 bolds switch, stopping before the final full stop.
                    spann.setSpan(new ForegroundColorSpan(0xFF0091FF), 19, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spann.setSpan(new CustomTypefaceSpan("", font), 19, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spann.setSpan(new StyleSpan(Typeface.BOLD), 50, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    policyText.setText(spann);
                } catch (Exception e) {
                    policyText.setText(policytitle);
                }
            }
            // Fires only on later text changes, because the prefill above happened before it was
            // attached.
            emailField.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // From here the button is enabled only when the email passes both checks, the
                    // privacy box is ticked and the name is non-empty. The phone number is not
                    // part of this condition.
                    if (inputValidator.isEmailValid(emailField, emailInputLayout)) {
                        if (isValidEmail(emailField.getText().toString())) {
                            emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checklist, 0);
                            Drawable emailBg = emailField.getBackground();
                            emailBg.mutate().setColorFilter(getResources().getColor(R.color.colorBorderButton), PorterDuff.Mode.SRC_ATOP);
                            if (isValidEmail(emailField.getText().toString()) && (privacyCheckBox.isChecked()) && (fullNameField.length() > 0)) {
                                setButtonEnabled(true);
                            } else {
                                setButtonEnabled(false);
                            }
                        } else {
                            setButtonEnabled(false);
                            emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    } else {
                        emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // A leading space or full stop wipes the field. The layout error is switched
                    // off on every change.
                    if ((emailField.getText().toString().startsWith(" ")) || emailField.getText().toString().startsWith(".")) {
                        emailField.setText("");
                    }
                    emailInputLayout.setErrorEnabled(false);
                }

            });

            // phone number validation and format
            phoneField.addTextChangedListener(new TextWatcher() {
                // beforeTextChanged sets formatPending and cursorPosition for an edit that starts
                // past index 3. previousLength lets afterTextChanged tell whether the edit removed
                // characters.
                boolean formatPending = false;
                boolean deleting;
                int previousLength;
                int cursorPosition;

                @Override
                public void afterTextChanged(Editable s) {

                    // Deletions are never reformatted, so the user can erase back across a hyphen.
                    deleting = previousLength > s.length();

                    if (!deleting && formatPending) {
                        formatPending = false;

                        // Hyphens are stripped and put back at index 4, then at 9 once the text is
                        // long enough. Typing 3 after 0812 gives 08123, which becomes 0812-3.
                        // Typing 7 after 0812-3456 gives 081234567, which becomes 0812-3456-7.
                        if ((phoneField.getText().length() > 4)) {
                            String unFormated = phoneField.getText().toString().replace("-", "");
                            String addFristHyphen = insertChar(unFormated, '-', 4);
                            String addSecondHyphen = addFristHyphen;
                            if (addFristHyphen.length() > 9) {
                                addSecondHyphen = insertChar(addFristHyphen, '-', 9);
                            }
                            // setText runs this watcher again with the edit starting at 0, so
                            // formatPending is false there and no loop occurs. The cursor then
                            // moves to the position saved in beforeTextChanged.
                            phoneField.setText(addSecondHyphen);
                            phoneField.setSelection(cursorPosition);
                        }
                    }
                    // Cleared on every path so that a leftover flag cannot reformat the next edit.
                    formatPending = false;
                    // isValidPhone accepts an empty field, so an empty number clears the icon and
                    // message instead of blocking the button.
                    if (isValidPhone(phoneField.getText().toString())) {
                        if (phoneField.length() > 0) {
                            phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checklist, 0);
                            mdnValidateText.setVisibility(View.GONE);
                        } else {
                            phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            mdnValidateText.setText(activity.getResources().getString(R.string.mdn_incorrect));
                            if (phoneField.length() == 0) {
                                mdnValidateText.setVisibility(View.GONE);
                            } else {
                                mdnValidateText.setText(activity.getResources().getString(R.string.mdn_incorrect));
                                mdnValidateText.setVisibility(View.VISIBLE);
                            }
                        }
                        // Unlike the email and name listeners, this enable check also needs a
                        // valid phone number.
                        if (isValidEmail(emailField.getText().toString()) && isValidPhone(phoneField.getText().toString()) && (privacyCheckBox.isChecked()) && (fullNameField.length() > 0)) {
                            setButtonEnabled(true);
                        } else {
                            setButtonEnabled(false);
                        }
                    } else {
                        // An invalid number also unticks the privacy box. That fires the box's
                        // listener and keeps the button off until the box is ticked again.
                        setButtonEnabled(false);
                        phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        privacyCheckBox.setChecked(false);

                    }


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    previousLength = s.length();
                    // Only edits that start after the first four characters are formatted. An
                    // insert at 4 or 9 lands where a hyphen will be added, so the cursor skips two
                    // places; elsewhere it moves one.
                    formatPending = start > 3;

                    if (formatPending) {
                        cursorPosition = (start == 4 || start == 9) ? start + 2 : start + 1;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    // A leading space or full stop clears the number, and a leading 00 collapses
                    // to a single 0 with the cursor at the end.
                    if ((phoneField.getText().toString().startsWith(" ")) || phoneField.getText().toString().startsWith(".")) {
                        phoneField.setText("");
                    } else if ((phoneField.getText().toString().startsWith("00"))) {
                        phoneField.setText("0");
                        phoneField.setSelection(phoneField.getText().length());

                    }
                }

            });
            // Full name
            fullNameField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // A name that is exactly one space is cleared, so the name cannot begin with a
                    // space.
                    if (fullNameField.getText().toString().equals(" ")) {
                        fullNameField.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A name of only whitespace disables the button and removes the check icon
                    // from the phone field.
                    if (fullNameField.getText().toString().trim().length() > 0) {
                        if (isValidEmail(emailField.getText().toString()) && (privacyCheckBox.isChecked()) && (fullNameField.length() > 0)) {
                            setButtonEnabled(true);
                        } else {
                            setButtonEnabled(false);
                        }
                    } else {
                        setButtonEnabled(false);
                        phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            });

            // Lets the policy text react to taps on any link spans it holds.
            policyText.setMovementMethod(LinkMovementMethod.getInstance());
            backButton = (ImageView) view.findViewById(R.id.imageView2);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops the back stack when it has entries; otherwise the activity's own back
                    // handling takes over.
                    if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        activity.getSupportFragmentManager().popBackStack();
                    } else {
                        activity.onBackPressed();
                    }
                }
            });
            AppUtils.showKeyboard(fullNameField, activity);
            submitButton.setOnClickListener(this);
            inputValidator = new FormValidator(activity);
            privacyCheckBox.setOnClickListener(this);
            // A tick only stays when the name is non-empty and the email is valid. Otherwise the
            // box unticks itself, which calls this listener again with false and disables the
            // button.
            privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        if ((privacyCheckBox.isChecked()) && (fullNameField.length() > 0) && (isValidEmail(emailField.getText().toString()))) {
                            setButtonEnabled(true);
                        } else {
                            privacyCheckBox.setChecked(false);
                            setButtonEnabled(false);

                        }
                    } else {
                        setButtonEnabled(false);
                    }

                }
            });
            // Check if the email and the phone number is valid already
            if (isValidEmail(emailField.getText().toString()) && isValidPhone(phoneField.getText().toString()) && (privacyCheckBox.isChecked()) && (fullNameField.length() > 0)) {
                setButtonEnabled(true);
            } else {
                setButtonEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Boolean isValidEmail(String email) {
        String userName, url_, ext_ = "";
        Pattern character = Pattern.compile("^(?!.*?[._]{2})[a-zA-Z0-9_.-]+$");
        Pattern url = Pattern.compile("[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}");
        String emailArray[] = email.split("@");
        userName = emailArray[0];
        // A local part ending in . or _ is blanked so it fails the match. The toast appears on
        // every such call, including calls from the text and check listeners.
        if (userName.endsWith(".") || userName.endsWith("_")) {
            Toast.makeText(activity, getResources().getString(R.string.email_v), Toast.LENGTH_SHORT).show();
            userName = "";
        }
        if (emailArray.length > 1) {
            url_ = emailArray[1];
            if (url_.length() != 0) {
                String url_Array[] = url_.split("\\.");
                if (url_Array.length > 1) {
                    url_ = url_Array[0];
                    ext_ = url_Array[1];
                }
            }
        } else {
            url_ = "";
        }

        return (character.matcher(userName).matches()) && ((url.matcher(url_).matches()) && ((url.matcher(ext_).matches())));
    }

    /**
     * Hyphens count toward the length. A number starting with 0 needs 12 to 16 characters and any
     * other needs 11 to 15, with an optional leading +. 0812-3456-789 has 13 characters and
     * passes. An empty string returns true, so the field stays optional.
     */
    private Boolean isValidPhone(String phone) {
        String expression = "^[+]?[0-9-]{11,15}$";
        if (phone.length() > 0) {
            if (phone.startsWith("0")) {
                expression = "^[+]?[0-9-]{12,16}$";
            }
            CharSequence inputStr = phone;
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputStr);
            return matcher.matches();
        }
        return true;
    }

    /**
     * The mobile number is sent in international form. Hyphens are stripped, one leading "0" is
     * dropped and "+62" is prefixed unless the number already starts with "+": "0812-3456-789"
     * becomes "+628123456789". An empty field stays
     * empty. Without signupData an empty number is sent.
     */
    private void submitOtpRequest() {
        String mdnNumber = "";
        if (signupData != null) {
            signupData.setName(fullNameField.getText().toString().trim());
            mdnNumber = phoneField.getText().toString().trim().replace("-", "");
            if (mdnNumber.length() > 0) {
                if (mdnNumber.startsWith("0")) {
                    mdnNumber = mdnNumber.substring(1, mdnNumber.length());
                }
                if (!mdnNumber.startsWith("+")) {
                    mdnNumber = "+62" + mdnNumber;
                }
            }
            signupData.setMobileNo(mdnNumber);
        }
        // The overlay stays up until onError or onSuccess dismisses it.
        AppUtils.showOverlayProgress(activity);
        String mdnGson = "";
        final String mdnparams;
        String nonceData = null;
        // The request carries the normalised number and the email. Its JSON goes through
        // CryptoHelper and is sent as a text/plain body.
        veriyUserModel verifyUserModel = new veriyUserModel(mdnNumber, emailField.getText().toString());
        Gson gson = new Gson();
        mdnGson = gson.toJson(verifyUserModel);
        // A failure here is only printed, and mdnparams then holds null.
        try {
            nonceData = CryptoHelper.getInstance(activity).encryptAndSign(mdnGson, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdnparams = nonceData;
        final RequestBody body = RequestBody.create(ApiRequests.parseMediaType("text/plain"), mdnparams);
        viewModel.confirmOtp(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class), body, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {

            @Override
            public void onError(Throwable e) {
                ApiRequests.handleHttpError(e, activity);
                AppUtils.dismissTopAndGeneralProgress();
            }

            @Override
            public void onSuccess(OtpResponse conResponse) {
                AppUtils.dismissTopAndGeneralProgress();
                if (conResponse != null) {
                    // The reply is routed on its exact status text. An existing number shows the
                    // message line. A free user ID and number stores the name and email in
                    // preferences and opens the PIN screen with the updated DTO. Any other status
                    // is shown as a toast.
                    if (conResponse.getStatus().equals("MDN already exist")) {
                        if (mdnValidateText.getVisibility() != View.VISIBLE) {
                            mdnValidateText.setVisibility(View.VISIBLE);
                        }
                    } else if (conResponse.getStatus().equals("Entered UserId and MDN does not exist")) {

                        UserPreferences.getInstance(activity).setUserName(fullNameField.getText().toString());
                        UserPreferences.getInstance(activity).setUserEmail(emailField.getText().toString());
                        final Bundle bundle = new Bundle();
                        bundle.putSerializable(SignupGmailDTO.class.getSimpleName(), signupData);
                        navigator.onPaymentResult(AppScreen.CREATE_PIN_SCREEN, bundle);
                    } else {
                        Toast.makeText(activity, conResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A null reply only returns the screen to its ready state.
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    /**
     * Runs every check without stopping at the first failure, so all problems are shown together.
     * The email goes through the validator's own check and again with the result of isValidEmail.
     * The phone is optional here, but a non-empty one shorter than 11 characters, hyphens
     * included, fails.
     */
    private boolean validateInputs() {
        boolean isValid = true;
        if (!inputValidator.validateNotEmpty(fullNameField, nameInputLayout, getString(R.string.name_v))) {
            isValid = false;
        }
        if (!inputValidator.validateEmail(emailField, emailInputLayout, getString(R.string.email_v))) {
            isValid = false;
        }
        if (!inputValidator.validateWithFlag(emailField, emailInputLayout,
                getString(R.string.email_v), isValidEmail(emailField.getText().toString()))) {
            getString(R.string.email_v);
            isValid = false;
        }
        if (!privacyCheckBox.isChecked()) {
            Toast.makeText(activity, "" + getResources().getString(R.string.check_privacy_policy), Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        if (phoneField.length() > 0) {
            if (phoneField.length() < 11) {
                mdnValidateText.setVisibility(View.VISIBLE);
                mdnValidateText.setText(activity.getResources().getString(R.string.mdn_incorrect));
                isValid = false;
            } else {
                mdnValidateText.setVisibility(View.GONE);
            }
        }
        return isValid;
    }

    /**
     * The button background must be a GradientDrawable, since it is cast before recolouring.
     * Enabled and clickable are always set together.
     */
    private void setButtonEnabled(Boolean enable) {
        if (enable) {
            submitButton.setEnabled(true);
            submitButton.setClickable(true);
            ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
            submitButton.setTextColor(Color.WHITE);
        } else {
            submitButton.setEnabled(false);
            submitButton.setClickable(false);
            ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
            submitButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        }
    }

    /**
     * Also records the new fragment in the static instance.
     */
    public static CreateUserIdFragment newInstance(Bundle bundle) {
        instance = new CreateUserIdFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment and obtained only after onCreateView, so
        // initViews cannot use it.
        viewModel = ViewModelProviders.of(this).get(OtpConfirmViewModel.class);
        // The window pans instead of resizing when the keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onClick(View v) {
        // The button submits only when validateInputs passes; a tap on the policy text opens the
        // policy page.
        int id = v.getId();
        if (id == R.id.button) {
            if (validateInputs()) {
                submitOtpRequest();
            }
        } else if (id == R.id.textView22) {
            openPrivacyPolicy();
        }
    }

    /**
     * Sends the policy URL stored in preferences and a header in the app language under the keys
     * LunchURL and Header. For any language other than 1 or 2 the activity starts with neither
     * extra.
     */
    public void openPrivacyPolicy() {

        int appLanguage = UserPreferences.getInstance(activity).getUserLanguage();
        Intent intent = new Intent(activity, ChatBotActivity.class);
        if (appLanguage == 1) {
            intent.putExtra("LunchURL", UserPreferences.getInstance(activity).getPrivacyPolicyEng());
            intent.putExtra("Header", "Privacy Policy");
        } else if (appLanguage == 2) {
            intent.putExtra("LunchURL", UserPreferences.getInstance(activity).getPrivacyPolicy());
            intent.putExtra("Header", "Kebijakan privasi");
        }
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view.
        rootView37 = inflater.inflate(R.layout.create_user_id_fragment, container, false);
        initViews(rootView37);
        return rootView37;
    }

    /**
     * The index must be between 0 and the text length, or substring throws. insertChar("08123",
     * '-', 4) returns "0812-3".
     */
    public String insertChar(String text, char ch, int index) {
        return text.substring(0, index) + ch + text.substring(index);
    }

}
