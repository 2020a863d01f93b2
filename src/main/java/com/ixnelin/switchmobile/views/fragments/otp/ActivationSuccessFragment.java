/*
 * Shows a bottom sheet that confirms activation, with one word of its description set in bold. The
 * close icon only dismisses the sheet, while the OK button dismisses it, resets the dashboard's
 * static activationSuccess flag and passes the dashboard coach-mark screen to the parent listener.
 */
package com.ixnelin.switchmobile.views.fragments.otp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.account.CartViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.DashboardFragment;

public class ActivationSuccessFragment extends BaseBottomSheetFragment {
    private View rootView;
    private ImageView closeButton;
    private Button okButton;
    private TextView descText;

    /**
     * Takes no arguments, so the sheet shows the same text every time.
     */
    public static ActivationSuccessFragment newInstance() {
        return new ActivationSuccessFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CartViewModel cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activation_success_popup_fragment, container, false);
        closeButton = rootView.findViewById(R.id.close);
        okButton = rootView.findViewById(R.id.btn_ok);
        descText = rootView.findViewById(R.id.txt_activation_success_desc);

        String t_activation_success_desc = activity.getResources().getString(R.string.activation_success_desc);
        Spannable wordToSpan = new SpannableString(t_activation_success_desc);
        // Bolds the first occurrence of the lowercase word "switch" over its six characters, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unbolded. The resource text
        // must contain that word, because a missing word makes indexOf return -1 and setSpan
        // rejects a negative start.
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), t_activation_success_desc.indexOf("switch"), t_activation_success_desc.indexOf("switch") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(wordToSpan);
        closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }
        );
        okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        // Cleared only on OK; closing through the icon leaves the static flag as
                        // it was.
                        DashboardFragment.activationSuccess = false;
                        // Passes the dashboard coach-mark screen to the parent listener's
                        // onPaymentStarted callback after dismiss has already been requested.
                        parentListener.onPaymentStarted(AppScreen.DASHBOARD_COACHMARK);
                    }
                }
        );

        return rootView;
    }
}
