/*
 * Binds one item of a category, chosen by position, into a section row: banner, title,
 * description, price area and a main button that reports the item to the ItemClickListener. In the
 * category whose id is 3, the whole row is also clickable and reports the same item.
 */
package com.ixnelin.switchmobile.adapters.rank.game.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.rank.game.GameSectionAdapter;
import com.ixnelin.switchmobile.model.game.GameCategoryModel;
import com.ixnelin.switchmobile.model.game.GameItemModel;
import com.ixnelin.switchmobile.utills.AppUtils;

public class SectionViewHolder extends RecyclerView.ViewHolder {
    private final ImageView bannerImage;
    private final TextView titleText;
    private final TextView descText;
    private final TextView pointsText;
    private final TextView rubyText;
    private final TextView freeText;
    private final Button mainButton;

    /**
     * Used only for the row-wide click, which is added when the category id is 3.
     */
    private final ConstraintLayout constraintLayout;

    public SectionViewHolder(View view) {
        super(view);
        bannerImage = view.findViewById(R.id.img_banner);
        titleText = view.findViewById(R.id.txt_title);
        descText = view.findViewById(R.id.txt_desc);
        pointsText = view.findViewById(R.id.txt_points);
        rubyText = view.findViewById(R.id.txt_ruby);
        freeText = view.findViewById(R.id.txt_free);
        mainButton = view.findViewById(R.id.btn_main);

        constraintLayout = view.findViewById(R.id.constraint);
    }

    public void bindItem(GameCategoryModel category, int position, GameSectionAdapter.ItemClickListener clickListener) {
        GameItemModel item = category.getItems().get(position);

        // With no URL the banner is cleared, so a recycled view does not show the previous
        // item's image.
        if (item.getImagrUrl() != null && !item.getImagrUrl().isEmpty()) {
            AppUtils.loadDefaultImage(bannerImage, item.getImagrUrl());
        } else {
            bannerImage.setImageDrawable(null);
        }
        titleText.setText(item.getGameName());
        // The description view is never hidden here, unlike the featured card; whatever text the
        // item has is set directly.
        descText.setText(item.getGameDesc());


        // The free label shows only when both prices are exactly 0. Otherwise a zero points value
        // collapses with GONE and a zero ruby goes INVISIBLE, keeping its space. For example,
        // points 0 and ruby 0 show "free", while points 40 and ruby 0 show "40" with the ruby slot
        // left blank.
        if (item.getPoints() == 0 && item.getRuby() == 0) {
            pointsText.setVisibility(View.GONE);
            rubyText.setVisibility(View.INVISIBLE);
            freeText.setVisibility(View.VISIBLE);
        } else {
            freeText.setVisibility(View.GONE);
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


        mainButton.setOnClickListener(view -> clickListener.onItemClick(item));

        // The row-wide listener is set only for category id 3; in other categories, only the main
        // button reacts to taps.
        if (category.getCategoryId() == 3) {
            constraintLayout.setOnClickListener(view -> clickListener.onItemClick(item));
        }
    }
}
