/*
 * Shows the missions of one MissionCategoryModel, using a single row style for the whole list
 * chosen by the category id: id 2 gives banner cards, id 3 gives avatar rows, and any other id
 * gives mission card rows. onCreateViewHolder inflates the layout for the type, and
 * onBindViewHolder routes by holder class to bindCard, bindRow or bindAvatar. Each of these fills
 * the title, description and reward counts, sets the card margins and sets the button from the
 * claim state. Each also installs click handlers that send a MissionModel holding the mission id
 * to the QuestListener for an unclaimed mission; clicks on a claimed mission do nothing.
 */
package com.ixnelin.switchmobile.adapters.mission;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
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
import com.ixnelin.switchmobile.adapters.mission.banner.BannerViewHolder;
import com.ixnelin.switchmobile.adapters.mission.banner.MissionCardViewHolder;
import com.ixnelin.switchmobile.callbacks.QuestListener;
import com.ixnelin.switchmobile.model.missions.MissionCategoryModel;
import com.ixnelin.switchmobile.model.missions.MissionsModel;
import com.ixnelin.switchmobile.model.quest.MissionModel;

public class MissionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * The category supplies the row count and every row's data, and its id sets the single view
     * type used for all rows; every bind and click handler indexes its missions list.
     */
    MissionCategoryModel category;
    /**
     * Receives onMissionSelected from the click handlers of unclaimed missions in all three row
     * styles.
     */
    private QuestListener listener;

    public MissionsAdapter(Context context, MissionCategoryModel category, QuestListener listener) {
        this.context = context;
        this.category = category;
        this.listener = listener;

    }


    @Override
    public int getItemCount() {

        // One row per mission; a category with no missions shows nothing.
        return category.getMissionsList().size();

    }

    @Override

    public int getItemViewType(int position) {
        // The result does not depend on position: category id 2 maps to type 3, id 3 maps to type
        // 5, and any other id, such as 7, maps to type 2.
        if(category.getCategoryId()==2){
            return 3;
        }
         else
             if(category.getCategoryId()==3){
                return 5;
            }
        else{

            return 2;
        }

    }


    /**
     * Fills a banner holder. It loads the image with Glide, showing the placeholder drawable while
     * loading and when the load fails. It then shows non-zero reward counts, applies the margins,
     * shows the divider on the first row only, and sets the button text and tint from the claim
     * state.
     */
    private void bindCard(BannerViewHolder holder, final int position) {


        Glide.with(context).load(category.getMissionsList().get(position).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image)).into(holder.bannerImage);




        Resources res = context.getResources();
        // getDimension returns pixels as a float, and the cast drops the fraction, so 13.5 px
        // becomes 13.
        int offsetBottomInPx = (int) context.getResources().getDimension(R.dimen._7sdp);

        // apply horizontal Left Margin to 24dp
        int offsetLeftInPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24,
                res.getDisplayMetrics()));

        // apply horizontal Right Margin to 24dp
        int offsetRightInPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24,
                res.getDisplayMetrics()));
        int offsetStartInPx = (int) context.getResources().getDimension(R.dimen._21sdp);


        // A zero ruby count hides the text; otherwise the count gets a plus prefix, so 5 shows as
        // +5. Both branches set visibility, because a recycled holder may have been hidden by an
        // earlier row.
        if (category.getMissionsList().get(position).getRuby()==0) {
            holder.rubyText.setVisibility(View.GONE);
        } else {
            holder.rubyText.setText("+" + category.getMissionsList().get(position).getRuby());
            holder.rubyText.setVisibility(View.VISIBLE);
        }

        // Points follow the same rule: 0 hides the view and 20 shows +20.
        if (category.getMissionsList().get(position).getPoints()==0) {
            holder.pointsText.setVisibility(View.GONE);
        } else {
            holder.pointsText.setText("+" + category.getMissionsList().get(position).getPoints());
            holder.pointsText.setVisibility(View.VISIBLE);
        }
        // Copying the card's current layout params keeps its width and height while the margins
        // are replaced: 24dp left and right, none on top, and the _7sdp dimension below.
        // applyDimension scales dp by screen density, so 24dp becomes 48px at density 2.0 before
        // rounding.
        FrameLayout.LayoutParams newLayoutParam = new FrameLayout.LayoutParams(holder.cardView.getLayoutParams());
        newLayoutParam.setMargins(offsetLeftInPx, 0, offsetRightInPx, offsetBottomInPx);

        // Only the first banner gets the divider; setting it back to gone for other positions
        // clears it on recycled holders.
        if (position == 0) {

            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        holder.purchasedText.setVisibility(View.GONE);

        holder.cardView.setLayoutParams(newLayoutParam);
        // Elevation is set to zero on every bind, which removes any shadow the layout gives the
        // container.
        holder.bannerContainer.setElevation(0);
        holder.titleText.setText(category.getMissionsList().get(position).getMissionName());
        holder.descText.setText(category.getMissionsList().get(position).getDescription());




        // The handler reads getAdapterPosition at click time rather than the bound position, so it
        // acts on the mission now in that row. It returns on NO_POSITION, which the holder reports
        // while unbound or pending an update, because that value would fail as a list index.
        // Whether or not scale is 100, an unclaimed mission sends the same MissionModel, with its
        // id cast to int.
        holder.button.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;


            if(category.getMissionsList().get(holder.getAdapterPosition()).getClaimed()){
                //Do nothing
            }
            else{
                if(category.getMissionsList().get(holder.getAdapterPosition()).getScale() == 100) {

                    MissionModel model = new MissionModel();
                    model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                    listener.onMissionSelected(model);

                }
                else {

                    MissionModel model = new MissionModel();
                    model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                    listener.onMissionSelected(model);
                }

            }

        });



        // Tapping the card follows the same rules as the button: a claimed mission is ignored, and
        // any other mission sends its id to the listener.
        holder.cardView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;


            if(category.getMissionsList().get(holder.getAdapterPosition()).getClaimed()){
                //Do nothing
            }
            else{
                if(category.getMissionsList().get(holder.getAdapterPosition()).getScale() == 100) {

                    MissionModel model = new MissionModel();
                    model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                    listener.onMissionSelected(model);

                }
                else {

                    MissionModel model = new MissionModel();
                    model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                    listener.onMissionSelected(model);
                }
            }

        });

        // A claimed mission shows the check and hides the button. Otherwise a scale of 100 shows
        // the claim label in white, and any other scale, such as 60, shows the play label in the
        // border color. Each branch sets visibility, text, color and tint, so a recycled button
        // keeps nothing from another state.
        if (category.getMissionsList().get(position).getClaimed()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.button.setVisibility(View.GONE);
        } else {
            if(category.getMissionsList().get(position).getScale() == 100) {
                holder.checkIcon.setVisibility(View.GONE);
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText(context.getResources().getString(R.string.btn_claims));
                holder.button.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fda701")));
            }
            else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setText(context.getResources().getString(R.string.play));
                holder.button.setTextColor(context.getResources().getColor(R.color.colorBorderButton));
                holder.button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f0f5fc")));
            }
        }






    }



    /**
     * Fills a mission card row: the title, the image via Glide with the placeholder for loading
     * and errors, non-zero reward counts, the description, position-based margins, the click
     * handlers, and the claim state, which also drives the grey overlay image.
     */
    private void bindRow(MissionCardViewHolder holder, final int position) {


        holder.titleText.setText(category.getMissionsList().get(position).getMissionName());
        Glide.with(context).load(category.getMissionsList().get(position).getImage())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image)).into(holder.backgroundImage);


        // Points and ruby counts follow the banner rule: 0 hides the text and a positive count
        // shows it with a plus sign.
        if (category.getMissionsList().get(position).getPoints()==0) {
            holder.pointsText.setVisibility(View.GONE);
        } else {
            holder.pointsText.setText("+" + category.getMissionsList().get(position).getPoints());
            holder.pointsText.setVisibility(View.VISIBLE);
        }

        if (category.getMissionsList().get(position).getRuby()==0) {
            holder.rubyText.setVisibility(View.GONE);
        } else {
            holder.rubyText.setText("+" + category.getMissionsList().get(position).getRuby());
            holder.rubyText.setVisibility(View.VISIBLE);
        }
        holder.descText.setText(category.getMissionsList().get(position).getDescription());

        Resources resources = context.getResources();

        // The right margin defaults to 12dp; only the last row changes it to 24dp.
        int horizontalOffsetRight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12,
                resources.getDisplayMetrics()));

        // apply horizontal Left Margin to 24dp
        int horizontalOffsetLeft = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24,
                resources.getDisplayMetrics()));

        // apply horizontal Bottom Margin to 18dp
        int verticalOffsetBottom = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                18,
                resources.getDisplayMetrics()));

        FrameLayout.LayoutParams newLayoutParam = new FrameLayout.LayoutParams(holder.cardView.getLayoutParams());

        // Margins depend on position, and the bottom is always 18dp. The first row gets 24dp left
        // and 12dp right, the last gets 0 left and 24dp right, and middle rows get 0 left and 12dp
        // right. In a list of three, position 0 takes the first form, position 2 the second and
        // position 1 the third; in a list of one, position 0 takes the first branch and keeps the
        // 12dp right margin.
        if (position == 0) {

            // first item in list view
            newLayoutParam.setMargins(horizontalOffsetLeft, 0, horizontalOffsetRight, verticalOffsetBottom);
            holder.cardView.setLayoutParams(newLayoutParam);

        } else if (position == category.getMissionsList().size() - 1) {

            // last item in list view
            horizontalOffsetLeft = 0;

            horizontalOffsetRight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    24,
                    resources.getDisplayMetrics()));
            newLayoutParam.setMargins(horizontalOffsetLeft, 0, horizontalOffsetRight, verticalOffsetBottom);
            holder.cardView.setLayoutParams(newLayoutParam);

        } else {

            // middle items
            horizontalOffsetLeft = 0;

            newLayoutParam.setMargins(horizontalOffsetLeft, 0, horizontalOffsetRight, verticalOffsetBottom);
            holder.cardView.setLayoutParams(newLayoutParam);

        }


        // Same click rule as the banner: the current adapter position is checked against
        // NO_POSITION, claimed missions are ignored, and any other mission, at any scale, is sent
        // to the listener by id.
        holder.button.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

            if(category.getMissionsList().get(holder.getAdapterPosition()).getClaimed()){
              //Do nothing
            }
            else{
            if(category.getMissionsList().get(holder.getAdapterPosition()).getScale() == 100) {

                MissionModel model = new MissionModel();
                model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                listener.onMissionSelected(model);

            }
            else {

                MissionModel model = new MissionModel();
                model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                listener.onMissionSelected(model);
            }

        }});



        // Card taps behave exactly like the button.
        holder.cardView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;


            if(category.getMissionsList().get(holder.getAdapterPosition()).getClaimed()){
                //Do nothing
            }
            else{
                if(category.getMissionsList().get(holder.getAdapterPosition()).getScale() == 100) {

                    MissionModel model = new MissionModel();
                    model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                    listener.onMissionSelected(model);

                }
                else {

                    MissionModel model = new MissionModel();
                    model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                    listener.onMissionSelected(model);
                }
            }

        });



        // The grey overlay shows for claimed missions and for those at scale 100, and is hidden
        // only while a mission is still to be played; claimed rows hide the button entirely.
        if (category.getMissionsList().get(position).getClaimed()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.greyImage.setVisibility(View.VISIBLE);
            holder.button.setVisibility(View.GONE);
        } else {
            if(category.getMissionsList().get(position).getScale() == 100) {
                holder.checkIcon.setVisibility(View.GONE);
                holder.button.setVisibility(View.VISIBLE);
                holder.greyImage.setVisibility(View.VISIBLE);
                holder.button.setText(context.getResources().getString(R.string.btn_claims));
                holder.button.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#fda701")));
            }
            else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.button.setVisibility(View.VISIBLE);
                holder.greyImage.setVisibility(View.GONE);
                holder.button.setText(context.getResources().getString(R.string.play));
                holder.button.setTextColor(context.getResources().getColor(R.color.colorBorderButton));
                holder.button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#f0f5fc")));
            }
        }


    }



    /**
     * Fills an avatar row. Unlike the other binds, it shows points without a plus sign, shows them
     * even when zero, and bases the button on getStarted rather than on scale.
     */
    public void bindAvatar(AvatarRowHolder holder, final int position) {

        holder.titleView.setText(category.getMissionsList().get(position).getMissionName());
        holder.descView.setText(category.getMissionsList().get(position).getDescription());

        // Appending an empty string turns the number into text, so setText shows the digits
        // instead of taking the number as a string resource id.
        holder.pointsView.setText(category.getMissionsList().get(position).getPoints() + "");

        Resources resources = context.getResources();

        // apply horizontal Left Margin to 24dp
        int horizontalOffsetLeft = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24,
                resources.getDisplayMetrics()));

        // apply horizontal Bottom Margin to 10dp
        int verticalOffsetBottom = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10,
                resources.getDisplayMetrics()));


        // Every row except the last gets a right margin of -8dp, and the last gets 24dp instead.
        // With four missions, positions 0 to 2 use -8dp and position 3 uses 24dp, all with 24dp
        // left and 10dp bottom.
        int horizontalOffsetRightDef = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                -8,
                resources.getDisplayMetrics()));

        // if last row
        if (position == category.getMissionsList().size() - 1) {
            horizontalOffsetRightDef = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics()));
        }

        FrameLayout.LayoutParams newLayoutParam = new FrameLayout.LayoutParams(holder.cardView.getLayoutParams());

        newLayoutParam.setMargins(horizontalOffsetLeft, 0, horizontalOffsetRightDef, verticalOffsetBottom);
        holder.cardView.setLayoutParams(newLayoutParam);



        // A claimed mission hides the button and shows the check. A started mission shows the
        // claim label in white, and one not yet started shows the play label with its own tint
        // value, which differs from the one the other binds use for play.
        if (category.getMissionsList().get(position).getClaimed()) {
            holder.actionButton.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            if (category.getMissionsList().get(position).getStarted()) {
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

        // The handler checks the current position, ignores claimed missions, and sends every other
        // mission's id to the listener, whether the mission is started or not.
        holder.actionButton.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;


            if(category.getMissionsList().get(holder.getAdapterPosition()).getClaimed()){
                //Do nothing
            }
            else{
                if(category.getMissionsList().get(holder.getAdapterPosition()).getStarted()) {

                    MissionModel model = new MissionModel();
                    model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                    listener.onMissionSelected(model);

                }
                else {

                    MissionModel model = new MissionModel();
                    model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                    listener.onMissionSelected(model);
                }

            }

        });



        // Card taps follow the same rule as the action button.
        holder.cardView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;


            if(category.getMissionsList().get(holder.getAdapterPosition()).getClaimed()){
                //Do nothing
            }
            else{
                if(category.getMissionsList().get(holder.getAdapterPosition()).getStarted()) {

                    MissionModel model = new MissionModel();
                    model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                    listener.onMissionSelected(model);

                }
                else {

                    MissionModel model = new MissionModel();
                    model.setId((int) category.getMissionsList().get(holder.getAdapterPosition()).getMissionId());
                    listener.onMissionSelected(model);
                }
            }

        });


    }


    /**
     * Dispatch goes by holder class, not by view type; any holder that is neither a banner nor an
     * avatar row is cast to MissionCardViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BannerViewHolder) {
            bindCard((BannerViewHolder) holder, position);

        } else if (holder instanceof AvatarRowHolder) {
            bindAvatar((AvatarRowHolder) holder, position);
        } else {

            bindRow((MissionCardViewHolder) holder, position);

        }


    }


    /**
     * getItemViewType only returns 2, 3 or 5, so each of this adapter's types inflates its own
     * layout and never reaches the default branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {

            case 2:
                // View to be returned
                view = LayoutInflater.from(context).inflate(R.layout.missions_dashboard_row, parent, false);
                return new MissionCardViewHolder(view);

            case 3:
                // View to be returned
                view = LayoutInflater.from(context).inflate(R.layout.game_section4, parent, false);
                return new BannerViewHolder(view);

            case 5:
                // View to be returned
                view = LayoutInflater.from(context).inflate(R.layout.avater_section_one_row, parent, false);
                return new AvatarRowHolder(view);

            default:
                return null;
        }
    }


    /**
     * Looks up the avatar row's views once at creation; the action button is a TextView used as a
     * button, and cardView is the view whose margins bindAvatar replaces.
     */
    public class AvatarRowHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descView;
        TextView pointsView;
        TextView actionButton;
        ImageView checkIcon;
        CardView cardView;

        public AvatarRowHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView136);
            descView = itemView.findViewById(R.id.textView137);
            pointsView = itemView.findViewById(R.id.textView138);
            actionButton = itemView.findViewById(R.id.textView139);


            cardView = itemView.findViewById(R.id.cardview_layout);
            checkIcon = itemView.findViewById(R.id.ic_check);

        }
    }
}
