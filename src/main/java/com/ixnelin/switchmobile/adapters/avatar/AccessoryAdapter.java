/*
 * Displays the accessories of one accessory type as cards, each with a Glide-loaded thumbnail, a
 * points price and lock, default and purchased markers. setAccessoryType or reloadAccessoryType
 * must supply the type before the RecyclerView asks for a count, because getItemCount and every
 * bind read the list held in type. Selection state lives on the accessory models themselves.
 * Setting a type marks the default accessory selected, and tapping an unlocked card moves the
 * selection to it and redraws every row. Each tap, locked or not, is reported to the
 * AccessoryListener.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.AccessoryListener;
import com.ixnelin.switchmobile.model.avatar.AccessoryModel;
import com.ixnelin.switchmobile.model.avatar.AccesssoryTypeModel;

public class AccessoryAdapter extends RecyclerView.Adapter<AccessoryAdapter.AccessoryViewHolder> {

    private Context context;
    private AccesssoryTypeModel type;
    private AccessoryListener listener;

    public AccessoryAdapter(Context context, AccessoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AccessoryViewHolder holder, int position) {

        // The same drawable is shown while loading and if the load fails, so a recycled card shows
        // a neutral image rather than the previous row's thumbnail.
        com.bumptech.glide.Glide.with(context).load(type.getAcessoryList().get(position).getThumbnailImage())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image))
                .into(holder.accessoryImage);


        // Concatenating with an empty string turns the numeric points into text; passing an int
        // straight to setText would be read as a string resource id instead.
        holder.pointsText.setText("" + type.getAcessoryList().get(position).getPoints());

        // Locked items only show the lock icon; the default, purchased, price and selection states
        // below apply to unlocked items only.
        if (type.getAcessoryList().get(position).getLock()) {
            holder.lockedImage.setVisibility(View.VISIBLE);
        } else {

            holder.lockedImage.setVisibility(View.GONE);

            // Precedence is default, then purchased, then not owned: a default accessory shows the
            // tick, a purchased one its name, and any other its points price.
            if (type.getAcessoryList().get(position).getDefaultAccesory()) {
                holder.selectedImage.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.GONE);
                holder.pointsText.setVisibility(View.GONE);
            } else if (type.getAcessoryList().get(position).getPurchased()) {
                holder.selectedImage.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.pointsText.setVisibility(View.GONE);
            } else {
                holder.selectedImage.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);
                holder.pointsText.setVisibility(View.VISIBLE);
            }

            // Selection is drawn as the card background, independently of which of the three
            // states above applies.
            if (type.getAcessoryList().get(position).getSelected()) {
                holder.cardView.setBackgroundResource(R.drawable.card_rectangle_selected);
            } else {
                holder.cardView.setBackgroundResource(android.R.color.transparent);
            }
        }
        // The lambda captures the position from bind time, so it indexes the list as it was when
        // this row was bound.
        holder.cardView.setOnClickListener(view -> {

            // Tapping a locked item leaves the selection unchanged but is still passed to the
            // listener below.
            if (!type.getAcessoryList().get(position).getLock()) {
                // Exactly one item ends up selected: the tapped one is set true and every other
                // false, then the whole list is rebound so the previously highlighted card loses
                // its background.
                for (int i = 0; i < type.getAcessoryList().size(); i++) {
                    if (position == i) {
                        type.getAcessoryList().get(i).setSelected(true);
                    } else {
                        type.getAcessoryList().get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
            listener.onAccessorySelected(type.getAcessoryList().get(position));
        });
    }

    @Override
    public AccessoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.avatar_chest_details_viewpager_adapter, parent, false);
        return new AccessoryViewHolder(view);
    }

    /**
     * Replaces the shown type and resets selection so that items flagged as default are selected;
     * if more than one is flagged default, each of them becomes selected.
     */
    public void setAccessoryType(AccesssoryTypeModel model) {
        type = model;
        for (int i = 0; i < type.getAcessoryList().size(); i++) {
            if (type.getAcessoryList().get(i).getDefaultAccesory()) {
                type.getAcessoryList().get(i).setSelected(true);
            } else {
                type.getAcessoryList().get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Performs the same reset as setAccessoryType, so a reload also drops any selection made by
     * tapping.
     */
    public void reloadAccessoryType(AccesssoryTypeModel model) {
        type = model;
        for (int i = 0; i < type.getAcessoryList().size(); i++) {
            if (type.getAcessoryList().get(i).getDefaultAccesory()) {
                type.getAcessoryList().get(i).setSelected(true);
            } else {
                type.getAcessoryList().get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Needs a type to be set first; type is null until setAccessoryType or reloadAccessoryType
        // runs.
        return type.getAcessoryList().size();
    }

    public class AccessoryViewHolder extends RecyclerView.ViewHolder {

        ImageView accessoryImage;
        ImageView selectedImage;
        ImageView lockedImage;
        TextView pointsText;
        TextView nameText;
        CardView cardView;


        public AccessoryViewHolder(View view) {
            super(view);

            accessoryImage = view.findViewById(R.id.image_accessory);
            selectedImage = view.findViewById(R.id.img_selected);
            lockedImage = view.findViewById(R.id.img_locked);
            pointsText = view.findViewById(R.id.txt_accessory_points);
            nameText = view.findViewById(R.id.txt_accessory_name);
            cardView = view.findViewById(R.id.day_cardview);
            ConstraintLayout dayConstraint = view.findViewById(R.id.day_constraint);
        }
    }
}
