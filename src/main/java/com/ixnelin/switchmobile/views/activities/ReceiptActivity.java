/*
 * Shows one order's receipt and lets the user save it as a PDF. onCreate reads the order and
 * payment detail from the bundle, wires the back and download buttons, and fills the fields. It
 * then registers a receiver for the PDF result, which onDestroy unregisters, so results are
 * toasted only while the activity exists. A download click hands this activity and the transaction
 * id to DownloadPdfService before starting it.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.broadCastReceiver.ResultBroadcastReceiver;
import com.ixnelin.switchmobile.model.history.PaymentDetail;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.service.DownloadPdfService;

/**
 * The receipt of one order, opened from OrderDetailsActivity.seeReceipt with the extra "bundle"
 * holding the order (PaymentHistoryDTOlist) and its payment detail (PaymentDetail), each under its
 * class's simple name; the payment detail is null when it was not loaded. The receipt sits in
 * R.id.scrollView, which DownloadPdfService draws into SwitchInvoice&lt;transaction id&gt;.pdf in
 * Downloads; the service's result (broadcast com.ixnelin.switch.PDF, extra "result") is shown as a
 * toast.
 */
public class ReceiptActivity extends BaseActivity2 implements View.OnClickListener {

    private PaymentHistoryDTOlist order;
    private PaymentDetail paymentDetail;

    /**
     * Shows whatever text the PDF result broadcast carries as a long toast; it is only reachable
     * between the registration in onCreate and onDestroy.
     */
    private final ResultBroadcastReceiver downloadResultReceiver = new ResultBroadcastReceiver() {
        @Override
        protected void onResult(String data) {
            Toast.makeText(ReceiptActivity.this, data, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        hideActionBar();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle both fields stay null, so showReceipt sets nothing and the views keep
        // their layout text.
        if (bundle != null) {
            order = bundle.getParcelable(PaymentHistoryDTOlist.class.getSimpleName());
            paymentDetail = bundle.getParcelable(PaymentDetail.class.getSimpleName());
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_download_receipt).setOnClickListener(this);
        showReceipt();
        IntentFilter filter = new IntentFilter("com.ixnelin.switch.PDF");
        // From API 33 the flagged overload exists, and RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching this receiver; older versions only have the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadResultReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadResultReceiver, filter);
        }
    }

    private void showReceipt() {
        if (order != null) {
            setText(R.id.receipt_transaction_id, order.getTransactionId() + "");
            setText(R.id.receipt_date, order.getStartDate());
            // A missing plan name falls back to the order's description, so a non-plan order still
            // shows a product line.
            setText(R.id.receipt_product, order.getPlanName() != null ? order.getPlanName() : order.getDescription());
            setText(R.id.receipt_mdn, order.getMdn());
            setText(R.id.receipt_payment_method, order.getPaymentMethodName());
            // This total is provisional: when a payment detail exists, the block below overwrites
            // receipt_total with its total payment.
            setText(R.id.receipt_total, order.getAmount());
            setText(R.id.receipt_status, order.getStatus());
        }
        if (paymentDetail != null) {
            setText(R.id.receipt_subtotal, paymentDetail.getProductSubtotal());
            setText(R.id.receipt_discount, paymentDetail.getTotalDiscount());
            setText(R.id.receipt_delivery, paymentDetail.getDeliveryCharge());
            // Runs after the order block on purpose; if getTotalPayment is null the field shows
            // "-" rather than the order amount, because setText replaces null with "-".
            setText(R.id.receipt_total, paymentDetail.getTotalPayment());
        }
    }

    /**
     * Null becomes "-". The cast requires every id passed here to be a TextView in
     * activity_receipt.
     */
    private void setText(int id, String value) {
        ((TextView) findViewById(id)).setText(value != null ? value : "-");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_download_receipt:
                // The service draws this screen's R.id.scrollView, so it is given this activity.
                DownloadPdfService.configure(this, order != null && order.getTransactionId() != null ? order.getTransactionId() : 0);
                // configure must come first so the service finds the activity and id when it
                // starts; with no order or no transaction id it gets 0.
                startService(new Intent(this, DownloadPdfService.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate; it runs before super so no result is
        // toasted on a destroyed activity.
        unregisterReceiver(downloadResultReceiver);
        super.onDestroy();
    }
}
