/*
 * Shows the details of one order passed in the launching intent, choosing which layouts appear
 * from the order's category name, status, transaction type and payment method id.
 * populateOrderDetails runs once from onCreate and starts network loads (payment detail, payment
 * guide, delivery tracking) whose callbacks fill in or hide more views when they answer.
 * orderHistory and transactionId are the shared state that nearly every later handler reads, and
 * transactionId can be replaced by the id a continue-payment response returns. For an unpaid order
 * the screen can run a reservation countdown and resume payment through a payment app, a web view
 * or a fragment in help_container. On return, onActivityResult and onResume turn the outcome into
 * a payment status fragment, and onBackPressed either unwinds fragments in help_container or
 * replaces the task with the home screen's history tab.
 */
package com.ixnelin.switchmobile.views.activities;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.history.HistoryTypeAdapter;
import com.ixnelin.switchmobile.adapters.history.ProductDetailsAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.PurchaseListener;
import com.ixnelin.switchmobile.model.PaymentMethodModel;
import com.ixnelin.switchmobile.model.TransactionStatusResponseModel;
import com.ixnelin.switchmobile.model.history.ContinuePaymentModel;
import com.ixnelin.switchmobile.model.history.DeliveryTrackingModel;
import com.ixnelin.switchmobile.model.history.HistoryModel;
import com.ixnelin.switchmobile.model.history.HistoryResponseModel;
import com.ixnelin.switchmobile.model.history.PaymentDetail;
import com.ixnelin.switchmobile.model.history.PaymentGuideModel;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.CustomExpandableListView;
import com.ixnelin.switchmobile.utills.TextChunker;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.TransactionStatusViewModel;
import com.ixnelin.switchmobile.viewmodel.history.ContinuePaymentViewModel;
import com.ixnelin.switchmobile.viewmodel.history.HistoryBaseViewModel;
import com.ixnelin.switchmobile.viewmodel.history.HistoryDashboardViewModel;
import com.ixnelin.switchmobile.viewmodel.history.HistoryViewModel;
import com.ixnelin.switchmobile.viewmodel.history.PaymentDetailViewModel;
import com.ixnelin.switchmobile.views.fragments.CallUsFragment;
import com.ixnelin.switchmobile.views.fragments.CashbackInstallBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.FaqFragment;
import com.ixnelin.switchmobile.views.fragments.HelpFragment;
import com.ixnelin.switchmobile.views.fragments.OvoInstructionFragment;
import com.ixnelin.switchmobile.views.fragments.OvoLoginFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentStatusFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.HistoryTabFragment;
import com.ixnelin.switchmobile.views.fragments.history.CancelConfirmationFragment;
import com.ixnelin.switchmobile.views.fragments.history.CancelOrderFragment;
import com.ixnelin.switchmobile.views.fragments.history.SeePaymentDetailsFragment;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Implements several callback interfaces so the fragments it hosts can call back into it:
 * onPaymentStarted and onPaymentResult open fragments in help_container, onPurchase opens bottom
 * sheets, and View.OnClickListener lets both the back icon and the title act as back.
 */
public class OrderDetailsActivity extends BaseActivity2 implements View.OnClickListener,PaymentListener, PaymentStatusFragment.PaymentStatusHost, PurchaseListener {

    @BindView(R.id.image_payment_partner)
    ImageView image_payment_partner;
    @BindView(R.id.image_alfamart)
    ImageView image_alfamart;
    @BindView(R.id.text_copy_payment_code)
    TextView text_copy_payment_code;
    @BindView(R.id.text_amount_to_pay_alfamart_value)
    TextView text_amount_to_pay_alfamart_value;
    @BindView(R.id.text_copy_alfamart)
    TextView text_copy_alfamart;
    @BindView(R.id.payment_gopay_cardview)
    CardView payment_gopay_cardview;
    @BindView(R.id.continue_payment_btn)
    Button continue_payment_btn;

    @BindView(R.id.iv_bank_image)
    ImageView iv_bank_image;
    @BindView(R.id.txt_bca_account_no)
    TextView txt_bca_account_no;
    @BindView(R.id.txt_copy)
    TextView txt_copy;
    @BindView(R.id.txt_payment_information)
    TextView txt_payment_information;

    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.txt_transaction_id_value)
    TextView txt_transaction_id_value;
    @BindView(R.id.txt_date_value)
    TextView txt_date_value;
    @BindView(R.id.txt_payment_due_time)
    TextView txt_payment_due_time;
    @BindView(R.id.txt_product_subtotal_value)
    TextView txt_product_subtotal_value;
    @BindView(R.id.txt_payment_name_value)
    TextView txt_payment_name_value;
    @BindView(R.id.txt_product_details)
    TextView txt_product_details;
    @BindView(R.id.txt_delivery_fee_value)
    TextView txt_delivery_fee_value;
    @BindView(R.id.txt_voucher_value)
    TextView txt_voucher_value;
    @BindView(R.id.txt_total_payment_value)
    TextView txt_total_payment_value;
    @BindView(R.id.shipping_address_value)
    TextView shipping_address_value;

    @BindView(R.id.delivery_partner)
    TextView delivery_partner;

    /**
     * Filled from a tracking entry's date when delivery tracking returns one, otherwise from the
     * order's start date by updateTrackingDate; tracking_time is filled the same way with the WIB
     * suffix.
     */
    @BindView(R.id.tracking_day)
    TextView tracking_day;
    @BindView(R.id.tracking_time)
    TextView tracking_time;

    @BindView(R.id.tracking_description)
    TextView tracking_description;
    @BindView(R.id.txt_delivery_partner)
    TextView txt_delivery_partner;

    //CANCEL ORDER TEXT VIEW
    @BindView(R.id.cancel_order_txt)
    TextView cancel_order_txt;
    //Timer View Here
    @BindView(R.id.txt_timer_hr)
    TextView txt_timer_hr;
    @BindView(R.id.txt_timer_min)
    TextView txt_timer_min;
    @BindView(R.id.txt_timer_sec)
    TextView txt_timer_sec;

    @BindView(R.id.txt_payable_amount_value)
    TextView txt_payable_amount_value;

    /**
     * Banner shared by all three copy actions (transaction id, virtual account, referral code);
     * each copy shows it, sets its message and asks showCopiedMessage to hide it again.
     */
    @BindView(R.id.copied_successfully)
    RelativeLayout copied_successfully;
    @BindView(R.id.text_payment_code_success_copied)
    TextView text_payment_code_success_copied;

    @BindView(R.id.alert_layout)
    LinearLayout alertLayout;
    @BindView(R.id.virtual_account_layout)
    CardView virtual_account_layout;
    @BindView(R.id.referral_code_value)
    TextView referral_code_value;
    @BindView(R.id.your_receipt_layout)
    RelativeLayout your_receipt_layout;
    @BindView(R.id.status_layout)
    RelativeLayout status_layout;
    @BindView(R.id.date_layout)
    RelativeLayout date_layout;
    @BindView(R.id.transaction_id_layout)
    RelativeLayout transaction_id_layout;
    @BindView(R.id.transaction_id_divider)
    View transaction_id_divider;
    @BindView(R.id.payment_information_layout)
    RelativeLayout payment_information_layout;
    @BindView(R.id.do_payment_layout)
    RelativeLayout do_payment_layout;
    @BindView(R.id.do_not_share_layout)
    RelativeLayout do_not_share_layout;
    @BindView(R.id.total_payment_layout)
    RelativeLayout total_payment_layout;
    /**
     * Shows the amount with an "Rp " prefix only in the waiting-payment case; the in-process and
     * completed cases hide total_payment_layout instead.
     */
    @BindView(R.id.total_payment_value)
    TextView total_payment_value;
    @BindView(R.id.delivery_partner_layout)
    RelativeLayout delivery_partner_layout;
    @BindView(R.id.delivery_status_layout)
    RelativeLayout delivery_status_layout;
    @BindView(R.id.shipping_address_layout)
    RelativeLayout shipping_address_layout;
    @BindView(R.id.contact_us_layout)
    RelativeLayout contact_us_layout;
    @BindView(R.id.product_detail_layout)
    RelativeLayout product_detail_layout;
    @BindView(R.id.refund_reference_layout)
    RelativeLayout refund_reference_layout;
    @BindView(R.id.txt_refund_referencevalue)
    TextView txt_refund_referencevalue;
    @BindView(R.id.product_name_txt)
    TextView product_name_txt;
    @BindView(R.id.mdn_number_txt)
    TextView mdn_number_txt;
    @BindView(R.id.tracking_order_description_layout)
    RelativeLayout tracking_order_description_layout;
    @BindView(R.id.tracking_time_layout)
    RelativeLayout tracking_time_layout;


    @BindView(R.id.tracking_divider)
    View tracking_divider;
    @BindView(R.id.product_details_divider_top)
    View product_details_divider_top;
    @BindView(R.id.product_details_divider_bottom)
    View product_details_divider_bottom;
    @BindView(R.id.contact_here_link)
    TextView contact_here_link;

    @BindView(R.id.save)
    TextView save;

    @BindView(R.id.head_title)
    TextView head_title;

    @BindView(R.id.my_toolbar)
    Toolbar my_toolbar;

    /**
     * Made visible only when the waiting-payment detail returns a reserved remaining time;
     * onResume hides it once the countdown has finished and shows it again while a countdown
     * object exists.
     */
    @BindView(R.id.layout_timer)
    ConstraintLayout layout_timer;
    @BindView(R.id.layout_complete_payment)
    ConstraintLayout layout_complete_payment;

    /**
     * Made visible again when back closes OvoInstructionFragment; nothing in this class hides it.
     */
    @BindView(R.id.order_detail_container)
    FrameLayout order_detail_container;

    /**
     * Shown only when the waiting-payment detail reports that the order may be continued; the
     * in-process and completed cases set it to GONE.
     */
    @BindView(R.id.continue_payment_layout)
    RelativeLayout continue_payment_layout;
    @BindView(R.id.btn_continue_payment)
    Button btn_continue_payment;

    @OnClick
    public void continueToPayment() {
    }

    // continue payment view model
    private ContinuePaymentViewModel continuePaymentViewModel;

    @BindView(R.id.payment_process_layout)
    ConstraintLayout payment_process_layout;

    @BindView(R.id.payment_alfamart_cardview)
    CardView payment_alfamart_cardview;

    @BindView(R.id.recyclerView_product)
    RecyclerView recyclerView_product;

    /**
     * Holds the payment guide, one group per guide name with numbered steps as children; filled
     * only by loadPaymentGuide's success handler.
     */
    @BindView(R.id.expandableListView)
    CustomExpandableListView expandableListView;

    @BindView(R.id.backorderHistory)
    ImageView backorderHistory;
    /**
     * Hosts the help, FAQ, call-us, payment status and login fragments; onBackPressed decides what
     * back does by the fragment found on top of this container.
     */
    @BindView(R.id.help_container)
    FrameLayout help_container;
    @BindView(R.id.txt_guide)
    TextView txt_guide;
    @BindView(R.id.slDetail)
    NestedScrollView slDetail;

    /**
     * Group titles for the guide list, taken from guideMap's keys in insertion order; stays null
     * until a non-empty guide response arrives for a method id that shows the guide.
     */
    ArrayList<String> guideTitles = null;
    /**
     * Set only when a tracking response has at least one history entry; openOrderTracking passes
     * it on as it is, so it can still be null there when tracking failed or was never loaded.
     */
    DeliveryTrackingModel deliveryTracking = null;

    /**
     * Index of the one expanded guide group, or -1 before any group has been expanded; the expand
     * listener uses it to collapse the previously open group.
     */
    private int expandedGroupIndex = -1;
    /**
     * Read from the intent under the class's simple name when that extra is present; only used for
     * the add-payment-info analytics event when continue-payment opens the web view.
     */
    private PaymentMethodModel paymentMethod = null;
    /**
     * Two different TransactionStatusViewModel classes are used: this one, from the history
     * package, loads the payment guide, while deliveryViewModel below fetches delivery tracking
     * and the transaction status.
     */
    private com.ixnelin.switchmobile.viewmodel.history.TransactionStatusViewModel historyViewModel;
    private TransactionStatusViewModel deliveryViewModel;
    /**
     * Used only by checkOrderExpired, after the reservation countdown has run out.
     */
    private HistoryViewModel orderViewModel;
    /**
     * Static, so the last value written by any instance's countdown tick stays readable after this
     * activity is gone; hours are not zero-padded while minutes and seconds are, e.g. 26:03:04.
     */
    public static String remainingTime;

    // product
    ProductDetailsAdapter productAdapter;
    // guide
    LinkedHashMap<String,ArrayList<String>> guideMap;
    /**
     * Holds the adapter built in the last loop pass of loadPaymentGuide, which covers every guide
     * group because the map and title list grow across passes.
     */
    ExpandableListAdapter guideAdapter;

    LinearLayoutManager productLayoutManager;
    /**
     * Assigned in showHelpFragment, or on demand in onBackPressed when back is pressed before any
     * help fragment was shown.
     */
    FragmentManager fragmentManager;

    // payment viewModel
    PaymentDetailViewModel paymentViewModel;
    // Order History
    PaymentHistoryDTOlist orderHistory;
    /**
     * Filled only by loadPaymentDetail on success and passed on by seeReceipt and
     * openOrderTracking; the waiting-payment path stores its response in fetchedPaymentDetail
     * instead, so this field stays null for that category.
     */
    PaymentDetail paymentDetail;
    PaymentDetail fetchedPaymentDetail;
    // Bundle
    Bundle extras;
    /**
     * The reservation countdown; kept so a new countdown, leaving for payment or destroy can
     * cancel it, and onResume checks it for null to decide whether layout_timer shows.
     */
    CountDownTimer countDownTimer;
    /**
     * Separate from countDownTimer so hiding the copied banner never cancels or replaces the
     * reservation countdown.
     */
    private CountDownTimer copiedMessageTimer;


    /**
     * Sets up the layout, binds views, obtains the view models and then fills the screen from the
     * intent; the order of these steps matters because later steps read what earlier ones set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binding must follow setContentView and come before setupToolbar and
        // populateOrderDetails, both of which touch the bound views.
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        setupToolbar();
        extras = new Bundle();
        // STATUS BAR WHITE SETTING
        Window window = getWindow();
        window.setStatusBarColor(Color.WHITE);
        // ViewModelProviders.of(this) scopes each view model to this activity, so repeated lookups
        // of the same class return the same instance while the activity lives.
        historyViewModel = ViewModelProviders.of(this).get(com.ixnelin.switchmobile.viewmodel.history.TransactionStatusViewModel.class);
        paymentViewModel = ViewModelProviders.of(this).get(PaymentDetailViewModel.class);
        continuePaymentViewModel = ViewModelProviders.of(this).get(ContinuePaymentViewModel.class);
        orderViewModel = ViewModelProviders.of(this).get(HistoryViewModel.class);
        HistoryBaseViewModel historyBaseViewModel = ViewModelProviders.of(this).get(HistoryBaseViewModel.class);
        HistoryDashboardViewModel historyDashboardViewModel = ViewModelProviders.of(this).get(HistoryDashboardViewModel.class);
        deliveryViewModel = ViewModelProviders.of(this).get(TransactionStatusViewModel.class);
        // Runs last because it reads paymentViewModel, historyViewModel and deliveryViewModel,
        // which are all assigned above.
        populateOrderDetails();
    }

    /**
     * Uses my_toolbar as the action bar but hides its own title and home button; head_title and
     * backorderHistory take those roles.
     */
    private void setupToolbar(){
        setSupportActionBar(my_toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar just above makes getSupportActionBar return the toolbar's bar, so it
        // is not null here.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        save.setVisibility(View.GONE);
        head_title.setText(getResources().getString(R.string.order_details_title));
        // Both the back icon and the title are routed to onClick, which simply calls
        // onBackPressed.
        backorderHistory.setOnClickListener(this);
        head_title.setOnClickListener(this);
    }

    @OnClick
    public void aggegatorApiCallFilter() {
        // Starts the continue-payment request for the current transactionId; the result decides
        // whether a payment app, a login fragment or a web view opens.
        requestContinuePayment();
    }

    /**
     * Wraps loadPaymentDetail so that a missing orderHistory, which would throw
     * NullPointerException on getTransactionId, only prints a stack trace instead of ending the
     * activity.
     */
    public void fetchPaymentDetails() {
        try {
            loadPaymentDetail(orderHistory.getTransactionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by onBackPressed to put back the order-details title after HelpFragment closes.
     */
    public void setHeadTitle(String title) {
        head_title.setText(title);
    }

    /**
     * Reads the order from the intent and sets up the views for one of three category names; any
     * other category name leaves the layout's default visibility. Network loads started here
     * finish later and change views again from their callbacks.
     */
    private void populateOrderDetails() {
        getIntent().getBooleanExtra("simPurchase", false);
        // The extra is keyed by the class's simple name, so the sender must use that same key or
        // paymentMethod stays null.
        if (getIntent().getSerializableExtra(PaymentMethodModel.class.getSimpleName()) != null) {
            paymentMethod = (PaymentMethodModel) getIntent().getSerializableExtra(PaymentMethodModel.class.getSimpleName());
        }

        // Looks the view model up again; for the same activity ViewModelProviders returns the
        // instance already created in onCreate.
        paymentViewModel = ViewModelProviders.of(this).get(PaymentDetailViewModel.class);
        // Key "OrderList". If the extra is absent, transactionId stays 0, the id view shows 0, and
        // none of the date or category setup below runs.
        orderHistory = getIntent().getParcelableExtra("OrderList");
        if(orderHistory != null) {
            transactionId = orderHistory.getTransactionId();
        }
        txt_transaction_id_value.setText(String.valueOf(transactionId));
        // copy
        txt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the transaction id exactly as displayed; unlike the payment-code copies
                // it has no dashes to strip.
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(txt_transaction_id_value.getText());
                // The banner appears immediately; showCopiedMessage then schedules it to be
                // hidden.
                copied_successfully.setVisibility(View.VISIBLE);
                text_payment_code_success_copied.setText(getApplicationContext().getResources().getString(R.string.copied_transaction_id));
                showCopiedMessage();

            }
        });

        if(orderHistory != null) {
            String startDate = orderHistory.getStartDate();
            if(startDate != null ) {
                // Dates are formatted by AppUtils.formatDateTimeLong and suffixed with " WIB"; a
                // null start or end date leaves that view's layout text in place.
                txt_date_value.setText(AppUtils.formatDateTimeLong(startDate) + " WIB");
            }
            String endDate = orderHistory.getEndDate();
            if(endDate != null) {
                txt_payment_due_time.setText(AppUtils.formatDateTimeLong(endDate) + " WIB");
            }
        }
        // DATA ASSIGN
        if(orderHistory != null) {
            String orderStatus = orderHistory.getCategoryName();
            // A switch on a String throws NullPointerException when the value is null, so every
            // order passed in needs a category name; the case labels match exactly, unlike the
            // equalsIgnoreCase checks used inside the branches.
            switch (orderStatus) {
                case "Waiting Payment":
                    // Only these three statuses, compared ignoring case, change the label; the
                    // yellow color below is applied for any status in this category.
                    if (orderHistory.getStatus().equalsIgnoreCase("INITIATED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CODE_GENERATED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_PENDING")) {
                        status.setText(getApplicationContext().getResources().getString(R.string.status_waiting_payment));
                    }
                    status.setTextColor(getApplicationContext().getResources().getColor(R.color.yellow));
                    total_payment_value.setText("Rp " + orderHistory.getAmount());
                    if (orderHistory.getVirtualAccount() != null) {
                        // insertSeparatorEvery with "-" and 4 groups the code in fours for
                        // reading; copyPaymentCode strips the dashes again before copying, and a
                        // missing code shows a single "-".
                        txt_bca_account_no.setText(TextChunker.insertSeparatorEvery(orderHistory.getVirtualAccount(), "-", 4));
                    } else {
                        txt_bca_account_no.setText("-");
                    }
                    txt_payable_amount_value.setText("Rp " + orderHistory.getAmount());
                    // The same image URL is loaded into all three payment logos; only the card
                    // made visible by the method switch below actually shows one on screen.
                    com.bumptech.glide.Glide.with(this).load(orderHistory.getImageUrl()).into(iv_bank_image);
                    com.bumptech.glide.Glide.with(this).load(orderHistory.getImageUrl()).into(image_payment_partner);
                    com.bumptech.glide.Glide.with(this).load(orderHistory.getImageUrl()).into(image_alfamart);
                    // Transaction type 1 is the only branch that shows the MDN, loads the payment
                    // detail and may start the reservation countdown; any other type is labelled
                    // "Service Plan" and loads nothing here.
                    if (orderHistory.getTransactionType() == 1) {
                        // This overlay is dismissed by either callback of the request below, so a
                        // failed load does not leave it on screen.
                        AppUtils.showOverlayProgress(OrderDetailsActivity.this);
                        product_detail_layout.setVisibility(View.VISIBLE);
                        mdn_number_txt.setVisibility(View.VISIBLE);
                        mdn_number_txt.setText(TextChunker.insertSeparatorEvery(orderHistory.getMdn(), "-", 4));
                        transaction_id_divider.setVisibility(View.VISIBLE);
                        // Uses the transactionId field, which equals orderHistory's id at this
                        // point because it was assigned above from the same order.
                        paymentViewModel.loadPaymentDetail(RetrofitFactory.createUserServicesLoggingApi(getApplicationContext()).create(ApiService.class), CryptoHelper.getInstance(getApplicationContext()), transactionId, new DisposableSingleObserver<PaymentDetail>() {
                            @Override
                            public void onError(Throwable e) {
                                AppUtils.dismissTopAndGeneralProgress();
                                e.printStackTrace();
                            }

                            @Override
                            public void onSuccess(PaymentDetail paymentDetail) {
                                try {
                                    AppUtils.dismissTopAndGeneralProgress();
                                    if (paymentDetail != null) {
                                        fetchedPaymentDetail = paymentDetail;
                                        // getToCancel and getToContinue return Boolean objects, so
                                        // each is null-checked before unboxing; null or false
                                        // leaves the cancel text and the continue layout as the
                                        // layout defines them.
                                        if (paymentDetail.getToCancel() != null && paymentDetail.getToCancel()) {
                                            cancel_order_txt.setVisibility(View.VISIBLE);
                                        }
                                        if (paymentDetail.getToContinue() != null && paymentDetail.getToContinue()) {
                                            continue_payment_layout.setVisibility(View.VISIBLE);
                                        }
                                        // A non-null reserved time shows the timer and completion
                                        // layouts and starts the countdown; startCountdown throws
                                        // on a string without four colon-separated numbers, and
                                        // the catch below only prints it, with the layouts already
                                        // visible.
                                        if (paymentDetail.getMdnReservedRemainingTime() != null) {
                                            layout_timer.setVisibility(View.VISIBLE);
                                            layout_complete_payment.setVisibility(View.VISIBLE);
                                            startCountdown(paymentDetail.getMdnReservedRemainingTime());
                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        product_detail_layout.setVisibility(View.VISIBLE);
                        product_name_txt.setText("Service Plan");
                        mdn_number_txt.setVisibility(View.GONE);
                        transaction_id_divider.setVisibility(View.VISIBLE);
                    }
                    // Groups of ids set the same visibility: 101, 152, 201, 303, 551, 601 and 602
                    // show payment_gopay_cardview and hide the process, virtual-account and
                    // do-payment layouts; 1, 251, 301 and 351 show that card and hide only the
                    // virtual account; 151, 401 and 451 show the virtual account; 453 and 501 show
                    // payment_alfamart_cardview with code and amount. Any other id changes
                    // nothing.
                    switch (orderHistory.getPaymentMethodId()) {
                        case 1:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            virtual_account_layout.setVisibility(View.GONE);
                            break;
                        case 101:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            payment_process_layout.setVisibility(View.GONE);
                            virtual_account_layout.setVisibility(View.GONE);
                            do_payment_layout.setVisibility(View.GONE);
                            break;
                        case 151:
                            virtual_account_layout.setVisibility(View.VISIBLE);
                            break;
                        case 152:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            payment_process_layout.setVisibility(View.GONE);
                            virtual_account_layout.setVisibility(View.GONE);
                            do_payment_layout.setVisibility(View.GONE);
                            break;
                        case 201:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            payment_process_layout.setVisibility(View.GONE);
                            virtual_account_layout.setVisibility(View.GONE);
                            do_payment_layout.setVisibility(View.GONE);
                            break;
                        case 251:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            virtual_account_layout.setVisibility(View.GONE);
                            break;
                        case 301:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            virtual_account_layout.setVisibility(View.GONE);
                            break;
                        case 303:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            payment_process_layout.setVisibility(View.GONE);
                            virtual_account_layout.setVisibility(View.GONE);
                            do_payment_layout.setVisibility(View.GONE);
                            break;
                        case 351:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            virtual_account_layout.setVisibility(View.GONE);
                            break;
                        case 401:
                            virtual_account_layout.setVisibility(View.VISIBLE);
                            break;
                        case 451:
                            virtual_account_layout.setVisibility(View.VISIBLE);
                            break;
                        case 453:
                            payment_alfamart_cardview.setVisibility(View.VISIBLE);
                            // Same dash-grouped code as the virtual-account view, or "-" when
                            // there is none; copyAlfamartCode reads it back from this view and
                            // removes the dashes.
                            if (orderHistory.getVirtualAccount() != null) {
                                referral_code_value.setText(TextChunker.insertSeparatorEvery(orderHistory.getVirtualAccount(), "-", 4));
                            } else {
                                referral_code_value.setText("-");
                            }
                            text_amount_to_pay_alfamart_value.setText("Rp " + orderHistory.getAmount());
                            virtual_account_layout.setVisibility(View.GONE);
                            break;

                        case 501:
                            payment_alfamart_cardview.setVisibility(View.VISIBLE);
                            if (orderHistory.getVirtualAccount() != null) {
                                referral_code_value.setText(TextChunker.insertSeparatorEvery(orderHistory.getVirtualAccount(), "-", 4));
                            } else {
                                referral_code_value.setText("-");
                            }
                            text_amount_to_pay_alfamart_value.setText("Rp " + orderHistory.getAmount());
                            virtual_account_layout.setVisibility(View.GONE);
                            break;
                        case 551:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            payment_process_layout.setVisibility(View.GONE);
                            virtual_account_layout.setVisibility(View.GONE);
                            do_payment_layout.setVisibility(View.GONE);
                            break;
                        case 601:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            payment_process_layout.setVisibility(View.GONE);
                            virtual_account_layout.setVisibility(View.GONE);
                            do_payment_layout.setVisibility(View.GONE);
                            break;
                        case 602:
                            payment_gopay_cardview.setVisibility(View.VISIBLE);
                            payment_process_layout.setVisibility(View.GONE);
                            virtual_account_layout.setVisibility(View.GONE);
                            do_payment_layout.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // Runs for every method id, including those that changed no views above; the
                    // guide's success handler decides from the id whether the guide is shown at
                    // all.
                    loadPaymentGuide(orderHistory.getPaymentMethodId());
                    break;
                // Loads the payment detail to fill the receipt rows, then hides every
                // payment-action view and shows the receipt, contact and payment-information
                // sections; for transaction type 1 it also loads delivery tracking and shows the
                // shipping and tracking rows.
                case "Order In Process":
                    fetchPaymentDetails();
                    // The category check repeats the case label ignoring case; a status other than
                    // PAYMENT_SUCCESS keeps whatever status text and color the layout defines.
                    if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS") && orderHistory.getCategoryName().equalsIgnoreCase("Order In Process")) {
                        status.setText(getApplicationContext().getResources().getString(R.string.status_in_process));
                        status.setTextColor(getApplicationContext().getResources().getColor(R.color.yellow));
                    }
                    total_payment_layout.setVisibility(View.GONE);
                    do_not_share_layout.setVisibility(View.GONE);
                    do_payment_layout.setVisibility(View.GONE);
                    virtual_account_layout.setVisibility(View.GONE);
                    txt_guide.setVisibility(View.GONE);
                    alertLayout.setVisibility(View.GONE);
                    cancel_order_txt.setVisibility(View.GONE);
                    your_receipt_layout.setVisibility(View.VISIBLE);
                    transaction_id_divider.setVisibility(View.VISIBLE);
                    contact_us_layout.setVisibility(View.VISIBLE);
                    txt_payment_information.setVisibility(View.VISIBLE);
                    payment_information_layout.setVisibility(View.VISIBLE);
                    continue_payment_layout.setVisibility(View.GONE);
                    if (orderHistory.getTransactionType() == 1) {
                        // call api
                        loadDeliveryStatus(orderHistory.getTransactionId());
                        // Shown before tracking data arrives; loadDeliveryStatus fills
                        // tracking_day, tracking_time and tracking_description when it answers,
                        // and loadPaymentDetail does not hide these rows for this category.
                        shipping_address_layout.setVisibility(View.VISIBLE);
                        shipping_address_value.setText(orderHistory.getShippingAddress());
                        delivery_status_layout.setVisibility(View.VISIBLE);
                        delivery_partner_layout.setVisibility(View.VISIBLE);
                        tracking_time_layout.setVisibility(View.VISIBLE);
                        tracking_order_description_layout.setVisibility(View.VISIBLE);
                        tracking_divider.setVisibility(View.VISIBLE);
                        product_details_divider_bottom.setVisibility(View.VISIBLE);
                    } else {
                        product_details_divider_top.setVisibility(View.VISIBLE);
                        product_details_divider_bottom.setVisibility(View.VISIBLE);
                    }
                    break;
                // Picks the label, color and tracking text from the status: failed and cancelled
                // orders get a fixed tracking line dated from the start date, while a completed or
                // refund status loads delivery tracking for transaction type 1. A status matching
                // none of the five checks keeps the layout's label.
                case "Order Completed":
                    fetchPaymentDetails();
                    if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_FAILED")) {
                        status.setText(getApplicationContext().getResources().getString(R.string.status_failed));
                        status.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
                        if (orderHistory.getTransactionType() == 1) {
                            tracking_description.setText(getApplicationContext().getResources().getString(R.string.order_failed));
                            updateTrackingDate();
                        }
                    } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CANCELLED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CODE_EXPIRED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_EXPIRED")) {
                        // Three statuses share the cancelled label and red color: cancelled,
                        // payment code expired and payment expired, each compared ignoring case.
                        status.setText(getApplicationContext().getResources().getString(R.string.status_canceled));
                        status.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
                        if (orderHistory.getTransactionType() == 1) {
                            tracking_description.setText(getApplicationContext().getResources().getString(R.string.order_canceled_order_details));
                            updateTrackingDate();
                        }
                    } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS") && orderHistory.getCategoryName().equalsIgnoreCase("Order Completed")) {
                        status.setText(getApplicationContext().getResources().getString(R.string.status_completed));
                        status.setTextColor(getApplicationContext().getResources().getColor(R.color.color_green));
                        if (orderHistory.getTransactionType() == 1) {
                            loadDeliveryStatus(orderHistory.getTransactionId());
                        }
                    } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_REFUND_PROCESS")) {
                        status.setText(getApplicationContext().getResources().getString(R.string.status_refund_in_process));
                        status.setTextColor(getApplicationContext().getResources().getColor(R.color.a12_size_text));
                        if (orderHistory.getTransactionType() == 1) {
                            loadDeliveryStatus(orderHistory.getTransactionId());
                        }
                    } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_REFUND_DONE")) {
                        status.setText(getApplicationContext().getResources().getString(R.string.status_refund_successful));
                        status.setTextColor(getApplicationContext().getResources().getColor(R.color.a12_size_text));
                        // Only a completed refund shows the refund reference row, filled straight
                        // from the order.
                        refund_reference_layout.setVisibility(View.VISIBLE);
                        txt_refund_referencevalue.setText(orderHistory.getRefundReferenceNumber());

                        if (orderHistory.getTransactionType() == 1) {
                            loadDeliveryStatus(orderHistory.getTransactionId());
                        }
                    }
                    productLayoutManager = new LinearLayoutManager(getApplicationContext());
                    total_payment_layout.setVisibility(View.GONE);
                    do_not_share_layout.setVisibility(View.GONE);
                    do_payment_layout.setVisibility(View.GONE);
                    virtual_account_layout.setVisibility(View.GONE);
                    txt_guide.setVisibility(View.GONE);
                    alertLayout.setVisibility(View.GONE);
                    cancel_order_txt.setVisibility(View.GONE);
                    // Failed and cancelled orders get no receipt section, and the transaction-id
                    // divider takes the white color; every other status shows the receipt section.
                    if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CANCELLED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CODE_EXPIRED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_EXPIRED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_FAILED")) {
                        your_receipt_layout.setVisibility(View.GONE);
                        transaction_id_divider.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    } else {
                        your_receipt_layout.setVisibility(View.VISIBLE);
                    }
                    transaction_id_divider.setVisibility(View.VISIBLE);
                    contact_us_layout.setVisibility(View.VISIBLE);
                    txt_payment_information.setVisibility(View.VISIBLE);
                    payment_information_layout.setVisibility(View.VISIBLE);
                    continue_payment_layout.setVisibility(View.GONE);
                    // Same shipping and tracking rows as the in-process case; loadPaymentDetail
                    // hides them again for an Order Completed type-1 order whose detail has no
                    // delivery partner.
                    if (orderHistory.getTransactionType() == 1) {
                        shipping_address_layout.setVisibility(View.VISIBLE);
                        shipping_address_value.setText(orderHistory.getShippingAddress());
                        delivery_status_layout.setVisibility(View.VISIBLE);
                        delivery_partner_layout.setVisibility(View.VISIBLE);
                        tracking_time_layout.setVisibility(View.VISIBLE);
                        tracking_order_description_layout.setVisibility(View.VISIBLE);
                        tracking_divider.setVisibility(View.VISIBLE);
                        product_details_divider_bottom.setVisibility(View.VISIBLE);
                    } else {
                        product_details_divider_top.setVisibility(View.VISIBLE);
                        product_details_divider_bottom.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Fetches tracking for one transaction and writes the entry at index 0 into the tracking rows;
     * on error, on an empty or null history, or on a null response it falls back to a fixed
     * message chosen from orderHistory's status and dated from the order's start date.
     */
    private void loadDeliveryStatus(int transactionId) {
        try {
            AppUtils.showOverlayProgress(this);
            // Uses the client built by createDeliveryApi, while the payment detail, guide and
            // continue-payment calls use the user-services clients.
            deliveryViewModel.fetchDeliveryTracking(RetrofitFactory.createDeliveryApi(this).create(ApiService.class), transactionId, CryptoHelper.getInstance(getApplicationContext()), new DisposableSingleObserver<DeliveryTrackingModel>() {
                @Override
                public void onError(Throwable e) {
                    try {
                        AppUtils.trackEvent("onError", e.getMessage());
                        AppUtils.dismissTopAndGeneralProgress();
                        // The shared HTTP error handling runs first; the fallback tracking text
                        // below is still written afterwards in every case.
                        ApiRequests.handleHttpError(e, getApplicationContext());
                        if (orderHistory != null) {
                            // On error, an Order Completed category always shows the completed
                            // message whatever the status; other categories choose the message by
                            // status, ending with the in-process message.
                            if (orderHistory.getCategoryName().equalsIgnoreCase("Order Completed")) {
                                tracking_description.setText(getApplicationContext().getResources().getString(R.string.order_completed_order_details));
                            } else {
                                if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_FAILED")) {
                                    tracking_description.setText(getApplicationContext().getResources().getString(R.string.order_failed));
                                } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CANCELLED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CODE_EXPIRED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_EXPIRED")) {
                                    tracking_description.setText(getApplicationContext().getResources().getString(R.string.order_canceled_order_details));
                                } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_REFUND_PROCESS")) {
                                    tracking_description.setText(getApplicationContext().getString(R.string.order_completed_order_details));
                                } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_REFUND_DONE")) {
                                    tracking_description.setText(getApplicationContext().getString(R.string.order_completed_order_details));
                                } else {
                                    tracking_description.setText(getApplicationContext().getResources().getString(R.string.order_in_process_order_details));
                                }
                            }
                            updateTrackingDate();
                        }

                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(DeliveryTrackingModel deliveryTrackingModel) {
                    AppUtils.dismissTopAndGeneralProgress();
                    try {

                        if (deliveryTrackingModel != null) {
                            // Only a non-empty history is stored in deliveryTracking; a null or
                            // empty history falls through to the same status fallback used for a
                            // null response.
                            if (deliveryTrackingModel.getHistory() != null && deliveryTrackingModel.getHistory().size() > 0) {
                                deliveryTracking = deliveryTrackingModel;
                                HistoryModel historyModel = deliveryTrackingModel.getHistory().get(0);
                                String header = historyModel.getDesc();

                                tracking_description.setText(header);

                                String date = historyModel.getDate();
                                // A null date leaves the tracking day and time as they were, while
                                // the description has already been replaced by the entry's text.
                                if (date != null) {
                                    tracking_day.setText(AppUtils.formatDateLong(date));
                                    tracking_time.setText(AppUtils.formatTimeOnly(date) + " WIB");
                                }
                            } else {
                                if (orderHistory != null) {
                                    if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_FAILED")) {
                                        tracking_description.setText(getApplicationContext().getResources().getString(R.string.order_failed));
                                    } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CANCELLED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CODE_EXPIRED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_EXPIRED")) {
                                        tracking_description.setText(getApplicationContext().getString(R.string.order_canceled_order_details));
                                    } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS") && orderHistory.getCategoryName().equalsIgnoreCase("Order Completed")) {
                                        // PAYMENT_SUCCESS counts as completed here only in the
                                        // Order Completed category; in Order In Process it reaches
                                        // the last branch and shows the in-process message.
                                        tracking_description.setText(getApplicationContext().getString(R.string.order_completed_order_details));
                                    } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_REFUND_PROCESS")) {
                                        tracking_description.setText(getApplicationContext().getString(R.string.order_completed_order_details));
                                    } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_REFUND_DONE")) {
                                        tracking_description.setText(getApplicationContext().getString(R.string.order_completed_order_details));
                                    } else {
                                        tracking_description.setText(getApplicationContext().getResources().getString(R.string.order_in_process_order_details));
                                    }
                                    updateTrackingDate();
                                }
                            }
                        } else if (orderHistory != null) {
                            if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_FAILED")) {
                                tracking_description.setText(getApplicationContext().getResources().getString(R.string.order_failed));
                            } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CANCELLED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_CODE_EXPIRED") || orderHistory.getStatus().equalsIgnoreCase("PAYMENT_EXPIRED")) {
                                tracking_description.setText(getApplicationContext().getString(R.string.order_canceled_order_details));
                            } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS") && orderHistory.getCategoryName().equalsIgnoreCase("Order Completed")) {
                                tracking_description.setText(getApplicationContext().getString(R.string.order_completed_order_details));
                            } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_REFUND_PROCESS")) {
                                tracking_description.setText(getApplicationContext().getString(R.string.order_completed_order_details));
                            } else if (orderHistory.getStatus().equalsIgnoreCase("PAYMENT_REFUND_DONE")) {
                                tracking_description.setText(getApplicationContext().getString(R.string.order_completed_order_details));
                            } else {
                                tracking_description.setText(getApplicationContext().getResources().getString(R.string.order_in_process_order_details));
                            }
                            updateTrackingDate();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the order's start date as the tracking timestamp whenever no tracking entry supplies
     * one; with no order or no start date it changes nothing.
     */
    public void updateTrackingDate() {
        if (orderHistory != null) {
            String startDate = orderHistory.getStartDate();
            if (startDate != null) {
                tracking_day.setText(AppUtils.formatDateLong(startDate));
                tracking_time.setText(AppUtils.formatTimeOnly(startDate) + " WIB");
            }
        }
    }

    /**
     * Maps a screen requested by a hosted fragment to the fragment shown: the FAQ and call-us
     * screens go into help_container with a matching title, the cancel confirmation goes through
     * showFragment, and other screens are ignored.
     */
    @Override
    public void onPaymentStarted(AppScreen screen) {
        switch (screen) {
            case USER_HELP_FAQ:
                head_title.setText(getResources().getString(R.string.faq_tut));
                showHelpFragment(FaqFragment.newInstance());
                break;
            case FAQ_CALL_US:
                head_title.setText(getResources().getString(R.string.call_us));
                showHelpFragment(CallUsFragment.newInstance());
                break;
            case AGGREGATOR_CANCELATION_CONFORMATION_BOTTOMSHEET:
                showFragment(CancelConfirmationFragment.newInstance());
                break;
            default:
                break;

        }
    }

    /**
     * PAYMENT_ERROR_FRAGMENT shows the status fragment built from the given bundle;
     * OVO_LOGIN_FRAGMENT also hides the toolbar. help_container is made visible each time because
     * onBackPressed sets it to GONE when HelpFragment closes.
     */
    @Override
    public void onPaymentResult(AppScreen screen, Bundle bundle) {
        switch (screen) {
            case PAYMENT_ERROR_FRAGMENT:
                help_container.setVisibility(View.VISIBLE);
                showHelpFragment(PaymentStatusFragment.newInstance(bundle));
                break;
            case OVO_LOGIN_FRAGMENT:
                my_toolbar.setVisibility(View.GONE);
                help_container.setVisibility(View.VISIBLE);
                showHelpFragment(OvoLoginFragment.newInstance(bundle));
                break;
            default:
                break;
        }
    }

    /**
     * Shows HelpFragment in help_container; pressing back while it is on top restores the
     * order-details title and hides the container again.
     */
    @OnClick
    public void openHelp() {
        help_container.setVisibility(View.VISIBLE);
        showHelpFragment(HelpFragment.newInstance());
    }

    /**
     * Puts the screen type (the amt argument), the transaction id, the status code and two true
     * flags into the shared extras bundle, then hides the toolbar and opens the status fragment.
     * extras is the same bundle cancelOrder writes to, so keys from either call stay in it, and
     * "transactionId" is stored as a long here and as an int there, with the last put winning.
     */
    private void showPaymentStatusScreen(String amt, long payId, Integer sucess) {
        AppUtils.clearOverlayProgress();
        extras.putString("screenType", amt);
        extras.putLong("transactionId", payId);
        extras.putInt("payment_status", sucess);
        extras.putBoolean("waiting_payment", true);
        extras.putBoolean("simPurchase", true);
        my_toolbar.setVisibility(View.GONE);
        onPaymentResult(AppScreen.PAYMENT_ERROR_FRAGMENT, extras);
    }

    @Override
    public Fragment showHelpFragment(Fragment fragment) {

        // The fragment's class name is its back-stack name. popBackStackImmediate with flags 0
        // pops every transaction above an existing entry of that name, leaves that entry on top
        // and returns true; only when no such entry exists is the new instance added. Example:
        // Help, then Faq, then Help again pops Faq and leaves the first Help entry showing.
        String backStateName = fragment.getClass().getName();
        fragmentManager = getSupportFragmentManager();
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);
        if (!fragmentPopped){
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            ft.replace(R.id.help_container,fragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
        // currentFragment is set to the argument whether it was added or an earlier instance was
        // popped back to.
        this.currentFragment = fragment;
        return fragment;

    }

    /**
     * Passes the order, the tracking data and the payment detail under their simple class names;
     * tracking and detail are null if their loads have not succeeded yet.
     */
    @OnClick
    public void openOrderTracking() {
        startActivity(new Intent(getApplicationContext(), DeliveryStatusActivity.class).putExtra(PaymentHistoryDTOlist.class.getSimpleName(), orderHistory).putExtra(DeliveryTrackingModel.class.getSimpleName(), deliveryTracking).putExtra(PaymentDetail.class.getSimpleName(), paymentDetail));
    }

    /**
     * The receipt gets the order and the payment detail inside a nested bundle stored under
     * "bundle"; paymentDetail is null until loadPaymentDetail succeeds, which never happens for
     * the waiting-payment category.
     */
    @OnClick
    public void seeReceipt() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PaymentHistoryDTOlist.class.getSimpleName(), orderHistory);
        bundle.putParcelable(PaymentDetail.class.getSimpleName(), paymentDetail);
        startActivity(new Intent(getApplicationContext(), ReceiptActivity.class).putExtra("bundle", bundle));
    }

    /**
     * Loads the payment detail again rather than using the stored field, then copies eight fields
     * into a new PaymentDetail and opens the bottom sheet with it, the transaction id and the MDN.
     * On error only the overlay is dismissed, so nothing opens.
     */
    @OnClick
    public void seePaymentDetails() {
        AppUtils.showOverlayProgress(this);
        // Declared final so the anonymous observer can fill it when the response arrives.
        final PaymentDetail paymentDetail1 = new PaymentDetail();
        try {
            // call API again for Payment details
            paymentViewModel.loadPaymentDetail(RetrofitFactory.createUserServicesLoggingApi(getApplicationContext()).create(ApiService.class), CryptoHelper.getInstance(getApplicationContext()), orderHistory.getTransactionId(), new DisposableSingleObserver<PaymentDetail>() {
                @Override
                public void onError(Throwable e) {
                    try {
                        e.printStackTrace();
                        AppUtils.trackEvent("onError", e.getMessage());
                        AppUtils.dismissTopAndGeneralProgress();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(PaymentDetail paymentDetail) {
                    try {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (paymentDetail != null) {
                            paymentDetail1.setProductSubtotal(paymentDetail.getProductSubtotal());
                            paymentDetail1.setTotalDiscount(paymentDetail.getTotalDiscount());
                            paymentDetail1.setTotalPayment(paymentDetail.getTotalPayment());
                            paymentDetail1.setPaymentMethodName(paymentDetail.getPaymentMethodName());
                            paymentDetail1.setDeliveryCharge(paymentDetail.getDeliveryCharge());
                            paymentDetail1.setDeliveryPartner(paymentDetail.getDeliveryPartner());
                            paymentDetail1.setMdnCost(paymentDetail.getMdnCost());
                            paymentDetail1.setProductDetails(paymentDetail.getProductDetails());

                            Bundle args = new Bundle();
                            args.putInt("transactionId", orderHistory.getTransactionId());
                            args.putString("mdn", orderHistory.getMdn());
                            args.putParcelable("paymentDetails", paymentDetail1);

                            SeePaymentDetailsFragment seePaymentDetailsFragment = SeePaymentDetailsFragment.newInstance(args);
                            seePaymentDetailsFragment.setArguments(args);
                            seePaymentDetailsFragment.show(getSupportFragmentManager(), seePaymentDetailsFragment.getTag());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the payment detail, stores it in paymentDetail and fills the price, payment name,
     * delivery and product rows from it. On error the product list and its heading are hidden; the
     * overlay is dismissed on both paths and when building the request throws.
     */
    private void loadPaymentDetail(int transactionId) {
        AppUtils.showOverlayProgress(OrderDetailsActivity.this);
        try {
            paymentViewModel.loadPaymentDetail(RetrofitFactory.createUserServicesLoggingApi(this).create(ApiService.class), CryptoHelper.getInstance(this), transactionId, new DisposableSingleObserver<PaymentDetail>() {
                @Override
                public void onError(Throwable e) {
                    try {
                        e.printStackTrace();
                        recyclerView_product.setVisibility(View.GONE);
                        txt_product_details.setVisibility(View.GONE);
                        AppUtils.trackEvent("onError", e.getMessage());
                        AppUtils.dismissTopAndGeneralProgress();
                    } catch (Exception e2) {
                        AppUtils.dismissTopAndGeneralProgress();
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(PaymentDetail paymentDetails) {
                    AppUtils.dismissTopAndGeneralProgress();
                    try {
                        paymentDetail = paymentDetails;
                        // Amounts are shown exactly as returned with an "Rp " prefix, and the
                        // discount with "-Rp ", so a discount of 5000 shows as -Rp 5000.
                        txt_product_subtotal_value.setText("Rp " + paymentDetail.getProductSubtotal());
                        txt_voucher_value.setText("-Rp " + paymentDetail.getTotalDiscount());
                        txt_total_payment_value.setText("Rp " + paymentDetail.getTotalPayment());
                        txt_payment_name_value.setText(paymentDetail.getPaymentMethodName());
                        // Transaction type 1 shows the delivery fee and the partner followed by
                        // the transaction id, so partner X and id 55 give "X : ID55"; other types
                        // hide both the partner text and the fee.
                        if (orderHistory.getTransactionType() == 1) {
                            txt_delivery_fee_value.setText("Rp " + paymentDetail.getDeliveryCharge());
                            delivery_partner_layout.setVisibility(View.VISIBLE);
                            txt_delivery_partner.setText(paymentDetails.getDeliveryPartner());
                            delivery_partner.setText(paymentDetails.getDeliveryPartner() + " : ID" + orderHistory.getTransactionId());
                        } else {
                            txt_delivery_partner.setVisibility(View.GONE);
                            txt_delivery_fee_value.setVisibility(View.GONE);
                        }
                        if (paymentDetail.getProductDetails() != null) {
                            recyclerView_product.setVisibility(View.VISIBLE);
                            txt_product_details.setVisibility(View.VISIBLE);
                            // For transaction type 1 this adapter is replaced by one that also
                            // receives the MDN and the type; a null product list leaves the list
                            // and heading as they were.
                            productAdapter = new ProductDetailsAdapter(paymentDetail.getProductDetails());
                            if (orderHistory.getTransactionType() == 1) {
                                productAdapter = new ProductDetailsAdapter(paymentDetail.getProductDetails(), orderHistory.getMdn(), orderHistory.getTransactionType());
                            }
                            productLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView_product.setLayoutManager(productLayoutManager);
                            recyclerView_product.setAdapter(productAdapter);
                        }
                        // A type-1 order without a delivery partner hides all shipping, tracking
                        // and delivery rows, but only when the category name matches one of these
                        // three strings; the top product divider is shown in their place.
                        if (paymentDetails.getDeliveryPartner() == null && orderHistory.getTransactionType() == 1) {
                            if (orderHistory.getCategoryName().equalsIgnoreCase("Order Completed") || orderHistory.getCategoryName().equalsIgnoreCase("PAYMENT_REFUND_PROCESS") || orderHistory.getCategoryName().equalsIgnoreCase("PAYMENT_REFUND_DONE")) {
                                shipping_address_layout.setVisibility(View.GONE);
                                delivery_status_layout.setVisibility(View.GONE);
                                delivery_partner_layout.setVisibility(View.GONE);
                                tracking_time_layout.setVisibility(View.GONE);
                                tracking_order_description_layout.setVisibility(View.GONE);
                                tracking_divider.setVisibility(View.GONE);
                                product_details_divider_top.setVisibility(View.VISIBLE);
                                txt_delivery_partner.setVisibility(View.GONE);
                                txt_delivery_fee_value.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.dismissTopAndGeneralProgress();
        }
    }

    /**
     * Loads the guide steps for a payment method id and, unless the id is one of five that skip
     * the guide, shows them in expandableListView with one group per guide name. A null response
     * only dismisses the overlay, and an empty one leaves the guide views unchanged.
     */
    private void loadPaymentGuide(int paymentId) {
        try {
            AppUtils.showOverlayProgress(OrderDetailsActivity.this);
            historyViewModel.loadPaymentGuide(RetrofitFactory.createUserServicesLoggingApi(this).create(ApiService.class), CryptoHelper.getInstance(this), paymentId, "1", new DisposableSingleObserver<List<PaymentGuideModel>>() {
                @Override
                public void onError(Throwable e) {
                    try {
                        e.printStackTrace();
                        AppUtils.trackEvent("onError", e.getMessage());
                        AppUtils.dismissTopAndGeneralProgress();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(List<PaymentGuideModel> paymentGuideModels) {
                    AppUtils.dismissTopAndGeneralProgress();
                    if (paymentGuideModels != null) {
                        try {
                            if (paymentGuideModels.size() > 0) {
                                // UI to show
                                if(orderHistory.getPaymentMethodId() == 152 || orderHistory.getPaymentMethodId() == 601 || orderHistory.getPaymentMethodId() == 201
                                        || orderHistory.getPaymentMethodId() == 101 || orderHistory.getPaymentMethodId() == 551) {
                                    // Ids 152, 601, 201, 101 and 551 hide the guide heading and
                                    // alert layout even when steps are returned.
                                    txt_guide.setVisibility(View.GONE);
                                    alertLayout.setVisibility(View.GONE);
                                } else {
                                    txt_guide.setVisibility(View.VISIBLE);
                                    alertLayout.setVisibility(View.VISIBLE);
                                    expandableListView.setExpanded(true);
                                    guideMap = new LinkedHashMap<>();
                                    for(int i = 0 ; i<paymentGuideModels.size();i++) {
                                        ArrayList<String> guideTitleList = new ArrayList<>();
                                        int count = 1;
                                        // Steps arrive as one string separated by "#"; empty
                                        // pieces are skipped and the rest numbered from 1.
                                        // Example: "Open app#Pay##Done" splits into four pieces,
                                        // the empty one is dropped, and the list becomes "1. Open
                                        // app", "2. Pay", "3. Done". A null description throws,
                                        // and the catch below skips the rest of the setup,
                                        // including setting the adapter.
                                        final String[] split = paymentGuideModels.get(i).getGuideDescription().split("#");
                                        int len = split.length;
                                        for (int j = 0; j < len; j++) {
                                            String str = split[j];
                                            if (str.length() > 0) {
                                                guideTitleList.add(count + ". " + str);
                                                count++;
                                            }
                                        }
                                        // A repeated guide name keeps its first position in the
                                        // LinkedHashMap but takes the later step list, so it
                                        // appears only once in the guide.
                                        guideMap.put(paymentGuideModels.get(i).getGuideName(), guideTitleList);
                                        // Rebuilt on every pass; after the last pass the title
                                        // list and adapter cover every group in the map.
                                        guideTitles = new ArrayList<>(guideMap.keySet());
                                        guideAdapter = new HistoryTypeAdapter(getApplicationContext(), guideTitles, guideMap);
                                    }
                                    // Both indicators are cleared, so the list draws no expand
                                    // arrows of its own.
                                    expandableListView.setChildIndicator(null);
                                    expandableListView.setGroupIndicator(null);
                                    expandableListView.setAdapter(guideAdapter);
                                    // ListView Group Expand Listener
                                    expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                                        @Override
                                        public void onGroupExpand(int groupPosition) {
                                            // Keeps at most one group open: with group 0 open,
                                            // expanding group 2 collapses 0 and records 2. The
                                            // collapse listener does not reset the index, so
                                            // expanding the last recorded group again collapses
                                            // nothing.
                                            if (expandedGroupIndex != -1 && groupPosition != expandedGroupIndex) {
                                                expandableListView.collapseGroup(expandedGroupIndex);
                                            }
                                            expandedGroupIndex = groupPosition;
                                        }
                                    });

                                    // ListView Group Collapse Listener
                                    expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                                        @Override
                                        public void onGroupCollapse(int groupPosition) {

                                        }
                                    });

                                    // ListView on child click Listener
                                    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                        @Override
                                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                                            return false;
                                        }
                                    });

                                    expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                                        @Override
                                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                                        }

                                        @Override
                                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                            if (expandableListView != null && expandableListView.getChildCount() != 0) {
                                                expandableListView.getChildAt(0).getTop();
                                            }
                                        }
                                    });
                                }
                                if (paymentGuideModels.size() == 0) {
                                    txt_guide.setVisibility(View.GONE);
                                    alertLayout.setVisibility(View.GONE);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.dismissTopAndGeneralProgress();
        }
    }

    /**
     * Logs the cancel action to both analytics helpers with the same user, method name, amount and
     * id, then opens CancelOrderFragment with the transaction and method ids in the shared extras
     * bundle. orderHistory must be non-null here, or the first analytics call throws.
     */
    @OnClick
    public void cancelOrder() {
        AppboyEvents.logPaymentEvent(
                this,
                UserPreferences.getInstance(this).getUserId(),
                orderHistory.getPaymentMethodName(),
                orderHistory.getAmount(),
                orderHistory.getTransactionId(),
                "cancel_payment");

        AppsFlyerEvents.trackPaymentScreen(
                this,
                UserPreferences.getInstance(this).getUserId(),
                orderHistory.getPaymentMethodName(),
                orderHistory.getAmount(),
                orderHistory.getTransactionId(),
                "cancel_payment");
        extras.putInt("transactionId", transactionId);
        extras.putInt("paymentMethodId", orderHistory.getPaymentMethodId());
        CancelOrderFragment cancelOrderFragment = CancelOrderFragment.newInstance(extras);
        cancelOrderFragment.show(getSupportFragmentManager(), cancelOrderFragment.getTag());
    }

    @OnClick
    public void closeCopiedPaymentCodeView() {
        // Hides the banner at once; a pending banner timer still fires later and sets it to GONE
        // again, which changes nothing on screen.
        copied_successfully.setVisibility(View.GONE);
    }

    public void showCopiedMessage() {
        // Hides the copied banner after 2000 ms; the 10 ms ticks do nothing. Each copy replaces
        // the previous banner timer, so the banner stays 2000 ms after the latest copy.
        if (copiedMessageTimer != null) {
            copiedMessageTimer.cancel();
        }
        copiedMessageTimer = new CountDownTimer(2000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                copied_successfully.setVisibility(View.GONE);
            }
        };
        copiedMessageTimer.start();
    }

    @OnClick
    public void copyAlfamartCode() {
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The view holds the dash-grouped code, so dashes are removed before copying; for example
        // 1234-5678-90 is copied as 1234567890.
        String referalCode = referral_code_value.getText().toString().trim();
        referalCode = referalCode.replace("-", "");
        clipboard.setText(referalCode);
        copied_successfully.setVisibility(View.VISIBLE);
        text_payment_code_success_copied.setText(getApplicationContext().getResources().getString(R.string.copied_payment_code));
        showCopiedMessage();
    }

    @OnClick
    public void copyPaymentCode() {
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Works like copyAlfamartCode but reads the virtual-account view and shows the
        // virtual-account copied message.
        String account = txt_bca_account_no.getText().toString().trim();
        account = account.replace("-", "");
        clipboard.setText(account);
        copied_successfully.setVisibility(View.VISIBLE);
        text_payment_code_success_copied.setText(getApplicationContext().getResources().getString(R.string.copied_va));
        showCopiedMessage();
    }

    /**
     * Cancels any running countdown, converts the days:hours:minutes:seconds string to
     * milliseconds and ticks once a second. Example: "1:02:03:04" gives 86,400,000 + 7,200,000 +
     * 180,000 + 4,000 = 93,784,000 ms.
     */
    public void startCountdown(String time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // format is days:hours:minutes:seconds
        String[] units = time.split(":");
        // Fewer than four parts throw ArrayIndexOutOfBoundsException and a non-numeric part throws
        // NumberFormatException, after the old timer has already been cancelled and cleared.
        long days = TimeUnit.DAYS.toMillis(Long.valueOf(units[0]));
        long hours = TimeUnit.HOURS.toMillis(Long.valueOf(units[1]));
        long min = TimeUnit.MINUTES.toMillis(Long.valueOf(units[2]));
        long sec = TimeUnit.SECONDS.toMillis(Long.valueOf(units[3]));
        long seconds = (days + min + hours + sec);
        countDownTimer = new CountDownTimer(seconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Days are folded into hours, so the hour view can exceed 23: with 93,784 seconds
                // left, hours = 26, minutes = (93,784 − 93,600) / 60 = 3 and sec = 184 − 180 = 4,
                // shown as 26, 03 and 04.
                int seconds = (int) (millisUntilFinished / 1000);
                int hours = seconds / 3600;
                int minutes = (seconds - (hours * 60 * 60)) / 60;
                int sec = seconds - (hours * 60 * 60) - (minutes * 60);
                remainingTime = hours + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", sec);
                // Cleared on every tick so onResume keeps the timer visible while the countdown
                // runs.
                timerFinished = false;
                txt_timer_hr.setText(String.format("%02d", hours));
                txt_timer_min.setText(String.format("%02d", minutes));
                txt_timer_sec.setText(String.format("%02d", sec));

            }

            @Override
            public void onFinish() {
                // Marks the timer as done before asking the server whether the order expired;
                // onResume hides the timer from then on. onFinish does not run for a countdown
                // that was cancelled.
                timerFinished = true;
                checkOrderExpired(orderHistory.getTransactionId());
            }
        }.start();
    }

    /**
     * Asks for the order's history entry once the reservation time has run out. A status of
     * "true", ignoring case, replaces the task with the home history tab; any other status text is
     * shown as a toast, and a null response shows a generic message.
     */
    private void checkOrderExpired(int transactionId) {
        AppUtils.showOverlayProgress(this);
        orderViewModel.loadHistoryByFilter(RetrofitFactory.createUserServicesAltApi(getApplicationContext()).create(ApiService.class), transactionId, CryptoHelper.getInstance(getApplicationContext()), new DisposableSingleObserver<HistoryResponseModel>() {
            @Override
            public void onError(Throwable ex) {
                timerFinished = true;
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(ex, getApplicationContext());
            }

            @Override
            public void onSuccess(HistoryResponseModel historyResponseModel) {
                timerFinished = true;
                AppUtils.dismissTopAndGeneralProgress();
                if (historyResponseModel != null) {
                    Log.d("Expired Response", historyResponseModel.toString());
                    if (historyResponseModel.getStatus() != null && historyResponseModel.getStatus().equalsIgnoreCase("true")) {
                        // NEW_TASK together with CLEAR_TASK replaces the whole task with
                        // HomeActivity, so back cannot return to this screen; the extra is keyed
                        // by HistoryTabFragment's simple name.
                        Intent in = new Intent(OrderDetailsActivity.this, HomeActivity.class);
                        in.putExtra(HistoryTabFragment.class.getSimpleName(), "HISTORY_TAB");
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), historyResponseModel.getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // continue Payment
    public void requestContinuePayment() {
        // Asks the server how to resume payment for transactionId and branches on the returned
        // action type, ignoring case: "Deep Link" or "deeplink" fetches a launch URI for a payment
        // app, "Activity-Browser" opens the login fragment in help_container, and any other value
        // opens WebViewActivity for request code 3.
        try {
            AppUtils.showOverlayProgress(this);
            continuePaymentViewModel.continuePayment(RetrofitFactory.createUserServicesAltApi(this).create(ApiService.class), CryptoHelper.getInstance(this), transactionId, new DisposableSingleObserver<ContinuePaymentModel>() {
                @Override
                public void onError(Throwable e) {
                    try {
                        e.printStackTrace();
                        AppUtils.trackEvent("onError", e.getMessage());
                        AppUtils.dismissTopAndGeneralProgress();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(ContinuePaymentModel continuePaymentModel) {
                    AppUtils.dismissTopAndGeneralProgress();
                    if (continuePaymentModel != null) {
                        // The id from the response replaces transactionId before the analytics
                        // calls, so later status checks and status screens use the returned id.
                        transactionId = continuePaymentModel.getTransactionId();
                        AppboyEvents.logPaymentEvent(
                                OrderDetailsActivity.this,
                                UserPreferences.getInstance(OrderDetailsActivity.this).getUserId(),
                                orderHistory.getPaymentMethodName(),
                                orderHistory.getAmount(),
                                transactionId,
                                "continue_payment");

                        AppsFlyerEvents.trackPaymentScreen(
                                OrderDetailsActivity.this,
                                UserPreferences.getInstance(OrderDetailsActivity.this).getUserId(),
                                orderHistory.getPaymentMethodName(),
                                orderHistory.getAmount(),
                                transactionId,
                                "continue_payment");
                        if (continuePaymentModel.getActionType().equalsIgnoreCase("Deep Link") || continuePaymentModel.getActionType().equalsIgnoreCase("deeplink")) {
                            launchPaymentApp(continuePaymentModel.getLaunchUrl(), continuePaymentModel.getPaymentMethodId(), continuePaymentModel.getTransactionId());
                        } else if (continuePaymentModel.getActionType().equalsIgnoreCase("Activity-Browser")) {
                            // The countdown is cancelled before leaving for payment in both
                            // non-deep-link branches, so its onFinish cannot start an expiry check
                            // while the user is paying.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", continuePaymentModel.getLaunchUrl());
                            bundle.putInt("PaymentMethodId", continuePaymentModel.getPaymentMethodId());
                            bundle.putInt("transactionId", continuePaymentModel.getTransactionId());
                            bundle.putString("categoryName",continuePaymentModel.getCategoryName());
                            bundle.putString("brandName",continuePaymentModel.getBrandName());
                            bundle.putInt("categoryId",continuePaymentModel.getCategoryId());
                            bundle.putBoolean("isorderDetails", true);
                            onPaymentResult(AppScreen.OVO_LOGIN_FRAGMENT, bundle);
                        } else {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            transactionId = continuePaymentModel.getTransactionId();
                            Bundle args = new Bundle();
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("URL", continuePaymentModel.getLaunchUrl());
                            intent.putExtra("PaymentMethodId", continuePaymentModel.getPaymentMethodId());
                            intent.putExtra("transactionId", continuePaymentModel.getTransactionId());
                            intent.putExtra("categoryId", continuePaymentModel.getCategoryId());
                            intent.putExtra("categoryName", continuePaymentModel.getCategoryName());
                            intent.putExtra("brandName", continuePaymentModel.getBrandName());
                            intent.putExtra("isorderDetails", true);
                            // paymentMethod comes from the launching intent and may be absent; in
                            // that case only the add-payment-info event is skipped and the web
                            // view still opens.
                            if (paymentMethod != null ) {
                                AppboyEvents.logAddPaymentInfo(
                                        OrderDetailsActivity.this,
                                        paymentMethod.getCategoryName(),
                                        paymentMethod.getBrandName());
                            }
                            // Request code 3 sends the result to the status mapping in
                            // onActivityResult; args is an empty options bundle.
                            startActivityForResult(intent, 3, args);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.dismissTopAndGeneralProgress();
        }
    }

    // launching Payment App
    private void launchPaymentApp(String url, int paymentMethodId, int transactionId) {
        // Requests the launch URI from baseUrl + url + "/" + paymentMethodId + "/" +
        // transactionId, so url "pay", method 101 and id 55 give baseUrl followed by pay/101/55.
        // The response body is parsed as a URI and opened with ACTION_VIEW restricted to one
        // package; when resolveActivity finds nothing, a toast is shown instead.
        AppUtils.clearOverlayProgress();
        // Clears the general overlay and shows the second overlay style while the request is
        // pending; both response callbacks clear it.
        AppUtils.showOverlayProgressSecond(this);
        apiService = RetrofitFactory.createGsonApi(this).create(ApiService.class);
        apiService.getByUrl(RetrofitFactory.baseUrl + url + "/" + paymentMethodId + "/" + transactionId).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {
                AppUtils.clearOverlayProgress();
            }

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                AppUtils.clearOverlayProgress();
                if (response.isSuccessful()) {
                    if (response.isSuccessful()) {
                        try {
                            // string() reads the whole body and closes it, so the body is read
                            // only this once.
                            gopayUrl = response.body().string();
                            Uri uri = Uri.parse(gopayUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            launchedGoPay = true;
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setPackage("com.gojek.app");
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                // paymentAppStarted makes onResume query the payment status when
                                // the user comes back; request code 500 itself takes no branch in
                                // onActivityResult.
                                paymentAppStarted = true;
                                startActivityForResult(intent, 500);
                            } else {
                                Toast.makeText(getApplicationContext(), "GoPay app not found, Please Install GoPay App for Payment", Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            // The missing-app message is chosen by whether paymentMethodId is 303.
                            if (paymentMethodId == 303) {
                                Toast.makeText(getApplicationContext(), "CashBac app not found, Please Install CashBac App for Payment", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "GoPay app not found, Please Install GoPay App for Payment", Toast.LENGTH_SHORT).show();
                            }
                            AppUtils.trackEvent(ActivityNotFoundException.class.getSimpleName(), "No activity Found to Handle this Intent");
                        } catch (Exception e) {
                            AppUtils.trackEvent(Exception.class.getSimpleName(), e.getMessage());
                        }
                    }
                } else ApiRequests.handleErrorResponse(OrderDetailsActivity.this, response);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any overlay left from launching the payment flow is cleared before the result is
        // handled.
        AppUtils.clearOverlayProgress();
        AppUtils.trackEvent("ACT", " " + requestCode + " " + resultCode);
        // Only request code 3, used for WebViewActivity, is mapped. Result 3 opens the status
        // screen for DASH_BOARD; 0 (Activity.RESULT_CANCELED) shows a toast unless a payment app
        // was started; every other code, including RESULT_OK (-1), opens it for HISTORY_PAGE with
        // the code as the status.
        if (requestCode == 3) {
            AppUtils.clearOverlayProgress();
            switch (resultCode) {
                case 1:
                    showPaymentStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;
                case 3:
                    // requestCode is 3 inside this block, so this comparison holds whenever
                    // resultCode is 3.
                    if (requestCode == resultCode) {
                        showPaymentStatusScreen("DASH_BOARD", transactionId, resultCode);
                        break;

                    }
                    break;
                case 4:
                    showPaymentStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

                case 2:
                    showPaymentStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;
                case 7:
                    showPaymentStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;
                case 600:
                    showPaymentStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;
                case 800:
                    showPaymentStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

                case 0:
                    if (!paymentAppStarted) {
                        Toast.makeText(getApplicationContext(), "Please login to GOjek app", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    showPaymentStatusScreen("HISTORY_PAGE", transactionId, resultCode);
                    break;

            }
        }
    }

    /**
     * Opens the store page for the package in appPackageName. Among activities that can view the
     * market URI it looks for one belonging to the Play Store package and targets it explicitly;
     * if none is found it opens the web store URL instead, which any browser can handle.
     */
    public void openCashbacPlayStore(Context context) {
        final String appPackageName = "com.cashbac";
        // Appended to both URIs directly after the package id, so it has to start with "&" to form
        // a further query parameter.
        final String referrerUrl = "&hl=en_US&gl=US";

        Uri playStoreUri = Uri.parse("market://details?id=" + appPackageName + referrerUrl);
        Intent goToCashBacIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);

        List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(goToCashBacIntent, 0);

        boolean storeFound = false;
        for (ResolveInfo otherApp : otherApps) {
            // The loop stops at the first activity from the Play Store package, so only one
            // activity is started.
            if (otherApp.activityInfo.applicationInfo.
                    packageName.equals("com.android.vending")) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                goToCashBacIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goToCashBacIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                goToCashBacIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goToCashBacIntent.setComponent(componentName);
                // Started from the passed context with FLAG_ACTIVITY_NEW_TASK, which a
                // non-activity context such as the application context needs; the fallback below
                // starts from this activity instead.
                context.startActivity(goToCashBacIntent);
                storeFound = true;
                break;
            }
        }
        if (!storeFound) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + referrerUrl)));
        }

    }


    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    public void onClick(View v) {
        // Shared by the back icon and the title, both registered in setupToolbar.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        try {

            // Decides by the fragment on top of help_container: HelpFragment pops it, hides the
            // container and restores the title; FaqFragment and CallUsFragment pop one step;
            // OvoInstructionFragment pops and shows order_detail_container. Anything else,
            // including no fragment, PaymentStatusFragment or OvoLoginFragment, replaces the task
            // with the home history tab rather than calling super.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.help_container);
            // fragmentManager is still null here if no fragment was ever shown through
            // showHelpFragment.
            if (fragmentManager == null)
                fragmentManager = getSupportFragmentManager();

            if (fragment instanceof HelpFragment) {
                setHeadTitle(getResources().getString(R.string.order_details_title));
                fragmentManager.popBackStack();
                help_container.setVisibility(View.GONE);
            } else if (fragment instanceof FaqFragment) {
                fragmentManager.popBackStack();
            } else if (fragment instanceof CallUsFragment) {
                fragmentManager.popBackStack();
            } else if (fragment instanceof OvoInstructionFragment) {
                fragmentManager.popBackStack();
                order_detail_container.setVisibility(View.VISIBLE);
            } else {
                Intent in = new Intent(this, HomeActivity.class);
                in.putExtra(HistoryTabFragment.class.getSimpleName(), "HISTORY_TAB");
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so their callbacks cannot touch views or start an expiry
        // request after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (copiedMessageTimer != null) {
            copiedMessageTimer.cancel();
            copiedMessageTimer = null;
        }
        super.onDestroy();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Places the indicator area at the list's right edge, as wide as the dropdown icon's
        // minimum width: a list 1000 px wide and a 48 px icon give bounds 952 to 1000. getWidth
        // returns 0 before layout, and setIndicatorBoundsRelative needs API 18, as the annotation
        // marks.
        int width = getResources().getDrawable(R.drawable.dropdown_icon).getMinimumWidth();
        expandableListView.setIndicatorBoundsRelative(expandableListView.getWidth() - width, expandableListView.getWidth());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // layout_timer is shown only while a countdown exists; it is hidden after a countdown has
        // finished.
        if (timerFinished) {
            layout_timer.setVisibility(View.GONE);
        } else if (countDownTimer != null) {
            layout_timer.setVisibility(View.VISIBLE);
        }

        // A pending deep-link value is cleared before the check, so it triggers only one status
        // query. paymentAppStarted is cleared here as well, so one payment app launch triggers
        // one status query.
        if (UserPreferences.getInstance(this).getDeepling().length() > 0) {

            UserPreferences.getInstance(this).setDeepling("");
            checkPaymentStatus(transactionId);
        } else if (paymentAppStarted && orderHistory != null) {
            paymentAppStarted = false;
            UserPreferences.getInstance(this).setDeepling("");
            checkPaymentStatus(transactionId);
        }

    }

    // set once the payment app has been started for a result
    Boolean paymentAppStarted = false;

    /**
     * Queries the transaction status through the client from createAggregatorApi and opens the
     * status screen for it: value 3 goes to DASH_BOARD, values 1, 2, 4 and 7 go to HISTORY_PAGE,
     * and any other value only shows a toast.
     */
    private void checkPaymentStatus(int transactionId) {
        AppUtils.clearOverlayProgress();
        AppUtils.showOverlayProgressSecond(this);
        deliveryViewModel.fetchTransactionStatus(RetrofitFactory.createAggregatorApi(this).create(ApiService.class), transactionId, CryptoHelper.getInstance(this), new DisposableSingleObserver<TransactionStatusResponseModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.clearOverlayProgress();
                // Only an HttpException whose code() is 401 goes to handleHttpError. Every
                // other HttpException, and every other Throwable, opens the status screen as code
                // 7.
                if (e instanceof HttpException) {
                    int statusCode = ((HttpException) e).code();
                    if (statusCode == 401) {
                        ApiRequests.handleHttpError(e, OrderDetailsActivity.this);
                    } else showPaymentStatusScreen("HISTORY_PAGE", OrderDetailsActivity.this.transactionId, 7);
                } else showPaymentStatusScreen("HISTORY_PAGE", OrderDetailsActivity.this.transactionId, 7);

            }

            @Override
            public void onSuccess(TransactionStatusResponseModel transactionStatusModel) {
                try {
                    AppUtils.clearOverlayProgress();
                    Bundle bundle = new Bundle();
                    bundle.putLong("PAYMENT_STATUS", transactionStatusModel.getStatus().getValue());

                    if (transactionStatusModel.getStatus().getValue() == 3L) {
                        showPaymentStatusScreen("DASH_BOARD", OrderDetailsActivity.this.transactionId, (int) transactionStatusModel.getStatus().getValue());
                    } else if (transactionStatusModel.getStatus().getValue() == 2L || transactionStatusModel.getStatus().getValue() == 7L) {
                        showPaymentStatusScreen("HISTORY_PAGE", OrderDetailsActivity.this.transactionId, (int) transactionStatusModel.getStatus().getValue());
                    } else if (transactionStatusModel.getStatus().getValue() == 1L) {
                        showPaymentStatusScreen("HISTORY_PAGE", OrderDetailsActivity.this.transactionId, (int) transactionStatusModel.getStatus().getValue());
                    } else if (transactionStatusModel.getStatus().getValue() == 4L) {
                        showPaymentStatusScreen("HISTORY_PAGE", OrderDetailsActivity.this.transactionId, (int) transactionStatusModel.getStatus().getValue());
                    } else {
                        Toast.makeText(OrderDetailsActivity.this, getResources().getString(R.string.app_login_launch) + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any failure while reading the response, such as a null status, is handled
                    // like a request error and shown as status 7.
                    AppUtils.clearOverlayProgress();
                    e.printStackTrace();
                    showPaymentStatusScreen("HISTORY_PAGE", OrderDetailsActivity.this.transactionId, 7);
                }
            }
        });
    }

    /**
     * Shared transaction id: set from the order in populateOrderDetails, replaced by the id
     * returned from continue payment, and used for status checks, cancel and the status screens;
     * it is 0 when no order was passed in.
     */
    private int transactionId;
    private boolean launchedGoPay;
    /**
     * Holds the last launch URI returned by launchPaymentApp's request.
     */
    String gopayUrl = "";

    /**
     * Set when the countdown finishes and in both expiry-check callbacks, cleared on every tick;
     * onResume hides the timer while it is true.
     */
    boolean timerFinished = false;

    @Override
    public void onPurchase(AppScreen screen, Bundle bundle, BaseFragment simPlanPurchaseFragment) {
        // Second host callback for fragments: the cancel confirmation goes through showFragment,
        // and PAYMENT_CHANNEL shows the install bottom sheet, whose choice is passed to
        // openPlayStoreIfNeeded with any exception only printed.
        switch (screen) {
            case AGGREGATOR_CANCELATION_CONFORMATION_BOTTOMSHEET:
                showFragment(CancelConfirmationFragment.newInstance());
                break;
            case PAYMENT_CHANNEL:
                showFragment(CashbackInstallBottomSheetFragment.newInstance(bundle, new CashbackInstallBottomSheetFragment.OnInstallChoiceListener() {
                    @Override
                    public void onInstallChoice(boolean chosen) {
                        try {
                            openPlayStoreIfNeeded(chosen);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
                break;
            default:
                break;
        }

    }

    /**
     * Opens the store only when the choice is true; a null Boolean throws on unboxing, which the
     * bottom sheet listener's catch prints.
     */
    public void openPlayStoreIfNeeded(Boolean choice) {
        if (choice)
            openCashbacPlayStore(getApplicationContext());
    }


}
