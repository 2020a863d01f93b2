/*
 * Connects SeePaymentDetailsFragment's views to its fields, wires the close icon to its close
 * method, and releases the fields again on unbind. The constructor looks each view up in source by
 * id. Any missing id throws, with the quoted field text in the message, and the typed lookups also
 * check the view class. The close icon is the only view that receives a listener.
 */
package com.ixnelin.switchmobile.views.fragments.history;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixnelin.switchmobile.R;

public class SeePaymentDetailsFragment_ViewBinding implements Unbinder {
  private SeePaymentDetailsFragment target;

  public SeePaymentDetailsFragment_ViewBinding(SeePaymentDetailsFragment target, View source) {
    this.target = target;
    target.recyclerView_all = Utils.findRequiredViewAsType(source, R.id.recyclerView_all, "field 'recyclerView_all'", RecyclerView.class);
    target.txt_product_subtotal_value = Utils.findRequiredViewAsType(source, R.id.txt_product_subtotal_value, "field 'txt_product_subtotal_value'", TextView.class);
    target.voutcher_value = Utils.findRequiredViewAsType(source, R.id.voutcher_value, "field 'voutcher_value'", TextView.class);
    target.txt_total_payment_value = Utils.findRequiredViewAsType(source, R.id.txt_total_payment_value, "field 'txt_total_payment_value'", TextView.class);
    target.txt__payment_name_value = Utils.findRequiredViewAsType(source, R.id.txt__payment_name_value, "field 'txt__payment_name_value'", TextView.class);
    View view;
    // The close icon is looked up once as a plain View, so the same reference can be cast into the
    // field and also given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'close'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    // The debouncing listener filters out rapid repeat taps before calling close, so a quick
    // double tap reaches close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
    target.total_discount_voucher = Utils.findRequiredViewAsType(source, R.id.total_discount_voucher, "field 'total_discount_voucher'", TextView.class);
    target.text_delivery_partner = Utils.findRequiredViewAsType(source, R.id.text_delivery_partner, "field 'text_delivery_partner'", TextView.class);
    target.text_delivery_fee = Utils.findRequiredViewAsType(source, R.id.text_delivery_fee, "field 'text_delivery_fee'", TextView.class);
    // The divider is bound as a plain View because only its visibility is changed.
    target.product_details_divider_bottom = Utils.findRequiredView(source, R.id.product_details_divider_bottom, "field 'product_details_divider_bottom'");
  }

  /**
   * Drops the target and the views bound to its fields; a second call throws, as in generated
   * bindings.
   */
  @Override
  public void unbind() {
    SeePaymentDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView_all = null;
    target.txt_product_subtotal_value = null;
    target.voutcher_value = null;
    target.txt_total_payment_value = null;
    target.txt__payment_name_value = null;
    target.iv_close = null;
    target.total_discount_voucher = null;
    target.text_delivery_partner = null;
    target.text_delivery_fee = null;
    target.product_details_divider_bottom = null;
  }
}
