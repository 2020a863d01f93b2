/*
 * Lists missions as cards whose action button and check icon show one of three states: claimed,
 * started but not claimed, or not started. Binding reads the mission at the row's position to set
 * the text, points and button style. Taps on the card or the button reach a DailyMissionListener
 * only for missions not yet claimed. The mission is looked up through the holder's current adapter
 * position at tap time.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.missions.MissionsModel;

import java.util.List;

public class DailyMissionAdapter extends RecyclerView.Adapter<DailyMissionAdapter.DailyMissionViewHolder> {

    private Context context;
    private List<MissionsModel> missions;
    private DailyMissionAdapter.DailyMissionListener listener;

    public DailyMissionAdapter(Context context, List<MissionsModel> missions, DailyMissionListener listener) {
        this.context = context;
        this.missions = missions;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull DailyMissionAdapter.DailyMissionViewHolder holder, int position) {
        holder.titleText.setText(missions.get(position).getMissionName());
        holder.descriptionText.setText(missions.get(position).getDescription());
        // Points get a plus sign, so 10 points shows "+10".
        holder.pointsText.setText("+" + missions.get(position).getPoints());

        // Claimed takes precedence over started, so a claimed mission shows only the check icon
        // whatever its started flag is.
        if (missions.get(position).getClaimed()) {
            holder.actionButton.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {

            // Each state branch sets visibility, text, text colour and tint in full, since a
            // recycled holder may still carry another state's styling.
            if (missions.get(position).getStarted()) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.checkIcon.setVisibility(View.GONE);
                holder.actionButton.setText(context.getResources().getString(R.string.btn_claims));
                holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fda701")));


            } else {
                // A mission not yet started shows the play label in the disabled text colour on a
                // lighter fixed tint.
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.checkIcon.setVisibility(View.GONE);
                holder.actionButton.setText(context.getResources().getString(R.string.play));
                holder.actionButton.setTextColor(context.getResources().getColor(R.color.button_disable_text_color));
                holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#eaf4ff")));
            }

        }
        // The position is read at tap time, so the tap follows the item if the list shifts. If the
        // item was removed, getAdapterPosition returns -1 and the tap is ignored.
        holder.cardView.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Claimed missions ignore card taps, while started and unstarted ones reach the same
            // listener call.
            if (!missions.get(holder.getAdapterPosition()).getClaimed()) {
                if (missions.get(holder.getAdapterPosition()).getStarted()) {
                    listener.onMissionClicked(missions.get(holder.getAdapterPosition()));
                } else {
                    listener.onMissionClicked(missions.get(holder.getAdapterPosition()));
                }

            }
        });
        holder.actionButton.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The button applies the same claimed check as the card, so a tap on either sends the
            // same mission to the listener.
            if (!missions.get(holder.getAdapterPosition()).getClaimed()) {
                if (missions.get(holder.getAdapterPosition()).getStarted()) {
                    listener.onMissionClicked(missions.get(holder.getAdapterPosition()));
                } else {
                    listener.onMissionClicked(missions.get(holder.getAdapterPosition()));
                }
            }
        });


    }

    @NonNull
    @Override
    public DailyMissionAdapter.DailyMissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.daily_mission_adapter, parent, false);
        return new DailyMissionAdapter.DailyMissionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return missions.size();
    }

    public class DailyMissionViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView checkIcon;
        TextView titleText, descriptionText, pointsText;
        Button actionButton;

        public DailyMissionViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView dailyLoginImage = itemView.findViewById(R.id.daily_login_img);
            cardView = itemView.findViewById(R.id.card_id);
            checkIcon = itemView.findViewById(R.id.ic_check);
            titleText = itemView.findViewById(R.id.textView136);
            descriptionText = itemView.findViewById(R.id.textView137);
            pointsText = itemView.findViewById(R.id.textView138);
            actionButton = itemView.findViewById(R.id.btn_claim);

        }
    }

    /**
     * Callback for taps on an unclaimed mission; the receiver gets the model and must read its
     * started state itself.
     */
    public interface DailyMissionListener {
        void onMissionClicked(MissionsModel model);
    }
}
