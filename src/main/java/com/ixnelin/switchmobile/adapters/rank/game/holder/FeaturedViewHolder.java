/*
 * Binds one item of a category into a featured card: banner, title, optional description, price
 * area and a button. Both the button and the whole card report the item to the ItemClickListener.
 * The Context is read once in the constructor from the item view and is used for dimension lookups
 * when binding. bindItem takes the category and a position, and the position must be a valid index
 * into category.getItems().
 */
package com.ixnelin.switchmobile.adapters.rank.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.rank.game.GameSectionAdapter;
import com.ixnelin.switchmobile.model.game.GameCategoryModel;
import com.ixnelin.switchmobile.model.game.GameItemModel;
import com.ixnelin.switchmobile.utills.AppUtils;

public class FeaturedViewHolder extends RecyclerView.ViewHolder {
    Context context;
    ImageView bannerImage;
    TextView titleText, descText, pointsText, rubyText, freeText;
    Button mainButton;
    CardView cardView;
    TextView purchasedText;

    public FeaturedViewHolder(View view) {
        super(view);
        context = contextOf(view);
        bannerImage = view.findViewById(R.id.img_banner);
        titleText = view.findViewById(R.id.txt_title);
        descText = view.findViewById(R.id.txt_desc);
        pointsText = view.findViewById(R.id.txt_points);
        rubyText = view.findViewById(R.id.txt_ruby);
        freeText = view.findViewById(R.id.txt_free);
        mainButton = view.findViewById(R.id.btn_main);

        ConstraintLayout constraintLayout = view.findViewById(R.id.constraint);
        cardView = view.findViewById(R.id.cardview);

        purchasedText = view.findViewById(R.id.txt_purchased);
    }

    private Context contextOf(View view) {
        return view.getContext();
    }

    public void bindItem(GameCategoryModel category, int position, GameSectionAdapter.ItemClickListener clickListener) {
        // getDimension returns pixels as a float, and the cast truncates them. The margins are
        // 20sdp at left and right, 7sdp at the top and 13sdp at the bottom.
        int margin_right = (int) context.getResources().getDimension(R.dimen._20sdp);
        int margin_left = (int) context.getResources().getDimension(R.dimen._20sdp);
        int margin_bottom = (int) context.getResources().getDimension(R.dimen._13sdp);
        int margin_top = (int) context.getResources().getDimension(R.dimen._7sdp);
        FrameLayout.LayoutParams params;
        // Only the card at position 0 gets new LayoutParams with these margins; other positions
        // keep the params the card already has.
        if (position == 0) {
            // Copying the card's current params keeps its width and height, and only the margins
            // are changed.
            params = new FrameLayout.LayoutParams(cardView.getLayoutParams());
            params.setMargins(margin_left, margin_top, margin_right, margin_bottom);
            cardView.setLayoutParams(params);
        }
        GameItemModel item = category.getItems().get(position);
        // A null or empty URL clears the banner, so a recycled card does not keep the previous
        // item's image.
        if (item.getImagrUrl() != null && !item.getImagrUrl().isEmpty()) {
            AppUtils.loadDefaultImage(bannerImage, item.getImagrUrl());
        } else {
            bannerImage.setImageDrawable(null);
        }
        titleText.setText(item.getGameName());
        // The description is hidden with GONE when it is null or empty, so the layout closes the
        // gap.
        if (item.getGameDesc() != null) {
            if (item.getGameDesc().isEmpty()) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(item.getGameDesc());
            }
        } else {
            descText.setVisibility(View.GONE);
        }

        // Purchased items hide both prices with INVISIBLE, keeping their space, and show the
        // purchased label instead. The free label shows only for a free item.
        freeText.setVisibility(View.GONE);
        if (item.getPurchased()) {
            purchasedText.setVisibility(View.VISIBLE);
            rubyText.setVisibility(View.INVISIBLE);
            pointsText.setVisibility(View.INVISIBLE);
            mainButton.setText(R.string.play);
        } else {
            purchasedText.setVisibility(View.GONE);
            pointsText.setVisibility(View.VISIBLE);
            mainButton.setText(R.string.play);
            // For an item not yet bought, the free label replaces both prices when neither is
            // above zero. For example, points 0 and ruby 0 show "free". Otherwise each nonzero
            // price is shown: points 50 and ruby 0 show "50", and the ruby view goes INVISIBLE but
            // keeps its space.
            if (item.getPoints() <= 0 && item.getRuby() <= 0) {
                pointsText.setVisibility(View.GONE);
                rubyText.setVisibility(View.INVISIBLE);
                freeText.setVisibility(View.VISIBLE);
                mainButton.setText(R.string.play);
            } else {
                if (item.getPoints() != 0) {
                    pointsText.setVisibility(View.VISIBLE);
                    pointsText.setText("" + item.getPoints());
                } else {
                    pointsText.setVisibility(View.GONE);
                }

                if (item.getRuby() != 0) {
                    rubyText.setVisibility(View.VISIBLE);
                    rubyText.setText("" + item.getRuby());
                } else {
                    rubyText.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The listeners are replaced on every bind and capture this bind's item, so a recycled
        // card reports the item it is showing now.
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item);
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item);
            }
        });
    }
}
