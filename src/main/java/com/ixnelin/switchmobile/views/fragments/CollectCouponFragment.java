/*
 * Runs a bottom sheet where the user picks a coupon quantity and redeems it. The counter starts at
 * 0. Increase always sets it to 2 and switches the sheet to a red, limit-reached look with redeem
 * greyed out. Decrease always ends at 1 and restores the normal look. Redeem closes the sheet and
 * hands control to parentListener, which, like activity, is inherited from
 * BaseBottomSheetFragment.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.SplashViewModel;

public class CollectCouponFragment extends BaseBottomSheetFragment implements View.OnClickListener {
    View rootView;
    ImageView closeImage;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Chosen coupon count: 0 until a button is pressed, then only ever 1 or 2, because increase
     * assigns 2 and decrease clamps to 1.
     */
    private int quantity = 0;
    private TextView pointTextView;
    private TextView increaseTextView;
    private TextView integerTextView;
    private TextView rubyScoreTextView;
    private TextView pointsScoreTextView;
    private Button redeemButton;

    public CollectCouponFragment() {
    }

    /**
     * Wires the counter buttons, the close icon and the redeem button to onClick, and puts redeem
     * in its enabled, filled style. decreaseTextView stays a local because nothing restyles it
     * later.
     */
    private void bindViews(View view) {
        TextView decreaseTextView = view.findViewById(R.id.decrease);
        increaseTextView = view.findViewById(R.id.increase);
        pointTextView = view.findViewById(R.id.point_textview);
        integerTextView = view.findViewById(R.id.integer_number);
        closeImage = view.findViewById(R.id.img_close);
        pointsScoreTextView = view.findViewById(R.id.points_score);
        rubyScoreTextView = view.findViewById(R.id.ruby_score);
        redeemButton = view.findViewById(R.id.redeem);
        redeemButton.setEnabled(true);
        redeemButton.setEnabled(true);
        redeemButton.setOnClickListener(this);
        // The cast expects the layout to give the button a GradientDrawable background; any other
        // drawable type throws ClassCastException here and in the two other places that recolour
        // it.
        GradientDrawable gradientDrawable = (GradientDrawable) redeemButton.getBackground();
        gradientDrawable.setColor(Color.parseColor("#FF017AFF"));
        redeemButton.setTextColor(-1);
        increaseTextView.setOnClickListener(this);
        decreaseTextView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // A separate non-cancelable BottomSheetDialog on the host activity; the only later use is
        // the redeem path, which dismisses it.
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setCancelable(false);
        // Pan mode shifts the window instead of resizing it when the soft keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void showQuantity(int quantity) {
        integerTextView.setText("" + quantity);
    }

    /**
     * Both branches end with the count at 2: from 1 it increments (1 → 2), and from 0 or 2 it
     * assigns 2. The amounts then read 2000, the texts turn red, the limit hint appears and redeem
     * is made unclickable and greyed.
     */
    private void applyMaxQuantity() {
        if (quantity == 1) {
            quantity++;
            showQuantity(quantity);
        } else {
            quantity = 2;
        }
        showQuantity(quantity);
        pointsScoreTextView.setText("2000");
        rubyScoreTextView.setText("2000");

        pointsScoreTextView.setTextColor(getResources().getColor(R.color.red));
        rubyScoreTextView.setTextColor(getResources().getColor(R.color.red));
        integerTextView.setTextColor(getResources().getColor(R.color.red));
        increaseTextView.setBackground(getResources().getDrawable(R.drawable.ic_valid_red_name));

        pointTextView.setVisibility(View.VISIBLE);

        // Only clickability is removed; the button stays enabled and keeps its listener.
        // decreaseQuantity makes it clickable again by re-registering the listener.
        redeemButton.setClickable(false);
        GradientDrawable gradientDrawable = (GradientDrawable) redeemButton.getBackground();
        gradientDrawable.setColor(Color.parseColor("#FFCCD6DD"));
        int color = getResources().getColor(R.color.button_disable_text_color);
        redeemButton.setTextColor(color);


    }

    public static CollectCouponFragment newInstance() {
        CollectCouponFragment fragment = new CollectCouponFragment();
        // Blocks back-press and outside-touch dismissal, so the sheet closes only through the
        // close icon or redeem.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SplashViewModel splashViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.decrease:
                decreaseQuantity();
                break;

            case R.id.increase:
                applyMaxQuantity();
                break;

            // Closes this sheet and the extra dialog, then asks the parent to move on to the
            // coupon description screen.
            case R.id.redeem:
                dismiss();
                bottomSheetDialog.dismiss();
                parentListener.onPaymentStarted(AppScreen.COUPON_DESCRIPTION);
                break;

            case R.id.img_close:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collect_coupon_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Decrements, then clamps to 1. From 2 it goes to 1, and from 0 it goes to -1 and is pulled up
     * to 1. The clamp branch therefore runs on every call, resetting the amounts to 1000, hiding
     * the limit hint and restoring the normal colours.
     */
    public void decreaseQuantity() {
        quantity--;
        if (quantity <= 1) {
            quantity = 1;
            pointsScoreTextView.setText("1000");
            rubyScoreTextView.setText("1000");
            pointTextView.setVisibility(View.INVISIBLE);
            redeemButton.setEnabled(true);
            pointsScoreTextView.setTextColor(getResources().getColor(R.color.colorSubHeadings));
            rubyScoreTextView.setTextColor(getResources().getColor(R.color.colorSubHeadings));
            integerTextView.setTextColor(getResources().getColor(R.color.color_blk));
            increaseTextView.setBackground(getResources().getDrawable(R.drawable.ic_valid_name));
            // setOnClickListener makes the view clickable again, which undoes setClickable(false)
            // from applyMaxQuantity.
            redeemButton.setOnClickListener(this);
            GradientDrawable gradientDrawable = (GradientDrawable) redeemButton.getBackground();
            gradientDrawable.setColor(Color.parseColor("#FF017AFF"));
            redeemButton.setTextColor(-1);

        }
        showQuantity(quantity);
    }

}
