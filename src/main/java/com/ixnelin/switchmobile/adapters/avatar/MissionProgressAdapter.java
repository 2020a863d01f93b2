/*
 * Shows a mixed list in which SubMission items become task rows and String items become
 * how-to-join steps. getItemViewType picks the row type from the item's class, and for a
 * SubMission also from the claimable flag fixed at construction. onCreateViewHolder inflates a
 * matching holder, and onBindViewHolder dispatches on the holder's class to a bind method. Claim
 * rows show progress with a claim or play button, while challenge rows show the task with a play
 * button whose visibility depends on the flags. Button taps go to a MissionActionListener.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.quest.progress.SubMission;

import java.util.List;

public class MissionProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<Object> missions;
    private MissionActionListener listener;
    /**
     * These are the view type ids, and getItemViewType and onCreateViewHolder must agree on their
     * values.
     */
    private int typeClaimView = 1;
    private int typeChallengeView = 2;
    private int typeHowToJoinView = 3;
    /**
     * Starts false and is not changed anywhere in this class, so challenge button visibility rests
     * on claimable alone.
     */
    private Boolean alwaysShowButtons = false;
    private Boolean claimable;

    public MissionProgressAdapter(Context context, List<Object> missions, MissionActionListener listener, Boolean isClaimable) {
        this.claimable = isClaimable;
        this.context = context;
        this.listener = listener;
        this.missions = missions;
    }


    @Override
    public int getItemCount() {
        return missions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With claimable true every SubMission uses the claim row, and with false every one uses
        // the challenge row, so one adapter never mixes the two.
        if (missions.get(position) instanceof SubMission) {
            if (claimable) {
                return typeClaimView;
            }
            return typeChallengeView;
        } else if (missions.get(position) instanceof String) {
            return typeHowToJoinView;
        }
        // Items of any other class get the base adapter's default type, 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type, so each holder is bound by the method
        // written for its own class.
        if (holder instanceof ClaimViewHolder) {
            bindClaimItem((ClaimViewHolder) holder, position);
        } else if (holder instanceof PlaceholderViewHolder) {
            bindPlaceholderItem((PlaceholderViewHolder) holder, position);
        } else if (holder instanceof HowToJoinViewHolder) {
            bindHowToJoinItem((HowToJoinViewHolder) holder, position);
        } else if (holder instanceof ChallengeViewHolder) {
            bindChallengeItem((ChallengeViewHolder) holder, position);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeClaimView) {
            View view = LayoutInflater.from(context).inflate(R.layout.progress_detail_claim_adapter_item, parent, false);
            return new ClaimViewHolder(view);


        } else if (viewType == typeChallengeView) {
            // Challenge rows reuse the claim row layout but bind only its icon, text and button.
            View view = LayoutInflater.from(context).inflate(R.layout.progress_detail_claim_adapter_item, parent, false);
            return new ChallengeViewHolder(view);
        } else if (viewType == typeHowToJoinView) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_how_to_join_adapter_item, parent, false);
            return new HowToJoinViewHolder(view);
        }
        return null;
    }

    public void bindPlaceholderItem(@NonNull PlaceholderViewHolder holder, int position) {

    }

    public void bindHowToJoinItem(@NonNull HowToJoinViewHolder holder, int position) {
        // The serial number is cleared, so only the step text shows.
        holder.serialNumberText.setText("");
        String step = (String) missions.get(position);
        holder.descriptionText.setText(step);
    }

    public void bindClaimItem(@NonNull ClaimViewHolder holder, int position) {
        // Every view is made visible again on each bind before the state-specific setup runs.
        holder.countText.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.tickIcon.setVisibility(View.VISIBLE);
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(R.drawable.task);
        SubMission mission = (SubMission) missions.get(position);
        holder.challengeText.setText(mission.getDescription());
        // A sub-mission counts as a single step. When completed it shows "1/1", full progress and
        // a claim button that passes the whole SubMission; otherwise it shows "0/1", empty
        // progress and a play button.
        if (mission.getCompleted()) {
            holder.countText.setText("1/1");
            holder.actionButton.setEnabled(true);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fda701")));
            holder.actionButton.setText(context.getResources().getString(R.string.claim));
            holder.progressBar.setProgress(100);
            holder.tickIcon.setImageResource(R.drawable.ic_check_yellow);
            holder.actionButton.setOnClickListener(view -> listener.onClaimClicked(mission));
        } else {
            holder.countText.setText("0/1");
            holder.actionButton.setEnabled(true);
            // Play sends the id, the started flag and the task config rather than the model,
            // matching the onPlayClicked signature.
            holder.actionButton.setOnClickListener(view -> listener.onPlayClicked(mission.getId(), mission.getStarted(), mission.getTaskConfig()));
            holder.actionButton.setText(context.getResources().getString(R.string.play));
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#017AFF")));
            holder.progressBar.setProgress(0);
            holder.tickIcon.setImageResource(R.drawable.ic_check_grey);
        }
    }


    private void bindChallengeItem(@NonNull ChallengeViewHolder holder, int position) {
        holder.icon.setImageResource(R.drawable.task);
        SubMission mission = (SubMission) missions.get(position);
        holder.challengeText.setText(mission.getDescription());
        // Challenge rows exist only when claimable is false, and alwaysShowButtons stays false in
        // this class, so here the button ends up hidden even though the listener is still
        // attached.
        if (alwaysShowButtons || claimable) {
            holder.actionButton.setVisibility(View.VISIBLE);
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }
        holder.actionButton.setOnClickListener(view -> listener.onPlayClicked(mission.getId(), mission.getStarted(), mission.getTaskConfig()));
    }

    public class HowToJoinViewHolder extends RecyclerView.ViewHolder {
        TextView serialNumberText, descriptionText;

        public HowToJoinViewHolder(@NonNull View itemView) {
            super(itemView);
            serialNumberText = itemView.findViewById(R.id.txt_serial_number);
            descriptionText = itemView.findViewById(R.id.txt_desc);
        }
    }


    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        protected PlaceholderViewHolder() {
            super(null);
        }
    }

    public class ClaimViewHolder extends RecyclerView.ViewHolder {
        ImageView icon, tickIcon;
        TextView challengeText, countText;
        ProgressBar progressBar;
        Button actionButton;

        public ClaimViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            challengeText = itemView.findViewById(R.id.txt_challenge);
            countText = itemView.findViewById(R.id.txt_count);
            progressBar = itemView.findViewById(R.id.progressBar);
            tickIcon = itemView.findViewById(R.id.img_tick);
            actionButton = itemView.findViewById(R.id.btn_get);
        }
    }

    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView challengeText;
        Button actionButton;

        public ChallengeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            challengeText = itemView.findViewById(R.id.txt_challenge);
            actionButton = itemView.findViewById(R.id.btn_get);
        }
    }

    public interface MissionActionListener {
        void onClaimClicked(SubMission mission);

        /**
         * Receives the sub-mission's id, whether it was started, and its task config string.
         */
        void onPlayClicked(Integer questid, Boolean startStatus, String taskConfig);

    }
}
