/*
 * Shows a fixed set of six flash-deal cards whose images and texts come from the inflated item
 * layout, and forwards a tap on any card to the FlashDealsListener. The adapter holds no deal data
 * of its own; the holder only looks up each card's views by id.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class FlashDealsAdapter extends RecyclerView.Adapter<FlashDealsAdapter.FlashDealsViewHolder> implements View.OnClickListener {
    private Context context;
    FlashDealsAdapter.FlashDealsListener listener;

    public FlashDealsAdapter(Context context, FlashDealsAdapter.FlashDealsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FlashDealsAdapter.FlashDealsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.flashdeals_description_adapter_item, parent, false);
        FlashDealsAdapter.FlashDealsViewHolder viewHolder = new FlashDealsAdapter.FlashDealsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FlashDealsViewHolder holder, int position) {

        // Each view is given back its own current background or text, so the rows show what the
        // layout defines.
        holder.dealImage.setBackground(holder.dealImage.getBackground());
        holder.descriptionText.setText(holder.descriptionText.getText());
        holder.pointsText.setText(holder.pointsText.getText());
        holder.rubyText.setText(holder.rubyText.getText());
        holder.discountText.setText(holder.discountText.getText());

        // A new listener is set on every bind; onDetailsClicked takes no arguments, so every card
        // triggers the same callback without saying which card was tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailsClicked();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is a constant and does not depend on any data.
        return 6;
    }

    @Override
    public void onClick(View view) {

    }

    public interface FlashDealsListener {
        public void onDetailsClicked();
    }

    /**
     * Caches the card container and its text and image views, looked up by id in
     * flashdeals_description_adapter_item.
     */
    public class FlashDealsViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        TextView discountText;
        TextView pointsText;
        TextView rubyText;
        TextView descriptionText;
        ImageView dealImage;

        public FlashDealsViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cvFlashDeals);
            discountText = itemView.findViewById(R.id.discount_off);
            pointsText = itemView.findViewById(R.id.points_score);
            rubyText = itemView.findViewById(R.id.ruby_score);
            descriptionText = itemView.findViewById(R.id.offer_description);
            dealImage = itemView.findViewById(R.id.img_deals);
        }
    }
}
