/*
 * Holds public references to the views of a banner card layout, found once from the inflated item
 * view. The adapter that binds this holder can then set the images, texts, button, card
 * containers, divider and purchased label directly. The constructor only looks views up and does
 * no binding.
 */
package com.ixnelin.switchmobile.adapters.mission.banner;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

/**
 * Each field is filled by findViewById on the item view. If the inflated layout lacks one of these
 * ids, that field is null, and any code using it must check for null first.
 */
public class BannerViewHolder  extends RecyclerView.ViewHolder {

    public ImageView bannerImage,checkIcon;
    public TextView titleText,descText,pointsText,rubyText,purchasedText;
    public Button button;
    public CardView bannerContainer,cardView;
    public View dividerView;

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.img_banner);
        checkIcon = itemView.findViewById(R.id.ic_check);
        bannerContainer = itemView.findViewById(R.id.img_banner_container);

        titleText = itemView.findViewById(R.id.txt_title);
        descText = itemView.findViewById(R.id.txt_desc);
        pointsText = itemView.findViewById(R.id.txt_points);
        rubyText = itemView.findViewById(R.id.txt_ruby);
        TextView freeText = itemView.findViewById(R.id.txt_free);
        button = itemView.findViewById(R.id.btn_main);
        cardView = itemView.findViewById(R.id.cardview);
        dividerView = itemView.findViewById(R.id.view201);
        purchasedText = itemView.findViewById(R.id.txt_purchased);
    }
}
