/*
 * Supplies a RecyclerView with a fixed count of five digital-product cards, all inflated from one
 * item layout, with no data list behind the rows. Binding writes each view's current background or
 * text back to itself, so every card shows what the layout inflated. Tapping a card's container
 * pops a long toast.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class DigitalProductAdapter extends RecyclerView.Adapter<DigitalProductAdapter.DigitalProductViewHolder> implements View.OnClickListener {
    /**
     * Used both to get the inflater for new rows and as the toast's context.
     */
    private Context context;

    public DigitalProductAdapter(Context context) {
      this.context = context;
    }

    @Override
    public DigitalProductAdapter.DigitalProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.digital_product_adapter_item, parent, false);

        return new DigitalProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DigitalProductViewHolder holder, int position) {

        // Each of these five calls hands a view its own current value, which leaves the content
        // the layout gave it.
        holder.productImage.setBackground(holder.productImage.getBackground());
        holder.offerDescription.setText(holder.offerDescription.getText());
        holder.rubyScore.setText(holder.rubyScore.getText());
        holder.pointsScore.setText(holder.pointsScore.getText());
        holder.discountOff.setText(holder.discountOff.getText());


        // A new lambda is attached on every bind and replaces the one left from the holder's
        // previous use.
        holder.productCard.setOnClickListener(v -> {

            Toast.makeText(context, "CLICKED", Toast.LENGTH_LONG).show();
        });

    }

    @Override
    public int getItemCount() {
        // The row count is fixed rather than taken from data, so RecyclerView asks for positions 0
        // to 4.
        return 5;
    }

    @Override
    public void onClick(View v) {

    }

    public class DigitalProductViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout productCard;
        ImageView productImage;
        TextView discountOff;
        TextView pointsScore;
        TextView rubyScore;
        TextView offerDescription;

        public DigitalProductViewHolder(View itemView) {
            super(itemView);

            productCard = itemView.findViewById(R.id.cvDigitalProduct);
            discountOff = itemView.findViewById(R.id.discount_off);
            pointsScore = itemView.findViewById(R.id.points_score);
            rubyScore = itemView.findViewById(R.id.ruby_score);
            offerDescription = itemView.findViewById(R.id.offer_description);
            productImage = itemView.findViewById(R.id.img_digital_product);

        }
    }
}
