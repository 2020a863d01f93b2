/*
 * Shows missions with their progress: each card has name, description, nonzero point and ruby
 * labels, a circular progress bar and a percentage taken from the mission's scale. A claimed
 * mission shows a check icon, scale 100 shows a claim button, and anything else a play button.
 * Tapping the button or the card sets the mission's category id to -1 and passes it to
 * QuestListener.onMissionSelected. The inner view holder reads the adapter's context to colour its
 * progress bar.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.QuestListener;
import com.ixnelin.switchmobile.model.quest.MissionModel;
import com.ixnelin.switchmobile.utills.CircularProgressBar;

import java.util.List;

public class AvatarSectionTwoAdapter extends RecyclerView.Adapter<AvatarSectionTwoAdapter.SectionTwoViewHolder> {


    private Context context;
    private List<MissionModel> missions;
    private QuestListener callback;


    public AvatarSectionTwoAdapter(Context context, List<MissionModel> missions, Boolean locked, QuestListener callback) {
        this.context = context;
        this.missions = missions;
        this.callback = callback;
    }

    @NonNull
    @Override
    public SectionTwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.avatar_sectiontwo_row, parent, false);
        return new SectionTwoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionTwoViewHolder holder, int position) {

        holder.title.setText(missions.get(position).getName());
        holder.description.setText(missions.get(position).getDescription());

        // A zero reward hides its label; a nonzero one is shown with a leading "+", e.g. points 20
        // reads "+20".
        if (missions.get(position).getPoints() == 0){
            holder.points.setVisibility(View.GONE);

        }else{
            holder.points.setVisibility(View.VISIBLE);
            holder.points.setText("+" + missions.get(position).getPoints());
        }

        if (missions.get(position).getRuby() == 0){
            holder.rubyText.setVisibility(View.GONE);

        }else{
            holder.rubyText.setVisibility(View.VISIBLE);
            holder.rubyText.setText("+" + missions.get(position).getRuby());
        }

        // Every card except the last uses a negative right margin so cards overlap; the last card,
        // at getItemCount() - 1, gets _21sdp.
        int strikeRight = (int) context.getResources().getDimension(R.dimen._minus12sdp);
        int strikeLeft = (int) context.getResources().getDimension(R.dimen._21sdp);
        int strikeBottom = (int) context.getResources().getDimension(R.dimen._9sdp);

        if (position == this.getItemCount() - 1)
            strikeRight = (int) context.getResources().getDimension(R.dimen._21sdp);

        FrameLayout.LayoutParams strikeparams = new FrameLayout.LayoutParams(holder.cardLayout.getLayoutParams());
        strikeparams.setMargins(strikeLeft, 0, strikeRight, strikeBottom);
        holder.cardLayout.setLayoutParams(strikeparams);

        // Claimed shows the check icon and hides the button; otherwise scale 100 gives the orange
        // claim button and any other scale the light play button.
        if (missions.get(position).getClaimed()){
                holder.actionButton.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            if (missions.get(position).getScale() == 100) {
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

        // Both handlers capture the bound position and, unlike the section one and four adapters,
        // make no claimed check, so claimed missions are passed on too.
        holder.actionButton.setOnClickListener(v -> {
            missions.get(position).setCategoryId(-1);
            callback.onMissionSelected(missions.get(position));
        });

        holder.cardLayout.setOnClickListener(v -> {
            missions.get(position).setCategoryId(-1);
            callback.onMissionSelected(missions.get(position));
        });

        // For a scale of 60 the label reads "60% " and the bar is set to 60.
        holder.percentText.setText(missions.get(position).getScale() + "% ");
        holder.progressBar.setProgress(missions.get(position).getScale());

    }

    @Override
    public int getItemCount() {
        return missions.size();
    }

    /**
     * Declared as an inner class so its constructor can use the adapter's context.
     */
    public class SectionTwoViewHolder extends RecyclerView.ViewHolder {

        TextView title, description, actionButton, points, rubyText, percentText;
        CardView cardLayout;
        ImageView checkIcon;
        CircularProgressBar progressBar;


        public SectionTwoViewHolder(@NonNull View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.card_id);
            title = itemView.findViewById(R.id.textView136);
            description = itemView.findViewById(R.id.textView137);
            points = itemView.findViewById(R.id.textView138);
            actionButton = itemView.findViewById(R.id.textView139);
            rubyText = itemView.findViewById(R.id.txt_ruby);
            percentText = itemView.findViewById(R.id.textView140);
            ConstraintLayout layout =itemView.findViewById(R.id.layout);

            // The progress of 35 set here lasts only until the row is bound, when onBindViewHolder
            // sets it to the mission's scale.
            progressBar = (CircularProgressBar) itemView.findViewById(R.id.progressBar6);
            progressBar.setProgress(35);
            progressBar.setProgressWidth(10);

            progressBar.setProgressColor(context.getResources().getColor(R.color.progress));

            checkIcon = itemView.findViewById(R.id.ic_check);

        }

    }
}
