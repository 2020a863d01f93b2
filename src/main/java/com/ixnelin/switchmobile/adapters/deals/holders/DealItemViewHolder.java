/*
 * Fills one deal row with the cart image, name, cost or free label, discount and favourite star,
 * and connects taps to the ItemActionListener. bindDeal clears the image and sets each label's
 * visibility on every call, so a reused holder shows only the current deal. Row taps go to
 * onDealClick with the deal and its category model. Star taps flip the model's favourite flag and
 * report it through showMessage.
 */
package com.ixnelin.switchmobile.adapters.deals.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.deals.CategoryDealsAdapter;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.utills.AppUtils;

public class DealItemViewHolder extends RecyclerView.ViewHolder {

    ImageView bannerImage;
    ImageView favIcon;
    TextView titleText;
    TextView pointsText;
    TextView rubyText;
    TextView discountText;
    TextView freeText;
    ConstraintLayout container;


    public DealItemViewHolder(View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.img_banner);
        favIcon = itemView.findViewById(R.id.img_fav);
        titleText = itemView.findViewById(R.id.txt_title);
        discountText = itemView.findViewById(R.id.txt_discount);
        pointsText = itemView.findViewById(R.id.txt_points);
        rubyText = itemView.findViewById(R.id.txt_ruby);
        freeText = itemView.findViewById(R.id.txt_free);
        container = itemView.findViewById(R.id.constraint);
        CardView card = itemView.findViewById(R.id.cardview);
    }

    private Context contextOf(View v) {
        return v.getContext();
    }

    public void bindDeal(DealOrchastratorNoMessageModel deal, Boolean favoritePurchase, CategoryDealsAdapter.ItemActionListener listener, AllDealsModel allDealsModel) {
        // Cleared first so a deal without a "Cart Image" entry does not keep the previous deal's
        // picture.
        bannerImage.setImageDrawable(null);
        if (deal.getImageList().size() != 0) {
            for (int a = 0; a < deal.getImageList().size(); a++) {
                if (deal.getImageList().get(a).getName().equals("Cart Image")) {
                    AppUtils.loadDefaultImage(bannerImage,
                            deal.getImageList().get(a).getImageUrl());
                }
            }
        }

        titleText.setText(deal.getDealName());

        // When both costs are zero the free label shows. Otherwise each nonzero cost shows, and a
        // zero ruby is INVISIBLE rather than GONE so its space stays.
        if ((deal.getPoints() != 0)
                || (deal.getRuby() != 0)) {
            freeText.setVisibility(View.GONE);
            if (deal.getPoints() != 0) {
                pointsText.setVisibility(View.VISIBLE);
                pointsText.setText(deal.getPoints()+"");
            } else {
                pointsText.setVisibility(View.GONE);
            }
            if (deal.getRuby() != 0) {
                rubyText.setVisibility(View.VISIBLE);
                rubyText.setText(deal.getRuby()+"");
            } else {
                rubyText.setVisibility(View.INVISIBLE);
            }

        } else {
            pointsText.setVisibility(View.GONE);
            rubyText.setVisibility(View.INVISIBLE);
            freeText.setVisibility(View.VISIBLE);
        }

        // Only a positive discount is shown: 15 displays "15", while 0 or less hides the label.
        if (deal.getDiscount()>0) {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(String.valueOf(deal.getDiscount()));
        } else {
            discountText.setVisibility(View.GONE);
        }

        // The drawables set here must match the ones the star handler below swaps in, or the icon
        // changes style on the first tap.
        if (favoritePurchase && deal != null) {
            if (deal.getFavourite()) {
                favIcon.setBackground(contextOf(favIcon).getResources().getDrawable(R.drawable.ic_star_fill));
            } else {
                favIcon.setBackground(contextOf(favIcon).getResources().getDrawable(R.drawable.star_favorit_outline));
            }
            favIcon.setVisibility(View.VISIBLE);
        } else {
            favIcon.setVisibility(View.GONE);
        }

        // Listeners are set fresh on each bind and capture this deal, so they act on the deal the
        // holder now shows.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDealClick(deal, allDealsModel);
            }
        });

        // Flips the flag on the model object itself, so later binds of the same object show the
        // new state, then reports the id and that state.
        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deal.getFavourite()) {
                    deal.setFavourite(false);
                    favIcon.setBackground(contextOf(favIcon).getResources().getDrawable(R.drawable.star_favorit_outline));
                    listener.showMessage(deal.getDealId(), false);
                } else {
                    deal.setFavourite(true);
                    favIcon.setBackground(contextOf(favIcon).getResources().getDrawable(R.drawable.ic_star_fill));
                    listener.showMessage(deal.getDealId(), true);
                }
            }
        });


    }
}
