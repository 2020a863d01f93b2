/*
 * Shows a bottom sheet where the user picks how many units of a plan to add, capped by both the
 * remaining quota and a maximum plan count that arrive as strings in the arguments bundle.
 * newInstance stores the bundle and listener, and onCreateView reads the plan and both limits
 * before calling bindViews, which needs them to compute the cap. The number shown in the quota
 * text view is the real count: the increase and decrease handlers re-parse it on every tap.
 * Confirming writes the displayed count and name back into the same PlanDto, passes it to the
 * listener and closes the sheet.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.ixnelin.switchmobile.model.mixnmatch.PlanDto;

public class AddQuotaBottomSheetFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    private View rootView;
    private PlanDto plan;
    /**
     * Scratch value only; each step reloads it from quotaText, so changing this field alone has no
     * visible effect.
     */
    private int quota = 0;
    /**
     * Kept as raw argument strings and parsed with Integer.parseInt on each use, so a missing or
     * non-numeric value throws NumberFormatException.
     */
    private String maxPlans,remainingQuota;
    private int maxQuota;

    private ImageView addOnIcon;
    private TextView  increaseButton,
            decreaseButton, quotaText,addOnNameText;
    private Button    choosePlanButton;

    private OnPlanConfirmedListener planListener;

    private void setListener(OnPlanConfirmedListener listener) {
        planListener = listener;
    }

    /**
     * Must run after onCreateView has read plan and remainingQuota, because the cap computed at
     * the end depends on both.
     */
    private void bindViews(View v){
        increaseButton = v.findViewById(R.id.increase);
        decreaseButton = v.findViewById(R.id.decrease);
        quotaText = v.findViewById(R.id.number_of_quota_txt);
        addOnNameText = v.findViewById(R.id.add_on_name_txt);
        choosePlanButton = v.findViewById(R.id.choose_plan_up);
        addOnIcon = v.findViewById(R.id.add_on_icon_image);

        // Every call in this class passes true, so the confirm button is enabled and styled as
        // soon as the sheet opens.
        styleChooseButton(true);

        choosePlanButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);

        if (plan != null) {
            addOnNameText.setText(plan.getPlanName());
        }
        com.bumptech.glide.Glide.with(v.getContext()).load(plan.getImageUrl()).into(addOnIcon);
        increaseButton.setVisibility(View.VISIBLE);
        increaseButton.setOnClickListener(this);

        // The plan's own earlier selection is added back to the cap, e.g. remainingQuota "3" and
        // selected "2" give maxQuota 5, so re-opening a plan can keep or raise its count.
        if (plan.getSelectedQuota()!=null){
            maxQuota = Integer.parseInt(remainingQuota)+(Integer.parseInt(plan.getSelectedQuota()));
            // Seeds the counter with the earlier selection so the steppers start from it; with no
            // selection the text keeps whatever the layout provides.
            quotaText.setText(""+plan.getSelectedQuota());
        }else if (plan.getSelectedQuota()==null){
            maxQuota = Integer.parseInt(remainingQuota);
        }
    }

    private void decreaseQuota() {
        quota = Integer.parseInt(quotaText.getText().toString());
        (quota)=quota-1;
        // Clamps at zero: a displayed 0 becomes -1 and is reset to 0.
        if (quota<0){
            quota = 0;
        }
        quotaText.setText(""+quota);
    }


    private void styleChooseButton(Boolean enable) {
        if (enable) {
            choosePlanButton.setEnabled(true);
            choosePlanButton.setClickable(true);
            // The cast requires the button's background to be a GradientDrawable; any other
            // drawable throws ClassCastException here.
            GradientDrawable background = (GradientDrawable)choosePlanButton.getBackground();
            int color = Color.parseColor("#FF017AFF");
            background.setColor(color);
            choosePlanButton.setTextColor(Color.WHITE);
        }
    }

    private void increaseQuota() {
        quota = Integer.parseInt(quotaText.getText().toString());
        (quota) = quota + 1;
        // The effective cap is the smaller of maxQuota and maxPlans, e.g. maxQuota 5, maxPlans
        // "3", displayed 3: the step to 4 exceeds 3 and is undone.
        if (quota>maxQuota || quota>Integer.parseInt(maxPlans)){
            (quota) = quota - 1;
        }
        quotaText.setText(""+quota);
    }


        public interface OnPlanConfirmedListener {
            void onPlanConfirmed(PlanDto plan);
        }

    public static AddQuotaBottomSheetFragment newInstance(Bundle bundle, OnPlanConfirmedListener listener) {
        AddQuotaBottomSheetFragment fragment = new AddQuotaBottomSheetFragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_quota_plan_up_bottomsheet, container, false);
        plan = (PlanDto) getArguments().getSerializable("ExtraPlanDto");
        maxPlans = getArguments().getString("maxNumberOfPlans");
        remainingQuota = getArguments().getString("remainingQuota");
        bindViews(rootView);
        return rootView;
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // On show the sheet opens fully expanded and may be hidden; reaching STATE_HIDDEN
        // dismisses the fragment, so swiping it away closes the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setHideable(true);
                BottomSheetBehavior.from(bottomSheet).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss();
                        }
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.increase:
                increaseQuota();
                break;
            case R.id.decrease:
                decreaseQuota();
                break;
            case R.id.choose_plan_up:
                //confirm plan
                if (plan != null) {
                    // Mutates the caller's PlanDto in place with the displayed text before the
                    // listener sees it.
                    plan.setSelectedQuota(quotaText.getText().toString());
                    plan.setPlanName(addOnNameText.getText().toString());
                }
                if (planListener != null) {
                    planListener.onPlanConfirmed(plan);
                }
                // Closes whether or not a listener was set.
                dismiss();
                break;
        }
    }
}
