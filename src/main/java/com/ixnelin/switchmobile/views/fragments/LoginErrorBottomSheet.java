/*
 * Bottom sheet shown after an email problem at login or sign-up. It offers two choices and reports
 * the user's pick through ActionCallback. onCreateView inflates the layout, copies the arguments
 * into a field and calls bindViews, which picks the title, description and main button text from
 * the "SCREEN" argument. onClick reports the choice and then dismisses the sheet. onCreateDialog
 * makes the sheet open fully expanded and close on Back.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;

public class LoginErrorBottomSheet extends BaseBottomSheetFragment implements View.OnClickListener {
    /**
     * Set only by newInstance and never put into the arguments bundle, so an instance built any
     * other way has it null; onClick then shows a toast instead of reporting a choice.
     */
    ActionCallback listener5;
    /**
     * Filled in onCreateView before bindViews runs; when it is null, bindViews leaves the layout's
     * own texts in place.
     */
    Bundle arguments;
    private View rootView;
    private TextView descriptionText;
    private TextView titleText;
    private Button changeEmailButton;
    private Button signUpButton;
    String screen;

    public static LoginErrorBottomSheet newInstance(Bundle arg, ActionCallback actionCallback) {
        LoginErrorBottomSheet fragment = new LoginErrorBottomSheet();
        fragment.listener5 = actionCallback;
        fragment.setArguments(arg);
        return fragment;
    }

    private void bindViews(View view) {
        descriptionText = view.findViewById(R.id.txt_get_various_rewards);
        signUpButton =  view.findViewById(R.id.btn_signUp);
        titleText =  view.findViewById(R.id.title);
        changeEmailButton =  view.findViewById(R.id.btn_change_email);
        changeEmailButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);

        if (arguments != null) {
            screen = arguments.getString("SCREEN");
            // "Login" in any letter case picks the not-registered texts. Any other value picks the
            // already-registered texts, including a missing key, which gives null and so fails
            // equalsIgnoreCase.
            if ("Login".equalsIgnoreCase(screen)) {
                final String changeEmailPart1 = activity.getResources().getString(R.string.change_email_text);
                Spannable changeEmailPart = new SpannableString(changeEmailPart1);
                // Bolds only the first "switch", and only in that exact lower case; 6 is its
                // length, so a match starting at index 10 is bolded from 10 up to 16, end
                // exclusive.
                if (changeEmailPart1.contains("switch")) {
                    changeEmailPart.setSpan(new StyleSpan(Typeface.BOLD), changeEmailPart1.indexOf("switch"), changeEmailPart1.indexOf
                            ("switch") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                titleText.setText(getResources().getString(R.string.not_registered_email_title));
                descriptionText.setText(changeEmailPart);
                signUpButton.setText(getResources().getString(R.string.signup));
            }else {
                titleText.setText(getResources().getString(R.string.registered_change_email_title));
                descriptionText.setText(getResources().getString(R.string.login_email_text));
                signUpButton.setText(getResources().getString(R.string.Login_new));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Both buttons report a choice and then dismiss, even when there is no callback. The
     * change-email button reports false and the sign-up button reports true, whatever text
     * bindViews gave it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_email:
                if (listener5 != null) {
                    listener5.onOptionSelected(false);
                } else {
                    Toast.makeText(getActivity(), "Oops something went wrong", Toast.LENGTH_SHORT).show();
                }
                dismiss();
                break;
            case R.id.btn_signUp:
                if (listener5 != null) {
                    listener5.onOptionSelected(true);
                } else {
                    Toast.makeText(getActivity(), "Oops something went wrong", Toast.LENGTH_SHORT).show();
                }
                dismiss();
                break;
        }
    }

    public interface ActionCallback {
        void onOptionSelected(boolean isSignUpSelected);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.login_register_error_bottom_sheet_fragment, container, false);
        arguments = getArguments();
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast requires the parent's dialog to be a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        //called when bottom sheet is shown
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(@NonNull DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the Material library's container for the sheet; setting
                // its behavior on show opens the sheet fully expanded, and with the collapsed
                // state skipped and hiding allowed, a downward drag hides it instead of stopping
                // at a peek height.
                FrameLayout bottomSheetLayout = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheetLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheetLayout).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheetLayout).setHideable(true);
            }
        });

        //Handling onBackPress on dialog
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release dismisses, and returning true consumes it so the dialog's
                // default Back handling doesn't also run; the press and every other key return
                // false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }
}
