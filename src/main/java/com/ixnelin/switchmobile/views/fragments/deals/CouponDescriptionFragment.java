/*
 * Shows a coupon's description as a bottom sheet with a close icon and a redeem button, and both
 * go to one click handler. Closing only dismisses the sheet. Redeeming also leaves the current
 * screen and hands off to the parent listener so the coupon list opens next.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;
import com.ixnelin.switchmobile.viewmodel.WalletViewModel;

public class CouponDescriptionFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    View rootView;
    ImageView closeButton;
    Button redeemButton;
    private BottomSheetDialog bottomSheet;

    public static CouponDescriptionFragment newInstance() {
        CouponDescriptionFragment couponDescription = new CouponDescriptionFragment();
        // With cancelable off, back presses and outside touches do not dismiss the sheet, so in
        // this class the close icon and the redeem button are the only ways out.
        couponDescription.setCancelable(false);
        return couponDescription;

    }

    /**
     * Must run before any click, because onClick reads bottomSheet, which is created here from the
     * base class's activity field. The layout must contain the close and redeem ids, or setting
     * their listeners fails with a null pointer.
     */
    private void bindViews(View v) {
        closeButton = v.findViewById(R.id.img_close);
        ImageView couponImage = v.findViewById(R.id.coupon_code_image);
        TextView couponText = v.findViewById(R.id.Coupon_text);
        TextView couponCodeDesc = v.findViewById(R.id.Coupon_code_decs);
        ConstraintLayout constraintLayout = v.findViewById(R.id.constraint);
        redeemButton = v.findViewById(R.id.redeem);
        redeemButton.setOnClickListener(this);

        bottomSheet = new BottomSheetDialog(activity);
        closeButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.coupon_description_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final WalletViewModel walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            // Redeem runs in a fixed order: close this sheet, dismiss the dialog, step back
            // once, then ask the listener to open MY_COUPONS.
            case R.id.redeem:
                dismiss();
                bottomSheet.dismiss();
                getActivity().onBackPressed();
                parentListener.onPaymentStarted(AppScreen.MY_COUPONS);
                break;
        }
    }

}
