/*
 * Bottom sheet that offers a base plan. newInstance stores the caller's BasePlanSelectListener,
 * onCreateView inflates the layout and wires the buy and close buttons to onClick, and onClick
 * either notifies the listener and dismisses or only dismisses.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixnelin.switchmobile.R;

public class SelectBasePlanDialog extends BaseBottomSheetFragment implements View.OnClickListener {
    View rootView;
    ImageView closeButton;
    Button buyButton;
    private BasePlanSelectListener listener;

    /**
     * The listener is held only in a field set here, so the dialog must be built through this
     * method for the buy button to have a listener to call.
     */
    public static SelectBasePlanDialog newInstance(BasePlanSelectListener listener) {
        SelectBasePlanDialog fragment = new SelectBasePlanDialog();
        fragment.listener = listener;
        return fragment;
    }


    private void initViews(View view) {
        closeButton = view.findViewById(R.id.img_close);
        buyButton = view.findViewById(R.id.btn_buy_base_plan);
        closeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_base_plan:
                // The listener runs before dismiss, while the sheet is still shown.
                listener.onBuyBasePlan();
                dismiss();
                break;
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_selectbaseplan_list_dialog, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
    }

    /**
     * Implemented by the host to react when the user confirms the base plan; onBuyBasePlan takes
     * no arguments, so the host decides which plan is meant.
     */
    public interface BasePlanSelectListener {
        void onBuyBasePlan();
    }
}
