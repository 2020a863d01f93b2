/*
 * Renders missions as cards showing name, description, point and ruby rewards, and a background
 * image loaded with Glide. The locked flag picks one of three paths in onBindViewHolder: true
 * overlays a lock drawable, false wires click handlers and picks claimed, claim or play styling,
 * and null only clears the foreground. Taps on an unclaimed mission copy the adapter's categoryId
 * into the MissionModel before handing it to QuestListener.onMissionSelected, so the receiver
 * knows which category it came from. Card margins depend on whether the row is first, last or in
 * between.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.QuestListener;
import com.ixnelin.switchmobile.model.quest.MissionModel;

import java.util.List;

public class AvatarSectionFourAdapter extends RecyclerView.Adapter<AvatarSectionFourAdapter.SectionFourViewHolder> {


    private Context context;
    private List<MissionModel> missions;
    /**
     * Tri-state flag: null, true and false each lead to a different branch when a row is bound.
     */
    private Boolean locked;
    /**
     * Written into every mission passed to the callback.
     */
    private Integer categoryId;
    private QuestListener  callback;

    public AvatarSectionFourAdapter(Context context, List<MissionModel> missions, Boolean locked, QuestListener callback, Integer categoryId) {
        this.context = context;
        this.missions = missions;
        this.locked = locked;
        this.callback = callback;
        this.categoryId = categoryId;
    }

    @NonNull
    @Override
    public AvatarSectionFourAdapter.SectionFourViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.avatar_section_four_row, parent, false);
        return new AvatarSectionFourAdapter.SectionFourViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarSectionFourAdapter.SectionFourViewHolder holder, int position) {

        holder.title.setText(missions.get(position).getName());
        holder.description.setText(missions.get(position).getDescription());
        holder.points.setText("+" + missions.get(position).getPoints());
        holder.rubyText.setText("+" + missions.get(position).getRuby());

        // A zero reward hides its label instead of showing "+0"; for example points 0 and ruby 5
        // leaves only the ruby label, reading "+5".
        if (missions.get(position).getPoints() == 0) {
            holder.points.setVisibility(View.GONE);

        } else {
            holder.points.setVisibility(View.VISIBLE);
            holder.points.setText("+" + missions.get(position).getPoints());
        }

        if (missions.get(position).getRuby() == 0) {
            holder.rubyText.setVisibility(View.GONE);

        } else {
            holder.rubyText.setVisibility(View.VISIBLE);
            holder.rubyText.setText("+" + missions.get(position).getRuby());
        }

        context.getResources();

        // Margins are read from dimension resources and converted to whole pixels; the branch
        // below decides which of them each card gets.
        int strikeRight = (int) context.getResources().getDimension(R.dimen._9sdp);
        int strikeLeft = (int) context.getResources().getDimension(R.dimen._21sdp);
        int strikeBottom = (int) context.getResources().getDimension(R.dimen._16sdp);

        FrameLayout.LayoutParams strikeparams;
        strikeparams = new FrameLayout.LayoutParams(holder.cardLayout.getLayoutParams());

        // Worked example with three missions: position 0 gets left _21sdp and right _9sdp,
        // position 1 gets left 0 and right _9sdp, position 2 gets left 0 and right _21sdp. With a
        // single mission the first branch wins, so that card gets right _9sdp. New LayoutParams
        // copied from the current ones are set on every bind because rows are recycled.
        if (position == 0) {
            strikeparams.setMargins(strikeLeft, 0, strikeRight, strikeBottom);
            holder.cardLayout.setLayoutParams(strikeparams);
        } else if (position == this.getItemCount() - 1) {
            strikeLeft = 0;
            strikeRight = (int) context.getResources().getDimension(R.dimen._21sdp);

            strikeparams.setMargins(strikeLeft, 0, strikeRight, strikeBottom);
            holder.cardLayout.setLayoutParams(strikeparams);

        } else {
            strikeLeft = 0;
            strikeRight = (int) context.getResources().getDimension(R.dimen._9sdp);

            strikeparams.setMargins(strikeLeft, 0, strikeRight, strikeBottom);
            holder.cardLayout.setLayoutParams(strikeparams);

        }


        // The placeholder shows while loading and again if loading fails; dontAnimate stops Glide
        // fading the image in.
        Glide.with(context)
                .load(missions.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_image)
                        .dontAnimate()
                        .error(R.drawable.placeholder_image))
                .into(holder.backgroundImage);

        // Testing for null first avoids unboxing a null Boolean, which would throw
        // NullPointerException.
        if (locked != null && locked)  {
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.layer_quest_lock);
            holder.cardLayout.setForeground(drawable);
        } else if (locked != null){

            // The handler reads getAdapterPosition when tapped, not the bound position, so it
            // follows later inserts and removals; NO_POSITION means the row has no current adapter
            // position, so the tap is ignored. A claimed mission does nothing; otherwise, whether
            // or not scale has reached 100, the mission gets categoryId and goes to
            // onMissionSelected.
            holder.actionButton.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (!missions.get(holder.getAdapterPosition()).getClaimed()) {
                    if (missions.get(holder.getAdapterPosition()).getScale() == 100) {
                        missions.get(holder.getAdapterPosition()).setCategoryId(categoryId);
                        callback.onMissionSelected(missions.get(holder.getAdapterPosition()));
                    } else {
                        missions.get(holder.getAdapterPosition()).setCategoryId(categoryId);
                        callback.onMissionSelected(missions.get(holder.getAdapterPosition()));
                    }
                }

            });

            // Card taps follow the same rule as the action button.
            holder.cardLayout.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (!missions.get(holder.getAdapterPosition()).getClaimed()) {
                    if (missions.get(holder.getAdapterPosition()).getScale() == 100) {
                        missions.get(holder.getAdapterPosition()).setCategoryId(categoryId);
                        callback.onMissionSelected(missions.get(holder.getAdapterPosition()));
                    } else {
                        missions.get(holder.getAdapterPosition()).setCategoryId(categoryId);
                        callback.onMissionSelected(missions.get(holder.getAdapterPosition()));
                    }
                }
            });

            // Clears any lock overlay a recycled card kept from an earlier bind.
            holder.cardLayout.setForeground(null);
                // State is chosen in order: claimed shows the check icon and grey overlay and
                // hides the button; scale 100 shows the orange claim button over the grey overlay;
                // anything else shows the light play button with no overlay. For example an
                // unclaimed mission at scale 40 gets the play button.
                if (missions.get(position).getClaimed()) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.greyImage.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (missions.get(position).getScale() == 100) {

                    holder.checkIcon.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.greyImage.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(context.getResources().getString(R.string.btn_claims));
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fda701")));
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.greyImage.setVisibility(View.GONE);
                    holder.actionButton.setText(context.getResources().getString(R.string.play));
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.colorBorderButton));
                    holder.actionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#eaf4ff")));
                }

        }else {
            // With a null locked flag only the overlay is cleared; no click listeners are set in
            // this bind.
            holder.cardLayout.setForeground(null);
        }
    }

    @Override
    public int getItemCount() {
        return missions.size();
    }

    public class SectionFourViewHolder extends RecyclerView.ViewHolder {

        TextView title, description, actionButton, points, rubyText;
        CardView cardLayout;
        ImageView backgroundImage, greyImage, checkIcon;


        public SectionFourViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.txt_title);
            description = itemView.findViewById(R.id.txt_desc);
            points = itemView.findViewById(R.id.txt_points);
            actionButton = itemView.findViewById(R.id.btn_main);
            rubyText = itemView.findViewById(R.id.txt_ruby);
            cardLayout = itemView.findViewById(R.id.cardview_layout);
            backgroundImage = itemView.findViewById(R.id.image_background);
            greyImage = itemView.findViewById(R.id.image_grey);
            checkIcon =  itemView.findViewById(R.id.ic_check);
        }

    }
}
