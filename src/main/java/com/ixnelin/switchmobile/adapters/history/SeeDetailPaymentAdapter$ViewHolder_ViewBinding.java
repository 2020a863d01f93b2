/*
 * Binds the five text views and the separator view of a SeeDetailPaymentAdapter.ViewHolder from
 * its item view. It runs once, when ButterKnife.bind is called in the holder's constructor. A
 * missing id fails with the quoted field name, and unbind does nothing.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixnelin.switchmobile.R;

public class SeeDetailPaymentAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SeeDetailPaymentAdapter$ViewHolder_ViewBinding(SeeDetailPaymentAdapter.ViewHolder viewHolder, View view) {


        viewHolder.txt_plan_type = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_plan_type,
                "field 'txt_plan_type'", TextView.class);

        viewHolder.txt_plan_name = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_plan_name,
                "field 'txt_plan_name'", TextView.class);

        viewHolder.txt_plan_description = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_plan_description,
                "field 'txt_plan_description'", TextView.class);

        viewHolder.txt_amount = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_amount,
                "field 'txt_amount'", TextView.class);

        viewHolder.txt_quantity = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.txt_quantity,
                "field 'txt_quantity'", TextView.class);

        // The field separator is bound from the layout id line4, so the @BindView on the holder
        // must use that same id.
        viewHolder.separator = butterknife.internal.Utils.findRequiredView(view, R.id.line4,
                "field 'separator'");


    }

    @Override
    public void unbind() {
    }
}
