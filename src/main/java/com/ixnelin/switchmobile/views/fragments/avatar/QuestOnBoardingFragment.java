/*
 * Presents a bottom-sheet dialog built from the pop_up_quest_on_boarding_fragment layout, with a
 * start button, a close icon and a "later" text. The dialog opens fully expanded and cannot be
 * swiped away. The start button notifies the parent listener with the choose-gender screen and
 * then closes the sheet, while the other two controls only close it.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel2.TopupViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

public class QuestOnBoardingFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    View rootView;
    Button letsStartButton;
    ImageView closeButton;


    /**
     * Takes no arguments, since the sheet reads no bundle.
     */
    public static QuestOnBoardingFragment newInstance() {
        QuestOnBoardingFragment questOnBoardingFragment = new QuestOnBoardingFragment();
        return questOnBoardingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pop_up_quest_on_boarding_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        letsStartButton = view.findViewById(R.id.btn_lets_start);
        closeButton = view.findViewById(R.id.img_close);
        letsStartButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The "later" view is not kept in a field; it is only wired to the shared click handler.
        view.findViewById(R.id.txt_later).setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // The cast assumes the superclass builds a BottomSheetDialog; any other dialog type would
        // throw a ClassCastException here.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstance);
        // Open the sheet fully expanded, skipping the collapsed state, and not hideable by swiping
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;

            // design_bottom_sheet is the Material library's container for the sheet content, and
            // its behavior is reached through it. The container is looked up once the dialog is
            // shown, which is why these settings run in the show listener.
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);

            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TopupViewModel topupViewModel = ViewModelProviders.of(this).get(TopupViewModel.class);
    }

    @Override
    public void onClick(View v) {
        // The start case has no break, so it runs the listener call and then falls through to
        // dismiss() like the other two cases.
        switch (v.getId()) {
            case R.id.btn_lets_start:
                // Hands the choose-gender screen to the parent before the sheet dismisses itself.
                parentListener.onPaymentStarted(AppScreen.CHOOSE_GENDER);
            case R.id.txt_later:
            case R.id.img_close:
                dismiss();
                break;
        }
    }
}
