/*
 * Connects the ViewHolder of WaitingPaymentAdapter to the views of its row layout.
 * ButterKnife.bind, called in the holder's constructor, finds this class by name and runs its
 * constructor, which looks up each view by id and stores it, cast to the listed type, in the
 * matching holder field. The holder fields have no access modifier, and this class sits in the
 * same package, so it assigns them directly.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnelin.switchmobile.R;

public class WaitingPaymentAdapter$ViewHolder_ViewBinding implements Unbinder {
    public WaitingPaymentAdapter$ViewHolder_ViewBinding(WaitingPaymentAdapter.ViewHolder viewHolder, View view) {
        // Utils.findRequiredViewAsType raises an error when the id is absent from the row or the
        // view has another type, and the quoted text names the field in that error, so a layout
        // that drops one of these ids fails here when the holder is created.
        viewHolder.text_data_plan = Utils.findRequiredViewAsType(view, R.id.text_data_plan, "field 'text_data_plan'", TextView.class);
        viewHolder.text_total_payment = Utils.findRequiredViewAsType(view, R.id.text_total_payment, "field 'text_total_payment'", TextView.class);
        viewHolder.text_data_plan_price = Utils.findRequiredViewAsType(view, R.id.text_data_plan_price, "field 'text_data_plan_price'", TextView.class);
        viewHolder.value_total_payment = Utils.findRequiredViewAsType(view, R.id.value_total_payment, "field 'value_total_payment'", TextView.class);
        viewHolder.text_waiting_payment = Utils.findRequiredViewAsType(view, R.id.text_waiting_payment, "field 'text_waiting_payment'", TextView.class);
        viewHolder.text_date = Utils.findRequiredViewAsType(view, R.id.text_date, "field 'text_date'", TextView.class);
        viewHolder.text_data_plan_quantity = Utils.findRequiredViewAsType(view, R.id.text_data_plan_quantity, "field 'text_data_plan_quantity'", TextView.class);
        viewHolder.text_bca_virtual_account = Utils.findRequiredViewAsType(view, R.id.text_bca_virtual_account, "field 'text_bca_virtual_account'", TextView.class);
        viewHolder.text_bca_acc_number = Utils.findRequiredViewAsType(view, R.id.text_bca_acc_number, "field 'text_bca_acc_number'", TextView.class);
        // The field const1 is filled from the view with id cost1.
        viewHolder.const1 = Utils.findRequiredViewAsType(view, R.id.cost1, "field 'const1'", ConstraintLayout.class);
        viewHolder.history_cardView = Utils.findRequiredViewAsType(view, R.id.history_cardView, "field 'history_cardView'", CardView.class);
        viewHolder.image_bca = Utils.findRequiredViewAsType(view, R.id.image_bca, "field 'image_bca'", ImageView.class);
        viewHolder.text_virtual_acc_number = Utils.findRequiredViewAsType(view, R.id.text_virtual_acc_number, "field 'text_virtual_acc_number'", TextView.class);
        viewHolder.text_pay_before = Utils.findRequiredViewAsType(view, R.id.text_pay_before, "field 'text_pay_before'", TextView.class);
    }

    /**
     * Leaves every bound field set.
     */
    @Override
    public void unbind() {
    }
}
