/*
 * Bottom sheet where the user types a new six-digit PIN. A text watcher fills one dot per digit
 * and, after each change, calls updateSubmitButton to decide whether submit is usable. Under six
 * digits the button stays disabled, and a PIN equal to the stored one is rejected and cleared. Any
 * other six-digit entry is saved as the pending new PIN and enables the button. Submitting checks
 * the PIN against a pattern rule; if it passes, the parent is asked to open the confirm-PIN screen
 * and this sheet is dismissed.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.ContactViewModel;

public class NewPinFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    private BottomSheetDialog bottomSheetDialog;
    ImageView closeButton;
    Button submitButton;
    EditText pinInput;
    ImageView dotOne;
    ImageView dotFive;
    ImageView dotSix;
    ImageView dotTwo;
    ImageView dotThree;
    ImageView dotFour;
    View rootView;
    /**
     * For length n the watcher fills dot n and outlines dot n+1. Typing therefore fills dots left
     * to right, and deleting a digit clears the dot just past the new length; going from 3 to 2
     * digits fills dot two and outlines dot three. Length 6 fills all six dots, while 0 or any
     * other length resets them. Every change ends with updateSubmitButton.
     */
    private TextWatcher pinTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            pinInput.setLongClickable(false);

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
             } else {
                resetPinDots();
            }
            updateSubmitButton();
        }

          @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private void bindViews(View view) {
        dotOne = view.findViewById(R.id.one);
        dotTwo = view.findViewById(R.id.two);
        dotThree = view.findViewById(R.id.three);
        dotFour = view.findViewById(R.id.four);
        dotFive = view.findViewById(R.id.five);
        dotSix = view.findViewById(R.id.six);
        pinInput = view.findViewById(R.id.pinnumber);
        pinInput.setLongClickable(false);
        submitButton = view.findViewById(R.id.button);
        // The window is set to resize while the keyboard is opened on the PIN field, then switched
        // to pan. The last mode set on the activity window is pan.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        closeButton = view.findViewById(R.id.close);
        pinInput.addTextChangedListener(pinTextWatcher);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        // Called once up front so an empty field starts with the disabled look and state.
        updateSubmitButton();
        AppUtils.showKeyboard(pinInput, activity);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        bottomSheetDialog = new BottomSheetDialog(activity);
        View bottomSheet = getLayoutInflater().inflate(R.layout.confirm_new_pin_fragment, null);
        bottomSheetDialog.setContentView(bottomSheet);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void updateSubmitButton() {
        // The length check uses the untrimmed text, so "12345" (five digits) stays disabled. Only
        // a field of six or more characters reaches the later branches.
        if (pinInput.getText().toString().trim().equals("") || (!pinInput.getText().toString().trim().equals("")
                && pinInput.getText().toString().length() < 6)) {

            GradientDrawable drawable = (GradientDrawable) submitButton.getBackground();
            drawable.setColor(Color.parseColor("#FFCCD6DD"));
            submitButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));

            submitButton.setEnabled(false);
        } else if (!pinInput.getText().toString().equals(UserPreferences.getInstance(activity).getUserPin())) {
            UserPreferences.getInstance(activity).setNewPin(pinInput.getText().toString());
            submitButton.setEnabled(true);

            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            GradientDrawable drawable = (GradientDrawable) submitButton.getBackground();
            drawable.setColor(Color.parseColor("#FF017AFF"));
            submitButton.setTextColor(Color.WHITE);

        } else {

            // The entry matches the current PIN, so an error is shown, the field is cleared and
            // the dots are reset. Clearing fires the watcher again with length 0, which re-runs
            // this method and takes the disabled branch.
            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
             Toast.makeText(activity, getResources().getString(R.string.same_pin_error), Toast.LENGTH_SHORT).show();
            pinInput.setText("");
            resetPinDots();
        }
    }

    public static NewPinFragment newInstance() {
        return new NewPinFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ContactViewModel mViewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                InputMethodManager keyboard = (InputMethodManager)
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                break;
            case R.id.button:

                // matches() must cover the whole input. It needs exactly six digits, none of the
                // listed three-digit ascending or descending runs (such as 123 or 987) anywhere,
                // and no digit three times in a row. For example, "135790" passes, "123579" fails
                // on 123, and "111357" fails on the repeated 1.
                String regex = "^(?!.*?(?:012|210|123|234|3(?:45|21)|4(?:56|32)|5(?:67|43)|6(?:78|54)|7(?:89|65)|876|987))(?!.*?(.)\\1{2})[0-9]{6}";
                String input1 = pinInput.getText().toString();

                if (!input1.matches(regex)) {
                    AppUtils.showErrorDialog(activity, "More than 2 consecutive or repeated numbers are not allowed.");
                } else {

                    // open the confirm-pin screen
                    parentListener.onPaymentStarted(AppScreen.CONFIRM_NEW_PIN_SCREEN);
                    dismiss();
                }


                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_pin_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }


    @Override
    public void onStop() {
        super.onStop();
       // Hides the keyboard whenever the sheet stops, since bindViews opened it programmatically.
       AppUtils.hideKeyboard(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                // The sheet is forced open with collapse skipped and hiding disabled, so a
                // downward drag cannot close it while the PIN is being entered.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setHideable(false);
            }
        });
        return dialog;
    }

    /**
     * Outlines all six dots. Used when the field is emptied or has any other unhandled length, and
     * after a rejected same-PIN entry.
     */
    public void resetPinDots() {
        dotSix.setBackgroundResource(R.drawable.ic_dot_outline);
        dotOne.setBackgroundResource(R.drawable.ic_dot_outline);
        dotTwo.setBackgroundResource(R.drawable.ic_dot_outline);
        dotThree.setBackgroundResource(R.drawable.ic_dot_outline);
        dotFour.setBackgroundResource(R.drawable.ic_dot_outline);
        dotFive.setBackgroundResource(R.drawable.ic_dot_outline);
    }

}
