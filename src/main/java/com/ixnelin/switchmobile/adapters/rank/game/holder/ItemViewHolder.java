/*
 * Binds a single GameItemModel into a compact row with banner, title, price and a "get" button.
 * Unlike the other holders, it is given the item itself rather than a category and a position.
 * Pressing the button passes that item to the ItemClickListener. The favourite icon is made
 * invisible on every bind.
 */
package com.ixnelin.switchmobile.adapters.rank.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.rank.game.GameSectionAdapter;
import com.ixnelin.switchmobile.model.game.GameItemModel;
import com.ixnelin.switchmobile.utills.AppUtils;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final ImageView bannerImage;
    private final ImageView favImage;
    private final TextView titleText;
    private final TextView pointsText;
    private final TextView rubyText;
    private final TextView freeText;
    private final Button getButton;

    public ItemViewHolder(View view) {
        super(view);

        bannerImage = view.findViewById(R.id.img_banner);
        favImage = view.findViewById(R.id.img_fav);
        titleText = view.findViewById(R.id.txt_title);
        pointsText = view.findViewById(R.id.txt_points);
        rubyText = view.findViewById(R.id.txt_ruby);
        freeText = view.findViewById(R.id.txt_free);
        getButton = view.findViewById(R.id.btn_get);
    }


    private Context contextOf(View view) {
        return view.getContext();
    }

    /**
     * The favourite icon is hidden with INVISIBLE, so its space stays in the layout.
     */
    public void bindItem(GameItemModel item, GameSectionAdapter.ItemClickListener clickListener) {
        favImage.setVisibility(View.INVISIBLE);

        if (item.getImagrUrl() != null && !item.getImagrUrl().isEmpty())
            AppUtils.loadDefaultImage(bannerImage, item.getImagrUrl());
        else
            bannerImage.setImageDrawable(null);

        titleText.setText(item.getGameName());

        // The free label shows only when both prices are exactly 0. Otherwise each nonzero price
        // is shown; a zero ruby here is GONE, where the section and featured holders use
        // INVISIBLE. For example, points 0 and ruby 25 hide the points and show "25".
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
                rubyText.setVisibility(View.GONE);
            }
        }

        // The button's text and background are reset on each bind from the button's own context,
        // so they do not depend on the previous item.
        getButton.setText(contextOf(getButton).getString(R.string.main));
        getButton.setBackground(contextOf(getButton).getDrawable(R.drawable.circled_blue));
        // The lambda replaces the previous listener and captures this bind's item.
        getButton.setOnClickListener(view -> clickListener.onItemClick(item));
    }
}
