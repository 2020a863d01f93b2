/*
 * Shows payment history entries as cards in a RecyclerView, inflating one item layout for each
 * entry. onCreateViewHolder stores the parent's Context in a shared field, and onBindViewHolder
 * then uses that field for string and color resources, Glide image loading and starting
 * OrderDetailsActivity, so a holder must be created before any bind. Each bind copies texts from
 * the entry, hides the payment-instruction views for entries that are both PAYMENT_SUCCESS and in
 * the "Order In Process" category, reformats the start date, and makes the card open the detail
 * screen with the entry passed as an extra.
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

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderInProcessAdapter extends RecyclerView.Adapter<OrderInProcessAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list reference here, and getItemCount calls size() on
     * it, so a null list fails as soon as the RecyclerView asks for the count.
     */
    List<PaymentHistoryDTOlist> items = null;
    /**
     * Assigned in onCreateViewHolder and read during bind and click handling.
     */
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.text_data_plan)
        TextView text_data_plan;

        @BindView(R.id.text_total_payment)
        TextView text_total_payment;

        @BindView(R.id.text_data_plan_price)
        TextView text_data_plan_price;

        @BindView(R.id.value_total_payment)
        TextView value_total_payment;

        @BindView(R.id.text_waiting_payment)
        TextView text_waiting_payment;

        @BindView(R.id.text_data_plan_quantity)
        TextView text_data_plan_quantity;

        @BindView(R.id.text_date)
        TextView text_date;

        @BindView(R.id.cost1)
        ConstraintLayout const1;

        @BindView(R.id.constarint2)
        RelativeLayout constarint2;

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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is this holder, whose onClick body is empty, so a tap on the price text
            // is taken and nothing happens.
            text_data_plan_price.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

        }
    }

    public OrderInProcessAdapter(List<PaymentHistoryDTOlist> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final OrderInProcessAdapter.ViewHolder holder, int position) {
        final PaymentHistoryDTOlist item = items.get(position);
        holder.text_data_plan.setText(item.getDescription());

        holder.text_total_payment.setText(context.getResources().getString(R.string.total_payment));
        holder.text_data_plan_price.setText(item.getPlanName());
        // The amount is appended as it arrives, with no number formatting, so an amount of
        // "50.000" shows as "Rp 50.000".
        holder.value_total_payment.setText("Rp " + item.getAmount());

        com.bumptech.glide.Glide.with(context).load(item.getImageUrl()).into(holder.image_bca);
        // Both strings are compared ignoring case, and a null status or category would throw here.
        // Views changed in this branch are never reset in the other case. Because getItemViewType
        // returns the position, though, a holder is only reused for the same position.
        if (item.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS") &&
                item.getCategoryName().equalsIgnoreCase("Order In Process")) {

            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_in_process));
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.yellow));

            holder.text_pay_before_cardView.setVisibility(View.GONE);
            holder.text_virtual_acc_number.setVisibility(View.GONE);
            holder.text_bca_acc_number.setVisibility(View.GONE);

        }

        holder.text_data_plan_quantity.setText(item.getPlanName());

        if (item.getStartDate() != null) {

            String startDate = item.getStartDate();

            // Parses a day-month-year string with hour and minute, then prints day, short month
            // name and year in the default locale.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

            // If parsing fails, formattedDate stays null and setText(null) shows empty text. When
            // startDate is null, text_date keeps whatever it already showed.
            String formattedDate = null;
            try {
                formattedDate = outputFormat.format(inputFormat.parse(startDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.text_date.setText(formattedDate);

        }

        // A fresh listener replaces the previous one on each bind. It captures the entry bound at
        // that moment, so a tap opens the details of the row currently shown.
        holder.history_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, OrderDetailsActivity.class);

                // The key "OrderList" must match the key the receiving activity uses to read the
                // extra.
                intent.putExtra("OrderList", item);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public OrderInProcessAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.waiting_payment_fragment_adapter_item_new, parent, false);

        return new OrderInProcessAdapter.ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the position, so it changes whenever entries are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared between rows.
        // onCreateViewHolder ignores viewType and inflates the same layout for every row.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
