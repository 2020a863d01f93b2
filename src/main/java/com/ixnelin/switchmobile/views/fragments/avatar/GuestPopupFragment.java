/*
 * A bottom sheet shown to guest users that offers login, register or close. Register closes the
 * sheet and opens LoginRegisterActivity with a slide animation, then finishes the current
 * activity. Login does the same only when UserPreferences reports a guest session; otherwise it
 * just closes the sheet. onCreateDialog makes the sheet open fully expanded and prevents it from
 * being dragged away, so only these buttons close it.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel2.WalletViewModel;
import com.ixnelin.switchmobile.views.activities.LoginRegisterActivity;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

public class GuestPopupFragment extends BaseBottomSheetFragment implements View.OnClickListener {
    private ImageView closeButton;
    private Button loginButton,registerButton;
    private View rootView;

    public GuestPopupFragment() {
    }
    public static GuestPopupFragment newInstance() {
        return new GuestPopupFragment();
    }
    private void bindViews(View view) {
        closeButton=(ImageView)view.findViewById(R.id.img_close);
        ImageView warning=(ImageView)view.findViewById(R.id.img_warning);
        TextView logInFirstText=(TextView)view.findViewById(R.id.txt_log_in_first);
        TextView getVariousRewardsText=(TextView)view.findViewById(R.id.txt_get_various_rewards);
        loginButton=(Button)view.findViewById(R.id.btn_login);
        registerButton=(Button)view.findViewById(R.id.btn_register);
        closeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WalletViewModel walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_register:
                dismiss();
                Intent intent1 = new Intent(getActivity().getApplicationContext(), LoginRegisterActivity.class);
                // setFlags replaces any existing flags with CLEAR_TOP. NEW_TASK is then added with
                // addFlags, so both flags stay set.
                intent1.setFlags(intent1.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                // Finishing the current activity removes it from the back stack, so pressing back
                // on the login screen does not return here.
                getActivity().finish();
                break;
            case R.id.btn_login:
                // For a user who is not a guest, only the dismiss after this block runs, and no
                // activity is started.
                if(UserPreferences.getInstance(getActivity()).isGuest())
                {
                    Intent intent = new Intent(getActivity().getApplicationContext(), LoginRegisterActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    dismiss();
                    getActivity().finish();
                }
                dismiss();
                break;
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.quest_guest_popup_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The cast assumes the base class's dialog is a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The behavior is set in onShow because the design_bottom_sheet container can be looked up
        // on the shown dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                // The sheet opens fully expanded. skipCollapsed makes a hide skip the peek height,
                // and setHideable(false) stops a drag from hiding it. Calls to dismiss still close
                // it.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setHideable(false);
            }
        });

        return dialog;
    }
}
