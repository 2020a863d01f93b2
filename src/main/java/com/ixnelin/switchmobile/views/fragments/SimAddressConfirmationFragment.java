package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.viewmodel.PromoViewModel;

/**
 * Asks the user to confirm an address. Continue calls the listener and then dismisses the sheet;
 * recheck and close only dismiss it.
 */
public class SimAddressConfirmationFragment extends BaseBottomSheetFragment implements View.OnClickListener {
    private Button continueButton;
    View rootView;
    private ImageView closeButton;
    private TextView recheckText;
    ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }


    /**
     * The listener lives only in this field, not in the arguments, so a fragment recreated by the
     * system has it null; Continue then only dismisses the sheet.
     */
    public static SimAddressConfirmationFragment newInstance(ConfirmListener listener) {
        SimAddressConfirmationFragment fragment = new SimAddressConfirmationFragment();
        fragment.setCancelable(false);
        fragment.listener = listener;
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PromoViewModel viewModel = ViewModelProviders.of(this).get(PromoViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sim_address_confirmation_fragment, container, false);
        continueButton = rootView.findViewById(R.id.btn_continue);
        closeButton = rootView.findViewById(R.id.img_close);
        recheckText = rootView.findViewById(R.id.txt_recheck);
        continueButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        recheckText.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Any exception is caught and printed, so a click never crashes the screen.
        try {
            switch (view.getId()) {
                case R.id.btn_continue:
                    // The listener runs before the sheet is dismissed.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                    break;
                case R.id.txt_recheck:
                case R.id.img_close:
                    dismiss();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
