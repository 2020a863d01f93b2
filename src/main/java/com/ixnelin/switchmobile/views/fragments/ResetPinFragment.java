/*
 * Lets the user choose a new six-digit PIN, enter it twice and send it to the server with the OTP
 * token stored in UserPreferences. Text watchers on both fields call updateNewPinState or
 * updateConfirmState. These grey out and disable the submit button until the confirmation is at
 * least six characters and equals the new PIN, and they clear the confirmation with a toast when
 * the two differ. The submit click checks the PIN pattern and then calls resetPin, which sends an
 * encrypted, signed request. On the server's success status, the PIN is stored, the back stack is
 * emptied and the success screen opens.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.ResetPinModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.ChangePinViewModel;

import io.reactivex.observers.DisposableSingleObserver;

public class ResetPinFragment extends BaseFragment implements View.OnClickListener {
    View rootView4;
    private EditText newPinInput;
    private EditText confirmPinInput;
    private Button submitButton;
    ImageView backButton;
    /**
     * Set in onActivityCreated; resetPin uses it to send the request.
     */
    private ChangePinViewModel viewModel;

    /**
     * Shows the overlay progress first, and both callbacks dismiss it. The request JSON holds the
     * stored user ID, the confirmation PIN and the stored OTP token. It is encrypted and signed
     * through CryptoHelper.resetInstance and then wrapped as a text/plain body.
     */
    private void resetPin() {
        AppUtils.showOverlayProgress(activity);
        ResetPinModel pinModel = new ResetPinModel(UserPreferences.getInstance(activity).getUserId(),
                confirmPinInput.getText().toString(),UserPreferences.getInstance(activity).getOtpToken());

        Gson gson = new Gson();
        String userPinString = gson.toJson(pinModel);
        String encodedString = null;
        try {
            encodedString = CryptoHelper.resetInstance(activity).encryptAndSign(userPinString, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        okhttp3.RequestBody body = okhttp3.RequestBody.create(ApiRequests.parseMediaType("text/plain"), encodedString);

        viewModel.sendChangePinOtp(RetrofitFactory.createUserServicesRawAuthApi(activity).create(ApiService.class),
                body,
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(e, activity);
                    }

                    @Override
                    public void onSuccess(OtpResponse otpResponse) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (otpResponse != null) {
                            // Only the exact status text "Pin Reset Successfully" counts as
                            // success; any other status just dismisses the progress with no
                            // message.
                            if (otpResponse.getStatus() != null && otpResponse.getStatus().equals("Pin Reset Successfully")) {
                                // The confirmation PIN is saved; the submit button is enabled only
                                // while it equals the new PIN.
                                UserPreferences.getInstance(activity).setUserPin(confirmPinInput.getText().toString());
                                UserPreferences preferences = UserPreferences.getInstance(activity);
                                preferences.setCachedFlag(true);
                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                // The count is read once before popping because each
                                // popBackStackImmediate lowers it. For example, three entries take
                                // three pops, leaving an empty stack before the success screen is
                                // opened.
                                int size = fragmentManager.getBackStackEntryCount();
                                //start looping and removing each back stack fragment i.e popping
                                for (int i = 0; i < size; i++) {
                                    fragmentManager.popBackStackImmediate();
                                }
                                navigator.onPaymentStarted(AppScreen.RESET_PIN_SUCCESS);
                            }
                        } else {
                            AppUtils.showGenericError(activity);
                        }
                    }
                });


    }

    /**
     * Validates the confirmation field. The first test reduces to: the confirmation is blank after
     * trimming, or its untrimmed length is under six; either way the button is greyed and
     * disabled. Otherwise, equal text enables and colours the button. Unequal text clears the
     * confirmation and shows a mismatch toast; clearing fires the confirmation watcher again,
     * which re-runs this method on the empty field and disables the button. For example, new
     * "135792" with confirmation "135790" is cleared. Both full-length branches toggle the soft
     * keyboard.
     */
    private void updateConfirmState() {
        String newPin = newPinInput.getText().toString();
        String confirmPin = confirmPinInput.getText().toString();
        if (confirmPinInput.getText().toString().trim().equals("")
                || !confirmPinInput.getText().toString().trim().equals("") && (confirmPinInput.getText().toString().trim().equals("") || confirmPinInput.getText().toString().length() < 6)) {
            ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
            submitButton.setEnabled(false);
            submitButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        } else {
            if (newPin.equals(confirmPin)) {
                submitButton.setEnabled(true);
                InputMethodManager imm4 = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                imm4.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                submitButton.setTextColor(Color.WHITE);
            } else {
                InputMethodManager imm4 = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                imm4.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                confirmPinInput.setText("");
                Toast.makeText(activity, "" + getResources().getString(R.string.pin_does_not_match), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as updateConfirmState, but the length test applies to the new PIN. Editing the new
     * PIN after the confirmation is filled re-checks the match: a shorter new PIN disables the
     * button, and a full-length one that differs clears the confirmation.
     */
    private void updateNewPinState() {
        String newPin = newPinInput.getText().toString();
        String confirmPin = confirmPinInput.getText().toString();
        if (newPinInput.getText().toString().trim().equals("")
                || !newPinInput.getText().toString().trim().equals("") && (newPinInput.getText().toString().trim().equals("") || newPinInput.getText().toString().length() < 6)) {
            ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
            submitButton.setEnabled(false);
            submitButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        } else {
            if (newPin.equals(confirmPin)) {
                submitButton.setEnabled(true);
                InputMethodManager imm4 = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                imm4.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                ((GradientDrawable) submitButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                submitButton.setTextColor(Color.WHITE);
            } else {
                InputMethodManager imm4 = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                imm4.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                confirmPinInput.setText("");
                Toast.makeText(activity, "" + getResources().getString(R.string.pin_does_not_match), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static ResetPinFragment newInstance() {
        return new ResetPinFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ChangePinViewModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // The pattern requires exactly six digits, since matches must cover the whole
                // string. It rejects any three-digit ascending or descending run, such as 123 or
                // 987, and any digit repeated three times in a row. For example, "135792" passes,
                // "124569" fails on 456 and "770001" fails on 000.
                if (!newPinInput.getText().toString().matches("^(?!.*?(?:012|210|123|234|3(?:45|21)|4(?:56|32)|5(?:67|43)|6(?:78|54)|7(?:89|65)|876|987))(?!.*?(.)\\1{2})[0-9]{6}")) {
                    AppUtils.showErrorDialog(activity, "More than 2 consecutive or repeated numbers are not allowed.");
                } else if (!newPinInput.getText().toString().matches("^(?!.*?(?:012|210|123|234|3(?:45|21)|4(?:56|32)|5(?:67|43)|6(?:78|54)|7(?:89|65)|876|987))(?!.*?(.)\\1{2})[0-9]{6}")) {
                    AppUtils.showErrorDialog(activity, "More than 2 consecutive or repeated numbers are not allowed.");
                } else {
                    if (newPinInput.getText().toString().equals("")) {
                        Toast.makeText(activity, "" + getResources().getString(R.string.kindly_enter_new_pin), Toast.LENGTH_SHORT).show();
                    } else if (confirmPinInput.getText().toString().equals("")) {
                        Toast.makeText(activity, "" + getResources().getString(R.string.kindly_enter_your_confirm_pin), Toast.LENGTH_SHORT).show();
                    } else {
                        // The two fields are not compared here; submitting relies on the button
                        // having been enabled by the watchers once they match.
                        resetPin();
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView4 = inflater.inflate(R.layout.reset_pin_fragment, container, false);
        bindViews(rootView4);
        return rootView4;
    }

    /**
     * Wires both fields, starts the submit button disabled and attaches the watchers. The closing
     * updateConfirmState call sets the button's initial greyed state, since the confirmation
     * starts empty.
     */
    public void bindViews(View view) {
        TextInputLayout textInputLayout = view.findViewById(R.id.textInputLayout);
        TextInputLayout textInputLayout2 = view.findViewById(R.id.textInputLayout2);
        newPinInput = (EditText) view.findViewById(R.id.reset_PIN);
        // Long-press is turned off on both fields and the new PIN cannot be selected, which keeps
        // the copy and paste menu away; the new-PIN watcher repeats the long-click setting after
        // every edit.
        newPinInput.setLongClickable(false);
        newPinInput.setTextIsSelectable(false);
        confirmPinInput = (EditText) view.findViewById(R.id.confirm_reset_PIN);
        confirmPinInput.setLongClickable(false);
        submitButton = (Button) view.findViewById(R.id.button);
        backButton = (ImageView) view.findViewById(R.id.imageView2);
        // Pops this screen off the back stack and then opens the keyboard on the new-PIN field.
        backButton.setOnClickListener(view1 -> {
            getActivity().getSupportFragmentManager().popBackStack();
            AppUtils.showKeyboard(newPinInput, activity);
        });
        submitButton.setOnClickListener(this);
        submitButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        submitButton.setEnabled(false);
        newPinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The confirmation cursor is shown only while the new PIN has text.
                if (newPinInput.getText().toString().equals("")) {
                    confirmPinInput.setCursorVisible(false);
                } else {
                    confirmPinInput.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                newPinInput.setLongClickable(false);
                confirmPinInput.setLongClickable(false);
                // Re-checks the match only once a confirmation exists, so typing the first PIN
                // alone leaves the button as it is.
                if (!confirmPinInput.getText().toString().equals("")) {
                    updateNewPinState();
                }

            }
        });
        confirmPinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing a confirmation before a new PIN only shows a reminder toast; no button
                // state changes.
                if (newPinInput.getText().toString().equals("")) {
                    Toast.makeText(activity, "" + getResources().getString(R.string.kindly_enter_new_pin), Toast.LENGTH_SHORT).show();
                } else {
                    updateConfirmState();
                }
            }
        });
        AppUtils.showKeyboard(newPinInput, activity);
        // Pan mode shifts the window so the focused field stays visible above the keyboard instead
        // of resizing the layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        updateConfirmState();
    }

}
