/*
 * Renders a mixed list for a challenge screen: SubMission entries become task rows and String
 * entries become numbered how-to-join steps. getItemViewType picks the row kind from each item's
 * runtime class and the joinable flag. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder class. When joinable is true, a SubMission gets the
 * progress row with a count, progress bar, tick and Go button; otherwise it gets the simpler
 * not-started row. Button taps go to ChallengeActionListener with the sub-mission's id, started
 * flag and task config.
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

public class ChallengeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the three
     * values must stay distinct.
     */
    private int TYPE_CLAIM = 1;
    private int TYPE_NOT_STARTED = 2;
    private int TYPE_HOW_TO_JOIN = 3;
    private Context context;
    private List<Object> items;
    private ChallengeActionListener listener;
    /**
     * A Boolean that is unboxed in getItemViewType and bindNotStartedHolder, so it must be
     * non-null when rows are laid out.
     */
    private Boolean joinable;
    /**
     * Not changed anywhere in the adapter, so the not-started button's visibility here depends
     * only on joinable.
     */
    private Boolean alwaysShowButton = false;
    public ChallengeAdapter(Context context,
                            List<Object> items,
                            ChallengeActionListener listener,
                            Boolean joinable) {
        this.joinable = joinable;
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // joinable is read at layout time, so changing it needs a full rebind, which setJoinable
        // performs.
        if (items.get(position) instanceof SubMission) {
            if (joinable) {
                return TYPE_CLAIM;
            } else return TYPE_NOT_STARTED;
        } else if (items.get(position) instanceof String) {
            return TYPE_HOW_TO_JOIN;
        } else {
            // Items that are neither SubMission nor String fall back to the default view type, 0.
            return super.getItemViewType(position);
        }
    }

    public interface ChallengeActionListener {
        /**
         * url receives the sub-mission's task config value.
         */
        void onChallengeAction(Integer id, Boolean started, String url);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /*****************************************************************************************
     ****************************
     * BIND VIEW HOLDERS
     ******************************
     *****************************************************************************************/

    public void bindHowToJoinHolder(HowToJoinViewHolder holder, int position) {
        // The serial number is position + 1, so the steps count from 1 only when they start the
        // list; for example, strings at positions 0 and 1 show "1." and "2.".
        String message = ((String)items.get(position)).trim();
        holder.serialText.setText((position + 1) + ".");
        holder.descText.setText(message);
    }

    private void bindNotStartedHolder(NotStartedViewHolder holder, int position) {
        holder.iconImage.setImageResource(R.drawable.task);
        // The cast relies on getItemViewType giving this row kind only to SubMission items.
        SubMission model = ((SubMission)items.get(position));
        holder.challengeText.setText(model.getDescription());

        // Shows the button only when joinable or alwaysShowButton is true; the click handler is
        // attached either way.
        if (!alwaysShowButton && !joinable) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
        }


        holder.actionButton.setOnClickListener(view -> {
            listener.onChallengeAction(model.getId(), model.getStarted(), model.getTaskConfig());
        });
    }

    public void bindProgressHolder(ProgressViewHolder holder, int position) {
        holder.countText.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.tickImage.setVisibility(View.VISIBLE);
        holder.actionButton.setVisibility(View.VISIBLE);

        holder.iconImage.setImageResource(R.drawable.task);
        // The cast relies on getItemViewType giving the progress row kind only to SubMission
        // items.
        SubMission subMission = ((SubMission)items.get(position));
        holder.challengeText.setText(subMission.getDescription());

        // Completed tasks get a disabled, greyed Go button and the yellow tick. Unfinished ones
        // get an enabled button that reports the tap, and the grey tick. Both show a count such as
        // 3/7, built from getCompletedDays and getTotalDays.
        if (subMission.getCompleted()) {
            holder.countText.setText(subMission.getCompletedDays() + "/" + subMission.getTotalDays());
            holder.actionButton.setEnabled(false);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.button_disable_text_color));
            holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#e8ecf0")));
            holder.actionButton.setText(context.getResources().getString(R.string.go));
            // getScale goes straight to setProgress, so it should fall in the ProgressBar's range,
            // which by default runs from 0 to 100.
            holder.progressBar.setProgress(subMission.getScale());
            holder.tickImage.setImageResource(R.drawable.ic_check_yellow);
        } else {
            holder.countText.setText(subMission.getCompletedDays() + "/" + subMission.getTotalDays());
            holder.actionButton.setEnabled(true);
            holder.actionButton.setOnClickListener(view -> {
                listener.onChallengeAction(subMission.getId(), subMission.getStarted(), subMission.getTaskConfig());
            });
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#017AFF")));
            holder.actionButton.setText(context.getResources().getString(R.string.go));
            holder.progressBar.setProgress(subMission.getScale());
            holder.tickImage.setImageResource(R.drawable.ic_check_grey);
        }



    }

    public void bindPlaceholderHolder(PlaceholderViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than its view type; each class corresponds to
        // one branch of onCreateViewHolder.
        if (holder instanceof ProgressViewHolder) {
            bindProgressHolder((ProgressViewHolder) holder, position);
        } else if  (holder instanceof PlaceholderViewHolder) {
            bindPlaceholderHolder((PlaceholderViewHolder) holder, position);
        } else if (holder instanceof HowToJoinViewHolder) {
            bindHowToJoinHolder((HowToJoinViewHolder) holder, position);
        } else if (holder instanceof NotStartedViewHolder) {
            bindNotStartedHolder((NotStartedViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type other than the three codes above.
        RecyclerView.ViewHolder holder = null;

        View view;
        if (viewType == TYPE_CLAIM) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.progress_detail_claim_adapter_item, parent, false);
            holder = new ProgressViewHolder(view);
        } else if (viewType == TYPE_NOT_STARTED) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.progress_detail_not_started_claim_adapter_item, parent, false);
            holder = new NotStartedViewHolder(view);
        } else if (viewType == TYPE_HOW_TO_JOIN) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_how_to_join_adapter_item_v2, parent, false);
            holder = new HowToJoinViewHolder(view);
        }

        return holder;
    }

    /**
     * Switches every SubMission row between the progress and not-started kinds;
     * notifyDataSetChanged makes the RecyclerView query view types again.
     */
    public void setJoinable(Boolean joinable) {
        this.joinable = joinable;
        this.notifyDataSetChanged();
    }

    /************************************************************************************************
     ******************************************************
     *      VIEW HOLDERS
     *******************************************************
     ***********************************************************************************************/
    public class HowToJoinViewHolder extends RecyclerView.ViewHolder {

        TextView serialText;
        TextView descText;

        public HowToJoinViewHolder(View itemView) {
            super(itemView);
            serialText = itemView.findViewById(R.id.txt_serial_number);
            descText = itemView.findViewById(R.id.txt_desc);
        }
    }

    /**
     * Holds the views of the joinable task row, each looked up once per inflated row.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;
        TextView challengeText;
        TextView countText;
        ProgressBar progressBar;
        ImageView tickImage;
        Button actionButton;

        public ProgressViewHolder(View view) {
            super(view);
            iconImage = view.findViewById(R.id.img_icon);
            challengeText = view.findViewById(R.id.txt_challenge);
            countText = view.findViewById(R.id.txt_count);
            progressBar = view.findViewById(R.id.progressBar);
            tickImage = view.findViewById(R.id.img_tick);
            actionButton = view.findViewById(R.id.btn_get);
        }
    }

    public class NotStartedViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;
        TextView challengeText;
        Button actionButton;

        public NotStartedViewHolder(View view) {
            super(view);
            iconImage = view.findViewById(R.id.img_icon);
            challengeText = view.findViewById(R.id.txt_challenge);
            actionButton = view.findViewById(R.id.btn_get);
        }
    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        protected PlaceholderViewHolder() {
            super(null);
        }
    }
}
