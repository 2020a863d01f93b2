/*
 * Shows at most three missions as cards with name, description, points and an action button whose
 * look depends on the claimed and started flags. When not locked, tapping the button or card of an
 * unclaimed mission sets its category id to 3 and passes it to QuestListener.onMissionSelected;
 * when locked, a lock drawable covers the card. Every card except the last uses a negative right
 * margin so neighbouring cards overlap, while the last gets a wide right edge.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.QuestListener;
import com.ixnelin.switchmobile.model.quest.MissionModel;

import java.util.List;

public class AvatarSectionOneAdapter extends RecyclerView.Adapter<AvatarSectionOneAdapter.SectionOneViewHolder> {


    private Context context;
    private List<MissionModel> missions;
    /**
     * Must be non-null when rows are bound, because the if in onBindViewHolder unboxes it.
     */
    private Boolean locked;
    private QuestListener callback;

    public AvatarSectionOneAdapter(Context context, List<MissionModel> missions, Boolean locked, QuestListener callback) {
        this.context = context;
        this.missions = missions;
        this.locked = locked;
        this.callback = callback;
    }

    @NonNull
    @Override
    public SectionOneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.avater_section_one_row, parent, false);
        return new SectionOneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionOneViewHolder holder, int position) {

        holder.title.setText(missions.get(position).getName());
        holder.description.setText(missions.get(position).getDescription());
        holder.points.setText("+" + missions.get(position).getPoints());

        int strikeRight = (int) context.getResources().getDimension(R.dimen._minus12sdp);
        int strikeLeft = (int) context.getResources().getDimension(R.dimen._21sdp);
        int strikeBottom = (int) context.getResources().getDimension(R.dimen._9sdp);

        // "Last" uses the capped count: with five missions getItemCount is 3, so position 2 gets
        // the _21sdp right margin and positions 0 and 1 get _minus12sdp.
        if (position == this.getItemCount() - 1)
            strikeRight = (int) context.getResources().getDimension(R.dimen._21sdp);

        FrameLayout.LayoutParams strikeparams = new FrameLayout.LayoutParams(holder.cardLayout.getLayoutParams());
        strikeparams.setMargins(strikeLeft, 0, strikeRight, strikeBottom);
        holder.cardLayout.setLayoutParams(strikeparams);

        // A locked card gets only the lock overlay; its button keeps whatever styling the layout
        // or an earlier bind gave it.
        if (locked) {
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.layer_quest_lock);
            holder.cardLayout.setForeground(drawable);
        } else {
            holder.cardLayout.setForeground(null);
            // Claimed shows the check icon with no button; started but unclaimed shows the orange
            // claim button; not started shows the light play button.
            if (missions.get(position).getClaimed()) {
                holder.actionButton.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                if (missions.get(position).getStarted()) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.checkIcon.setVisibility(View.GONE);
                    holder.actionButton.setText(context.getResources().getString(R.string.btn_claims));
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fda701")));
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.checkIcon.setVisibility(View.GONE);
                    holder.actionButton.setText(context.getResources().getString(R.string.play));
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorBorderButton));
                    holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#eaf4ff")));
                }
            }

            // The handler reads getAdapterPosition at tap time and ignores NO_POSITION. For an
            // unclaimed mission, started or not, the category id is set to 3 before the callback.
            holder.actionButton.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (!missions.get(holder.getAdapterPosition()).getClaimed()) {
                    if (missions.get(holder.getAdapterPosition()).getStarted()) {
                        missions.get(holder.getAdapterPosition()).setCategoryId(3);
                        callback.onMissionSelected(missions.get(holder.getAdapterPosition()));
                    } else {
                        missions.get(holder.getAdapterPosition()).setCategoryId(3);
                        callback.onMissionSelected(missions.get(holder.getAdapterPosition()));
                    }
                }
            });

            holder.cardLayout.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (!missions.get(holder.getAdapterPosition()).getClaimed()) {
                    if (missions.get(holder.getAdapterPosition()).getStarted()) {
                        missions.get(holder.getAdapterPosition()).setCategoryId(3);
                        callback.onMissionSelected(missions.get(holder.getAdapterPosition()));
                    } else {
                        missions.get(holder.getAdapterPosition()).setCategoryId(3);
                        callback.onMissionSelected(missions.get(holder.getAdapterPosition()));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Caps the list at three rows; missions past index 2 are never bound.
        if (missions.size() > 3) {
            return 3;
        } else
            return missions.size();
    }

    public class SectionOneViewHolder extends RecyclerView.ViewHolder {

        TextView title, description, actionButton, points;
        CardView cardLayout;
        ImageView checkIcon;

        public SectionOneViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.textView136);
            description = itemView.findViewById(R.id.textView137);
            points = itemView.findViewById(R.id.textView138);
            actionButton = itemView.findViewById(R.id.textView139);
            cardLayout = itemView.findViewById(R.id.cardview_layout);
            checkIcon = itemView.findViewById(R.id.ic_check);
        }
    }
}
