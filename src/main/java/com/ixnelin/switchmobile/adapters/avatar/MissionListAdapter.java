/*
 * Shows mission cards with a Glide-loaded background image, title, description, point and ruby
 * rewards, and an action button whose look follows the mission's state. A claimed mission shows a
 * check and a grey overlay and no button. A mission at scale 100 shows a claim button over the
 * grey overlay, and any other mission shows a play button. Taps on the button or the whole card
 * look up the mission by the holder's current adapter position and call OnMissionClickListener
 * only for missions not yet claimed.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.missions.MissionsModel;

import java.util.List;

public class MissionListAdapter extends RecyclerView.Adapter<MissionListAdapter.MissionViewHolder> {
    private Context context;
    private OnMissionClickListener listener;
    private List<MissionsModel> missions;


    public MissionListAdapter(Context context, List<MissionsModel> missions, OnMissionClickListener listener) {
        this.context = context;
        this.missions = missions;
        this.listener = listener;
    }

    public interface OnMissionClickListener {
        public void onMissionClick(MissionsModel model);
    }

    @Override
    public void onBindViewHolder(final MissionViewHolder holder, final int position) {
        holder.titleText.setText(missions.get(position).getMissionName());

        // dontAnimate skips Glide's transition, and the placeholder also stands in on error, so a
        // recycled card never keeps the previous mission's image.
        com.bumptech.glide.Glide.with(context)
                .load(missions.get(position).getImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder_image)
                        .dontAnimate()
                        .error(R.drawable.placeholder_image))
                .into(holder.backgroundImage);

        // A null description shows empty text; otherwise leading and trailing whitespace is
        // trimmed, so "  Walk 5k " shows as "Walk 5k".
        if (missions.get(position).getDescription() != null) {
            String desc = missions.get(position).getDescription().trim();
            holder.descText.setText(desc);
        } else {
            holder.descText.setText("");
        }

        // A zero reward hides its label, and any other value is shown after a plus sign, so 20
        // points shows as "+20". The ruby label below follows the same rule.
        if (missions.get(position).getPoints() == 0) {
            holder.pointsText.setVisibility(View.GONE);
        } else {
            holder.pointsText.setText("+" + missions.get(position).getPoints());
            holder.pointsText.setVisibility(View.VISIBLE);
        }

        if (missions.get(position).getRuby() == 0) {
            holder.rubyText.setVisibility(View.GONE);
        } else {
            holder.rubyText.setText("+" + missions.get(position).getRuby());
            holder.rubyText.setVisibility(View.VISIBLE);
        }

        // The checks run in order, so a claimed mission shows as claimed even if its scale is 100.
        if (missions.get(position).getClaimed()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.greyImage.setVisibility(View.VISIBLE);
            holder.mainButton.setVisibility(View.GONE);
        } else if (missions.get(position).getScale() == 100) {
            holder.checkIcon.setVisibility(View.GONE);
            holder.mainButton.setVisibility(View.VISIBLE);
            holder.greyImage.setVisibility(View.VISIBLE);
            holder.mainButton.setText(context.getResources().getString(R.string.btn_claims));
            holder.mainButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.mainButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fda701")));
        } else {

            holder.checkIcon.setVisibility(View.GONE);
            holder.mainButton.setVisibility(View.VISIBLE);
            holder.greyImage.setVisibility(View.GONE);
            holder.mainButton.setText(context.getResources().getString(R.string.play));
            holder.mainButton.setTextColor(context.getResources().getColor(R.color.colorBorderButton));
            holder.mainButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#eaf4ff")));
        }


        holder.mainButton.setOnClickListener(view -> {
            // The position is read when the tap happens rather than at bind time, so the listener
            // gets the mission currently at this row. NO_POSITION means the holder is no longer
            // tied to an item, so the tap is ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Claimed missions ignore taps, and both unclaimed states pass the same mission to the
            // listener.
            if (!missions.get(holder.getAdapterPosition()).getClaimed()) {
                if (missions.get(holder.getAdapterPosition()).getScale() == 100) {
                    listener.onMissionClick(missions.get(holder.getAdapterPosition()));
                } else {
                    listener.onMissionClick(missions.get(holder.getAdapterPosition()));
                }
            }
        });

        // The whole card repeats the button's rule, so a tap anywhere on an unclaimed card reports
        // its mission.
        holder.cardLayout.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (!missions.get(holder.getAdapterPosition()).getClaimed()) {
                if (missions.get(holder.getAdapterPosition()).getScale() == 100) {
                    listener.onMissionClick(missions.get(holder.getAdapterPosition()));
                } else {
                    listener.onMissionClick(missions.get(holder.getAdapterPosition()));
                }
            }
        });

    }

    @NonNull
    @Override
    public MissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.latest_mission_adapter_item, parent, false);
        return new MissionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return missions.size();
    }


    public class MissionViewHolder extends RecyclerView.ViewHolder {

        ImageView backgroundImage;
        TextView titleText;
        TextView descText;
        TextView pointsText;
        TextView mainButton;
        TextView rubyText;

        CardView cardLayout;

        ImageView greyImage;
        ImageView checkIcon;

        public MissionViewHolder(View view) {
            super(view);
            backgroundImage = view.findViewById(R.id.image_background);
            titleText = view.findViewById(R.id.txt_title);
            descText = view.findViewById(R.id.txt_desc);
            pointsText = view.findViewById(R.id.txt_points);
            mainButton = view.findViewById(R.id.btn_main);
            rubyText = view.findViewById(R.id.txt_ruby);
            cardLayout = view.findViewById(R.id.cardview_layout);
            greyImage = view.findViewById(R.id.image_grey);
            checkIcon = view.findViewById(R.id.ic_check);
        }
    }
}
