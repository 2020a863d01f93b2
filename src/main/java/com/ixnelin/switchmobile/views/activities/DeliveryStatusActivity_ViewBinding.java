/*
 * Binds DeliveryStatusActivity's view fields to the views found by id under a given root, and
 * wires two click listeners. Every lookup is a required one, so a missing id or a wrong view type
 * throws while binding. Clicks on txt_copy call copyTrackId, and clicks on text_copy_payment_code
 * call closeCopiedPaymentCodeView, both through debouncing listeners. unbind clears the target
 * reference and each of the sixteen fields set here, but it leaves the two listeners attached.
 */
package com.ixnelin.switchmobile.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnelin.switchmobile.R;

public class DeliveryStatusActivity_ViewBinding implements Unbinder {
  private DeliveryStatusActivity target;



    public DeliveryStatusActivity_ViewBinding(DeliveryStatusActivity target, View

            view) {
    this.target = target;
        target.my_toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'my_toolbar'", Toolbar.class);
        target.head_title = Utils.findRequiredViewAsType(view, R.id.head_title, "field 'head_title'", TextView.class);
        target.save = Utils.findRequiredViewAsType(view, R.id.save, "field 'save'", TextView.class);
        target.backorderHistory = Utils.findRequiredViewAsType(view, R.id.back, "field 'backorderHistory'", ImageView.class);

        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview_tracking_order, "field 'recyclerView'", RecyclerView.class);
        target.text_tracking_order = Utils.findRequiredViewAsType(view, R.id.text_tracking_order, "field 'text_tracking_order'", TextView.class);
        target.errorView = Utils.findRequiredView(view, R.id.errorView, "field 'errorView'");
        target.view10 = Utils.findRequiredView(view, R.id.view10, "field 'view10'");
        // txt_copy is looked up once as a plain View. The same instance is then cast into the
        // field and also given the click listener. The description string names both the field and
        // the method, so an error message points at either use.
        View copy = Utils.findRequiredView(view, R.id.txt_copy, "field 'txt_copy' and method 'copyTrackId'");
        target.txt_copy=Utils.castView(copy, R.id.txt_copy,"field 'txt_copy'",TextView.class);
        // ButterKnife's debouncing listener ignores further clicks until its posted reset runs, so
        // a rapid double tap copies only once.
        copy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.copyTrackId();
            }
        });


        // The transaction-id and tracking views are all required, so the layout must contain each
        // of them even when the history list is shown instead.
        target.txt_transaction_id=Utils.findRequiredViewAsType(view, R.id.txt_transaction_id,"field 'txt_transaction_id'",TextView.class);

        target.tracking_header=Utils.findRequiredViewAsType(view, R.id.tracking_header,"field 'tracking_header'",TextView.class);
        target.tracking_time=Utils.findRequiredViewAsType(view, R.id.tracking_time,"field 'tracking_time'",TextView.class);
        target.tracking_description=Utils.findRequiredViewAsType(view, R.id.tracking_description,"field 'tracking_description'",TextView.class);
        target.tracking_order_description_layout=Utils.findRequiredViewAsType(view, R.id.tracking_order_description_layout,"field 'tracking_order_description_layout'",RelativeLayout.class);
        target.tracking_time_layout=Utils.findRequiredViewAsType(view, R.id.tracking_time_layout,"field 'tracking_time_layout'",RelativeLayout.class);
        target.copied_successfully=Utils.findRequiredViewAsType(view, R.id.copied_successfully,"field 'copied_successfully'",RelativeLayout.class);
        // The close view gets no field. It is found only so the listener can be attached, and its
        // id does not match the banner's id.
        View close_view=Utils.findRequiredView(view,R.id.text_copy_payment_code,"method 'closeCopiedPaymentCodeView'");
        close_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeCopiedPaymentCodeView();
            }
        });

    }

  /**
   * Drops the target and the views bound to its fields; a second call throws, as in generated
   * bindings.
   */
  @Override
  public void unbind() {
    DeliveryStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.my_toolbar = null;
    target.head_title = null;
    target.save = null;
    target.backorderHistory = null;
    target.recyclerView = null;
    target.text_tracking_order = null;
    target.errorView = null;
    target.view10 = null;
    target.txt_copy = null;
    target.txt_transaction_id = null;
    target.tracking_header = null;
    target.tracking_time = null;
    target.tracking_description = null;
    target.tracking_order_description_layout = null;
    target.tracking_time_layout = null;
    target.copied_successfully = null;
  }
}
