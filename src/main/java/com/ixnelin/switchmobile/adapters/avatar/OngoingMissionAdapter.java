/*
 * Lists a user's missions with title, description, completed/total sub-missions, point and ruby
 * rewards, and a circular progress ring. The completion percentage drives the ring, the percent
 * label, and the action button's text and colours. The action button and the card send the mission
 * to two separate OngoingMissionListener callbacks: one for claiming or continuing and one for
 * details.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.quest.progress.UserMissionsModel;
import com.ixnelin.switchmobile.utills.CircularProgressBar;

import java.util.List;

public class OngoingMissionAdapter extends RecyclerView.Adapter<OngoingMissionAdapter.OngoingMissionViewHolder> {

    private Context context;
    private List<UserMissionsModel> missions;
    private OngoingMissionAdapter.OngoingMissionListener listener;

    public OngoingMissionAdapter(Context context, List<UserMissionsModel> missions, OngoingMissionListener listener) {
        this.context = context;
        this.missions = missions;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull OngoingMissionAdapter.OngoingMissionViewHolder holder, int position) {
        holder.titleText.setText(missions.get(position).getMissionName());
        holder.descriptionText.setText(missions.get(position).getDescription());
        // Shows completed over total, so 2 of 4 sub-missions reads "2/4".
        holder.stepsText.setText(missions.get(position).getCompletedSubmission() + "/" + missions.get(position).getSubMissionCount());
        if (missions != null) {
            // A reward of 0 hides its label, while a nonzero reward shows it with a plus sign,
            // such as "+50".
            if (missions.get(position).getPoints() != 0) {
                holder.pointsText.setText("+" + missions.get(position).getPoints());
                holder.pointsText.setVisibility(View.VISIBLE);
            } else {
                holder.pointsText.setVisibility(View.GONE);
            }
        } else {
            holder.pointsText.setVisibility(View.GONE);
        }

        if (missions != null) {
            if (missions.get(position).getRuby() != 0) {
                holder.rubyText.setText("+" + missions.get(position).getRuby());
                holder.rubyText.setVisibility(View.VISIBLE);
            } else {
                holder.rubyText.setVisibility(View.GONE);
            }
        } else {
            holder.rubyText.setVisibility(View.GONE);
        }

        // The trailing space is part of the label text, as in "40% ".
        holder.percentText.setText(missions.get(position).getSubmissionComPletePercentage() + "% ");
        holder.progressCircle.setProgress(missions.get(position).getSubmissionComPletePercentage());

        // Exactly 100 shows the claims button and 1 to 99 show continue. Anything else, including
        // 0, falls through to play.
        if (missions.get(position).getSubmissionComPletePercentage() == 100) {
            holder.actionButton.setText(context.getResources().getString(R.string.btn_claims));
            holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fda701")));
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else if (missions.get(position).getSubmissionComPletePercentage() > 0 && missions.get(position).getSubmissionComPletePercentage() < 100) {
            holder.actionButton.setText(context.getResources().getString(R.string.txt_continue));
            holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#eaf4ff")));
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorBorderButton));
        } else {
            holder.actionButton.setText(context.getResources().getString(R.string.play));
            holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#eaf4ff")));
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorBorderButton));
        }

        // Both lambdas capture the position at bind time, and the button and the card route to
        // different callbacks.
        holder.actionButton.setOnClickListener(view -> listener.onClaimClicked(missions.get(position)));
        holder.cardView.setOnClickListener(view -> listener.onDetailsClicked(missions.get(position)));
    }

    @NonNull
    @Override
    public OngoingMissionAdapter.OngoingMissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_progress_on_going_mission_adapter, parent, false);
        return new OngoingMissionAdapter.OngoingMissionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return missions.size();
    }

    public class OngoingMissionViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView titleText, descriptionText, stepsText, pointsText, rubyText, percentText;
        Button actionButton;
        CircularProgressBar progressCircle;

        public OngoingMissionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.textView136);
            cardView = itemView.findViewById(R.id.card_id);
            descriptionText = itemView.findViewById(R.id.textView137);
            stepsText = itemView.findViewById(R.id.steps);
            pointsText = itemView.findViewById(R.id.textView138);
            rubyText = itemView.findViewById(R.id.txt_ruby);
            percentText = itemView.findViewById(R.id.textView140);
            actionButton = itemView.findViewById(R.id.textView139);
            progressCircle = itemView.findViewById(R.id.progressBar6);
            progressCircle = itemView.findViewById(R.id.progressBar6);
            // These set the ring's initial value, width and colour, and each bind later replaces
            // the progress with the mission's percentage.
            progressCircle.setProgress(35);
            progressCircle.setProgressWidth(15);
            progressCircle.setProgressColor(context.getResources().getColor(R.color.progress));
        }
    }

    /**
     * onClaimClicked fires from the action button whatever its label says, so the receiver must
     * tell claim, continue and play apart from the model.
     */
    public interface OngoingMissionListener {
        void onClaimClicked(UserMissionsModel model);

        void onDetailsClicked(UserMissionsModel model);
    }
}
