/*
 * Lists the product lines of a payment in a RecyclerView using
 * payment_detail_fragment_adapter_item. The constructor chosen sets two options that are read at
 * bind time. displayMode 1 shows the plan description in the top text and any other value shows
 * the plan name; the one-argument constructor leaves it at 0. A non-empty maskedDescription
 * replaces every row's description and hides quantity and name. The amount is shown as price times
 * quantity in Rupiah format, falling back to the raw amount text, and the last row hides its
 * separator.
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

public class ProductDetailsAdapter extends RecyclerView.Adapter<ProductDetailsAdapter.ViewHolder> {

    List<ProductDetail> details = null;
    Context context;
    String maskedDescription;
    /**
     * Only the value 1 changes behaviour. Every other value, including the default 0, selects the
     * plan name.
     */
    int displayMode;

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
        View line4;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);


        }

        @Override
        public void onClick(View v) {

        }
    }

    public ProductDetailsAdapter(List<ProductDetail> details) {
        this.details = details;
    }

    public ProductDetailsAdapter(List<ProductDetail> details, String maskedDescription, int displayMode) {
        this.details = details;
        this.maskedDescription = maskedDescription;
        this.displayMode = displayMode;
    }

    @Override
    public void onBindViewHolder(final ProductDetailsAdapter.ViewHolder holder, int position) {
        final ProductDetail detail = details.get(position);

        if (displayMode == 1) {
            holder.txt_plan_type.setText(detail.getPlanDescription());
        } else {
            holder.txt_plan_type.setText(detail.getPlanName());
        }

        holder.txt_plan_name.setText(detail.getPlanName());
        // Quantity 2 becomes the text "2x".
        holder.txt_quantity.setText(String.valueOf(detail.getQuantity() + "x"));
        holder.txt_plan_description.setText(detail.getPlanDescription());


        // The same masked text goes on every row, and it overwrites the description set just
        // above.
        if (maskedDescription != null && !maskedDescription.isEmpty()) {

            holder.txt_plan_description.setText(TextChunker.insertSeparatorEvery(maskedDescription, "-", 4));
            holder.txt_quantity.setVisibility(View.GONE);
            holder.txt_plan_name.setVisibility(View.GONE);
        }

        try {
            // Dots are removed as thousands separators, so "25.000" with quantity 3 gives 25000 ×
            // 3 = 75000, which is then formatted. A non-numeric or null amount, or a null quantity
            // during unboxing, throws and is caught below. An int product too large for the type
            // wraps around silently and throws nothing.
            Integer planPrice = Integer.valueOf(detail.getAmount().replace(".", ""));
            Integer quantity = detail.getQuantity();
            Integer totalPrice = planPrice * quantity;
            holder.txt_amount.setText(RupiahFormat.formatRupiah(Double.valueOf(totalPrice)));
        }catch (Exception e){
            e.printStackTrace();
            // Falls back to the amount string exactly as received.
            holder.txt_amount.setText(detail.getAmount());
        }
        if(position == details.size() - 1) {
            // This visibility is never set back to visible. View types equal positions, so this
            // holder only ever shows the last row again.
            holder.line4.setVisibility(View.GONE);
        }
    }

    @Override
    public ProductDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The Context is stored for later use by the adapter. The bind code shown here never reads
        // it.
        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_detail_fragment_adapter_item, parent, false);

        return new ProductDetailsAdapter.ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives one view type per position, which keeps a holder tied to one row and its per-row
        // visibility changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

}
