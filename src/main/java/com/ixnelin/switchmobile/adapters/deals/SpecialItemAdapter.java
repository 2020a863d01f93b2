/*
 * Shows special deals as rows with a name, an available count, a price in points and ruby or a
 * free label, an image, a favourite star and an exchange button, and it supports text filtering.
 * allItems is the list given at construction and the source for every filter; items is what is
 * bound and counted; filteredItems holds the latest filter result. A filter replaces items and
 * redraws. Star taps change the model in place and report to the DealActionListener, and the
 * exchange button hands the tapped deal to onDealStart.
 */
package com.ixnelin.switchmobile.adapters.deals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class SpecialItemAdapter extends RecyclerView.Adapter<SpecialItemAdapter.SpecialItemViewHolder>
        implements View.OnClickListener, Filterable {
    List<DealOrchastratorNoMessageModel> items;
    List<DealOrchastratorNoMessageModel> allItems;
    List<DealOrchastratorNoMessageModel> filteredItems;
    private Context context;

    private DealsAdapter.DealActionListener listener;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View inflatedView;

    public SpecialItemAdapter(Context context, List<DealOrchastratorNoMessageModel> mList, DealsAdapter.DealActionListener listener) {
        this.context = context;
        items = mList;
        allItems = mList;
        this.listener = listener;
    }

    @Override
    public SpecialItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflatedView = inflater.inflate(R.layout.specialitem_description_adapter_item, viewGroup,
                false);

        return new SpecialItemViewHolder(inflatedView);
    }

    public class SpecialItemViewHolder extends RecyclerView.ViewHolder {
        ImageView favStar;
        ImageView watchImage;
        TextView titleText;
        TextView belowText;
        TextView priceText;
        Button exchangeButton;
        TextView pointsText;
        TextView freeText;

        public SpecialItemViewHolder(View itemView) {
            super(itemView);
            ConstraintLayout constraintLayout = itemView.findViewById(R.id.constraint_layout);
            favStar = itemView.findViewById(R.id.star_fill);
            watchImage= itemView.findViewById(R.id.img_smart_watch);
            titleText = itemView.findViewById(R.id.special_item_below_title);
            belowText = itemView.findViewById(R.id.txt_below_samsung);
            priceText = itemView.findViewById(R.id.special_item_price);
            exchangeButton = itemView.findViewById(R.id.btn_tukar);
            pointsText = itemView.findViewById(R.id.txt_points);
            freeText = itemView.findViewById(R.id.txt_free);
        }
    }


    @Override
    public void onBindViewHolder(SpecialItemViewHolder specialItemViewHolder, int i) {
        final SpecialItemViewHolder holder = specialItemViewHolder;
        DealOrchastratorNoMessageModel model = items.get(i);

        holder.titleText.setText(model.getDealName());

        // Singular for any quantity of 1 or less: quantity 1 ends in "1 unit", quantity 3 ends in
        // "3 units".
        String availableUnit = "unit";

        if (model.getQuantity()>1){
            availableUnit = "units";
        }



        holder.belowText.setText(this.context.getString(R.string.available) + " " + model.getQuantity() + " " +availableUnit);

        // Either cost being nonzero hides the free label and shows only the nonzero costs. For
        // example, points 0 and ruby 50 shows "50 ruby" and hides the points. When both are zero
        // the free label shows, the price goes INVISIBLE and keeps its space, and the points go
        // GONE.
        if (model.getPoints() != 0 || model.getRuby() != 0) {
            holder.freeText.setVisibility(View.GONE);

            if (model.getRuby() != 0 ) {
                holder.priceText.setText(String.valueOf(model.getRuby()) +" ruby");
                holder.priceText.setVisibility(View.VISIBLE);
            } else {
                holder.priceText.setVisibility(View.GONE);
            }
            if (model.getPoints() != 0 ) {
                holder.pointsText.setText(String.valueOf(model.getPoints()));
                holder.pointsText.setVisibility(View.VISIBLE);
            } else {
                holder.pointsText.setVisibility(View.GONE);
            }
        } else {
            holder.freeText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.INVISIBLE);
            holder.pointsText.setVisibility(View.GONE);
        }

        // Each entry named "Cart Image" is loaded into the same view in turn.
        if (model.getImageList().size() != 0) {
            for (int a = 0; a < model.getImageList().size(); a++) {
                if (model.getImageList().get(a).getName().equals("Cart Image")) {
                    AppUtils.loadDefaultImage(holder.watchImage,
                            model.getImageList().get(a).getImageUrl());
                }
            }
        }

        // Read from preferences on every bind. The star handler below captures this value, so a
        // tap uses the setting as it was when the row was bound.
        Boolean showFav = UserPreferences.getInstance(context).getBooleanPreference(UserPreferences.mdnActiveKey);
        if (showFav) {
            holder.favStar.setVisibility(View.VISIBLE);
            if (model.getFavourite() == true) {
                holder.favStar.setBackground(this.context.getResources().getDrawable(R.drawable.star_favorit));
            } else {
                holder.favStar.setBackground(this.context.getResources().getDrawable(R.drawable.star_favorit_outline));
            }
        } else {
            holder.favStar.setVisibility(View.GONE);
        }
        // With the preference on, this flips the favourite flag on the model at the tapped
        // position, swaps the star drawable to match, and reports the deal id and new state to the
        // listener. Otherwise it only asks the listener to show the purchase_mdn message.
        holder.favStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (showFav) {
                    DealOrchastratorNoMessageModel model = items.get(holder.getAdapterPosition());

                    if (model.getFavourite() == true) {
                        model.setFavourite(false);
                        holder.favStar.setBackground(v.getContext().getResources().getDrawable(R.drawable.star_favorit_outline));
                        listener.setFavourite(false, model.getDealId(), false);
                    } else {
                        model.setFavourite(true);
                        holder.favStar.setBackground(v.getContext().getResources().getDrawable(R.drawable.star_favorit));
                        listener.setFavourite(false, model.getDealId(), true);
                    }
                } else {
                    listener.showMessage(context.getString(R.string.purchase_mdn));
                }


            }
        });

        // Looks up the deal by its current position at tap time, so a filtered or changed list
        // still sends the row's shown item; taps on a row no longer in the adapter are ignored.
        holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onDealStart(items.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering this is the filtered size.
        return items.size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Matching is a case-insensitive substring test on the deal name, over the list the adapter
     * was given. An empty constraint passes that list through unchanged.
     */
    @Override
    public Filter getFilter() {
        // A new Filter per call. Android runs performFiltering on a worker thread and
        // publishResults on the main thread, so items is only replaced on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint throws here; callers must pass text, which may be empty.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    filteredItems = allItems;
                } else {
                    List<DealOrchastratorNoMessageModel> filteredList = new ArrayList<>();
                    for (DealOrchastratorNoMessageModel model : allItems) {
                        // Both sides are lowercased, so the constraint "Watch" keeps a deal named
                        // "Smart watch 2".
                        if (model.getDealName().toLowerCase().contains(charString.toString().toLowerCase())) {
                            filteredList.add(model);
                        }
                    }
                    filteredItems = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast requires the result to be an ArrayList. That holds for the filtered
                // branch, but for an empty constraint it also requires the list the adapter was
                // given to be one.
                items = (ArrayList<DealOrchastratorNoMessageModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
