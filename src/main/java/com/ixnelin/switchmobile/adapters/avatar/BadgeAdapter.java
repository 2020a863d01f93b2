/*
 * Shows a list of badges, each row with a name, a completed/total count, an image loaded by Glide
 * and a lock marker, and reports row taps to a BadgeListener. The caller passes in the list and
 * listener once. The adapter keeps that list reference and reads from it on every bind, so changes
 * to the list appear after the RecyclerView is notified.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.quest.progress.BadgeModel;

import java.util.List;

public class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder> {

    private Context context;
    private List<BadgeModel> badges;
    private BadgeAdapter.BadgeListener listener;

    public BadgeAdapter(Context context, List<BadgeModel> badges, BadgeListener listener) {
        this.context = context;
        this.badges = badges;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BadgeViewHolder holder, int position) {
        holder.nameText.setText(badges.get(position).getBadgesName());
        // The count is completed then total, so 3 finished out of 5 tasks reads "3/5".
        holder.completeCountText.setText(badges.get(position).getCompletedSubtask() + "/" + badges.get(position).getTotalTask());

        // Glide shows the placeholder drawable while the image loads, and also when the URL fails
        // to load.
        Glide.with(context).load(badges.get(position).getBadgeImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image))
                .into(holder.badgeIcon);

        // Both branches set visibility because a recycled holder may still show the lock from an
        // earlier badge.
        if (badges.get(position).getLocked()) {
            holder.lockedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockedIcon.setVisibility(View.GONE);
        }

        // The lambda captures the position at bind time, so a tap hands the listener the badge
        // that was at that index when the row was bound.
        holder.layout.setOnClickListener(view -> listener.onBadgeClicked(badges.get(position)));
    }

    @NonNull
    @Override
    public BadgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_progress_achievement_adapter, parent, false);
        return new BadgeAdapter.BadgeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    public class BadgeViewHolder extends RecyclerView.ViewHolder {
        ImageView badgeIcon, lockedIcon;
        TextView nameText, completeCountText;
        ConstraintLayout layout;

        public BadgeViewHolder(@NonNull View itemView) {
            super(itemView);
            badgeIcon = itemView.findViewById(R.id.image_icon);
            nameText = itemView.findViewById(R.id.txt_name);
            completeCountText = itemView.findViewById(R.id.txt_complete_count);
            lockedIcon = itemView.findViewById(R.id.image_icon_locked);
            layout = itemView.findViewById(R.id.day_constraint);
        }
    }

    public interface BadgeListener {
        void onBadgeClicked(BadgeModel model);
    }
}
