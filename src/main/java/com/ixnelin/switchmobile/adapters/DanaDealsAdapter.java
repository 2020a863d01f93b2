/*
 * Supplies a RecyclerView with two deal-card rows, both inflated from one item layout.
 * onCreateViewHolder inflates each row using the context passed to the constructor, and the holder
 * finds the text and image views once. onBindViewHolder writes each view's current text or
 * background back to that view. As a result every row shows whatever the inflated layout already
 * holds, and the row position does not affect the content.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class DanaDealsAdapter extends RecyclerView.Adapter<DanaDealsAdapter.DanaDealsViewHolder> implements View.OnClickListener {

    /**
     * Used only to get the LayoutInflater in onCreateViewHolder, so it must be a context that can
     * inflate layouts before the list first lays out.
     */
    private Context context;

    public DanaDealsAdapter(Context context) {
        this.context = context;
    }

    public class DanaDealsViewHolder extends RecyclerView.ViewHolder {

        TextView discountOff, pointsScore, rubyScore, offerDescription;
        ImageView image;

        public DanaDealsViewHolder(@NonNull View itemView) {
            super(itemView);

            // The views are looked up once per holder and reused each time RecyclerView recycles
            // the row for another position.
            ConstraintLayout constraintLayout = itemView.findViewById(R.id.cvDanaDeals);
            discountOff = itemView.findViewById(R.id.discount_off);
            pointsScore = itemView.findViewById(R.id.points_score);
            rubyScore = itemView.findViewById(R.id.ruby_score);
            offerDescription = itemView.findViewById(R.id.offer_description);
            image = itemView.findViewById(R.id.img_deals);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull DanaDealsViewHolder holder, int position) {
        holder.image.setBackground(holder.image.getBackground());
        holder.offerDescription.setText(holder.offerDescription.getText());
        holder.rubyScore.setText(holder.rubyScore.getText());
        holder.pointsScore.setText(holder.pointsScore.getText());
        holder.discountOff.setText(holder.discountOff.getText());
    }

    @NonNull
    @Override
    public DanaDealsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dana_deals_adapter_item, parent, false);
        DanaDealsViewHolder danaDealsViewHolder = new DanaDealsViewHolder(view);
        return danaDealsViewHolder;
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so the list always shows exactly two rows and no data source can
        // change that.
        return 2;
    }

    @Override
    public void onClick(View v) {

    }
}
