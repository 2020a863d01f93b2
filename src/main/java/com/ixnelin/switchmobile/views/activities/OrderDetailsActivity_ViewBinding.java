/*
 * Connects OrderDetailsActivity's view fields to the views of its layout and wires taps on some of
 * them to handler methods on the activity. The constructor looks up every ID under the given
 * source view, casts each view to the field's type and stores it on the target. For clickable
 * views it also attaches a debouncing listener that calls the matching target method. unbind later
 * nulls the same fields so the activity holds no views, and it may run only once. The source must
 * already contain the layout, because any missing ID or wrong view type throws inside the
 * constructor.
 */
package com.ixnelin.switchmobile.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.CustomExpandableListView;

/**
 * Holds one target from construction until unbind; there is no rebinding, so a new source view
 * needs a new instance.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * This field is non-null from construction until unbind, and unbind treats a null value here as
   * a second call.
   */
  private OrderDetailsActivity target;

  /**
   * Binds in one pass, in statement order. If a required view is missing partway through, the
   * exception leaves the fields assigned so far set and the rest untouched.
   */
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType finds the view by ID under source and casts it to the class given,
    // which may also be a superclass of the real view. It throws IllegalStateException when the
    // view is absent or of another type, and the quoted description names the field in that
    // message.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", CustomExpandableListView.class);
    // Field and ID names need not match: my_toolbar comes from R.id.toolbar and backorderHistory
    // from R.id.back. Renaming a layout ID therefore means editing the ID here, not the field.
    target.my_toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'my_toolbar'", Toolbar.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'head_title'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.backorderHistory = Utils.findRequiredViewAsType(source, R.id.back, "field 'backorderHistory'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.total_payment_value = Utils.findRequiredViewAsType(source, R.id.total_payment_value, "field 'total_payment_value'", TextView.class);
    target.txt_date_value = Utils.findRequiredViewAsType(source, R.id.txt_date_value, "field 'txt_date_value'", TextView.class);
    target.txt_transaction_id_value = Utils.findRequiredViewAsType(source, R.id.txt_transaction_id_value, "field 'txt_transaction_id_value'", TextView.class);
    target.txt_bca_account_no = Utils.findRequiredViewAsType(source, R.id.txt_bca_account_no, "field 'txt_bca_account_no'", TextView.class);
    target.txt_payable_amount_value = Utils.findRequiredViewAsType(source, R.id.txt_payable_amount_value, "field 'txt_payable_amount_value'", TextView.class);
    target.txt_payment_due_time = Utils.findRequiredViewAsType(source, R.id.txt_payment_due_time, "field 'txt_payment_due_time'", TextView.class);
    // The row containers from here on are cast to RelativeLayout, so changing a row's root element
    // in the layout also needs the class here and the field's type changed.
    target.status_layout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'status_layout'", RelativeLayout.class);
    target.total_payment_layout = Utils.findRequiredViewAsType(source, R.id.total_payment_layout, "field 'total_payment_layout'", RelativeLayout.class);
    target.date_layout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'date_layout'", RelativeLayout.class);
    target.transaction_id_layout = Utils.findRequiredViewAsType(source, R.id.transaction_id_layout, "field 'transaction_id_layout'", RelativeLayout.class);
    // Divider views are fetched without a class argument, unlike the other fields, so the field
    // must accept what Utils.findRequiredView returns without a cast.
    target.transaction_id_divider = Utils.findRequiredView(source, R.id.transaction_id_divider, "field 'transaction_id_divider'");
    target.your_receipt_layout = Utils.findRequiredViewAsType(source, R.id.your_receipt_layout, "field 'your_receipt_layout'", RelativeLayout.class);
    target.txt_product_details = Utils.findRequiredViewAsType(source, R.id.txt_product_details, "field 'txt_product_details'", TextView.class);
    // recyclerView_product is bound only as a view; its adapter and layout manager are not set in
    // this class.
    target.recyclerView_product = Utils.findRequiredViewAsType(source, R.id.recyclerView_product, "field 'recyclerView_product'", RecyclerView.class);
    target.txt_payment_information = Utils.findRequiredViewAsType(source, R.id.txt_payment_information, "field 'txt_payment_information'", TextView.class);
    target.payment_information_layout = Utils.findRequiredViewAsType(source, R.id.payment_information_layout, "field 'payment_information_layout'", RelativeLayout.class);
    target.txt_total_payment_value = Utils.findRequiredViewAsType(source, R.id.txt_total_payment_value, "field 'txt_total_payment_value'", TextView.class);
    target.txt_payment_name_value = Utils.findRequiredViewAsType(source, R.id.txt_payment_name_value, "field 'txt_payment_name_value'", TextView.class);
    target.txt_voucher_value = Utils.findRequiredViewAsType(source, R.id.txt_voucher_value, "field 'txt_voucher_value'", TextView.class);
    target.txt_product_subtotal_value = Utils.findRequiredViewAsType(source, R.id.txt_product_subtotal_value, "field 'txt_product_subtotal_value'", TextView.class);
    target.shipping_address_layout = Utils.findRequiredViewAsType(source, R.id.shipping_address_layout, "field 'shipping_address_layout'", RelativeLayout.class);
    target.delivery_status_layout = Utils.findRequiredViewAsType(source, R.id.delivery_status_layout, "field 'delivery_status_layout'", RelativeLayout.class);
    target.delivery_partner_layout = Utils.findRequiredViewAsType(source, R.id.delivery_partner_layout, "field 'delivery_partner_layout'", RelativeLayout.class);
    target.tracking_time_layout = Utils.findRequiredViewAsType(source, R.id.tracking_time_layout, "field 'tracking_time_layout'", RelativeLayout.class);
    target.tracking_order_description_layout = Utils.findRequiredViewAsType(source, R.id.tracking_order_description_layout, "field 'tracking_order_description_layout'", RelativeLayout.class);
    target.contact_us_layout = Utils.findRequiredViewAsType(source, R.id.contact_us_layout, "field 'contact_us_layout'", RelativeLayout.class);
    target.tracking_divider = Utils.findRequiredView(source, R.id.tracking_divider, "field 'tracking_divider'");
    target.do_not_share_layout = Utils.findRequiredViewAsType(source, R.id.do_not_share_layout, "field 'do_not_share_layout'", RelativeLayout.class);
    target.do_payment_layout = Utils.findRequiredViewAsType(source, R.id.do_payment_layout, "field 'do_payment_layout'", RelativeLayout.class);
    // This one is cast to CardView, unlike its RelativeLayout neighbours, so the class here must
    // track the layout's element type.
    target.virtual_account_layout = Utils.findRequiredViewAsType(source, R.id.virtual_account_layout, "field 'virtual_account_layout'", CardView.class);
    target.txt_guide = Utils.findRequiredViewAsType(source, R.id.txt_guide, "field 'txt_guide'", TextView.class);
    // alertLayout is the only LinearLayout among the bound views, and its field's type must accept
    // that class.
    target.alertLayout = Utils.findRequiredViewAsType(source, R.id.alertLayout, "field 'alertLayout'", LinearLayout.class);
    target.continue_payment_layout = Utils.findRequiredViewAsType(source, R.id.continue_payment_layout, "field 'continue_payment_layout'", RelativeLayout.class);
    // For views that are both fields and click targets, the lookup is split. findRequiredView
    // fetches the untyped view for the listener, and castView checks its type for the field. The
    // description names both field and method, so the error for a missing ID reports either one.
    View view = Utils.findRequiredView(source, R.id.cancel_order_txt, "field 'cancel_order_txt' and method 'cancelOrder'");
    target.cancel_order_txt = Utils.castView(view, R.id.cancel_order_txt, "field 'cancel_order_txt'", TextView.class);
    // DebouncingOnClickListener drops repeat taps. One flag shared by all such listeners blocks
    // further clicks until a task it posts to the main thread has run, so of two fast taps, even
    // on different bound views, only the first reaches its handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler calls the target passed to this constructor, not this.target, so unbind
        // clearing that field does not change what it calls.
        target.cancelOrder();
      }
    });
    target.txt_delivery_partner = Utils.findRequiredViewAsType(source, R.id.txt_delivery_partner, "field 'txt_delivery_partner'", TextView.class);
    target.txt_delivery_fee_value = Utils.findRequiredViewAsType(source, R.id.txt_delivery_fee_value, "field 'txt_delivery_fee_value'", TextView.class);
    // The local view is reassigned for each clickable view below, and each listener is attached
    // right after its own lookup, before the next reassignment.
    view = Utils.findRequiredView(source, R.id.contact_here_link, "field 'contact_here_link' and method 'openHelp'");
    target.contact_here_link = Utils.castView(view, R.id.contact_here_link, "field 'contact_here_link'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openHelp();
      }
    });
    target.product_details_divider_top = Utils.findRequiredView(source, R.id.product_details_divider_top, "field 'product_details_divider_top'");
    target.product_details_divider_bottom = Utils.findRequiredView(source, R.id.product_details_divider_bottom, "field 'product_details_divider_bottom'");
    target.txt_copy = Utils.findRequiredViewAsType(source, R.id.txt_copy, "field 'txt_copy'", TextView.class);
    target.copied_successfully = Utils.findRequiredViewAsType(source, R.id.copied_successfully, "field 'copied_successfully'", RelativeLayout.class);
    // A tap on this copied-confirmation text calls closeCopiedPaymentCodeView rather than a copy
    // method; copying the payment code is wired to txt_copy_account further down.
    view = Utils.findRequiredView(source, R.id.text_copy_payment_code, "field 'text_copy_payment_code' and method 'closeCopiedPaymentCodeView'");
    target.text_copy_payment_code = Utils.castView(view, R.id.text_copy_payment_code, "field 'text_copy_payment_code'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeCopiedPaymentCodeView();
      }
    });
    // slDetail is cast to the androidx NestedScrollView, so the layout must use that class or a
    // subclass of it.
    target.slDetail = Utils.findRequiredViewAsType(source, R.id.slDetail, "field 'slDetail'", NestedScrollView.class);
    target.payment_gopay_cardview = Utils.findRequiredViewAsType(source, R.id.payment_gopay_cardview, "field 'payment_gopay_cardview'", CardView.class);
    target.payment_alfamart_cardview = Utils.findRequiredViewAsType(source, R.id.payment_alfamart_cardview, "field 'payment_alfamart_cardview'", CardView.class);
    // Like the other copy link, this view gets its field and its listener from the same lookup and
    // calls its own method on the target.
    view = Utils.findRequiredView(source, R.id.text_copy_alfamart, "field 'text_copy_alfamart' and method 'copyAlfamartCode'");
    target.text_copy_alfamart = Utils.castView(view, R.id.text_copy_alfamart, "field 'text_copy_alfamart'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyAlfamartCode();
      }
    });
    target.referral_code_value = Utils.findRequiredViewAsType(source, R.id.referral_code_value, "field 'referral_code_value'", TextView.class);
    target.text_payment_code_success_copied = Utils.findRequiredViewAsType(source, R.id.text_payment_code_success_copied, "field 'text_payment_code_success_copied'", TextView.class);
    target.iv_bank_image = Utils.findRequiredViewAsType(source, R.id.iv_bank_image, "field 'iv_bank_image'", ImageView.class);
    target.image_payment_partner = Utils.findRequiredViewAsType(source, R.id.image_payment_partner, "field 'image_payment_partner'", ImageView.class);
    target.image_alfamart = Utils.findRequiredViewAsType(source, R.id.image_alfamart, "field 'image_alfamart'", ImageView.class);
    target.tracking_description = Utils.findRequiredViewAsType(source, R.id.tracking_description, "field 'tracking_description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue_payment, "field 'btn_continue_payment' and method 'continueToPayment'");
    target.btn_continue_payment = Utils.castView(view, R.id.btn_continue_payment, "field 'btn_continue_payment'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continueToPayment();
      }
    });
    target.shipping_address_value = Utils.findRequiredViewAsType(source, R.id.shipping_address_value, "field 'shipping_address_value'", TextView.class);
    target.tracking_day = Utils.findRequiredViewAsType(source, R.id.tracking_day, "field 'tracking_day'", TextView.class);
    target.tracking_time = Utils.findRequiredViewAsType(source, R.id.tracking_time, "field 'tracking_time'", TextView.class);
    target.delivery_partner = Utils.findRequiredViewAsType(source, R.id.delivery_partner, "field 'delivery_partner'", TextView.class);
    target.refund_reference_layout = Utils.findRequiredViewAsType(source, R.id.refund_reference_layout, "field 'refund_reference_layout'", RelativeLayout.class);
    target.txt_refund_referencevalue = Utils.findRequiredViewAsType(source, R.id.txt_refund_referencevalue, "field 'txt_refund_referencevalue'", TextView.class);
    target.text_amount_to_pay_alfamart_value = Utils.findRequiredViewAsType(source, R.id.text_amount_to_pay_alfamart_value, "field 'text_amount_to_pay_alfamart_value'", TextView.class);
    // The two FrameLayout containers are bound like any other view; nothing in this class puts
    // content into them.
    target.order_detail_container = Utils.findRequiredViewAsType(source, R.id.order_detail_container, "field 'order_detail_container'", FrameLayout.class);
    target.help_container = Utils.findRequiredViewAsType(source, R.id.help_container, "field 'help_container'", FrameLayout.class);
    // These sections, including the timer block, are ConstraintLayouts; the timer's hour, minute
    // and second parts are separate TextViews bound just below.
    target.payment_process_layout = Utils.findRequiredViewAsType(source, R.id.payment_process_layout, "field 'payment_process_layout'", ConstraintLayout.class);
    target.layout_complete_payment = Utils.findRequiredViewAsType(source, R.id.layout_complete_payment, "field 'layout_complete_payment'", ConstraintLayout.class);
    target.product_detail_layout = Utils.findRequiredViewAsType(source, R.id.product_detail_layout, "field 'product_detail_layout'", RelativeLayout.class);
    target.product_name_txt = Utils.findRequiredViewAsType(source, R.id.product_name_txt, "field 'product_name_txt'", TextView.class);
    target.layout_timer = Utils.findRequiredViewAsType(source, R.id.layout_timer, "field 'layout_timer'", ConstraintLayout.class);
    target.mdn_number_txt = Utils.findRequiredViewAsType(source, R.id.mdn_number_txt, "field 'mdn_number_txt'", TextView.class);
    target.txt_timer_hr = Utils.findRequiredViewAsType(source, R.id.txt_timer_hr, "field 'txt_timer_hr'", TextView.class);
    target.txt_timer_min = Utils.findRequiredViewAsType(source, R.id.txt_timer_min, "field 'txt_timer_min'", TextView.class);
    target.txt_timer_sec = Utils.findRequiredViewAsType(source, R.id.txt_timer_sec, "field 'txt_timer_sec'", TextView.class);
    // Two continue buttons are bound: btn_continue_payment calls continueToPayment and
    // continue_payment_btn calls aggegatorApiCallFilter. Swapping the two IDs in the layout would
    // swap those actions.
    view = Utils.findRequiredView(source, R.id.continue_payment_btn, "field 'continue_payment_btn' and method 'aggegatorApiCallFilter'");
    target.continue_payment_btn = Utils.castView(view, R.id.continue_payment_btn, "field 'continue_payment_btn'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aggegatorApiCallFilter();
      }
    });
    // From here on, views are bound only for their clicks. No target field receives them, so their
    // descriptions name only the method and unbind has nothing to clear for them.
    view = Utils.findRequiredView(source, R.id.txt_see_details, "method 'seeReceipt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeReceipt();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_here_text, "method 'openOrderTracking'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openOrderTracking();
      }
    });
    // The lookup still throws when the ID is missing, even though nothing keeps a reference to the
    // view afterwards.
    view = Utils.findRequiredView(source, R.id.see_Details, "method 'seePaymentDetails'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seePaymentDetails();
      }
    });
    // copyPaymentCode is reached only through this txt_copy_account view; txt_copy is bound above
    // as a plain TextView with no listener.
    view = Utils.findRequiredView(source, R.id.txt_copy_account, "method 'copyPaymentCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyPaymentCode();
      }
    });
  }

  /**
   * Drops the target and the views bound to its fields; a second call throws, as in generated
   * bindings.
   */
  @Override
  public void unbind() {
    // Reads the field into a local first, so the null check and the clearing work on the same
    // value.
    OrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Fields are cleared in the same order the constructor set them. A field added to the
    // constructor needs a matching line here, or the activity keeps that view after unbind.
    target.expandableListView = null;
    target.my_toolbar = null;
    target.head_title = null;
    target.save = null;
    target.backorderHistory = null;
    target.status = null;
    target.total_payment_value = null;
    target.txt_date_value = null;
    target.txt_transaction_id_value = null;
    target.txt_bca_account_no = null;
    target.txt_payable_amount_value = null;
    target.txt_payment_due_time = null;
    target.status_layout = null;
    target.total_payment_layout = null;
    target.date_layout = null;
    target.transaction_id_layout = null;
    target.transaction_id_divider = null;
    target.your_receipt_layout = null;
    target.txt_product_details = null;
    target.recyclerView_product = null;
    target.txt_payment_information = null;
    target.payment_information_layout = null;
    target.txt_total_payment_value = null;
    target.txt_payment_name_value = null;
    target.txt_voucher_value = null;
    target.txt_product_subtotal_value = null;
    target.shipping_address_layout = null;
    target.delivery_status_layout = null;
    target.delivery_partner_layout = null;
    target.tracking_time_layout = null;
    target.tracking_order_description_layout = null;
    target.contact_us_layout = null;
    target.tracking_divider = null;
    target.do_not_share_layout = null;
    target.do_payment_layout = null;
    target.virtual_account_layout = null;
    target.txt_guide = null;
    target.alertLayout = null;
    target.continue_payment_layout = null;
    // For click-bound fields only the field is nulled; the listener the constructor set on the
    // view stays attached.
    target.cancel_order_txt = null;
    target.txt_delivery_partner = null;
    target.txt_delivery_fee_value = null;
    target.contact_here_link = null;
    target.product_details_divider_top = null;
    target.product_details_divider_bottom = null;
    target.txt_copy = null;
    target.copied_successfully = null;
    target.text_copy_payment_code = null;
    target.slDetail = null;
    target.payment_gopay_cardview = null;
    target.payment_alfamart_cardview = null;
    target.text_copy_alfamart = null;
    target.referral_code_value = null;
    target.text_payment_code_success_copied = null;
    target.iv_bank_image = null;
    target.image_payment_partner = null;
    target.image_alfamart = null;
    target.tracking_description = null;
    target.btn_continue_payment = null;
    target.shipping_address_value = null;
    target.tracking_day = null;
    target.tracking_time = null;
    target.delivery_partner = null;
    target.refund_reference_layout = null;
    target.txt_refund_referencevalue = null;
    target.text_amount_to_pay_alfamart_value = null;
    target.order_detail_container = null;
    target.help_container = null;
    target.payment_process_layout = null;
    target.layout_complete_payment = null;
    target.product_detail_layout = null;
    target.product_name_txt = null;
    target.layout_timer = null;
    target.mdn_number_txt = null;
    target.txt_timer_hr = null;
    target.txt_timer_min = null;
    target.txt_timer_sec = null;
    // The four click-only views bound last in the constructor have no fields, so clearing ends
    // with the last click-bound field.
    target.continue_payment_btn = null;
  }
}
