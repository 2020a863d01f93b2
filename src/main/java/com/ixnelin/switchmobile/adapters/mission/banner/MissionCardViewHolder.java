/*
 * Keeps public references to the views of a mission card, found once in the constructor. A binding
 * adapter can then fill the title, description, points, ruby, check icon and the background and
 * grey images without further lookups.
 */
package com.ixnelin.switchmobile.adapters.mission.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class MissionCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * button is typed as a TextView, so code binding this holder can only use TextView methods on
     * it.
     */
    public TextView titleText,descText,pointsText,rubyText,button;
    public CardView cardView;
    public ImageView checkIcon,backgroundImage,greyImage;

    public MissionCardViewHolder(@NonNull View itemView) {
        super(itemView);

        titleText = itemView.findViewById(R.id.txt_title);
        descText = itemView.findViewById(R.id.txt_desc);
        pointsText = itemView.findViewById(R.id.txt_points);
        rubyText = itemView.findViewById(R.id.txt_ruby);
        button = itemView.findViewById(R.id.btn_main);
        cardView = itemView.findViewById(R.id.cardview_layout);
        checkIcon = itemView.findViewById(R.id.ic_check);
        backgroundImage = itemView.findViewById(R.id.image_background);
        greyImage = itemView.findViewById(R.id.image_grey);
    }
}
