/*
 * Binds the fourteen views of one history list row to the matching fields of
 * AllHistoryAdapter.ViewHolder. ButterKnife.bind in the holder's constructor finds this class by
 * the holder's binary name plus "_ViewBinding" and calls its (target, View) constructor, so the
 * class name, package and constructor signature must stay in step with the holder.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnelin.switchmobile.R;

public class AllHistoryAdapter$ViewHolder_ViewBinding implements Unbinder{
    /**
     * Each lookup searches source for the id and casts the result to the given class. A missing id
     * or a view of another type makes ButterKnife throw, with the quoted field description in the
     * message, so the row layout and these field types must agree.
     */
    public AllHistoryAdapter$ViewHolder_ViewBinding(AllHistoryAdapter.ViewHolder target , View source){
        // Direct assignment works only because the holder's fields are package-private and this
        // class lives in the same package.
        target.text_data_plan=Utils.findRequiredViewAsType(source,R.id.text_data_plan,"field 'text_data_plan'",TextView.class);
        target.text_total_payment=Utils.findRequiredViewAsType(source,R.id.text_total_payment,"field 'text_total_payment'",TextView.class);
        target.text_data_plan_price=Utils.findRequiredViewAsType(source,R.id.text_data_plan_price,"field 'text_data_plan_price'",TextView.class);
        target.value_total_payment=Utils.findRequiredViewAsType(source,R.id.value_total_payment,"field 'value_total_payment'",TextView.class);
        target.text_waiting_payment=Utils.findRequiredViewAsType(source,R.id.text_waiting_payment,"field 'text_waiting_payment'",TextView.class);
        target.text_date=Utils.findRequiredViewAsType(source,R.id.text_date,"field 'text_date'",TextView.class);
        target.history_cardView=Utils.findRequiredViewAsType(source,R.id.history_cardView,"field 'history_cardView'",CardView.class);
        target.text_data_plan_quantity=Utils.findRequiredViewAsType(source,R.id.text_data_plan_quantity,"field 'text_data_plan_quantity'",TextView.class);
        target.text_bca_acc_number=Utils.findRequiredViewAsType(source,R.id.text_bca_acc_number,"field 'text_bca_acc_number'",TextView.class);
        target.text_virtual_acc_number=Utils.findRequiredViewAsType(source,R.id.text_virtual_acc_number,"field 'text_virtual_acc_number'",TextView.class);
        target.text_bca_virtual_account=Utils.findRequiredViewAsType(source,R.id.text_bca_virtual_account,"field 'text_bca_virtual_account'",TextView.class);
        target.text_pay_before=Utils.findRequiredViewAsType(source,R.id.text_pay_before,"field 'text_pay_before'",TextView.class);
        target.text_pay_before_cardView=Utils.findRequiredViewAsType(source,R.id.text_pay_before_cardView,"field 'text_pay_before_cardView'",CardView.class);
        target.image_bca=Utils.findRequiredViewAsType(source,R.id.image_bca,"field 'image_bca'",ImageView.class);
    }

    /**
     * Keeps no references of its own, so there is nothing to release here, and the holder's fields
     * still point at their views afterwards.
     */
    @Override
    public void unbind(){
    }
}
