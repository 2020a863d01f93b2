/*
 * Fills a RecyclerView with payment history rows from a caller-supplied list. onCreateViewHolder
 * inflates the row layout and stores the parent's Context, and onBindViewHolder then uses it for
 * strings, colours, Glide image loading and starting the details screen. Binding writes the
 * description, plan name, amount and a reformatted start date, then maps the status string (and,
 * for PAYMENT_SUCCESS, the category name) to a label and colour. A second pass over the three
 * pending statuses uses the payment method id to decide whether a payment number row is shown.
 * Tapping a row cancels the timer held in WaitingPaymentAdapter's static field and opens
 * OrderDetailsActivity with that item.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

public class AllHistoryAdapter extends RecyclerView.Adapter<AllHistoryAdapter.ViewHolder>{

    /**
     * The list reference passed to the constructor is stored as is, so the caller's later changes
     * to it show up here once the RecyclerView is told to refresh; it must not be null, because
     * getItemCount reads its size.
     */
    List<PaymentHistoryDTOlist> items;
    /**
     * Set in onCreateViewHolder and read by every bind and click, so binding relies on
     * RecyclerView creating at least one holder first, which it always does before binding.
     */
    Context context;

    public AllHistoryAdapter(List<PaymentHistoryDTOlist> items) {
        this.items = items;
    }

    @Override
    public AllHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taking the Context from the parent ties resource lookups and startActivity to the screen
        // that hosts the list.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the row's layout params come out right.
        View view = LayoutInflater.from(context).inflate(R.layout.waiting_payment_fragment_adapter_item_new, parent, false);
        return new AllHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllHistoryAdapter.ViewHolder holder, int position) {
        // Position must be within the list; a list shrunk without notifying the adapter can make
        // this get throw.
        PaymentHistoryDTOlist item = items.get(position);
        holder.text_data_plan.setText(item.getDescription());
        holder.text_data_plan_quantity.setText(item.getPlanName());
        int quantity = item.getQuanity();
        if (item.getQuanity() > 1){
            holder.text_data_plan_quantity.setText(item.getPlanName());
        }

        // The amount is joined after the "Rp " prefix using Java's string conversion of whatever
        // getAmount returns, without any digit grouping.
        holder.value_total_payment.setText("Rp "+item.getAmount());

        // Stays null when there is no start date or it fails to parse, and the setText calls below
        // then leave the date view empty instead of showing text left over from a recycled row.
        String str = null;
        if (item.getStartDate() != null) {
            // The input must match day-month-year with hours and minutes, separated by dashes and
            // a space; the output keeps only day, abbreviated month name and year, so the time is
            // dropped.
            String inputPattern = "dd-MM-yyyy HH:mm";
            String outputPattern = "dd MMM yyyy";
            // Both formatters use the device's default locale, so the month abbreviation follows
            // the phone's language; they are built on every bind.
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = null;
            try {
                date = inputFormat.parse(item.getStartDate());
                str = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        holder.text_date.setText(str);
        holder.text_data_plan_quantity.setText(item.getPlanName());
        holder.text_date.setText(str);
        holder.text_data_plan_quantity.setText(item.getPlanName());

        // Glide ties the request to the row's Context and loads the item's image URL into the bank
        // logo view, replacing whatever image the recycled row showed before.
        Glide.with(context).load(item.getImageUrl()).into(holder.image_bca);

        // getStatus() must not be null, and every comparison ignores case. Each branch also sets
        // the label colour and hides the views it does not need, so a reused row never keeps the
        // state of its previous item.
        if (item.getStatus().equalsIgnoreCase("INITIATED") ||
                item.getStatus().equalsIgnoreCase("PAYMENT_CODE_GENERATED") ||
                item.getStatus().equalsIgnoreCase("PAYMENT_PENDING")) {

            // The three pending statuses only hide the pay-before card here; whether the payment
            // number views are shown is decided by the payment method switch further down.
            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_waiting_payment));
            holder.text_pay_before_cardView.setVisibility(View.GONE);
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.yellow));

        }else if (item.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS") && item.getCategoryName().equalsIgnoreCase("Order Completed")){

            // getCategoryName() must be non-null for any PAYMENT_SUCCESS item, since it is read
            // only after the status matches.
            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_completed));
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.color_green));
            holder.text_pay_before_cardView.setVisibility(View.GONE);
            holder.text_virtual_acc_number.setVisibility(View.GONE);
            holder.text_bca_acc_number.setVisibility(View.GONE);

        }else if (item.getStatus().equalsIgnoreCase("PAYMENT_SUCCESS") && item.getCategoryName().equalsIgnoreCase("Order In Process")){

            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_in_process));
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.yellow));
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

            // a12_size_text is a colour resource here, used as the neutral colour for refund
            // states.
            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_refund_in_process));
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.a12_size_text));
            holder.text_pay_before_cardView.setVisibility(View.GONE);
            holder.text_virtual_acc_number.setVisibility(View.GONE);
            holder.text_bca_acc_number.setVisibility(View.GONE);

        }else{

            // Every status not matched above lands here, including PAYMENT_SUCCESS with a category
            // other than the two listed and PAYMENT_REFUND_DONE, and is shown as refund in
            // process.
            holder.text_waiting_payment.setText(context.getResources().getString(R.string.status_refund_in_process));
            holder.text_waiting_payment.setTextColor(context.getResources().getColor(R.color.a12_size_text));
            holder.text_pay_before_cardView.setVisibility(View.GONE);
            holder.text_virtual_acc_number.setVisibility(View.GONE);
            holder.text_bca_acc_number.setVisibility(View.GONE);
        }

        // The anonymous listener captures this bind's item, so a recycled row opens whichever item
        // it was bound to most recently.
        holder.history_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stop the running payment countdown before opening the order details
                if (WaitingPaymentAdapter.countDownTimer != null) {
                    WaitingPaymentAdapter.countDownTimer.cancel();
                    // Clearing the static field after cancelling lets later clicks skip the
                    // cancel, and lets other code that checks it see that no countdown is active.
                    WaitingPaymentAdapter.countDownTimer = null;
                }

                Intent i = new Intent(context, OrderDetailsActivity.class);
                // The item goes in as an extra under the key "OrderList", which is possible
                // because PaymentHistoryDTOlist is Serializable or Parcelable; the screen that
                // receives it has to read the same key.
                i.putExtra("OrderList", item);
                context.startActivity(i);
            }
        });


        // Runs only for the same three pending statuses as the first branch and sets both payment
        // number views for each payment method id, because that branch left them as they were.
        if (item.getStatus().equalsIgnoreCase("INITIATED")||
                item.getStatus().equalsIgnoreCase("PAYMENT_CODE_GENERATED")||
                item.getStatus().equalsIgnoreCase("PAYMENT_PENDING")){
            switch (item.getPaymentMethodId()){
                case 1:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.GONE);
                    break;
                case 101:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.GONE);
                    break;
                case 201:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.GONE);
                    break;
                case 151:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    // For ids 151, 401 and 451 the label uses the va_number string and the value
                    // shows getVirtualAccount(), or "-" when that is null.
                    holder.text_virtual_acc_number.setVisibility(View.VISIBLE);
                    holder.text_bca_acc_number.setVisibility(View.VISIBLE);

                    holder.text_virtual_acc_number.setText(context.getResources().getString(R.string.va_number));

                    if (item.getVirtualAccount() != null){
                        holder.text_bca_acc_number.setText(item.getVirtualAccount());
                    }else{
                        holder.text_bca_acc_number.setText("-");
                    }
                    break;
                case 152:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.GONE);
                    break;
                case 251:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.GONE);
                    break;
                case 351:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.GONE);
                    break;
                case 301:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.GONE);
                    break;
                case 401:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.VISIBLE);
                    holder.text_bca_acc_number.setVisibility(View.VISIBLE);

                    holder.text_virtual_acc_number.setText(context.getResources().getString(R.string.va_number));

                    if (item.getVirtualAccount() != null){
                        holder.text_bca_acc_number.setText(item.getVirtualAccount());
                    }else{
                        holder.text_bca_acc_number.setText("-");
                    }
                    break;
                case 451:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.VISIBLE);
                    holder.text_bca_acc_number.setVisibility(View.VISIBLE);

                    holder.text_virtual_acc_number.setText(context.getResources().getString(R.string.va_number));

                    if (item.getVirtualAccount() != null){
                        holder.text_bca_acc_number.setText(item.getVirtualAccount());
                    }else{
                        holder.text_bca_acc_number.setText("-");
                    }
                    break;
                case 551:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.GONE);
                    break;
                case 501:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.VISIBLE);
                    holder.text_virtual_acc_number.setVisibility(View.VISIBLE);

                    // Ids 501 and 453 show the same two views, but the label uses the
                    // alfamart_number string instead of va_number.
                    holder.text_virtual_acc_number.setText(context.getResources().getString(R.string.alfamart_number));

                    if (item.getVirtualAccount() != null){
                        holder.text_bca_acc_number.setText(item.getVirtualAccount());
                    }else{
                        holder.text_bca_acc_number.setText("-");
                    }
                    break;
                case 453:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.VISIBLE);
                    holder.text_virtual_acc_number.setVisibility(View.VISIBLE);

                    holder.text_virtual_acc_number.setText(context.getResources().getString(R.string.alfamart_number));

                    if (item.getVirtualAccount() != null){
                        holder.text_bca_acc_number.setText(item.getVirtualAccount());
                    }else{
                        holder.text_bca_acc_number.setText("-");
                    }
                    break;
                // Any payment method id not listed hides the pay-before card and both payment
                // number views, the same as ids 1, 101, 201, 152, 251, 351, 301 and 551.
                default:
                    holder.text_pay_before_cardView.setVisibility(View.GONE);
                    holder.text_virtual_acc_number.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position makes each row a view type of its own, so a holder is only reused
        // at the same position and onCreateViewHolder runs once for each distinct position shown.
        return position;
    }


    /**
     * Inner class whose fields are package-private so the binding class in this package can assign
     * them; the field types must match the views in the row layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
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

        @BindView(R.id.text_date)
        TextView text_date;

        @BindView(R.id.history_cardView)
        CardView history_cardView;

        @BindView(R.id.text_data_plan_quantity)
        TextView text_data_plan_quantity;

        @BindView(R.id.text_bca_acc_number)
        TextView text_bca_acc_number;

        @BindView(R.id.text_virtual_acc_number)
        TextView text_virtual_acc_number;

        @BindView(R.id.text_bca_virtual_account)
        TextView text_bca_virtual_account;

        @BindView(R.id.text_pay_before)
        TextView text_pay_before;

        @BindView(R.id.text_pay_before_cardView)
        CardView text_pay_before_cardView;

        @BindView(R.id.image_bca)
        ImageView image_bca;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every annotated field through the matching _ViewBinding class before any bind
            // reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}
