/*
 * Lists completed, failed, cancelled and refunded payment history items in a RecyclerView, using
 * the same row layout as AllHistoryAdapter. onCreateViewHolder stores the parent's Context, which
 * binding uses for strings, colours, Glide and starting OrderDetailsActivity when a row is tapped.
 * Each bind sets the date, description, total label, amount, plan name and image, then picks a
 * status label and colour from the status string.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderCompletedAdapter extends RecyclerView.Adapter<OrderCompletedAdapter.ViewHolder>{
    /**
     * Replaced by the constructor argument straight away; it must be non-null before getItemCount
     * runs.
     */
    List<PaymentHistoryDTOlist> items = null;
    Context context;

    public OrderCompletedAdapter(List<PaymentHistoryDTOlist> items) {
        this.items = items;
    }


    @Override
    public OrderCompletedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Recorded here because onBindViewHolder and the click listener both use it and have no
        // Context of their own.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.waiting_payment_fragment_adapter_item_new, parent, false);
        return new OrderCompletedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderCompletedAdapter.ViewHolder holder, int position) {
        PaymentHistoryDTOlist item = items.get(position);

        // The date view is written only when a start date exists; a date in another format logs a
        // stack trace and sets the view to empty text.
        if (item.getStartDate() != null) {
            String inputPattern = "dd-MM-yyyy HH:mm";
            String outputPattern = "dd MMM yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = null;
            String str = null;
            try {
                date = inputFormat.parse(item.getStartDate());
                str = outputFormat.format(date);
            }catch (ParseException e) {
                e.printStackTrace();
            }

            holder.text_date.setText(str);
        }

        // Forced visible on each bind so the row shows even if the layout or an earlier use hid
        // this container.
        holder.const1.setVisibility(View.VISIBLE);

        holder.text_data_plan.setText(item.getDescription());
        holder.text_total_payment.setText(context.getResources().getString(R.string.total_payment));
        // Amount follows "Rp " through Java's default string conversion, with no number
        // formatting.
        holder.value_total_payment.setText("Rp "+item.getAmount());
        holder.text_data_plan_quantity.setText(item.getPlanName());

        Glide.with(context).load(item.getImageUrl()).into(holder.image_bca);

        int quantity = item.getQuanity();
        if (item.getQuanity() > 1){
            holder.text_data_plan_quantity.setText(item.getPlanName());
        }

        // getStatus() must not be null, and getCategoryName() must not be null for a
        // PAYMENT_SUCCESS item. A status matching none of the five branches leaves the label's
        // text, colour and the payment views as they were.
        if (item.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS") && item.getCategoryName().equalsIgnoreCase("Order Completed")){

            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_completed));
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.color_green));
            holder.text_pay_before_cardView.setVisibility(View.GONE);
            holder.text_virtual_acc_number.setVisibility(View.GONE);
            holder.text_bca_acc_number.setVisibility(View.GONE);

        }else if (item.getStatus().equalsIgnoreCase("PAYMENT_FAILED")){

            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_failed));
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.red));
            holder.text_pay_before_cardView.setVisibility(View.GONE);
            holder.text_virtual_acc_number.setVisibility(View.GONE);
            holder.text_bca_acc_number.setVisibility(View.GONE);

        }else if (item.getStatus().equalsIgnoreCase("PAYMENT_CANCELLED") ||
                item.getStatus().equalsIgnoreCase("PAYMENT_CODE_EXPIRED") ||
                item.getStatus().equalsIgnoreCase("PAYMENT_EXPIRED")){

            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_canceled));
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.red));
            holder.text_pay_before_cardView.setVisibility(View.GONE);
            holder.text_virtual_acc_number.setVisibility(View.GONE);
            holder.text_bca_acc_number.setVisibility(View.GONE);

        }else if (item.getStatus().equalsIgnoreCase("PAYMENT_REFUND_PROCESS"))  {

            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_refund_in_process));
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.a12_size_text));
            holder.text_pay_before_cardView.setVisibility(View.GONE);
            holder.text_virtual_acc_number.setVisibility(View.GONE);
            holder.text_bca_acc_number.setVisibility(View.GONE);

        }else if (item.getStatus().equalsIgnoreCase("PAYMENT_REFUND_DONE"))  {

            // Only this adapter has a label for PAYMENT_REFUND_DONE; it uses the
            // status_refund_successful string.
            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_refund_successful));
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.a12_size_text));
            holder.text_pay_before_cardView.setVisibility(View.GONE);
            holder.text_virtual_acc_number.setVisibility(View.GONE);
            holder.text_bca_acc_number.setVisibility(View.GONE);
        }

        // Unlike AllHistoryAdapter, this click does not touch WaitingPaymentAdapter's timer; it
        // only sends the item under the key "OrderList" to the details screen.
        holder.history_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OrderDetailsActivity.class);
                i.putExtra("OrderList", item);
                context.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Row count is the list size, so the list must be non-null.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and change whenever items shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so holders are reused only at the position they were
        // created for.
        return position;
    }

    /**
     * The holder listens for clicks itself, but only on the price view it registers in its
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.cost1)
        ConstraintLayout const1;

        @BindView(R.id.constarint2)
        RelativeLayout constarint2;

        @BindView(R.id.text_data_plan)
        TextView text_data_plan;

        @BindView(R.id.text_total_payment)
        TextView text_total_payment;

        @BindView(R.id.text_data_plan_price)
        TextView text_data_plan_price;

        @BindView(R.id.value_total_payment)
        TextView value_total_payment;

        @BindView(R.id.text_data_plan_quantity)
        TextView text_data_plan_quantity;

        @BindView(R.id.text_waiting_payment)
        TextView text_waiting_payment;

        @BindView(R.id.text_date)
        TextView text_date;

        @BindView(R.id.history_cardView)
        CardView history_cardView;

        @BindView(R.id.text_pay_before_cardView)
        CardView text_pay_before_cardView;

        @BindView(R.id.text_bca_acc_number)
        TextView text_bca_acc_number;

        @BindView(R.id.text_virtual_acc_number)
        TextView text_virtual_acc_number;

        @BindView(R.id.image_bca)
        ImageView image_bca;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Registering a listener makes the price view clickable, so taps on it are handled
            // here and do not reach the card's listener that opens the details screen.
            text_data_plan_price.setOnClickListener(this);
        }

        /**
         * Empty, so a tap on the price view does nothing.
         */
        @Override
        public void onClick(View v) {

        }
    }
}
