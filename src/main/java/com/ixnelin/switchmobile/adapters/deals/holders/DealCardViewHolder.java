/*
 * Fills one deal card with a banner image, an optional special units line, remaining-quantity
 * styling for one category, a cost or free label, a favourite star and per-position margins. The
 * constructor caches the views and a flag that picks which image entry feeds the banner. bindDeal
 * stores the Context that applyState reads, so it must run first. Taps on the card or its button
 * go to onDealClick with the deal and its category model. Star taps toggle the model's favourite
 * flag and report it through showMessage.
 */
package com.ixnelin.switchmobile.adapters.deals.holders;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.deals.CategoryDealsAdapter;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.utills.AppUtils;

public class DealCardViewHolder extends RecyclerView.ViewHolder {

    ImageView bannerImage;
    TextView soldOutText;
    TextView remainingLabel;
    TextView remainingAmount;
    ImageView favIcon;
    TextView titleText;
    TextView pointsText;
    TextView rubyText;
    TextView freeText;
    Button getButton;
    TextView unitsText;
    CardView card;
    Context context;
    Boolean useCartImage;
    Boolean selected;

    public DealCardViewHolder(View itemView,boolean useCartImage) {
        super(itemView);

        bannerImage = itemView.findViewById(R.id.img_banner);
        soldOutText = itemView.findViewById(R.id.sold_out);
        remainingLabel = itemView.findViewById(R.id.txt_remaining_deals);
        remainingAmount = itemView.findViewById(R.id.txt_remaining_deals_amount);
        favIcon = itemView.findViewById(R.id.img_fav);
        titleText = itemView.findViewById(R.id.txt_title);
        pointsText = itemView.findViewById(R.id.txt_points);
        rubyText = itemView.findViewById(R.id.txt_ruby);
        freeText = itemView.findViewById(R.id.txt_free);
        getButton = itemView.findViewById(R.id.btn_get);
        unitsText = itemView.findViewById(R.id.txt_units);
        card = itemView.findViewById(R.id.cardview);

        this.useCartImage = useCartImage;
        this.selected = this.selected;

    }

    private Context contextOf(View v) {
        return v.getContext();
    }

    /**
     * poss is the item's position and size the item count; both only drive the margins at the end.
     */
    public void bindDeal (
            DealOrchastratorNoMessageModel deal,
            Boolean showFavourite,
            CategoryDealsAdapter.ItemActionListener listener,
            int poss,
            int size,
            Context context,
            AllDealsModel allDealsModel
    ) {

        this.context = context;

        // A null or empty image list leaves the banner unchanged. useCartImage picks "Cart Image"
        // entries, otherwise "Resolution" entries, and each match is loaded into the banner in
        // turn.
        if (deal.getImageList() != null && deal.getImageList().size() != 0) {
            if (useCartImage){
                for (int a = 0; a < deal.getImageList().size(); a++) {
                    if (deal.getImageList().get(a).getName().equals("Cart Image")) {
                        AppUtils.loadDefaultImage(bannerImage, deal.getImageList().get(a).getImageUrl());
                    }
                }
            }else {
                for (int a = 0; a < deal.getImageList().size(); a++) {
                    if (deal.getImageList().get(a).getName().equals("Resolution")) {
                        AppUtils.loadDefaultImage(bannerImage, deal.getImageList().get(a).getImageUrl());
                    }
                }
            }

        }

        // For special deals the units line first shows the bare quantity; the text is overwritten
        // further down with the full available line.
        if (deal.getSpecial()) {
            unitsText.setVisibility(View.VISIBLE);
            unitsText.setText(String.valueOf(deal.getQuantity()));
        } else if (unitsText != null) {
            unitsText.setVisibility(View.GONE);
        }

        // Only category id 2 sets the remaining count and the enabled state. Quantity 0 disables
        // the card, shows the sold-out label and grays the button and image. Any other quantity up
        // to 10, such as 7, stays enabled with the time-left color. 11 or more uses the hint
        // color.
        if (allDealsModel != null && allDealsModel.getCategoryId() == 2){

            remainingAmount.setText(Integer.toString(deal.getQuantity()));
            remainingLabel.setText(this.context.getResources().getString(R.string.remaining_deals));

            //color text for remaining amount and label
            if (deal.getQuantity() == 0){
                applyState(false,View.VISIBLE,R.color.colorHint,R.color.button_disable_text_color,R.drawable.circled_grey,0);
            }else if (deal.getQuantity() <=10){
                applyState(true,View.GONE,R.color.time_left_color,R.color.colorWhite,R.drawable.circled_blue,1);
            }else {
                applyState(true,View.GONE,R.color.colorHint,R.color.colorWhite,R.drawable.circled_blue,1);
            }
        }

        titleText.setText(deal.getDealName());

        // When both costs are zero the free label shows. Otherwise each nonzero cost shows, a zero
        // ruby stays INVISIBLE to keep its space, and zero points collapse.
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
        if (unitsText != null && deal.getSpecial()) {
            String availableUnit = "unit";

            // Quantity 1 or less reads "unit", more reads "units".
            if (deal.getQuantity()>1){
                availableUnit = "units";
            }

            unitsText.setText(contextOf(unitsText).getString(R.string.available) + " " + deal.getQuantity() + " " +availableUnit);
        }


        if (showFavourite && deal != null) {
            if (deal.getFavourite()) {
                favIcon.setBackground(contextOf(favIcon).getResources().getDrawable(R.drawable.ic_star_fill));
            } else {
                favIcon.setBackground(contextOf(favIcon).getResources().getDrawable(R.drawable.ic_star_white));
            }
            favIcon.setVisibility(View.VISIBLE);
        } else {
            favIcon.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind and capture this bind's deal, so a reused holder
        // acts on the deal it now shows.
        getButton.setOnClickListener(view->{
            listener.onDealClick(deal, allDealsModel);
        });

        card.setOnClickListener(view->{
            listener.onDealClick(deal, allDealsModel);
        });

        // Flips the flag on the model itself, updates the star and reports the id and new state.
        // applyState disables this icon for sold-out deals.
        favIcon.setOnClickListener(view->{
            if (deal.getFavourite()) {
                deal.setFavourite(false);
                favIcon.setBackground(contextOf(favIcon).getResources().getDrawable(R.drawable.ic_star_white));
                listener.showMessage(deal.getDealId(), false);
            } else {
                deal.setFavourite(true);
                favIcon.setBackground(contextOf(favIcon).getResources().getDrawable(R.drawable.ic_star_fill));
                listener.showMessage(deal.getDealId(), true);
            }
        });


        // The cast requires the card to be the row's root view laid out by the RecyclerView.
        RecyclerView.LayoutParams paramsRecycler = (RecyclerView.LayoutParams) card.getLayoutParams();
        // dp values are turned into pixels with rounding: at density 2.0, 25 dp gives (int)(50 +
        // 0.5) = 50 px. The first card gets 25 dp at the start, middle cards get 20 dp at the
        // start, and the last card gets 20 dp on both sides. A single item (size 1, poss 0) takes
        // the first branch and so gets no end margin.
        float scale = this.context.getResources().getDisplayMetrics().density;
        if (poss == 0) {
            paramsRecycler.setMarginStart((int) ((25 * scale) + 0.5f));
            paramsRecycler.setMarginEnd(0);
            card.setLayoutParams(paramsRecycler);
        } else if (poss > 0 && size != poss + 1) {
            paramsRecycler.setMarginStart((int) ((20 * scale) + 0.5f));
            paramsRecycler.setMarginEnd(0);
            card.setLayoutParams(paramsRecycler);
        } else if (size == poss + 1) {
            paramsRecycler.setMarginEnd((int) ((20 * scale) + 0.5f));
            paramsRecycler.setMarginStart((int) ((20 * scale) + 0.5f));
            card.setLayoutParams(paramsRecycler);
        }
    }

    /**
     * Sets the sold-out or available look. The enabled flag goes to the button, card and star, and
     * the last argument is the banner saturation: 0 for grayscale, 1 for full color.
     */
    public void applyState(boolean getBtnEnabled,int soldOutTimeVisibility,int hintColor,int btnTextColor,int btnBackground,int imageBackground){
        getButton.setEnabled(getBtnEnabled);
        card.setEnabled(getBtnEnabled);
        favIcon.setEnabled(getBtnEnabled);
        soldOutText.setVisibility(soldOutTimeVisibility);

        getButton.setBackground(context.getDrawable(btnBackground));
        getButton.setTextColor(context.getColor(btnTextColor));
        remainingAmount.setTextColor(context.getColor(hintColor));
        remainingLabel.setTextColor(context.getColor(hintColor));

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(imageBackground);
        bannerImage.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

}
