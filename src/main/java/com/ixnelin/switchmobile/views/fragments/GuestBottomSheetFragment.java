/*
 * Prompts a guest to log in or register from a bottom sheet that opens fully expanded. Building
 * the view logs an ask-for-sign-up event with the device's Android ID. The close icon logs a close
 * event and dismisses the sheet. Login and register both dismiss the sheet, start
 * LoginRegisterActivity with task flags, and finish the host activity.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.views.activities.LoginRegisterActivity;

public class GuestBottomSheetFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    private ImageView closeButton;
    private View rootView;
    private Button loginButton, registerButton;


    public static GuestBottomSheetFragment newInstance(Bundle bundle) {
        GuestBottomSheetFragment fragment = new GuestBottomSheetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void initViews(View root) {

        ImageView questionIcon;
        TextView questionText,subText;

        closeButton = root.findViewById(R.id.img_close);
        questionIcon = root.findViewById(R.id.img_warning);
        questionText = root.findViewById(R.id.txt_log_in_first);
        subText = root.findViewById(R.id.txt_get_various_rewards);
        loginButton = root.findViewById(R.id.btn_login);
        registerButton = root.findViewById(R.id.btn_register);

        closeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // This runs in initViews, so the event is logged every time the view is created, including
        // when the system re-creates the sheet.
        AppboyEvents.logAskForSignUp(activity, AppUtils.getAndroidId(getActivity()));
        AppsFlyerEvents.trackAskForSignUp(activity, AppUtils.getAndroidId(getActivity()));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();

                // Only the close icon logs this event; leaving through login or register does not.
                AppboyEvents.logCloseSignUp(activity, AppUtils.getAndroidId(getActivity()));
                AppsFlyerEvents.trackCloseSignUp(activity, AppUtils.getAndroidId(getActivity()));

                break;

            case R.id.btn_register:
            // Both buttons share one branch and open the same screen with the same flags, so the
            // intent carries nothing about which button was pressed.
            case R.id.btn_login:
                dismiss();
                Intent intent = new Intent(getActivity().getApplicationContext(), LoginRegisterActivity.class);
                // setFlags replaces any earlier flags with CLEAR_TOP, and addFlags then keeps it
                // and adds NEW_TASK. The host is finished afterwards, so going back does not
                // return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                getActivity().finish();

                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dash_board_guest_bottom_sheet_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet container is looked up through the dialog inside onShow, when the dialog is
        // being shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                BottomSheetDialog bd = (BottomSheetDialog) dialog1;
                FrameLayout bottomSheetInternal = bd.findViewById(R.id.design_bottom_sheet);
                // Open the sheet fully expanded
                BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED);
                // With collapsing skipped and hiding turned off, a downward drag cannot shrink or
                // hide the sheet, so it stays expanded until dismissed.
                BottomSheetBehavior.from(bottomSheetInternal).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheetInternal).setHideable(false);
            }
        });
        return dialog;
    }

}
