/*
 * Shows a bottom sheet that asks the user to confirm, bolds the first "switch" in its description,
 * and reports a confirmation through a callback. newInstance stores the callback. onCreateView
 * inflates the layout and hands the root to setupViews, which binds the views and click handlers.
 * Only the OK button notifies the callback, then dismisses. The close icon and the check-again
 * text just dismiss.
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

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.viewmodel.account.AddressViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

public class NumberConfirmationDialog extends BaseBottomSheetFragment {

    private View rootView;
    private ImageView closeButton;
    private TextView descText;
    private Button okButton;
    private TextView checkAgainText;
    /**
     * Null unless the dialog was built through newInstance; the OK handler checks for null, so a
     * dialog made with the empty constructor still dismisses on OK without notifying anyone.
     */
    private NumberConfirmationCallback callback;

    public NumberConfirmationDialog() {
        // Required empty public constructor
    }

    public static NumberConfirmationDialog newInstance(NumberConfirmationCallback callback) {
        NumberConfirmationDialog fragment = new NumberConfirmationDialog();
        fragment.callback = callback;
        return fragment;
    }

    /**
     * Looks up every child in the passed root, so it must run after inflation and before the root
     * is returned from onCreateView.
     */
    private void setupViews(View rootView) {
        closeButton = rootView.findViewById(R.id.close);
        okButton = rootView.findViewById(R.id.btn_ok);
        checkAgainText = rootView.findViewById(R.id.txt_check_again);
        descText = rootView.findViewById(R.id.txt_activation_success_desc);

        String descStr = activity.getResources().getString(R.string.number_confirmation_desc);
        Spannable spannableDescText = new SpannableString(descStr);

        // Bold the word "switch" in the description
        if (descStr.contains("switch")) {
            // The match is case-sensitive and indexOf finds only the first occurrence, so "Switch"
            // or a second "switch" stays plain; for "Use switch now" the span covers 4 to 10, and
            // exclusive ends keep text inserted at either edge unbolded.
            spannableDescText.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    descStr.indexOf("switch"),
                    descStr.indexOf("switch") + "switch".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        descText.setText(spannableDescText);

        closeButton.setOnClickListener(v -> {
            dismiss();
        });

        // The callback runs before dismiss(), so the caller is notified while the sheet is still
        // shown.
        okButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        });

        // Does the same as the close icon: it dismisses with no callback, so the caller cannot
        // tell it apart from closing.
        checkAgainText.setOnClickListener(v -> {
            dismiss();
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AddressViewModel viewModel = ViewModelProviders.of(NumberConfirmationDialog.this).get(AddressViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not by this call.
        rootView = inflater.inflate(R.layout.number_confirmation_popup_fragment, container, false);
        setupViews(rootView);
        return rootView;
    }

    public interface NumberConfirmationCallback {
        void onConfirm();
    }
}
