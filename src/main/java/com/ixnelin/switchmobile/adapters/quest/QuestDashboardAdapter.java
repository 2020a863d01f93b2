/*
 * Builds a quest dashboard list whose first row is an avatar header card and whose later rows are
 * titled sections. Each section holds a horizontal nested RecyclerView. The constructor flattens
 * the model's mission categories, then its game lists, into items. Row n (n ≥ 1) therefore shows
 * items[n − 1]. The header reads level, points, rubies, names and the avatar image from the
 * model's dashboard details. The three-state collapsed flag decides which parts of the header
 * show. Header taps reach QuestListener.onProgress with the tapped view's id. "See all" taps reach
 * onMissionUpdated or onRewardClaimed, depending on the section's type.
 */
package com.ixnelin.switchmobile.adapters.quest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.AvatarSectionFourAdapter;
import com.ixnelin.switchmobile.adapters.avatar.AvatarSectionOneAdapter;
import com.ixnelin.switchmobile.adapters.avatar.AvatarSectionThreeAdapter;
import com.ixnelin.switchmobile.adapters.avatar.AvatarSectionTwoAdapter;
import com.ixnelin.switchmobile.callbacks.QuestListener;
import com.ixnelin.switchmobile.model.quest.Missions;
import com.ixnelin.switchmobile.model.quest.PlayGameModel;
import com.ixnelin.switchmobile.model.quest.QuestDashBoardModel;

import java.util.ArrayList;
import java.util.List;

public class QuestDashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Row type for position 0 only. Every other position uses viewTypeItem.
     */
    private int viewTypeHeader = 0;
    private int viewTypeItem = 1;

    private Context context;
    private QuestDashBoardModel dashboardModel;
    /**
     * Three states are used. Null shows the full header. True hides the name, separator and
     * daily-login area. False shows them and also picks the games and missions icons.
     */
    private Boolean collapsed;
    private QuestListener listener;

    /**
     * Holds Missions and PlayGameModel objects mixed together. bindSection tells them apart with
     * instanceof, so adding another type needs a branch there.
     */
    private List<Object> items;

    public QuestDashboardAdapter(Context context, QuestDashBoardModel model, Boolean collapsed, QuestListener listener) {
        this.context = context;
        this.dashboardModel = model;
        this.collapsed = collapsed;
        this.listener = listener;
        items = new ArrayList<>();
        // Missions are added before game lists, so mission sections always appear above game
        // sections.
        items.addAll(model.getAllMissions());
        items.addAll(model.getPlayGameLists());
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. items is never consulted here, so an empty model still
        // gives a header row.
        if (position == 0)
            return viewTypeHeader;
        else
            return viewTypeItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeHeader) {
            View avatarView = LayoutInflater.from(context).inflate(R.layout.avatar_card,
                    parent, false);

            return new AvatarViewHolder(avatarView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_common_section,
                    parent, false);

            return new CategoryViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position1) {
        // Position 0 is the avatar header, so section items are shifted by one
        int position = position1 - 1;

        if (holder instanceof AvatarViewHolder) {
            AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;


            // The header receives the unshifted position, because the −1 offset only applies to
            // section rows.
            bindAvatarCard(avatarViewHolder, position1);

        } else {

            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;

            bindSection(categoryHolder, position);

        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header. For example, 3 mission categories and 2 game lists give 6
        // rows.
        return (items.size() + 1);
    }

    public class AvatarViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarImage;
        TextView avatarNameText, userNameText, levelName;

        TextView progressText;

        ProgressBar levelProgress;
        TextView levelValueText, pointsText, rubyText, gamesButton, missionsButton, subtitle;

        ConstraintLayout dailyLoginLayout;

        View separator;

        public AvatarViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.imageView19);
            levelName = itemView.findViewById(R.id.textView129);
            gamesButton = itemView.findViewById(R.id.games_btn);
            progressText = itemView.findViewById(R.id.progress);

            missionsButton = itemView.findViewById(R.id.missions);
            separator = itemView.findViewById(R.id.view14);

            subtitle = itemView.findViewById(R.id.textView135);
            levelProgress = itemView.findViewById(R.id.progressBar4);
            levelValueText = itemView.findViewById(R.id.textView126);
            pointsText = itemView.findViewById(R.id.textView127);
            rubyText = itemView.findViewById(R.id.textView128);
            userNameText = itemView.findViewById(R.id.textView130);
            avatarNameText = itemView.findViewById(R.id.textView131);
            dailyLoginLayout = itemView.findViewById(R.id.constraint_daily_login);

        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView categoryTitle, seeAllButton;

        RecyclerView itemsRecycler;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            categoryTitle = itemView.findViewById(R.id.txt_category);
            seeAllButton = itemView.findViewById(R.id.txt_see_all);
            itemsRecycler = itemView.findViewById(R.id.recycler_view);

        }
    }

    private void bindAvatarCard(AvatarViewHolder holder, int position) {

        holder.levelProgress.setProgress(dashboardModel.getQuestDashBoardDetails().getAvatarLevelPercentage());
        holder.levelValueText.setText(dashboardModel.getQuestDashBoardDetails().getAvatarLevelValue() + "/" + dashboardModel.getQuestDashBoardDetails().getAvatarLevelMaxValue());
        // Appending "" makes a String, so setText takes the text overload rather than the int
        // overload, which would treat the number as a resource id.
        holder.pointsText.setText(dashboardModel.getQuestDashBoardDetails().getPoints() + "");
        holder.rubyText.setText(dashboardModel.getQuestDashBoardDetails().getRuby() + "");
        holder.levelName.setText(dashboardModel.getQuestDashBoardDetails().getLavelName());
        holder.userNameText.setText(dashboardModel.getQuestDashBoardDetails().getAvatarUserName());

        // This first load applies centerCrop and then a circle crop. In the null and false
        // branches a second load into the same ImageView follows. Glide cancels the earlier
        // request for that target, so the later load is the one that shows.
        Glide.with(context)
                .load(dashboardModel.getQuestDashBoardDetails().getAvatarImage())
                .apply(new RequestOptions().placeholder(R.drawable.no_avatar).centerCrop().error(R.drawable.no_avatar))
                .apply(RequestOptions.circleCropTransform()).into(holder.avatarImage);

        // With no collapsed state given, the full header is shown and the games and missions icons
        // keep their layout defaults.
        if (this.collapsed == null) {
            holder.dailyLoginLayout.setVisibility(View.VISIBLE);
            holder.avatarNameText.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.VISIBLE);
            holder.avatarNameText.setText(dashboardModel.getQuestDashBoardDetails().getAvatarName());
            Glide.with(context)
                    .load(dashboardModel.getQuestDashBoardDetails().getAvatarImage())
                    .apply(new RequestOptions().placeholder(R.drawable.no_avatar)

                            .error(R.drawable.no_avatar))
                    .apply(RequestOptions.circleCropTransform()).into(holder.avatarImage);
        } else if (collapsed) {
            // In the collapsed state only these three views are hidden. The image, level, points
            // and rubies are still bound above.
            holder.avatarNameText.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
            holder.dailyLoginLayout.setVisibility(View.GONE);

        } else {

            // A new game shows the layered games icon above the label, and otherwise the plain
            // icon shows. The missions icon below follows the same rule.
            if (dashboardModel.getQuestDashBoardDetails().getNewGame()) {
                Drawable topDrawableOne = ContextCompat.getDrawable(context, R.drawable.layer_quest_games_icon);
                holder.gamesButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableOne, null, null);
            } else {
                Drawable topDrawableOne = ContextCompat.getDrawable(context, R.drawable.ic_games);
                holder.gamesButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableOne, null, null);
            }

            if (dashboardModel.getQuestDashBoardDetails().getNewMission()) {
                Drawable topDrawableTwo = ContextCompat.getDrawable(context, R.drawable.layer_quest_mission_icon);
                holder.missionsButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableTwo, null, null);
            } else {
                Drawable topDrawableTwo = ContextCompat.getDrawable(context, R.drawable.ic_mission_two);
                holder.missionsButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableTwo, null, null);
            }
            // The views are set back to VISIBLE because a holder last bound in the collapsed state
            // would still have them GONE.
            holder.dailyLoginLayout.setVisibility(View.VISIBLE);
            holder.avatarNameText.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.VISIBLE);
            holder.avatarNameText.setText(dashboardModel.getQuestDashBoardDetails().getAvatarName());
            Glide.with(context)
                    .load(dashboardModel.getQuestDashBoardDetails().getAvatarImage())
                    .apply(new RequestOptions().placeholder(R.drawable.no_avatar)

                            .error(R.drawable.no_avatar))
                    .apply(RequestOptions.circleCropTransform()).into(holder.avatarImage);

        }

        // All six header views share this adapter's single onClick, which tells them apart only by
        // view id.
        holder.gamesButton.setOnClickListener(this);
        holder.progressText.setOnClickListener(this);
        holder.missionsButton.setOnClickListener(this);
        holder.avatarImage.setOnClickListener(this);
        holder.subtitle.setOnClickListener(this);
        holder.dailyLoginLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The listener gets the raw view id. For example, a tap on games_btn passes
        // R.id.games_btn, so the caller must switch on these layout ids.
        listener.onProgress(v.getId());
    }

    private void bindSection(CategoryViewHolder holder, int position) {


        // Made visible on every bind so a recycled section row always shows it.
        holder.seeAllButton.setVisibility(View.VISIBLE);
        // A new horizontal layout manager and animator are set on each bind, replacing whatever a
        // recycled holder had.
        holder.itemsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        holder.itemsRecycler.setItemAnimator(new DefaultItemAnimator());


        // The item's runtime type decides the title, the padding and which nested adapter is
        // built.
        if (items.get(position) instanceof Missions) {

            RecyclerView.Adapter adapter;

            Missions category = (Missions) items.get(position);
            holder.categoryTitle.setText(category.getCategoryName());


            int paddingTop = holder.categoryTitle.getPaddingTop();
            int paddingBottom = holder.categoryTitle.getPaddingBottom();
            int paddingRight = holder.categoryTitle.getPaddingRight();

            // Only the left padding changes, to a dimension resource. The other three sides are
            // read back first so they are kept.
            holder.categoryTitle.setPadding((int) context.getResources().getDimension(R.dimen._4sdp), paddingTop, paddingRight, paddingBottom);

            // The category id picks the nested adapter. An id of −1 uses SectionTwo and 3 uses
            // SectionOne. Any other id, for example 5, uses SectionFour, which also receives that
            // id cast to int.
            if (category.getCategoryId() == -1) {
                adapter = new AvatarSectionTwoAdapter(context, category.getMissions(), this.collapsed, listener);
                holder.itemsRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (category.getCategoryId() == 3) {
                adapter = new AvatarSectionOneAdapter(context, category.getMissions(), this.collapsed, listener);
                holder.itemsRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new AvatarSectionFourAdapter(context, category.getMissions(), this.collapsed, listener, (int) category.getCategoryId());
                holder.itemsRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }


        } else if (items.get(position) instanceof PlayGameModel) {

            int paddingTop = holder.categoryTitle.getPaddingTop();
            int paddingBottom = holder.categoryTitle.getPaddingBottom();
            int paddingRight = holder.categoryTitle.getPaddingRight();

            // setPadding takes pixels, so game sections get a fixed 18px left inset, unlike the
            // dimension-based inset of mission sections.
            holder.categoryTitle.setPadding(18, paddingTop, paddingRight, paddingBottom);
            PlayGameModel model = (PlayGameModel) items.get(position);
            holder.categoryTitle.setText(model.getGameName());

            // Game sections get no collapsed flag, unlike the three mission adapters.
            RecyclerView.Adapter adapterThree = new AvatarSectionThreeAdapter(context, model.getGames(), listener);
            holder.itemsRecycler.setAdapter(adapterThree);
            adapterThree.notifyDataSetChanged();


        }


        // The click reads items at the bind-time position when it fires. A mission category sends
        // its id and name. A game list sends only its game id.
        holder.seeAllButton.setOnClickListener(v -> {

            if (items.get(position) instanceof Missions) {
                Missions category = (Missions) items.get(position);
                listener.onMissionUpdated(category.getCategoryId(), category.getCategoryName());
            } else if (items.get(position) instanceof PlayGameModel) {
                PlayGameModel model = (PlayGameModel) items.get(position);
                listener.onRewardClaimed(model.getGameId());
            }
        });
    }

}
