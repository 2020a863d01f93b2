/*
 * Shows a bottom sheet whose close icon and OK button both just dismiss it. onCreateView inflates
 * the layout and routes both clicks to onClick, while onCreateDialog sets up the sheet when it is
 * shown so it also closes on a swipe down or the back key. Every exit path ends in the fragment's
 * own dismiss().
 */
package com.ixnelin.switchmobile.views.fragments.history;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

public class CancelConfirmationFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    View rootView;
    private ImageView closeImage;
    private Button okButton;

    public CancelConfirmationFragment() {
    }


    /**
     * Creates the fragment with no arguments; nothing is read from a bundle, so every instance
     * shows the same sheet.
     */
    public static CancelConfirmationFragment newInstance() {
        CancelConfirmationFragment instance = new CancelConfirmationFragment();
        return instance;
    }

    /**
     * Both ids must exist in the inflated layout, since the listeners are set without null checks;
     * this fragment is the listener for each.
     */
    private void bindViews(View view) {
        closeImage = view.findViewById(R.id.close);
        okButton = view.findViewById(R.id.ok_button);

        closeImage.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two below match no case and are ignored.
        switch (view.getId()) {
            case R.id.close:
            case R.id.ok_button:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.continue_cancel_confirmation_bottomsheet, container, false);

        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public int getTheme() {
        // Supplies the style the base dialog class passes in when it builds the dialog during
        // onCreateDialog.
        return R.style.AppBottomSheetDialogTheme;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The cast holds only if the base class returns a BottomSheetDialog; the listeners below
        // need its sheet container and behavior.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Open the sheet fully expanded and close the fragment once it is swiped away
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                // Looks up the Material library's sheet container by its id to reach the
                // BottomSheetBehavior attached to it.
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                // Hideable lets a downward swipe move the sheet to STATE_HIDDEN, which the
                // callback below turns into a dismiss.
                BottomSheetBehavior.from(bottomSheet).setHideable(true);
                BottomSheetBehavior.from(bottomSheet).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }

                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Only the hidden state dismisses; dragging, settling and collapsing leave
                        // the sheet open.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss();
                        }
                    }
                });
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back is handled on key up only; the down event returns false and goes on to the
                // dialog's normal key handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    {
                        dismiss();
                        // Returning true consumes the up event so the dialog's own back handling
                        // does not also run after dismiss.
                        return true;
                    }
                }
                return false;
            }
        });
        return dialog;
    }
}
