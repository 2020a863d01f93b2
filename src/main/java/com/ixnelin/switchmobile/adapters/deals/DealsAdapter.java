/*
 * Shows a searchable list of deals as browse cards, each with its price, image and favourite star.
 * For category 2 each card also shows a remaining-quantity state that greys out and disables
 * sold-out cards. The rows come from deals, while filtering always starts from allDeals, the list
 * given to the constructor, and publishes its matches back into deals. While deals is null the
 * adapter shows four placeholder rows that keep their layout text. Start, favourite and card taps
 * find the deal by the holder's current position and report to the DealActionListener; start and
 * favourite first require the mdnActive preference read at bind time.
 */
package com.ixnelin.switchmobile.adapters.deals;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.DealViewHolder> implements Filterable {

    private Context context;
    /**
     * Rows currently shown, replaced by each filter result.
     */
    List<DealOrchastratorNoMessageModel> deals;
    /**
     * Source the filter searches; both fields start as the same list reference.
     */
    List<DealOrchastratorNoMessageModel> allDeals;
    List<DealOrchastratorNoMessageModel> filteredDeals;
    private DealActionListener listener;
    AllDealsModel category;

    public DealsAdapter(Context context, List<DealOrchastratorNoMessageModel> deals, DealActionListener listener, AllDealsModel category) {
        this.context = context;
        this.deals = deals;
        this.allDeals = deals;
        this.listener = listener;
        this.category = category;
    }


    public interface DealActionListener {
        void onDealStart(DealOrchastratorNoMessageModel deal);
        void showMessage(String message);
        void setFavourite(Boolean b, String dealId, Boolean isFavourite);
    }


    @NonNull
    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_browse_deals, parent, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DealViewHolder holder, int position) {

        final Boolean mdnActive = UserPreferences.getInstance(context).getBooleanPreference(UserPreferences.mdnActiveKey);
        // Placeholder rows set each text to its current text, leaving the layout's values in
        // place.
        if(deals==null){
            holder.descriptionText.setText(holder.descriptionText.getText());
            holder.pointsText.setText(holder.pointsText.getText());
            holder.rubyText.setText(holder.rubyText.getText());
            holder.discountText.setText(holder.discountText.getText());

        }else {

            // position indexes deals, the possibly filtered list, not allDeals.
            final DealOrchastratorNoMessageModel model = deals.get(position);
            holder.descriptionText.setText(model.getDealName());

            holder.pointsText.setText(String.valueOf(model.getPoints()));
            holder.rubyText.setText(String.valueOf(model.getRuby()));

            if (category != null) {
                // Quantity decides the style. At 0 the card shows sold out, takes the hint color,
                // turns its image grey and disables the card and start button. From 1 to 10 it
                // stays enabled in the time-left color, and above 10 it uses the hint color. For
                // example, 7 left gives the time-left color and 25 left the hint color; quantities
                // below 0 also fall in the 10-or-less branch.
                if (category.getCategoryId() == 2) {
                    holder.remainingAmountText.setText(Integer.toString(model.getQuantity()));
                    holder.remainingText.setText(context.getResources().getString(R.string.remaining_deals));

                    if(model.getQuantity()==0)
                    {
                        applyRemainingStyle(holder,false,View.VISIBLE,R.color.colorHint,0);
                    }
                    else if(model.getQuantity()<=10)
                    {
                        applyRemainingStyle(holder,true,View.GONE,R.color.time_left_color,1);

                    }
                    else
                    {
                        applyRemainingStyle(holder,true,View.GONE,R.color.colorHint,1);
                    }

                }
            }



            // With both prices at 0 the deal shows as free; ruby is INVISIBLE rather than GONE
            // there, so it keeps its space. Otherwise each price shows only when it is non-zero,
            // so 50 points and 0 ruby shows points and hides ruby.
            if (model.getPoints() == 0 && model.getRuby() == 0) {
                holder.freeText.setVisibility(View.VISIBLE);
                holder.pointsText.setVisibility(View.GONE);
                holder.rubyText.setVisibility(View.INVISIBLE);
            } else {
                holder.freeText.setVisibility(View.GONE);
                if(model.getPoints() != 0){
                    holder.pointsText.setVisibility(View.VISIBLE);
                }else{
                    holder.pointsText.setVisibility(View.GONE);
                }

                if(model.getRuby() != 0){
                    holder.rubyText.setVisibility(View.VISIBLE);
                }else{
                    holder.rubyText.setVisibility(View.GONE);
                }
            }

            // Only an image named exactly "Cart Image" is loaded, and the match is case-sensitive.
            // If several match, the last one's load is started last. If none match, the image view
            // is left empty.
            holder.dealImage.setImageDrawable(null);
            if (model.getImageList().size() != 0) {
                for(int i=0; i<model.getImageList().size(); i++) {
                    if(model.getImageList().get(i).getName().equals("Cart Image")) {
                        AppUtils.loadDefaultImage(holder.dealImage, model.getImageList().get(i).getImageUrl());
                    }
                }
            }

            // Without an active mdn the star's visibility and drawable stay as the layout or an
            // earlier bind left them.
            if (mdnActive) {
                holder.favouriteStar.setVisibility(View.VISIBLE);
                if (model.getFavourite()) {
                    holder.favouriteStar.setBackground(context.getResources().getDrawable(R.drawable.star_favorit));
                } else {
                    holder.favouriteStar.setBackground(context.getResources().getDrawable(R.drawable.star_favorit_outline));
                }
            }
        }

        // The start button starts the deal, as the card does.
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // mdnActive is the value read when this row was bound, not at tap time.
                if(mdnActive){
                    listener.onDealStart(deals.get(holder.getAdapterPosition()));
                }else{
                    listener.showMessage(context.getString(R.string.purchase_mdn));
                }
            }
        });

        holder.favouriteStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if(mdnActive){
                    DealOrchastratorNoMessageModel model = deals.get(holder.getAdapterPosition());
                    // The model's flag is flipped and the star redrawn before the listener is
                    // told, so the row shows the new state at once; the listener gets the deal id
                    // and the new state, with false as the first argument in both branches.
                    if (model.getFavourite()) {
                        model.setFavourite(false);
                        holder.favouriteStar.setBackground(v.getContext().getResources().getDrawable(R.drawable.star_favorit_outline));
                        listener.setFavourite(false, model.getDealId(),false);
                    } else {
                        model.setFavourite(true);
                        holder.favouriteStar.setBackground(v.getContext().getResources().getDrawable(R.drawable.star_favorit));
                        listener.setFavourite(false,  model.getDealId(),true  );
                    }
                }else{
                    listener.showMessage(context.getString(R.string.purchase_mdn));
                }
            }
        });

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // An out-of-range index is printed and the tap dropped.
                try {
                    if (deals != null) {
                        listener.onDealStart(deals.get(holder.getAdapterPosition()));
                    }
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Views of one browse card; soldOutText and the two remaining texts are set only for category
     * 2.
     */
    public class DealViewHolder extends RecyclerView.ViewHolder {
        ImageView dealImage, favouriteStar;
        Button startButton;
        ConstraintLayout cardLayout;
        TextView descriptionText, pointsText, rubyText, discountText, freeText,remainingAmountText,remainingText,soldOutText;

        public DealViewHolder(@NonNull View itemView) {
            super(itemView);
            startButton = itemView.findViewById(R.id.startButton);
            cardLayout = itemView.findViewById(R.id.cvBrowseDeals);
            discountText = itemView.findViewById(R.id.discount_off);
            pointsText = itemView.findViewById(R.id.points_score);
            rubyText = itemView.findViewById(R.id.ruby_score);
            descriptionText = itemView.findViewById(R.id.offer_description);
            dealImage = itemView.findViewById(R.id.img_deals);
            favouriteStar = itemView.findViewById(R.id.fav_star);
            freeText = itemView.findViewById(R.id.txt_free);
            soldOutText = itemView.findViewById(R.id.sold_out);
            remainingAmountText = itemView.findViewById(R.id.txt_remaining_deals_amount);
            remainingText = itemView.findViewById(R.id.txt_remaining_deals);


        }
    }


    /**
     * saturation 0 turns the deal image greyscale and 1 leaves its colors as they are; enabled
     * switches taps on both the card and the start button.
     */
    public void applyRemainingStyle(DealViewHolder holder,boolean enabled,int visibility,int color,int saturation)
    {
        holder.soldOutText.setVisibility(visibility);
        holder.remainingAmountText.setTextColor(context.getColor(color));
        holder.remainingText.setTextColor(context.getColor(color));

        ColorMatrix ColorMatrix = new ColorMatrix();
        ColorMatrix.setSaturation(saturation);
        ColorMatrixColorFilter ColorFilter = new ColorMatrixColorFilter(ColorMatrix);
        holder.dealImage.setColorFilter(ColorFilter);

        holder.cardLayout.setEnabled(enabled);
        holder.startButton.setEnabled(enabled);

    }

    @Override
    public Filter getFilter() {
        // A new Filter on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread, so deals changes only on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full list; otherwise a row matches when its deal
                // name contains the query, ignoring case, so "pizza" matches "Free Pizza Slice".
                if (charString.isEmpty()) {
                    filteredDeals = allDeals;
                } else {
                    List<DealOrchastratorNoMessageModel> filteredList = new ArrayList<>();
                    for (DealOrchastratorNoMessageModel row : allDeals) {

                        if (row.getDealName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);

                        }
                    }
                    filteredDeals = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredDeals;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // On an empty query the value is allDeals itself, so this cast needs the list
                // given to the constructor to be an ArrayList.
                deals = (ArrayList<DealOrchastratorNoMessageModel>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }


    @Override
    public int getItemCount() {
        // placeholder rows while no deals are set
        return deals != null ? deals.size() : 4;
    }
}
