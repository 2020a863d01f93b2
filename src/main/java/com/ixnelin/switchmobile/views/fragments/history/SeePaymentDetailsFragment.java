/*
 * Shows a payment's breakdown in a bottom sheet: subtotal, discount, total, payment method,
 * optional delivery details and a list of products. newInstance stores the bundle and a static
 * reference, onAttach keeps the context, and onCreateView inflates and binds the views.
 * onActivityCreated runs after these; it locks the sheet open and fills the views from the
 * "paymentDetails" parcelable. Taps outside the sheet and dragging do not close it, but close,
 * which the binding wires to the close icon, dismisses it.
 */
package com.ixnelin.switchmobile.views.fragments.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.history.SeeDetailPaymentAdapter;
import com.ixnelin.switchmobile.model.history.PaymentDetail;
import com.ixnelin.switchmobile.viewmodel.history.PaymentDetailViewModel;

import java.util.ArrayList;
import java.util.List;

public class SeePaymentDetailsFragment extends BottomSheetDialogFragment {

    /**
     * Holds the most recently created sheet; onDestroy clears it only while it still points at the
     * sheet being destroyed.
     */
    static SeePaymentDetailsFragment instance;
    /**
     * Set in onAttach and later used to build the layout manager, so it is already available when
     * onActivityCreated runs.
     */
    Context context;
    SeeDetailPaymentAdapter adapter;
    @BindView(R.id.recyclerView_all)
    RecyclerView recyclerView_all;
    @BindView(R.id.txt_product_subtotal_value)
    TextView txt_product_subtotal_value;
    @BindView(R.id.voutcher_value)
    TextView voutcher_value;
    @BindView(R.id.txt_total_payment_value)
    TextView txt_total_payment_value;
    @BindView(R.id.txt__payment_name_value)
    TextView txt__payment_name_value;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.total_discount_voucher)
    TextView total_discount_voucher;
    @BindView(R.id.text_delivery_partner)
    TextView text_delivery_partner;
    @BindView(R.id.text_delivery_fee)
    TextView text_delivery_fee;
    @BindView(R.id.product_details_divider_bottom)
    View product_details_divider_bottom;
    LinearLayoutManager layoutManager;
    PaymentDetail paymentDetail;

    public static SeePaymentDetailsFragment newInstance(Bundle arg) {
        instance = new SeePaymentDetailsFragment();
        instance.setArguments(arg);
        return instance;
    }

    @OnClick
    public void close() {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removing the outside-touch listener stops taps on the dimmed area from dismissing the
        // sheet, and setHideable(false) below stops the sheet from being dragged away.
        getDialog().getWindow().getDecorView().findViewById(R.id.touch_outside).
                setOnClickListener(null);

        BottomSheetBehavior behavior= BottomSheetBehavior.from(getDialog().getWindow().getDecorView().findViewById(R.id.design_bottom_sheet));
        behavior.setHideable(false);
        layoutManager = new LinearLayoutManager(context);
        PaymentDetailViewModel viewModel = ViewModelProviders.of(this).get(PaymentDetailViewModel.class);
        if (getArguments() != null) {
            // When arguments exist they must carry this key, because the fields below are read
            // without a null check. Amounts get an "Rp " prefix as they are: a subtotal of 50000
            // shows "Rp 50000" and a discount of 5000 shows "-Rp 5000".
            paymentDetail = getArguments().getParcelable("paymentDetails");
            txt_product_subtotal_value.setText("Rp " + paymentDetail.getProductSubtotal());
            voutcher_value.setText("-" + "Rp " + paymentDetail.getTotalDiscount());
            txt_total_payment_value.setText("Rp " + paymentDetail.getTotalPayment());
            txt__payment_name_value.setText(paymentDetail.getPaymentMethodName());
            // The fee and partner rows appear only when a partner is set; the fee value itself is
            // not checked separately.
            if (paymentDetail.getDeliveryPartner() != null) {
                text_delivery_fee.setVisibility(View.VISIBLE);
                text_delivery_partner.setVisibility(View.VISIBLE);
                text_delivery_fee.setText(paymentDetail.getDeliveryCharge());
                text_delivery_partner.setText(paymentDetail.getDeliveryPartner());
            } else {
                text_delivery_fee.setVisibility(View.GONE);
                text_delivery_partner.setVisibility(View.GONE);
            }
            // Products are copied into a new list, and a null product list yields an empty one;
            // that list is written back to the model below.
            List products = new ArrayList<>();
            if(paymentDetail.getProductDetails() != null) {
                for (int j = 0; j < paymentDetail.getProductDetails().size(); j++) {
                    products.add(paymentDetail.getProductDetails().get(j));
                    // This is reached only on the last index, so with three products the divider
                    // is shown when j is 2. A null or empty list leaves the divider as the layout
                    // sets it.
                    if (j == paymentDetail.getProductDetails().size() - 1)
                        product_details_divider_bottom.setVisibility(View.VISIBLE);
                }
            }
            paymentDetail.setProductDetails(products);
            adapter = new SeeDetailPaymentAdapter(products);
            // When an "mdn" argument is present, the adapter built just above is replaced by one
            // that also receives the argument's string form.
            if(getArguments().get("mdn")!=null)
            adapter = new SeeDetailPaymentAdapter(products,getArguments().get("mdn").toString());
            recyclerView_all.setLayoutManager(layoutManager);
            recyclerView_all.setAdapter(adapter);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check stops a newer sheet's reference from being cleared when an older sheet is
        // destroyed after it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_payment_details, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
