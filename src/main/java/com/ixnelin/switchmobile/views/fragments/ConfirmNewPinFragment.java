/*
 * A bottom sheet collects six digits, fills one dot per digit and enables submit only at exactly
 * six. Submit compares the entry with the pending new PIN in UserPreferences. A mismatch shows a
 * toast and clears the field. A match sends a ChangePinModel built from the stored user id,
 * current PIN, new PIN and language through the fragment-scoped view model. On success the stored
 * PIN is replaced and the pending one cleared before the sheet closes and the host is told. On
 * error the progress is hidden, the error goes to ApiRequests and the sheet stays open. bindViews
 * runs in onCreateView, before onActivityCreated creates the view model that submit needs.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.ChangePinModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.ChangePinViewModel2;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Third step of changing the PIN (CONFIRM_NEW_PIN_SCREEN, opened by NewPinFragment): the new PIN
 * typed again. It must equal the one NewPinFragment stored with setNewPin; then the change goes
 * to the server (PUT v1/wm/profile/changePin with the current PIN as oldPin), the stored PIN
 * becomes the new one and the host is told PIN_CHANGED_SUCCESS.
 */
public class ConfirmNewPinFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    /**
     * Index i is the dot for the i-th digit. bindViews must fill all six before any text change,
     * because the watcher touches every entry.
     */
    private final ImageView[] dots = new ImageView[6];
    private EditText pinInput;
    private Button submitButton;
    private ChangePinViewModel2 viewModel;

    public static ConfirmNewPinFragment newInstance() {
        return new ConfirmNewPinFragment();
    }

    /**
     * Only afterTextChanged does work. Typing "123" fills dots 0 to 2, outlines 3 to 5 and leaves
     * submit disabled; the sixth digit enables it.
     */
    private final TextWatcher pinTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // One filled dot per typed digit.
            for (int i = 0; i < dots.length; i++) {
                dots[i].setBackgroundResource(i < s.length() ? R.drawable.ic_dot_fill : R.drawable.ic_dot_outline);
            }
            submitButton.setEnabled(s.length() == 6);
        }
    };

    private void bindViews(View view) {
        dots[0] = view.findViewById(R.id.one);
        dots[1] = view.findViewById(R.id.two);
        dots[2] = view.findViewById(R.id.three);
        dots[3] = view.findViewById(R.id.four);
        dots[4] = view.findViewById(R.id.five);
        dots[5] = view.findViewById(R.id.six);
        pinInput = view.findViewById(R.id.pinnumber);
        // Turning off long click removes the long-press menu, so the PIN can't be pasted in.
        pinInput.setLongClickable(false);
        submitButton = view.findViewById(R.id.button);
        ImageView closeButton = view.findViewById(R.id.close);
        pinInput.addTextChangedListener(pinTextWatcher);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The watcher only runs on a change, so the empty field's initial state has to be set by
        // hand.
        submitButton.setEnabled(false);
        // Opens the keyboard at once; onStop hides it again.
        AppUtils.showKeyboard(pinInput, activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the view model lives and dies with this sheet.
        viewModel = ViewModelProviders.of(this).get(ChangePinViewModel2.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.button:
                String newPin = UserPreferences.getInstance(activity).getNewPin();
                // If no pending PIN is stored, equals(null) is false and the entry is treated as a
                // mismatch.
                if (!pinInput.getText().toString().equals(newPin)) {
                    Toast.makeText(activity, getResources().getString(R.string.confirm_pin_not_match), Toast.LENGTH_SHORT).show();
                    // Clearing the text runs the watcher, which outlines all dots and disables
                    // submit again.
                    pinInput.setText("");
                } else {
                    changePin(newPin);
                }
                break;
        }
    }

    private void changePin(String newPin) {
        UserPreferences preferences = UserPreferences.getInstance(activity);
        // oldPin is the stored current PIN, not anything typed on this sheet.
        ChangePinModel body = new ChangePinModel(preferences.getUserId(), preferences.getUserPin(), newPin,
                preferences.getUserLanguage());
        // Hidden again in both callbacks, so the spinner ends whether the request succeeds or
        // fails.
        AppUtils.showProgress(activity);
        viewModel.changePin(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), activity, body,
                CryptoHelper.getInstance(activity), new DisposableSingleObserver<ChangePinModel>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtils.hideProgress();
                        // The stored PIN and pending new PIN are left as they were, so the user
                        // can submit again.
                        ApiRequests.handleHttpError(e, activity);
                    }

                    @Override
                    public void onSuccess(ChangePinModel result) {
                        AppUtils.hideProgress();
                        // The pending PIN is cleared to "" afterwards; a later six-digit entry can
                        // never equal it, so this sheet can't repeat the change without
                        // NewPinFragment setting a new one.
                        preferences.setUserPin(newPin);
                        preferences.setNewPin("");
                        dismiss();
                        // The host is notified after dismiss, so its success screen comes up once
                        // the sheet has closed.
                        parentListener.onPaymentStarted(AppScreen.PIN_CHANGED_SUCCESS);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.confirm_new_pin_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.hideKeyboard(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet view exists only once the dialog is shown. Expanding it, skipping the
        // collapsed state and making it non-hideable stop a drag from collapsing or hiding it; the
        // close icon dismisses it.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        });
        return dialog;
    }
}
