package com.ixnelin.switchmobile.views.fragments.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixnelin.switchmobile.R;

public class SeePaymentDetailsFragment_ViewBinding implements Unbinder {
  public SeePaymentDetailsFragment_ViewBinding(SeePaymentDetailsFragment target, View source) {
    target.recyclerView_all = butterknife.b.c_2.c(source, R.id.recyclerView_all, "field 'recyclerView_all'", RecyclerView.class);
    target.txt_product_subtotal_value = butterknife.b.c_2.c(source, R.id.txt_product_subtotal_value, "field 'txt_product_subtotal_value'", TextView.class);
    target.voutcher_value = butterknife.b.c_2.c(source, R.id.voutcher_value, "field 'voutcher_value'", TextView.class);
    target.txt_total_payment_value = butterknife.b.c_2.c(source, R.id.txt_total_payment_value, "field 'txt_total_payment_value'", TextView.class);
    target.txt__payment_name_value = butterknife.b.c_2.c(source, R.id.txt__payment_name_value, "field 'txt__payment_name_value'", TextView.class);
    View view;
    // The same view is used for the iv_close field and for the click listener, so both always
    // refer to one view.
    view = butterknife.b.c_2.b(source, R.id.iv_close, "field 'iv_close' and method 'close'");
    target.iv_close = butterknife.b.c_2.a(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    view.setOnClickListener(new butterknife.b.b_2() {
      @Override
      public void a(View clickedView) {
        // Every tap on iv_close calls close() on the fragment.
        target.close();
      }
    });
    target.total_discount_voucher = butterknife.b.c_2.c(source, R.id.total_discount_voucher, "field 'total_discount_voucher'", TextView.class);
    target.text_delivery_partner = butterknife.b.c_2.c(source, R.id.text_delivery_partner, "field 'text_delivery_partner'", TextView.class);
    target.text_delivery_fee = butterknife.b.c_2.c(source, R.id.text_delivery_fee, "field 'text_delivery_fee'", TextView.class);
    // The divider is bound as a plain View, with no type check.
    target.product_details_divider_bottom = butterknife.b.c_2.b(source, R.id.product_details_divider_bottom, "field 'product_details_divider_bottom'");
  }
}
