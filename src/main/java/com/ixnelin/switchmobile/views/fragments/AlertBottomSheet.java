/*
 * Bottom sheet with back, exit and close controls, wired by ButterKnife in onCreateView through
 * AlertBottomSheet_ViewBinding. The back view and the close icon dismiss the sheet. The exit view
 * calls the ExitListener given to newInstance and then dismisses, or shows a toast when there is
 * no listener. onCreateDialog makes the sheet open fully expanded and keeps it from being dragged
 * away.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;

public class AlertBottomSheet extends BaseBottomSheetFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Set only by newInstance and not kept in the arguments bundle, so a sheet that the system
     * recreates has a null listener and exit shows the toast.
     */
    ExitListener listener;

    @BindView(R.id.text_back)
    LinearLayout textBack;

    /**
     * Parses a #RRGGBB string such as "#017AFF" and uses it as the back view's background tint.
     * Color.parseColor throws on a malformed string.
     */
    private void applyTintColor(String tintColor, int textColor) {
        textBack.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
    }

    public static AlertBottomSheet newInstance(Bundle bundle, ExitListener listener) {
        AlertBottomSheet mAlertBottomSheet = new AlertBottomSheet();
        mAlertBottomSheet.setArguments(bundle);
        mAlertBottomSheet.listener = listener;
        return mAlertBottomSheet;
    }

    /**
     * Attached by the binding class to both the back view and the close icon.
     */
    @OnClick
    public void closeSheet() {
        dismiss();
    }

    /**
     * Attached to the exit view. The sheet is dismissed only after a listener has run; without one
     * it stays open.
     */
    @OnClick
    public void exitPlanpage() {
        if (listener!=null){
            listener.onExit();
            dismiss();
        }
        else{
            Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Dismisses for the close icon and ignores any other id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_alert_back_dialog, container, false);
        // Fills textBack and attaches the click handlers, so it has to run before applyTintColor
        // reads textBack.
        ButterKnife.bind(this, rootView);
        applyTintColor("#017AFF", R.color.colorWhite);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface ExitListener{
        void onExit();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast requires the superclass to return a BottomSheetDialog; any other dialog throws
        // ClassCastException.
        Dialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The design_bottom_sheet container is looked up in the show listener, once the
                // dialog is shown. The sheet is then set to open expanded, skip the collapsed
                // state and refuse to hide when dragged.
                FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setHideable(false);
            }
        });
        return dialog;
    }

}
