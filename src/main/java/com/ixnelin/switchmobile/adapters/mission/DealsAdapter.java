/*
 * Shows a list of CategoryOrchastratorModel items as cards, each with a name and an image loaded
 * by Glide, and reports a tap on a card to the QuestListener with that item's id and name. The
 * list and listener come in through the constructor and are kept as given. RecyclerView asks
 * getItemCount for the row count, inflates layout_deals in onCreateViewHolder and fills each
 * holder by position in onBindViewHolder. MissionCategoryAdapter2 builds one of these for its
 * first row.
 */
package com.ixnelin.switchmobile.adapters.mission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.QuestListener;
import com.ixnelin.switchmobile.model.missions.CategoryOrchastratorModel;

import java.util.List;

public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.DealViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list appear only after the
     * RecyclerView rebinds.
     */
    private List<CategoryOrchastratorModel> deals;
    private QuestListener listener;
    private Context context;

    public DealsAdapter(Context context, List<CategoryOrchastratorModel> deals, QuestListener listener) {
        this.deals = deals;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public DealsAdapter.DealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout root get LayoutParams that
        // suit the parent, while RecyclerView itself adds the view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_deals, parent, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DealViewHolder holder, int position) {
        CategoryOrchastratorModel currentDeal = deals.get(position);
        // The deals_ drawable is shown while the image loads and also if the load fails, so the
        // card is not left empty.
        Glide.with(this.context)
                .load(deals.get(position).getImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.deals_).error(R.drawable.deals_)).
                into(holder.image);

        holder.name.setText(deals.get(position).getName());
        // The click uses the position this row was bound at and sends that item's id and name to
        // onMissionUpdated.
        holder.container.setOnClickListener(
                v -> listener.onMissionUpdated(deals.get(position).getId(),deals.get(position).getName())
        );
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the single layout_deals holder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    /**
     * Finds its three views once per inflated layout, so binding does no lookups.
     */
    public class DealViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        ConstraintLayout container;

        public DealViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_new_deals);
            name = itemView.findViewById(R.id.new_deals_txt);
            container = itemView.findViewById(R.id.constraint_Pick_deals);
        }
    }
}
