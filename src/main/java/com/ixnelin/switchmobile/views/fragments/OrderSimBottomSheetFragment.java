/*
 * Shows a bottom sheet that lets the user either activate a SIM they already hold or order a new
 * one with a fresh number. onCreateView reads the order state from the arguments, then bindViews
 * styles the two texts and routes the close button and both option panels to onClick. The scan
 * panel adds offline and stage flags to the same arguments and hands them to the parent listener
 * as SIM_ACTIVATION, or shows the blocked popup once blockStage reaches 4. The order panel opens
 * ChooseNumberActivity. onCreateDialog makes the sheet open fully expanded and not hideable by
 * dragging.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.PaymentViewModel;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;

public class OrderSimBottomSheetFragment extends BaseBottomSheetFragment implements View.OnClickListener {
    /**
     * Each newInstance call replaces this with the newest sheet.
     */
    static OrderSimBottomSheetFragment instance;

    private ImageView closeButton;
    private ConstraintLayout simMainLayout, scanMainLayout;
    private Bundle arguments;
    private TextView activateText, bottomText;
    /**
     * Read from the "blockStage" argument. It stays 0 when the key is absent, which lets the scan
     * option go on to activation.
     */
    private int blockStage;
    private int status;
    private String icicid;
    private String referralType = null;

    /**
     * The arguments are stored with setArguments so they survive fragment recreation. The popup
     * callback is not kept.
     */
    public static OrderSimBottomSheetFragment newInstance(Bundle arguments, HomeActivity.PopupCallback popupCallback) {
        instance = new OrderSimBottomSheetFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_sim_bottomsheet, container, false);
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("blockStage")) {
                blockStage = arguments.getInt("blockStage");
            }
            String mdn = arguments.getString("mdn_ordered");
            int transactionId = arguments.getInt("transactionId");
            status = arguments.getInt("status");

            int actionType = arguments.getInt("actionType");
            // icicid and referralType are read only for statuses 8 through 17 inclusive. With
            // status 18, or with no arguments, both stay null.
            if (status >= 8 && status <= 17) {
                icicid = arguments.getString("icicid");
                referralType = arguments.getString("referralType");
                boolean isKyc = arguments.getBoolean("isKyc");
                boolean isMdnActive = arguments.getBoolean("isMdnActive");
                if (icicid != null) {
                    IcicidModel icicidModel = new IcicidModel(arguments.getString("icicid"), arguments.getString("mdn_ordered"), 1, arguments.getInt("transactionId"));
                } else {
                    IcicidModel icicidModel = new IcicidModel(arguments.getString("icicid"), arguments.getString("mdn_ordered"), 2, arguments.getInt("transactionId"));
                }
            }
        }
        // When referralType is still null, string concatenation logs the event text " null".
        AppUtils.trackEvent("ORDER", " " + referralType);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PaymentViewModel viewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);


    }

    /**
     * Set to true for the scan choice and false for the order choice. Only the order choice passes
     * it on, as an intent extra.
     */
    boolean haveSimFlag = false;

    private void bindViews(View rootView) {
        closeButton = rootView.findViewById(R.id.close);
        simMainLayout = rootView.findViewById(R.id.constraint_sim_main);
        scanMainLayout = rootView.findViewById(R.id.constraint_scan_main);
        activateText = rootView.findViewById(R.id.activate_text);
        bottomText = rootView.findViewById(R.id.text_sim_bottom_view);
        String text = activity.getResources().getString(R.string.sim_order_description_text);
        Spannable word1 = new SpannableString(text);
        // The first occurrence of "switch" is bolded, and only if the string contains it.
        // Otherwise the text is shown unstyled.
        if (text.contains("switch")) {
            word1.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf("switch"), text.indexOf("switch") + "switch".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        bottomText.setText(word1);
        String text1 = activity.getResources().getString(R.string.sim_des);
        Spannable word2 = new SpannableString(activity.getResources().getString(R.string.sim_des));
        // Applies the same bolding to the activation text, spanning the six characters of the
        // first "switch".
        word2.setSpan(new StyleSpan(Typeface.BOLD), text1.indexOf("switch"), text1.indexOf("switch") + "switch".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activateText.setText(word2);
        closeButton.setOnClickListener(this);
        simMainLayout.setOnClickListener(this);
        scanMainLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Runs on every click, the close button included, before the view id is checked.
        UserPreferences.getInstance(activity).refreshState();
        int id = view.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (view.getId() == R.id.constraint_scan_main) {
            haveSimFlag = true;
            AppsFlyerEvents.trackUserStatus(activity, "Existing User");
            // Example: blockStage 3 continues to SIM activation, while 4 or more shows the
            // blocked-account popup instead. Either way the sheet is then dismissed.
            if (blockStage < 4) {
                // A missing bundle is replaced by a new one. Otherwise the flags are added to the
                // received arguments, so SIM activation gets the order data together with
                // offline=true, haveSimFlag=true and stage 1.
                if (arguments == null) {
                    arguments = new Bundle();
                    arguments.putBoolean("offline", true);
                    arguments.putBoolean("haveSimFlag", true);
                    arguments.putInt("stage", 1);
                    parentListener.onPaymentResult(AppScreen.SIM_ACTIVATION, arguments);
                } else {
                    arguments.putBoolean("offline", true);
                    arguments.putBoolean("haveSimFlag", true);
                    arguments.putInt("stage", 1);
                    parentListener.onPaymentResult(AppScreen.SIM_ACTIVATION, arguments);
                }
            } else {
                parentListener.onPaymentStarted(AppScreen.USER_ACCOUNT_BLOCKED_POPUP);

            }
            dismiss();
        } else if (view.getId() == R.id.constraint_sim_main) {
            haveSimFlag = false;
            // Toggles the soft keyboard with SHOW_IMPLICIT before leaving for the number chooser.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            Intent intentMainAct = new Intent(activity, ChooseNumberActivity.class);
            intentMainAct.putExtra("offline", false);
            intentMainAct.putExtra("haveSimFlag", haveSimFlag);
            AppsFlyerEvents.trackUserStatus(activity, "New User");
            // The sheet is dismissed first. ChooseNumberActivity then starts with offline and
            // haveSimFlag both false.
            dismiss();
            startActivity(intentMainAct);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The listener runs when the dialog appears, then looks up the library's
                // design_bottom_sheet frame, which carries the sheet behavior.
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                // Opening expanded and skipping the collapsed state shows the whole sheet at once.
                // setHideable(false) keeps a downward drag from hiding it.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setHideable(false);
            }
        });
        return dialog;
    }


}
