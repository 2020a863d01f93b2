/*
 * Binds deal cards, all using the same layout. Each card shows the deal name, its first image, a
 * price in points and/or ruby or a free label, and optionally a favourite star. A star tap
 * computes the opposite favourite state, reports it through showMessage with the deal id, stores
 * it on the model and redraws the star. The card and its get button both call onDealClick. Card
 * margins are recomputed on every bind: the first card gets a wider left inset, and the card at
 * index min(size, 3) - 1 gets a wider right inset.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.deals.CategoryDealsAdapter.ItemActionListener;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.List;

public class DealsAdapter2 extends RecyclerView.Adapter<DealsAdapter2.DealViewHolder> {
    private List<DealOrchastratorNoMessageModel> deals;
    private Context context;
    /**
     * Unboxed when binding, so it must be non-null.
     */
    private Boolean showFavourites;
    private ItemActionListener listener;
    public DealsAdapter2(Context context, List<DealOrchastratorNoMessageModel> deals, Boolean showFavourites,
                         ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.deals = deals;
        this.showFavourites = showFavourites;
    }
    @Override
    public void onBindViewHolder(@NonNull DealsAdapter2.DealViewHolder holder, int position) {
        holder.titleView.setText(deals.get(position).getDealName());
        if (deals.get(position).getImageList() != null) {
            // Only the first entry of a non-empty image list is loaded, with a placeholder
            // drawable.
            if (deals.get(position).getImageList().size() != 0) {
                // A non-empty image list shows its first image.
                AppUtils.loadImage(holder.bannerImage,
                        deals.get(position).getImageList().get(0).getImageUrl(), R.drawable.placeholder_image);
            }
        }
        // For example, 50 points and 0 ruby hides the free label, shows "50" and hides the ruby
        // view. When both are 0, only the free label shows.
        if (deals.get(position).getPoints() > 0 || deals.get(position).getRuby() > 0) {
            holder.freeLabel.setVisibility(View.GONE);
            if (deals.get(position).getPoints() > 0) {
                holder.pointsView.setText(deals.get(position).getPoints() + "");
                holder.pointsView.setVisibility(View.VISIBLE);
            } else {
                holder.pointsView.setVisibility(View.GONE);
            }
            if (deals.get(position).getRuby() > 0) {
                holder.rubyView.setText(deals.get(position).getRuby() + "");
                holder.rubyView.setVisibility(View.VISIBLE);
            } else {
                holder.rubyView.setVisibility(View.GONE);
            }
        } else {
            holder.pointsView.setVisibility(View.GONE);
            holder.rubyView.setVisibility(View.GONE);
            holder.freeLabel.setVisibility(View.VISIBLE);
        }
        // The star is drawn from the model's current flag only when favourites are enabled. Its
        // click handler is attached either way.
        if (showFavourites) {
            holder.favouriteIcon.setBackground(deals.get(position).getFavourite() ?
                    context.getDrawable(R.drawable.ic_star_fill) :
                    context.getDrawable(R.drawable.ic_star_white));
            holder.favouriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favouriteIcon.setVisibility(View.GONE);
        }
        // The listener is told the new state before the model is updated. The deal is fetched by
        // the bound position each time.
        holder.favouriteIcon.setOnClickListener(view -> {
            //is favourite is reverse of current state
            boolean isFavourite = !deals.get(position).getFavourite();
            // The deal id is converted with toString, so it must be non-null.
            listener.showMessage(deals.get(position).getDealId().toString(), isFavourite);
            deals.get(position).setFavourite(isFavourite);
            holder.favouriteIcon.setBackground(
                    isFavourite ? context.getDrawable(R.drawable.ic_star_fill) :
                            context.getDrawable(R.drawable.ic_star_white)
            );
        });
        holder.getButton.setOnClickListener(view -> {
            listener.onDealClick(deals.get(position), null);
        });
        holder.cardView.setOnClickListener(view -> {
            listener.onDealClick(deals.get(position), null);
        });
        // The button background must be a GradientDrawable for this cast. Its fill is set to a
        // fixed colour parsed from a hex string, and the text is set to white.
        GradientDrawable layers = (GradientDrawable) holder.getButton.getBackground();
        layers.setColor(Color.parseColor("#FF017AFF"));
        holder.getButton.setTextColor(Color.WHITE);
        // The card's current layout params are copied so only the margins below change.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(holder.cardView.getLayoutParams());
        // number of visible items, at most 3
        int visibleThreshold = 3;
        int margin_right = 0;
        int margin_left = 0;
        // Every card gets the same bottom margin.
        int margin_bottom = (int) context.getResources().getDimension(R.dimen._19sdp);
        int size = deals.size();
        if (size <= 3) {
            visibleThreshold = deals.size();
        }
        //for first item in the list
        if (position == 0) {
            margin_right = (int) context.getResources().getDimension(R.dimen._8sdp);
            margin_left = (int) context.getResources().getDimension(R.dimen._21sdp);
        } else if (visibleThreshold == position + 1) {
            margin_right = (int) context.getResources().getDimension(R.dimen._21sdp);
        } else {
            margin_right = (int) context.getResources().getDimension(R.dimen._8sdp);
        }
        //first param : left
        //second param : top
        //third param : right
        //forth param : bottom
        params.setMargins(margin_left, 0, margin_right, margin_bottom);
        holder.cardView.setLayoutParams(params);
    }

    @NonNull
    @Override
    public DealsAdapter2.DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.deals_default_section, parent, false);
        return new DealsAdapter2.DealViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    /**
     * Caches the card's banner, title, price labels, favourite star and get button.
     */
    public class DealViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        TextView titleView;
        TextView freeLabel;
        TextView pointsView;
        TextView rubyView;
        CardView cardView;
        ImageView favouriteIcon;
        Button getButton;

        public DealViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.img_banner);
            cardView = itemView.findViewById(R.id.cardview);
            favouriteIcon = itemView.findViewById(R.id.img_fav);
            titleView = itemView.findViewById(R.id.txt_title);
            freeLabel = itemView.findViewById(R.id.txt_free);
            pointsView = itemView.findViewById(R.id.txt_points);
            rubyView = itemView.findViewById(R.id.txt_ruby);
            getButton = itemView.findViewById(R.id.btn_get);
        }
    }
}
