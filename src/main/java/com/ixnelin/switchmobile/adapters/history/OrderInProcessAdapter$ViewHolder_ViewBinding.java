/*
 * Fills every view field of an OrderInProcessAdapter.ViewHolder by looking up the matching id
 * inside the given item view and casting it to the field's declared type. ButterKnife.bind, called
 * from the holder's constructor, finds this class by adding "_ViewBinding" to the holder's binary
 * class name, so the class name must keep exactly this form. All lookups run once, in the
 * constructor. If an id is missing from the inflated layout, or its view has the wrong type, the
 * lookup fails and names the quoted field.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ixnelin.switchmobile.R;

public class OrderInProcessAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder's fields are package-private, which lets this class assign them directly. The
     * view is the root of waiting_payment_fragment_adapter_item_new that the adapter inflated.
     */
    public OrderInProcessAdapter$ViewHolder_ViewBinding(OrderInProcessAdapter.ViewHolder viewHolder, View view) {


        viewHolder.text_data_plan = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_data_plan,
                "field 'text_data_plan'", TextView.class);

        viewHolder.text_total_payment = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_total_payment,
                "field 'text_total_payment'", TextView.class);

        viewHolder.text_data_plan_price = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_data_plan_price,
                "field 'text_data_plan_price'", TextView.class);

        viewHolder.value_total_payment = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_total_payment,
                "field 'value_total_payment'", TextView.class);

        viewHolder.text_waiting_payment = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_waiting_payment,
                "field 'text_waiting_payment'", TextView.class);

        viewHolder.text_data_plan_quantity = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_data_plan_quantity,
                "field 'text_data_plan_quantity'", TextView.class);

        viewHolder.text_date = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_date,
                "field 'text_date'", TextView.class);

        // The id here is cost1 while the field is const1, and the quoted message uses the field
        // name. Keep both spellings in step with the layout and with the @BindView annotation.
        viewHolder.const1 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.cost1,
                "field 'const1'", ConstraintLayout.class);

        // The cast type must match the @BindView field type, RelativeLayout, and also the element
        // type used in the layout.
        viewHolder.constarint2 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.constarint2,
                "field 'constarint2'", RelativeLayout.class);

        viewHolder.history_cardView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.history_cardView,
                "field 'history_cardView'", CardView.class);

        viewHolder.text_pay_before_cardView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_pay_before_cardView,
                "field 'text_pay_before_cardView'", CardView.class);

        viewHolder.text_bca_acc_number = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_bca_acc_number,
                "field 'text_bca_acc_number'", TextView.class);

        viewHolder.text_virtual_acc_number = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.text_virtual_acc_number,
                "field 'text_virtual_acc_number'", TextView.class);

        viewHolder.image_bca = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.image_bca,
                "field 'image_bca'", ImageView.class);


    }

    /**
     * Nothing is cleared here, so the holder keeps its view references for as long as it lives.
     */
    @Override
    public void unbind() {
    }
}
