/*
 * Shows one tappable image per accessory type in a RecyclerView, using the image of the first
 * accessory in that type's list. onCreateViewHolder inflates the row into a FashionViewHolder,
 * onBindViewHolder hands FashionViewHolder rows to bindFashionItem, and taps are reported to
 * FashionItemListener with the row's position.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.avatar.AccessoryModel;
import com.ixnelin.switchmobile.model.avatar.AccesssoryTypeModel;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.List;

public class AvatarFashionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AccesssoryTypeModel> accessoryTypes;
    private Context context;
    private FashionItemListener listener;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View rowView;

    public AvatarFashionAdapter(Context context, FashionItemListener listener, List<AccesssoryTypeModel> accessoryTypes) {
        this.context = context;
        this.accessoryTypes = accessoryTypes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        rowView = LayoutInflater.from(context).inflate(R.layout.layout_avatar_fashion_adapter, parent, false);
        return new FashionViewHolder(rowView);
    }

    @Override
    public int getItemCount() {
        return accessoryTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FashionViewHolder) {
            FashionViewHolder fashionViewHolder = (FashionViewHolder) holder;
            bindFashionItem(fashionViewHolder, position);
        }
    }

    /**
     * The fixed drawable is set first so a recycled ImageView does not keep the previous row's
     * picture while the accessory image loads. The type at this position must have at least one
     * accessory, because get(0) on an empty list throws IndexOutOfBoundsException.
     */
    public void bindFashionItem(FashionViewHolder holder, int position) {
        holder.image.setImageResource(R.drawable.ic_casual_cap_field_green);
        AppUtils.loadDefaultImage(holder.image,
                accessoryTypes.get(position).getAcessoryList().get(0).getImage());

        // The lambda captures the position passed to this bind, so the listener receives the index
        // the row had when it was last bound.
        holder.image.setOnClickListener(v -> listener.onItemClick(position));
    }

    public interface FashionItemListener {
        void onItemClick(Integer position);
    }

    public class FashionViewHolder extends RecyclerView.ViewHolder {

        ImageView image;


        public FashionViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_head);
        }
    }
}
