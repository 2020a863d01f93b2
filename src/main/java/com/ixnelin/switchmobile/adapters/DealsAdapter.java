/*
 * Shows deals as cards in a RecyclerView and lets the user filter them by name, open one, or
 * toggle it as a favourite. The list passed in is kept twice: allDeals stays the full source for
 * filtering, while deals is what is drawn and indexed, and the filter swaps deals for its result.
 * Clicks go to the DealActionListener. Whether the start button and star act, or only show a
 * message, depends on the mdnActive preference read at each bind. With a null list the adapter
 * draws four placeholder cards and every click handler returns early.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.DealViewHolder> implements Filterable {

    /**
     * The list currently drawn; positions from getAdapterPosition index into it, so after
     * filtering they refer to the filtered list.
     */
    List<DealOrchastratorNoMessageModel> deals;
    /**
     * Full list from the constructor and the source every filter pass reads from; nothing in this
     * adapter replaces it.
     */
    List<DealOrchastratorNoMessageModel> allDeals;
    /**
     * Result of the last filter pass; for an empty query it is the very same list object as
     * allDeals.
     */
    List<DealOrchastratorNoMessageModel> filteredDeals;

    private Context context;
    private DealActionListener listener;

    /**
     * Callbacks the hosting screen implements; the adapter itself does no navigation or syncing.
     */
    public interface DealActionListener {
        void showMessage(String msg);

        void onDealSelected(DealOrchastratorNoMessageModel model);

        /**
         * Called after the adapter has already flipped the model's flag and redrawn the star, with
         * isSync always false from this adapter, the deal id, and the new state.
         */
        void onFavouriteToggled(Boolean isSync, String code, Boolean isFavourite);
    }

    public DealsAdapter(Context ctx, List<DealOrchastratorNoMessageModel> deals, DealActionListener listener) {
        this.context = ctx;
        this.deals = deals;
        this.allDeals = deals;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_browse_deals, parent, false);
        return new DealViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DealViewHolder holder, int position) {

        // Read on every bind, so a change to the preference shows up as cards are rebound; the
        // click handlers below capture this bound value.
        Boolean mdnActive = UserPreferences.getInstance(context).getBooleanPreference(UserPreferences.mdnActiveKey);

        if (deals == null) {
            //show some placeholders
            holder.descriptionText.setText(holder.descriptionText.getText());
            holder.pointsText.setText(holder.pointsText.getText());
            holder.rubyText.setText(holder.rubyText.getText());
            holder.discountText.setText(holder.discountText.getText());


        } else {
            // The model comes from deals, not allDeals, so the position matches what the filter
            // left visible.
            DealOrchastratorNoMessageModel model = deals.get(position);
            holder.descriptionText.setText(model.getDealName());
            holder.pointsText.setText(String.valueOf(model.getPoints()));
            holder.rubyText.setText(String.valueOf(model.getRuby()));

            // A zero price is hidden rather than shown as 0; a deal with both prices at zero shows
            // neither.
            if (model.getPoints() != 0) {
                holder.pointsText.setVisibility(View.VISIBLE);
            } else {
                holder.pointsText.setVisibility(View.GONE);
            }

            if (model.getRuby() != 0) {
                holder.rubyText.setVisibility(View.VISIBLE);
            } else {
                holder.rubyText.setVisibility(View.GONE);
            }

            // Only the first image of the list is shown; with an empty list no load is started.
            if (model.getImageList().size() != 0) {
                AppUtils.loadDefaultImage(holder.dealImage, model.getImageList().get(0).getImageUrl());
            }

            // The star's visibility and icon are set only when mdnActive is true.
            if (mdnActive) {
                holder.favouriteStar.setVisibility(View.VISIBLE);
                if (model.getFavourite()) {

                    holder.favouriteStar.setBackground(context.getResources().getDrawable(R.drawable.star_favorit));

                } else {

                    holder.favouriteStar.setBackground(context.getResources().getDrawable(R.drawable.star_favorit_outline));
                }
            }
        }

        // The start button opens the deal, as the card does.
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION occurs while the holder is being removed or the data has just
                // changed; indexing deals with it would throw.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                // Without an active number, the start button only shows the purchase message
                // instead of opening the deal.
                if (mdnActive) {

                    if (deals == null) return;
                    listener.onDealSelected(deals.get(holder.getAdapterPosition()));
                } else {

                    listener.showMessage(context.getString(R.string.purchase_mdn));
                }

            }
        });

        holder.favouriteStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (mdnActive) {

                    // code for favourite star
                    // get deal item from adapter

                    if (deals == null) return;
                    DealOrchastratorNoMessageModel model = deals.get(holder.getAdapterPosition());

                    // The flag is flipped on the model object itself, and allDeals holds the same
                    // objects, so the new state survives a later filter pass. Example: tapping a
                    // starred deal sets it to false, shows the outline star and reports (false,
                    // id, false).
                    if (model.getFavourite()) {

                        // item is already in favourite list
                        model.setFavourite(false);
                        holder.favouriteStar.setBackground(v.getContext().getResources().getDrawable(R.drawable.star_favorit_outline));
                        listener.onFavouriteToggled(false, model.getDealId(), false);
                    } else {

                        model.setFavourite(true);
                        holder.favouriteStar.setBackground(v.getContext().getResources().getDrawable(R.drawable.star_favorit));
                        listener.onFavouriteToggled(false, model.getDealId(), true);
                    }

                } else {

                    listener.showMessage(context.getString(R.string.purchase_mdn));
                }

            }
        });


        // Unlike the start button, the card opens the deal whatever the mdnActive value.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (deals != null) {
                    listener.onDealSelected(deals.get(holder.getAdapterPosition()));
                }

            }
        });


    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The constraint must not be null here, since toString is called on it.
                String charString = constraint.toString();
                if (charString.isEmpty() || allDeals == null) {
                    filteredDeals = allDeals;

                } else {
                    List<DealOrchastratorNoMessageModel> tempList = new ArrayList<>();
                    for (DealOrchastratorNoMessageModel model : allDeals) {
                        // Case-insensitive substring match on the deal name: the query "piz" keeps
                        // "Big Pizza Deal" and drops "Burger Combo".
                        if (model.getDealName().toLowerCase().contains(charString.toLowerCase())) {
                            tempList.add(model);
                        }
                    }
                    filteredDeals = tempList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredDeals;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the main thread after performFiltering; swapping deals and then
                // notifying redraws the whole list from the new result.
                deals = (ArrayList<DealOrchastratorNoMessageModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {

        // Four placeholder cards are drawn while no list has been given.
        return deals != null ? deals.size() : 4;
    }

    /**
     * Holds the card's views, looked up once so binding needs no findViewById calls.
     */
    public class DealViewHolder extends RecyclerView.ViewHolder {

        Button startButton;

        ConstraintLayout cardLayout;

        TextView discountText, pointsText, rubyText, descriptionText;

        ImageView dealImage, favouriteStar;


        public DealViewHolder(View itemView) {
            super(itemView);

            startButton = itemView.findViewById(R.id.startButton);
            cardLayout = itemView.findViewById(R.id.cvBrowseDeals);
            discountText = itemView.findViewById(R.id.discount_off);
            pointsText = itemView.findViewById(R.id.points_score);
            rubyText = itemView.findViewById(R.id.ruby_score);
            descriptionText = itemView.findViewById(R.id.offer_description);
            dealImage = itemView.findViewById(R.id.img_deals);
            favouriteStar = itemView.findViewById(R.id.fav_star);
        }
    }
}
