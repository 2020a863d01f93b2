/*
 * Shows one order's delivery status from three parcelable extras on the launching intent: a
 * payment history entry, a tracking model and a payment detail. onCreate binds the views through
 * ButterKnife, sets up the toolbar and the list, stores the extras and then calls
 * showTrackingHistory. That method either fills the RecyclerView with the model's history or falls
 * back to a single start-time block whose text depends on the payment status. The fallback path,
 * the time block and the copy action all read the paymentHistory field. Tapping the copy text puts
 * the transaction id on the clipboard and shows a confirmation banner that a timer hides two
 * seconds later.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.history.TrackingHistoryAdapter;
import com.ixnelin.switchmobile.model.history.DeliveryTrackingModel;
import com.ixnelin.switchmobile.model.history.PaymentDetail;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.viewmodel.TransactionStatusViewModel;

public class DeliveryStatusActivity extends BaseActivity2 implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar my_toolbar;

    @BindView(R.id.head_title)
    TextView head_title;

    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.text_tracking_order)
    TextView text_tracking_order;

    @BindView(R.id.back)
    ImageView backorderHistory;

    @BindView(R.id.recyclerview_tracking_order)
    RecyclerView recyclerView;

    @BindView(R.id.errorView)
    View errorView;

    @BindView(R.id.view10)
    View view10;

    @BindView(R.id.txt_copy)
    TextView txt_copy;

    @BindView(R.id.txt_transaction_id)
    TextView txt_transaction_id;

    @BindView(R.id.tracking_header)
    TextView tracking_header;

    @BindView(R.id.tracking_time)
    TextView tracking_time;

    @BindView(R.id.tracking_description)
    TextView tracking_description;

    @BindView(R.id.tracking_order_description_layout)
    RelativeLayout tracking_order_description_layout;

    @BindView(R.id.tracking_time_layout)
    RelativeLayout tracking_time_layout;
    @BindView(R.id.copied_successfully)
    RelativeLayout copied_successfully;

    /**
     * Rebuilt by each showTrackingHistory call that has a non-empty history, and null until then.
     */
    TrackingHistoryAdapter historyAdapter;

    /**
     * paymentDetail, trackingModel and paymentHistory are set in onCreate from intent extras keyed
     * by each class's simple name. getParcelableExtra returns null when an extra is absent, so
     * each of them may be null.
     */
    PaymentDetail paymentDetail;

    DeliveryTrackingModel trackingModel;
    PaymentHistoryDTOlist paymentHistory;

    /**
     * Sets up the toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(my_toolbar);
        save.setVisibility(View.GONE);
        ActionBar actionBar = getSupportActionBar();
        // The system title and up arrow are turned off. head_title and the back image take their
        // place, and clicks on both reach onClick, which goes back.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        head_title.setText(getApplicationContext().getResources().getString(R.string.delivery_status_title));
        backorderHistory.setOnClickListener(this);
        head_title.setOnClickListener(this);
    }

    //Set up tracking list
    private void setupTrackingList() {
        // Any NullPointerException is caught and logged, so a failure here skips the remaining
        // list setup instead of closing the screen.
        try {
            // The id line is written only when both extras are present. For example, partner "X"
            // and id 123 give "X : ID123".
            if (paymentDetail != null && paymentHistory != null) {
                txt_transaction_id.setText(paymentDetail.getDeliveryPartner() + " : ID" + paymentHistory.getTransactionId());
            }
            view10.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    public void hideCopiedMessageAfterDelay() {
        // Counts down 2000 ms with 10 ms ticks that do nothing, so only onFinish matters. Each
        // copy starts a new timer, so an earlier timer can hide a banner that a later tap showed.
        new CountDownTimer(2000, 10) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                copied_successfully.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * @param model
     * Render tracking history list
     */
    public void showTrackingHistory(DeliveryTrackingModel model) {
        // History is shown only when the model exists and its list is non-empty. A null model, a
        // null list or an empty list all take the fallback branch.
        if (model != null && model.getHistory() != null && model.getHistory().size() > 0) {
            historyAdapter = new TrackingHistoryAdapter(getApplicationContext(), model.getHistory());
            recyclerView.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            tracking_time_layout.setVisibility(View.GONE);
            tracking_order_description_layout.setVisibility(View.GONE);
        } else {
            // The fallback reads paymentHistory without a null check, so this branch expects the
            // history extra to have been supplied.
            tracking_time_layout.setVisibility(View.VISIBLE);
            tracking_order_description_layout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            showTrackingTime();

            // Status is matched case-insensitively, in this order: failed; then cancelled or
            // either expiry; then success together with category "Order Completed"; then the two
            // refund states. The refund states reuse the completed text. A success with any other
            // category falls through to the in-process text.
            if (paymentHistory.getStatus().equalsIgnoreCase("PAYMENT_FAILED"))
                tracking_description.setText(getResources().getString(R.string.order_failed));
            else if (paymentHistory.getStatus().equalsIgnoreCase("PAYMENT_CANCELLED") || paymentHistory.getStatus().equalsIgnoreCase("PAYMENT_CODE_EXPIRED") || paymentHistory.getStatus().equalsIgnoreCase("PAYMENT_EXPIRED"))
                tracking_description.setText(getResources().getString(R.string.order_canceled_order_details));
            else if (paymentHistory.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS") && paymentHistory.getCategoryName().equalsIgnoreCase("Order Completed"))
                tracking_description.setText(getResources().getString(R.string.order_completed_order_details));
            else if (paymentHistory.getStatus().equalsIgnoreCase("PAYMENT_REFUND_PROCESS"))
                tracking_description.setText(getApplicationContext().getString(R.string.order_completed_order_details));
            else if (paymentHistory.getStatus().equalsIgnoreCase("PAYMENT_REFUND_DONE"))
                tracking_description.setText(getApplicationContext().getString(R.string.order_completed_order_details));
            else
                tracking_description.setText(getResources().getString(R.string.order_in_process_order_details));
        }
    }

    //Set Tracking Time

    public void showTrackingTime() {
        // The start date is split into a long date line and a time line with a fixed suffix. With
        // a null start date, both views keep whatever text they already had.
        String createdAt = paymentHistory.getStartDate();
        if (createdAt != null) {
            tracking_header.setText(AppUtils.formatDateLong(createdAt));
            tracking_time.setText(AppUtils.formatTimeOnly(createdAt) + " WIB");
        }
    }

    /**
     * DeliveryStatusActivity_ViewBinding binds this to clicks on text_copy_payment_code. It hides
     * the banner at once but does not cancel a running timer.
     */
    @OnClick
    public void closeCopiedPaymentCodeView() {
        copied_successfully.setVisibility(View.GONE);
    }

    /**
     * DeliveryStatusActivity_ViewBinding binds this to clicks on txt_copy. It copies the
     * transaction id as text, shows the banner and arms a timer to hide it again.
     */
    @OnClick
    public void copyTrackId() {

        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(String.valueOf(paymentHistory.getTransactionId()));
        copied_successfully.setVisibility(View.VISIBLE);
        hideCopiedMessageAfterDelay();
    }

    /**
     * Both registered views, the back image and the title, navigate back; the clicked view is
     * never inspected.
     */
    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_status);
        ButterKnife.bind(this);
        getWindow().setStatusBarColor(Color.WHITE);
        setupToolbar();
        // The extras are read after setupToolbar but before setupTrackingList and
        // showTrackingHistory, which both depend on them.
        paymentHistory = getIntent().getParcelableExtra(PaymentHistoryDTOlist.class.getSimpleName());
        trackingModel = getIntent().getParcelableExtra(DeliveryTrackingModel.class.getSimpleName());
        paymentDetail = getIntent().getParcelableExtra(PaymentDetail.class.getSimpleName());
        TransactionStatusViewModel trackingViewModel = ViewModelProviders.of(this).get(TransactionStatusViewModel.class);
        setupTrackingList();
        showTrackingHistory(trackingModel);

    }
}
