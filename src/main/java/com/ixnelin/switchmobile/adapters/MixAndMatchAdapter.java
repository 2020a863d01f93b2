/*
 * Shows at most one card, built from the MixAndMatchCard passed at construction, with its title,
 * description and image. The item count is 1 when the card is present and 0 when it is null, so
 * bindCard only runs with a non-null card. The adapter is declared with the generic ViewHolder
 * type and checks for MixAndMatchViewHolder before binding. Tapping the image forwards the tap to
 * the OnCardClickListener supplied by the caller.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.homeDashboard.MixAndMatchCard;
import com.ixnelin.switchmobile.utills.AppUtils;

public class MixAndMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCardClickListener {
        void onCardClick();
    }

    /**
     * Called with no null check when the image is tapped, so it must be non-null whenever the card
     * can be clicked.
     */
    OnCardClickListener listener;

    private MixAndMatchCard card;

    public MixAndMatchAdapter(Context context, OnCardClickListener listener, MixAndMatchCard card){
        this.listener = listener;
        this.card = card;
    }

    @Override
    public int getItemCount() {
        if(card != null) return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The only holders this adapter creates are MixAndMatchViewHolder instances, so this check
        // passes for every holder it binds.
        if(holder instanceof MixAndMatchViewHolder) {
            bindCard((MixAndMatchViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_plan_mix_n_match_card, parent, false);
        return new MixAndMatchViewHolder(view);
    }

    public void bindCard(MixAndMatchViewHolder holder, int position){
        holder.title.setText(card.getTitle());
        holder.description.setText(card.getDescription());
        AppUtils.loadDefaultImage(holder.image,card.getImageUrl());
        // A new listener is attached on every bind and replaces any listener left on the recycled
        // holder from an earlier binding.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCardClick();
            }
        });
    }

    public class MixAndMatchViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView title, description;

        public MixAndMatchViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_mix_n_match);
            title = itemView.findViewById(R.id.card_mnm_title);
            description = itemView.findViewById(R.id.card_mnm_description);
        }
    }
}
