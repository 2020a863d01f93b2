/*
 * Shows a bottom sheet telling the user the session has expired, and sends them to the dashboard
 * when it is left through either control. newInstance builds the fragment with no arguments.
 * onCreateView inflates the layout and setupViews wires the close icon and the OK button. Both
 * call parentListener.onPaymentStarted with AppScreen.DASHBOARD and then dismiss.
 */
package com.ixnelin.switchmobile.views.fragments.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.account.PaymentViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

public class SessionExpiredPopup extends BaseBottomSheetFragment {

    private View rootView;
    private ImageView closeButton;
    private Button okButton;

    public SessionExpiredPopup() {
        // Required empty public constructor
    }

    public static SessionExpiredPopup newInstance() {
        SessionExpiredPopup fragment = new SessionExpiredPopup();
        return fragment;
    }

    private void setupViews(View rootView) {
        closeButton = rootView.findViewById(R.id.close);
        okButton = rootView.findViewById(R.id.btn_ok);

        // Close and OK share one behaviour, so either way out of the sheet requests the dashboard
        // before dismiss() removes it.
        closeButton.setOnClickListener(v -> {
            parentListener.onPaymentStarted(AppScreen.DASHBOARD);
            dismiss();
        });

        okButton.setOnClickListener(v -> {
            parentListener.onPaymentStarted(AppScreen.DASHBOARD);
            dismiss();
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PaymentViewModel viewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; setupViews binds both listeners before the
        // view is handed back.
        rootView = inflater.inflate(R.layout.session_expired_popup_fragment, container, false);
        setupViews(rootView);
        return rootView;
    }
}
