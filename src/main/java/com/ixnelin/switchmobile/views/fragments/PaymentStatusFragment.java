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
import androidx.fragment.app.Fragment;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.PaymentStatus;

/**
 * The result of a payment (PAYMENT_ERROR_FRAGMENT): paid, waiting for payment, or failed, with
 * the transaction id. The senders put "screenType", "transactionId" and "payment_status" into
 * the arguments; screenType is kept in the static field that the hosts read on back ("SIM_ACTVATION",
 * "DASH_BOARD", "HISTORY_PAGE", "WAITING_FOR_PROVISION_FRAGMENT", "QUEST_DASHBOARD"). The button
 * goes the same way as back.
 */
public class PaymentStatusFragment extends BaseFragment implements View.OnClickListener {

    /** Where the host goes when this screen is left; set from the arguments of the last one shown. */
    public static String screenType = "";

    public static PaymentStatusFragment newInstance(Bundle bundle) {
        PaymentStatusFragment fragment = new PaymentStatusFragment();
        fragment.setArguments(bundle);
        screenType = screenTypeOf(bundle);
        return fragment;
    }

    private static String screenTypeOf(Bundle bundle) {
        String type = bundle != null ? bundle.getString("screenType") : null;
        return type != null ? type : "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_status_fragment, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        screenType = screenTypeOf(args);

        ImageView statusImage = view.findViewById(R.id.img_payment_status);
        TextView titleText = view.findViewById(R.id.txt_payment_status_title);
        TextView messageText = view.findViewById(R.id.txt_payment_status_message);
        TextView transactionText = view.findViewById(R.id.txt_payment_transaction_id);
        Button doneButton = view.findViewById(R.id.btn_payment_status_done);

        int status = args.getInt("payment_status", (int) PaymentStatus.PAYMENT_FAILED.getValue());
        if (status == PaymentStatus.PAYMENT_SUCCESS.getValue()) {
            statusImage.setImageResource(R.drawable.ic_payment_success);
            titleText.setText(R.string.payment_status_success_title);
            messageText.setText(R.string.payment_status_success_message);
        } else if (status == PaymentStatus.PAYMENT_CODE_GENERATED.getValue()
                || status == PaymentStatus.PAYMENT_PENDING.getValue()
                || status == PaymentStatus.INITIATED.getValue()
                || status == PaymentStatus.PAYMENT_INITIATED.getValue()) {
            statusImage.setImageResource(R.drawable.ic_payment_pending);
            titleText.setText(R.string.payment_status_pending_title);
            messageText.setText(R.string.payment_status_pending_message);
        } else {
            statusImage.setImageResource(R.drawable.ic_payment_failed);
            titleText.setText(R.string.payment_status_failed_title);
            messageText.setText(R.string.payment_status_failed_message);
        }
        long transactionId = args.getLong("transactionId", 0L);
        if (transactionId != 0L) {
            transactionText.setText(getString(R.string.payment_status_transaction_id, transactionId));
            transactionText.setVisibility(View.VISIBLE);
        } else {
            transactionText.setVisibility(View.GONE);
        }
        doneButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_payment_status_done) {
            // The host routes by screenType when this screen is left.
            requireActivity().onBackPressed();
        }
    }

    /** A host that shows help screens over this one (the order details screen). */
    public interface PaymentStatusHost {
        Fragment showHelpFragment(Fragment fragment);
    }
}
