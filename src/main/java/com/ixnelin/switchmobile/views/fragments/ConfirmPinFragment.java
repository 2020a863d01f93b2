/*
 * Confirms a six-digit PIN against the PIN already stored in UserPreferences, then sends the
 * sign-up and login requests. Typing drives textWatcher, which redraws the six dots and calls
 * updateNextButton; that method enables the next button only on an exact match. The next button
 * applies a digit-pattern rule and, when fingerprint hardware exists, opens a dialog that runs a
 * keystore-backed fingerprint scan through createKey, initCipher and startFingerprintAuth. Submit
 * or Skip in that dialog, or the button itself when there is no hardware, leads to submitSignup,
 * then postLoginRequest, then submitLogin, which stores the user and moves to the success screen.
 * signupDTO, read from the fragment arguments, feeds every request, and viewModel must be set in
 * onActivityCreated before any request runs.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.Editable;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.appboy.Appboy;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.callbacks.MessageListener;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.LoginViewModel;
import com.ixnelin.switchmobile.model.FacebookSignUpModel;
import com.ixnelin.switchmobile.model.LoginModel;
import com.ixnelin.switchmobile.model.SignUpModel;
import com.ixnelin.switchmobile.model.SignupGmailDTO;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.FingerprintHandler;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import okhttp3.RequestBody;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * One onClick handles three views: the next button from the layout, and the Submit and Skip labels
 * inside the fingerprint dialog.
 */
public class ConfirmPinFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by newInstance to the most recently created instance.
     */
    private static ConfirmPinFragment instance;
    ImageView backImage;
    private ImageView dotOne, dotTwo, dotThree, dotFour, dotFive, dotSix;
    private EditText pinEditText;
    TextView pinValidateText;
    private Button nextButton;
    private KeyguardManager keyguardManager;
    private FingerprintManager fingerprintManager;
    /**
     * Assigned only in createKey; initCipher reads it afterwards, so createKey must run first.
     */
    private KeyStore keyStore;
    /**
     * Built by initCipher and then wrapped in the CryptoObject that startFingerprintAuth hands to
     * the fingerprint scan.
     */
    private Cipher cipher;
    private ImageView fingerprintImage;
    private TextView submitText;
    private LoginViewModel viewModel;
    /**
     * Sign-up data passed in through the arguments; it supplies the email, PIN, source id and
     * profile fields for sign-up, login and the preferences saved after login. It stays null when
     * no arguments were given.
     */
    private SignupGmailDTO signupDTO;
    private Bundle arguments;
    /**
     * Fingerprint dialog built by showFingerprintDialog; onResume and the Submit and Skip clicks
     * read it, so it is null until the first fingerprint attempt.
     */
    private AlertDialog dialog;
    /**
     * Current fingerprint scan, replaced on each startFingerprintAuth call and cancelled on dialog
     * dismissal, Skip, resume and destroy.
     */
    private FingerprintHandler fingerprintHelper;
    /**
     * Keeps the six dot images in step with the PIN length and rechecks the button after every
     * edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reapplied on each change so long-press stays off, which keeps the text selection and
            // paste menu away from the PIN field.
            pinEditText.setLongClickable(false);

            // Each length n fills dot n and outlines dot n+1, so the same branch serves typing and
            // deleting. Deleting the fourth digit leaves length 3, which fills dot three and
            // outlines dot four.
            if (s.length() == 1) {
                dotOne.setBackgroundResource(R.drawable.ic_dot_fill);
                dotTwo.setBackgroundResource(R.drawable.ic_dot_outline);
            } else if (s.length() == 2) {
                dotTwo.setBackgroundResource(R.drawable.ic_dot_fill);
                dotThree.setBackgroundResource(R.drawable.ic_dot_outline);
            } else if (s.length() == 3) {
                dotThree.setBackgroundResource(R.drawable.ic_dot_fill);
                dotFour.setBackgroundResource(R.drawable.ic_dot_outline);
            } else if (s.length() == 4) {
                dotFour.setBackgroundResource(R.drawable.ic_dot_fill);
                dotFive.setBackgroundResource(R.drawable.ic_dot_outline);
            } else if (s.length() == 5) {
                dotFive.setBackgroundResource(R.drawable.ic_dot_fill);
                dotSix.setBackgroundResource(R.drawable.ic_dot_outline);
            } else if (s.length() == 6) {
                dotSix.setBackgroundResource(R.drawable.ic_dot_fill);
                dotOne.setBackgroundResource(R.drawable.ic_dot_fill);
                dotTwo.setBackgroundResource(R.drawable.ic_dot_fill);
                dotThree.setBackgroundResource(R.drawable.ic_dot_fill);
                dotFour.setBackgroundResource(R.drawable.ic_dot_fill);
                dotFive.setBackgroundResource(R.drawable.ic_dot_fill);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            } else {
                dotSix.setBackgroundResource(R.drawable.ic_dot_outline);
                dotOne.setBackgroundResource(R.drawable.ic_dot_outline);
                dotTwo.setBackgroundResource(R.drawable.ic_dot_outline);
                dotThree.setBackgroundResource(R.drawable.ic_dot_outline);
                dotFour.setBackgroundResource(R.drawable.ic_dot_outline);
                dotFive.setBackgroundResource(R.drawable.ic_dot_outline);
            }
            // Runs after the dots are drawn, because on a mismatch updateNextButton clears the
            // field, and that clearing fires this watcher again.
            updateNextButton();
        }
    };

    /**
     * Sets all six dots to the outline image, matching the length-zero state of the watcher.
     */
    private void resetDots() {
        dotSix.setBackgroundResource(R.drawable.ic_dot_outline);
        dotOne.setBackgroundResource(R.drawable.ic_dot_outline);
        dotTwo.setBackgroundResource(R.drawable.ic_dot_outline);
        dotThree.setBackgroundResource(R.drawable.ic_dot_outline);
        dotFour.setBackgroundResource(R.drawable.ic_dot_outline);
        dotFive.setBackgroundResource(R.drawable.ic_dot_outline);
    }

    /**
     * Three outcomes. Fewer than six characters gives the disabled look. Six characters equal to
     * the stored PIN enable the button and hide the error text. Six that differ hide the keyboard,
     * show the error and wipe the field. For example, stored 482915 with typed 482916 clears the
     * field. That clearing re-enters the watcher at length 0 and calls this method again, which
     * then takes the disabled branch.
     */
    private void updateNextButton() {
        String existingPin = UserPreferences.getInstance(activity).getUserPin();
        String confirmPin = pinEditText.getText().toString();
        // The empty test uses the trimmed text but the length test uses the raw text, so a
        // six-character entry with spaces still counts as full length and is compared as typed.
        if (pinEditText.getText().toString().trim().equals("") || (!pinEditText.getText().toString().trim().equals("") && pinEditText.getText().toString().length() < 6)) {
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        } else {
            if (confirmPin.equals(existingPin)) {
                nextButton.setEnabled(true);
                ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                nextButton.setTextColor(Color.WHITE);
                pinValidateText.setVisibility(View.GONE);
            } else {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                pinValidateText.setVisibility(View.VISIBLE);
                pinEditText.setText("");
                resetDots();
            }
        }
    }

    /**
     * Returns true when the cipher is ready for encryption. It returns false when the stored key
     * was permanently invalidated or a certificate error occurs. Any other keystore failure is
     * thrown as a RuntimeException.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher() {
        try {
            // AES, CBC and PKCS7 here must match the block mode and padding given to the key in
            // createKey, or init would reject the key.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }
        try {
            keyStore.load(null);
            // Looks up the key by the same fixed alias createKey generates under; no password is
            // passed because Android keystore entries need none.
            SecretKey secretKey = (SecretKey) keyStore.getKey("windmill", null);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        } catch (CertificateException e) {
            return false;
        }
    }

    /**
     * Starts a scan only when hardware is present and the fingerprint permission is granted, where
     * 0 is the granted value. With no enrolled fingerprints it only shows a toast. With no secure
     * lock screen no key is made and no scan starts.
     */
    private void startFingerprintAuth() {

        if (fingerprintManager.isHardwareDetected() && ContextCompat.checkSelfPermission(activity, "android.permission.USE_FINGERPRINT") == 0) {
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                Toast.makeText(activity, "" + getResources().getString(R.string.enable_finger_print_option), Toast.LENGTH_LONG).show();
            } else {
                if (!keyguardManager.isKeyguardSecure()) {
                    onResume();

                    this.getChildFragmentManager();
                    Log.d("Debug", "before FingerprintHandler");
                } else {
                    // A new key and cipher are made on every call, including the rescan started
                    // from onResume.
                    createKey();
                    if (initCipher()) {
                        onPause();
                        this.getChildFragmentManager();
                        Log.d("Debug", "before FingerprintHandler");
                        // Tying the scan to this cipher means a successful match also authorises
                        // the key, which was generated to require user authentication.
                        FingerprintManager.CryptoObject object = new FingerprintManager.CryptoObject(cipher);
                        fingerprintHelper = new FingerprintHandler(getContext(), new MessageListener() {
                            @Override
                            public void onMessage(String message) {
                                // Only the exact message Success enables Submit. Every other
                                // message, such as a failed match, turns the icon red and keeps
                                // Submit disabled while the dialog stays open for another try.
                                if (message.equals("Success")) {
                                    fingerprintImage.setImageResource(R.drawable.fingerprint_green);
                                    fingerprintImage.setEnabled(true);
                                    submitText.setEnabled(true);
                                    submitText.setTextColor(getResources().getColor(R.color.colorSubHeadings));
                                } else {
                                    fingerprintImage.setImageResource(R.drawable.fingerprint_red);
                                    Toast.makeText(activity, "" + getResources().getString(R.string.invalid_finger_print), Toast.LENGTH_SHORT).show();
                                    fingerprintImage.setEnabled(true);
                                    submitText.setEnabled(false);
                                }
                            }
                        });

                        fingerprintHelper.startAuthentication(fingerprintManager, object);
                    }
                }
            }
        }
    }

    /**
     * Gets the Android keystore and generates an AES key under the fixed alias for encryption and
     * decryption. The key uses CBC with PKCS7 padding and needs user authentication before each
     * use.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void createKey() {
        // A failure here is only printed, so keyStore keeps its previous value and the later load
        // call depends on it.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            keyStore.load(null);
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("windmill",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Sends the encrypted login body through viewModel. Both callbacks dismiss the progress
     * overlay first, so a finished request never leaves the screen blocked.
     */
    private void submitLogin(final RequestBody body) {

        // Any progress already shown by the sign-up step is removed before the overlay for this
        // request appears.
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        viewModel.login(RetrofitFactory.createRootApi(activity).create(ApiService.class),
                body, CryptoHelper.getInstance(activity), new DisposableSingleObserver<LoginModel>() {

                    @Override
                    public void onError(Throwable e) {
                        // On failure, pending requests tracked by ApiRequests are cleared before
                        // the error is handled and a generic server-error toast is shown.
                        ApiRequests.clearDisposables();
                        ApiRequests.handleApiError(e, activity);
                        Toast.makeText(activity, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        AppUtils.dismissTopAndGeneralProgress();
                    }

                    @Override
                    public void onSuccess(LoginModel loginModel) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (loginModel != null) {
                            UserPreferences.getInstance(activity).setFirstLogin(true);
                            // Exactly en selects language 1 and locale en. Any other value,
                            // including an empty one, selects language 2 and locale in.
                            if (loginModel.getAccept_Language().equalsIgnoreCase("en")) {
                                UserPreferences.getInstance(activity).setUserLanguage(1);
                                AppUtils.setLocale("en", activity);
                                UserPreferences.getInstance(activity).setAppLanguage("en");
                            } else {
                                UserPreferences.getInstance(activity).setUserLanguage(2);
                                AppUtils.setLocale("in", activity);
                                UserPreferences.getInstance(activity).setAppLanguage("in");
                            }
                            Appboy.getInstance(activity).getCurrentUser().setEmail(loginModel.getEmailId());
                            Appboy.getInstance(activity).getCurrentUser().setFirstName(loginModel.getUsername());
                            // Source ids 3, 2 and 1 map to labels for the analytics events. Any
                            // other id leaves an empty label.
                            String signupSource = "";
                            if (UserPreferences.getInstance(activity).getSignupSource() == 3) {
                                signupSource = "Facebook";
                            } else if (UserPreferences.getInstance(activity).getSignupSource() == 2) {
                                signupSource = "Gmail";
                            } else if (UserPreferences.getInstance(activity).getSignupSource() == 1) {
                                signupSource = "Email";
                            }

                            AppboyEvents.logCompleteRegistration(activity, loginModel.getEmailId(), loginModel.getUsername(),
                                    UserPreferences.getInstance(activity).getRegistrationTime(), UserPreferences.getInstance(activity).getInstallTime(),
                                    loginModel.getMobileNo(), signupSource);
                            AppsFlyerEvents.trackCompleteRegistration(activity, UserPreferences.getInstance(activity).getIdentificationId(), signupSource);
                            // The user is saved as signed in only when a token comes back; an
                            // empty token just marks the screen ready with nothing stored.
                            if (!loginModel.getAccess_token().isEmpty()) {
                                UserPreferences.getInstance(activity).setGuest(false);
                                // The profile written here comes from signupDTO, the data sent at
                                // sign-up, not from the login response. Only the access token is
                                // taken from loginModel.
                                UserPreferences.getInstance(activity).setUserEmail(signupDTO.getEmailId());
                                UserPreferences.getInstance(activity).setUserId(signupDTO.getUserId());
                                UserPreferences.getInstance(activity).setUserPin(signupDTO.getPin());
                                UserPreferences.getInstance(activity).setNewPin(signupDTO.getPin());
                                UserPreferences.getInstance(activity).setUserName(signupDTO.getName());
                                UserPreferences.getInstance(activity).setUserNumber(signupDTO.getMobileNo());
                                UserPreferences.getInstance(activity).setSignupSource((int) signupDTO.getSignupSourceId());
                                UserPreferences.getInstance(activity).setAccessToken(loginModel.getAccess_token());
                                navigator.onPaymentStarted(AppScreen.REGISTER_SUCCESS);
                            } else {
                                AppUtils.onScreenReady(activity);
                            }
                        } else AppUtils.onScreenReady(activity);
                    }
                });
    }

    /**
     * Also records the new fragment in the static field.
     */
    public static ConfirmPinFragment newInstance(Bundle bundle) {
        // The bundle is expected to carry the sign-up data as a serialized SignupGmailDTO under
        // its simple class name, the key initViews reads.
        instance = new ConfirmPinFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Formats the login string from a resource template with email, PIN, stored FCM code, Google
     * token and source id, encrypts it, and queues submitLogin with that body. Encryption errors
     * propagate to the caller, which prints them.
     */
    private void postLoginRequest() throws Exception {
        String androidOsVersion = "";
        try {
            androidOsVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String loginInput = null;
        // Only source id 2 sends the Google token. Every other source passes an empty string in
        // that slot, so the template always gets five arguments.
        if (signupDTO != null && signupDTO.getSignupSourceId() == 2L) {
            loginInput = activity.getResources().getString(R.string.login_input, signupDTO.getEmailId(), signupDTO.getPin(), UserPreferences.getInstance(activity).getFcmCode(),
                    signupDTO.getGmailToken(), String.valueOf(signupDTO.getSignupSourceId()));
        } else if (signupDTO != null) {
            loginInput = activity.getResources().getString(R.string.login_input, signupDTO.getEmailId(), signupDTO.getPin(), UserPreferences.getInstance(activity).getFcmCode(), "",
                    String.valueOf(signupDTO.getSignupSourceId()));
        }
        String encyptedString = CryptoHelper.resetInstance(activity).encryptAndSign(loginInput, true);
        if (encyptedString != null) {
            // No request is made when encryption returns null.
            final RequestBody body = RequestBody.create(ApiRequests.parseMediaType(activity.getString(R.string.mediaType_plain)), encyptedString);
            try {

                // A zero delay still defers submitLogin to a later turn of this thread's message
                // loop, after the current sign-up callback has returned.
                new Handler().postDelayed(() -> submitLogin(body), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the arguments, binds the views, and leaves the button disabled until a matching PIN is
     * typed.
     */
    private void initViews(View view) {
        // Takes the arguments from this fragment.
        arguments = getArguments();
        if (arguments != null) {
            signupDTO = (SignupGmailDTO) arguments.getSerializable(SignupGmailDTO.class.getSimpleName());
        }
        dotOne = view.findViewById(R.id.one);
        dotTwo = view.findViewById(R.id.two);
        dotThree = view.findViewById(R.id.three);
        dotFour = view.findViewById(R.id.four);
        dotFive = view.findViewById(R.id.five);
        dotSix = view.findViewById(R.id.six);
        backImage = view.findViewById(R.id.imageView2);
        // Back pops this fragment off the activity's back stack and brings the keyboard back for
        // the PIN field.
        backImage.setOnClickListener(view1 -> {
            getActivity().getSupportFragmentManager().popBackStack();
            AppUtils.showKeyboard(pinEditText, activity);
        });

        pinValidateText = view.findViewById(R.id.pin_validate_text);
        pinEditText = view.findViewById(R.id.pinnumber);
        pinEditText.setLongClickable(false);
        nextButton = view.findViewById(R.id.button);

        nextButton.setOnClickListener(this);
        // Starts with the disabled text colour; updateNextButton at the end of this method also
        // applies the disabled background.
        nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));

        pinEditText.addTextChangedListener(textWatcher);

        // Resize mode makes the layout shrink above the keyboard instead of being covered by it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        AppUtils.showKeyboard(pinEditText, activity);
        // The field is empty at this point, so this call only applies the disabled state.
        updateNextButton();

    }

    /**
     * Builds and shows the fingerprint dialog; Submit starts disabled and only a successful scan
     * enables it. Skip stays active so sign-up can go ahead without a fingerprint.
     */
    private void showFingerprintDialog(View view) {
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.finger_print, viewGroup, false);
        fingerprintImage = dialogView.findViewById(R.id.imageView3);
        TextView skipText = dialogView.findViewById(R.id.skip_);
        submitText = dialogView.findViewById(R.id.Submit);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        submitText.setOnClickListener(this);
        submitText.setEnabled(false);
        skipText.setOnClickListener(this);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        // Any way the dialog closes also stops the running scan, including the dismiss calls in
        // onClick.
        dialog.setOnDismissListener(dialog -> {
            if (fingerprintHelper != null) {
                fingerprintHelper.cancelAuthentication();
            }
        });
        // Outside touches are ignored, so the dialog closes only through Submit, Skip, onResume or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        // The scan uses FingerprintManager, which needs API 23, so older devices see the dialog
        // without a scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startFingerprintAuth();
        }
    }

    /**
     * Chooses the request by source id. Id 2 sends the whole DTO as text/plain to signUpWithGmail.
     * Ids 1 and 3 send a reduced model as application/json to signUp. Each successful path
     * continues with postLoginRequest.
     */
    private void submitSignup() {
        if (signupDTO != null) {
            // The language id is refreshed from preferences so it matches the user's current
            // choice.
            signupDTO.setLanguageId(UserPreferences.getInstance(activity).getUserLanguage());
        }
        AppUtils.showOverlayProgress(activity);
        String signupString = null;
        if (signupDTO != null && signupDTO.getSignupSourceId() == 2) {
            String signupJson = new Gson().toJson(signupDTO);
            try {
                signupString = CryptoHelper.getInstance(activity).encryptAndSign(signupJson, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody signupBody = RequestBody.create(ApiRequests.parseMediaType("text/plain"), signupString);
            viewModel.signUpWithGmail(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class),
                    signupBody, CryptoHelper.getInstance(activity), new DisposableSingleObserver<SignupGmailDTO>() {

                        @Override
                        public void onError(Throwable e) {
                            AppUtils.dismissTopAndGeneralProgress();
                            try {
                                ApiRequests.handleHttpError(e, activity);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(SignupGmailDTO signupGmailDTO) {
                            AppUtils.dismissTopAndGeneralProgress();
                            if (signupGmailDTO != null) {
                                // A status of exactly 1 counts as success and any other status is
                                // shown as a toast. With no status, a non-empty user id is taken
                                // as success instead.
                                if (signupGmailDTO.getStatus() != null) {
                                    if (signupGmailDTO.getStatus().trim().equals("1")) {
                                        try {
                                            postLoginRequest();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Toast.makeText(activity, "" + signupGmailDTO.getStatus(), Toast.LENGTH_SHORT).show();
                                    }
                                } else if (signupGmailDTO.getUserId() != null && !signupGmailDTO.getUserId().isEmpty()) {
                                    try {
                                        postLoginRequest();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(activity, "User not registered - Something went wrong please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } else if (signupDTO != null && (signupDTO.getSignupSourceId() == 3 || signupDTO.getSignupSourceId() == 1)) {
            // These sources also send the OTP token saved earlier in preferences.
            String userOtpToken = UserPreferences.getInstance(activity).getOtpToken();
            FacebookSignUpModel facebookSignupDTO = new FacebookSignUpModel();
            facebookSignupDTO.setAlternativeNumber(signupDTO.getAlternativeNumber());
            facebookSignupDTO.setDeviceId(signupDTO.getDeviceId());
            facebookSignupDTO.setEmailId(signupDTO.getEmailId());
            facebookSignupDTO.setIdentificationId(signupDTO.getIdentificationId());
            facebookSignupDTO.setLanguageId(signupDTO.getLanguageId());
            facebookSignupDTO.setMobileNo(signupDTO.getMobileNo());
            facebookSignupDTO.setName(signupDTO.getName());
            facebookSignupDTO.setOtpToken(userOtpToken);
            facebookSignupDTO.setSignupSourceId(signupDTO.getSignupSourceId());
            facebookSignupDTO.setPin(signupDTO.getPin());
            // Source 1 uses the email as the user id, while source 3 keeps the id carried in the
            // DTO.
            if (signupDTO.getSignupSourceId() == 1) {
                facebookSignupDTO.setUserId(signupDTO.getEmailId());
            } else {
                facebookSignupDTO.setUserId(signupDTO.getUserId());
            }
            String signupJson = new Gson().toJson(facebookSignupDTO);
            try {
                signupString = CryptoHelper.getInstance(activity).encryptAndSign(signupJson, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody signupBody = RequestBody.create(ApiRequests.parseMediaType("application/json"), signupString);
            viewModel.signUp(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class),
                    signupBody, CryptoHelper.getInstance(activity), new DisposableSingleObserver<SignUpModel>() {

                        @Override
                        public void onError(Throwable e) {
                            AppUtils.dismissTopAndGeneralProgress();
                            try {
                                ApiRequests.handleHttpError(e, activity);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(SignUpModel signUpModel) {
                            AppUtils.dismissTopAndGeneralProgress();
                            // Any non-null response counts as success here; no status field is
                            // checked.
                            if (signUpModel != null) {
                                try {
                                    postLoginRequest();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the view model lives as long as the fragment and is shared
        // by all three request methods.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button:
                try {
                    // The whole text must be exactly six digits with no run of three repeated
                    // characters and no listed three-digit ascending or descending run. For
                    // example, 123456 fails on 123, 111222 fails on 111, and 112233 passes.
                    if (!pinEditText.getText().toString().matches("^(?!.*?(?:012|210|123|234|3(?:45|21)|4(?:56|32)|5(?:67|43)|6(?:78|54)|7(?:89|65)|876|987))(?!.*?(.)\\1{2})[0-9]{6}")) {
                        AppUtils.showErrorDialog(activity, "More than 2 consecutive or repeated numbers are not allowed.");
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // fingerprintManager stays null below API 23 or when onCreateView
                            // could not get it, and then sign-up is sent directly.
                            if (fingerprintManager != null) {
                                if (fingerprintManager.isHardwareDetected()) {
                                    onPause();
                                    onSaveInstanceState(new Bundle());
                                    // Opening the dialog starts the scan; sign-up waits for Submit
                                    // or Skip.
                                    showFingerprintDialog(view);
                                } else {
                                    if (AppUtils.isNetworkAvailable(activity)) {
                                        submitSignup();
                                    } else {
                                        AppUtils.dismissTopAndGeneralProgress();
                                        Toast.makeText(activity, getResources().getString(R.string.internet_failed), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (AppUtils.isNetworkAvailable(activity)) {
                                    submitSignup();
                                } else {
                                    AppUtils.dismissTopAndGeneralProgress();
                                    Toast.makeText(activity, getResources().getString(R.string.internet_failed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.Submit:
                // Submit is only enabled after a successful scan; dismissing here also cancels the
                // scan through the dismiss listener.
                dialog.dismiss();
                if (AppUtils.isNetworkAvailable(activity)) {
                    submitSignup();
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.internet_failed), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.skip_:
                // Skip goes straight to sign-up; the scan is also cancelled directly in case it is
                // still running.
                dialog.dismiss();
                if (fingerprintHelper != null) {
                    fingerprintHelper.cancelAuthentication();
                }
                if (AppUtils.isNetworkAvailable(activity)) {
                    submitSignup();
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.internet_failed), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_pin_fragment, container, false);
        initViews(view);

        // The keyguard service is read by startFingerprintAuth and onResume to check for a secure
        // lock screen.
        keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        try {
            // FingerprintManager exists only from API 23, so on older versions the field stays
            // null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Debug", "onDestroy");
        // Stops a scan that may still be running and drops the handler so nothing is kept after
        // the fragment is gone.
        if (fingerprintHelper != null){
            fingerprintHelper.cancelAuthentication();
            fingerprintHelper = null;
            Log.d("Debug", "helper null");
        }
    }


    /**
     * When the fragment resumes with the fingerprint dialog showing, the old scan is stopped and a
     * new scan is started behind the same dialog. Without a secure lock screen the dialog is
     * cancelled instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dialog != null) {
            if (dialog.isShowing()) {
                if (!keyguardManager.isKeyguardSecure()) {
                    dialog.cancel();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // startFingerprintAuth makes a new key, cipher and handler, so the old scan is
                    // cancelled first to leave only one running.
                    if (fingerprintHelper != null) {
                        fingerprintHelper.cancelAuthentication();
                    }
                    startFingerprintAuth();
                }
            }
        }
    }
}
