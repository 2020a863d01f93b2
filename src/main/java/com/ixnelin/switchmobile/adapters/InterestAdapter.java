/*
 * Shows selectable interest cards, each with an image loaded through Glide and a title, and marks
 * the chosen ones with a foreground overlay. Tapping an image flips the model's interested flag,
 * updates the overlay at once and reports the addition or removal to the InterestListener. The
 * models in the list passed at construction are therefore changed in place, and later binds read
 * the new flag.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.InterestModel;

import java.util.List;

public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.InterestViewHolder> {

    Context context;
    List<InterestModel> interests;
    InterestListener listener;

    public InterestAdapter(Context context, List<InterestModel> interests, InterestListener listener) {
        this.context = context;
        this.interests = interests;
        this.listener = listener;
    }

    @Override
    public InterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_interest, parent, false);
        InterestViewHolder viewHolder = new InterestViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final InterestViewHolder holder, final int position) {
        // The placeholder drawable is shown while the image loads and also when the load fails.
        Glide.with(context).load(interests.get(position).getImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image))
                .into(holder.image);
        holder.title.setText(interests.get(position).getName());

        // The overlay is set or cleared on every bind because a recycled holder keeps the
        // foreground of the row it showed before.
        if (interests.get(position).getInterested()) {
            holder.card.setForeground(context.getDrawable(R.drawable.layer_user_interest));
        } else {
            holder.card.setForeground(null);
        }

        // The click reads the flag at tap time rather than at bind time, so repeated taps
        // alternate between adding and removing. The listener receives the same model instance
        // after its flag has changed.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interests.get(position).getInterested()) {
                    holder.card.setForeground(null);
                    interests.get(position).setInterested(false);
                    listener.onInterestRemoved(interests.get(position));
                } else {
                    interests.get(position).setInterested(true);
                    listener.onInterestAdded(interests.get(position));
                    holder.card.setForeground(context.getDrawable(R.drawable.layer_user_interest));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return interests.size();
    }

    public interface InterestListener {
        public void onInterestAdded(InterestModel interest);
        public void onInterestRemoved(InterestModel interest);
    }

    public class InterestViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        CardView card;

        public InterestViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
            card = itemView.findViewById(R.id.cardview);
        }
    }
}
