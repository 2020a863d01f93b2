/*
 * Shows a bottom sheet telling the user a cashback app is missing and offering to install it or
 * choose another payment method. The message is picked from two built-in strings by the saved user
 * language, and an argument flag can hide the change-method button. Both choice buttons report a
 * boolean to the listener given to newInstance and then close the sheet, while the close icon just
 * dismisses. onCreateView caches the arguments before bindViews so the flag check can see them.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;

public class CashbackInstallBottomSheetFragment extends BaseBottomSheetFragment implements View.OnClickListener {
    ImageView closeButton;
    /**
     * Set only by newInstance; when it is null the choice buttons show an error toast instead of
     * reporting.
     */
    OnInstallChoiceListener installChoiceListener;
    private TextView rewardsText;
    private Button changeModeButton, installButton;
    private View rootView;
    /**
     * Filled in onCreateView before bindViews, which reads isPaymentOptionDisabled from it.
     */
    Bundle arguments;
    String englishMessage = "It looks like you don't have Cashbac application. Please install it first or choose another method.";
    String indonesianMessage = "Sepertinya kamu belum punya aplikasi Cashbac. Silakan install atau pilih metode lainnya ya!";



    public static CashbackInstallBottomSheetFragment newInstance(Bundle bundle,OnInstallChoiceListener listener) {
        CashbackInstallBottomSheetFragment cashbackInstallBottomSheetFragment = new CashbackInstallBottomSheetFragment();
        cashbackInstallBottomSheetFragment.installChoiceListener = listener;
        cashbackInstallBottomSheetFragment.setArguments(bundle);
        return cashbackInstallBottomSheetFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Expands fully on show and skips the collapsed state, so dragging down hides the sheet
        // rather than stopping half-open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setHideable(true);
            }
        });
        // dismiss when the back key is released
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Only the ACTION_UP event is consumed; the matching ACTION_DOWN returns false, so
                // one press triggers one dismiss.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        return dialog;
    }

    private void bindViews(View view) {
        rewardsText = view.findViewById(R.id.txt_get_various_rewards);
        changeModeButton = view.findViewById(R.id.btn_change_Mode);
        TextView otpText = view.findViewById(R.id.title);
        closeButton = view.findViewById(R.id.img_close);

        installButton = view.findViewById(R.id.btn_installapp);
        installButton.setOnClickListener(this);
        changeModeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        // Uses the activity field from the base class; language 1 selects English and any other
        // value falls back to Indonesian.
        int language = UserPreferences.getInstance(activity).getUserLanguage();
        Intent intent = new Intent(activity, ChatBotActivity.class);
        if (language == 1) {
            rewardsText.setText(englishMessage);
        } else {
            rewardsText.setText(indonesianMessage);
        }
        // When the caller flags other payment options as disabled, the only way out is install or
        // close.
        if (arguments != null && arguments.getBoolean("isPaymentOptionDisabled")) {
            changeModeButton.setVisibility(View.GONE);
        }


    }


    /**
     * true means install the app, false means switch to another payment method.
     */
    public interface OnInstallChoiceListener {
        void onInstallChoice(boolean choice);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.payment_register_error_bottom_sheet_fragment, container, false);
        arguments = getArguments();
        bindViews(rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Reports false before dismissing; the sheet closes even when no listener exists.
            case R.id.btn_change_Mode:
                if (installChoiceListener != null) {
                    installChoiceListener.onInstallChoice(false);
                } else {
                    Toast.makeText(getActivity(), "Oops something went wrong", Toast.LENGTH_SHORT).show();
                }
                dismiss();
                break;
            // Reports true before dismissing, with the same toast fallback when no listener is
            // set.
            case R.id.btn_installapp:
                if (installChoiceListener!=null){
                    installChoiceListener.onInstallChoice(true);
                }else{
                    Toast.makeText(getActivity(), "Oops something went wrong", Toast.LENGTH_SHORT).show();
                }

                dismiss();
                break;
            case R.id.img_close:
                // Closes without reporting any choice, and only when a listener was supplied.
                if (installChoiceListener != null) {
                    dismiss();
                }
                break;
        }
    }
}
