/*
 * Lists the product lines of a payment with payment_detail_fragment_adapter_item, showing plan
 * type, name, description, quantity and a total in Rupiah. When a non-empty maskedDescription is
 * given to the two-argument constructor, it replaces the description on every row and hides the
 * quantity. Each bind runs inside a single try block, so a failure at any step, such as an amount
 * that can't be parsed, stops the rest of that row's setup and only logs the error. The last row
 * hides its separator view.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.history.ProductDetail;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.utills.TextChunker;

import java.util.List;

public class SeeDetailPaymentAdapter extends RecyclerView.Adapter<SeeDetailPaymentAdapter.ViewHolder> {

    List<ProductDetail> details = null;
    Context context;
    String maskedDescription;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.txt_plan_type)
        TextView txt_plan_type;

        @BindView(R.id.txt_plan_name)
        TextView txt_plan_name;

        @BindView(R.id.txt_plan_description)
        TextView txt_plan_description;

        @BindView(R.id.txt_amount)
        TextView txt_amount;

        @BindView(R.id.txt_quantity)
        TextView txt_quantity;

        @BindView(R.id.line4)
        View separator;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);


        }

        @Override
        public void onClick(View v) {

        }
    }

    public SeeDetailPaymentAdapter(List<ProductDetail> details) {
        this.details = details;
    }

    public SeeDetailPaymentAdapter(List<ProductDetail> details, String maskedDescription) {
        this.details = details;
        this.maskedDescription = maskedDescription;
    }

    @Override
    public void onBindViewHolder(final SeeDetailPaymentAdapter.ViewHolder holder, int position) {

        // Steps after a failing line are skipped. If the amount parse throws, txt_quantity and the
        // separator are left as they were, and txt_amount keeps its earlier text.
        try {

        final ProductDetail detail = details.get(position);

            holder.txt_plan_type.setText(detail.getPlanType());
            holder.txt_plan_name.setText(detail.getPlanName());

            if (maskedDescription != null && !maskedDescription.isEmpty()) {
                String maskedDescription = this.maskedDescription;
                if (maskedDescription != null && !maskedDescription.isEmpty()) {
                    holder.txt_plan_description.setText(TextChunker.insertSeparatorEvery(maskedDescription, "-", 4));
                    holder.txt_quantity.setVisibility(View.GONE);
                }
            } else {
                // The plan description is shown only when there is no masked text.
                holder.txt_plan_description.setText(detail.getPlanDescription());
            }

            // Dots are removed before parsing, so "10.000" with quantity 2 gives 20000, which is
            // then formatted as Rupiah. A null quantity throws during unboxing.
            Integer planPrice = Integer.valueOf(detail.getAmount().replace(".", ""));
            Integer quantity = detail.getQuantity();
            Integer totalPrice = planPrice * quantity;
            holder.txt_amount.setText(RupiahFormat.formatRupiah(Double.valueOf(totalPrice)));

            // Concatenation turns quantity 3 into "3x". This text is set even when the quantity
            // view is hidden.
            holder.txt_quantity.setText(detail.getQuantity()+"x");
            if(position == details.size() - 1) {
                // Never made visible again. The one-type-per-position scheme keeps this holder on
                // the last row.
                holder.separator.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public SeeDetailPaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stored for later use by the adapter. No bind code shown here reads it.
        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_detail_fragment_adapter_item, parent, false);

        return new SeeDetailPaymentAdapter.ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are never reused across rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

}
