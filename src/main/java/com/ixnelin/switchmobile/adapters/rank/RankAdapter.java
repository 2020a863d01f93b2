/*
 * Shows a ranking list in a RecyclerView, one row per RankModel. onCreateViewHolder inflates a row
 * and wraps it in a RankViewHolder, and onBindViewHolder hands that holder to bindRow. bindRow
 * fills in the rank, name and value, sets a highlight background, shows a medal for the top three
 * and loads the avatar with Glide. It also puts an icon before the value, chosen by rankType. The
 * icon drawables are adapter fields, but they are loaded in the holder constructor, so they only
 * exist once at least one holder has been created.
 */
package com.ixnelin.switchmobile.adapters.rank;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.game.rankdetails.RankModel;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RankModel> rankList;
    /**
     * Holds the row most recently inflated by onCreateViewHolder; bindRow takes Glide's context
     * from it, so it must be set before the first bind.
     */
    private View rowView;
    Drawable copyDrawable;
    private Integer rankType;
    /**
     * Shared by every row and reassigned each time a RankViewHolder is constructed; bindRow picks
     * one of them by rankType.
     */
    Drawable coinDrawable, rubyDrawable, referralDrawable;

    /**
     * Caches the row's child views so bindRow does not look them up again on each bind.
     */
    private class RankViewHolder extends RecyclerView.ViewHolder {
        private TextView rankText, nameText, pointsText;
        private ImageView avatarImage;
        private ImageView medalImage;
        ConstraintLayout rowLayout;

        public RankViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.parent_layout);
            rankText = view.findViewById(R.id.txt_rank);
            nameText = view.findViewById(R.id.txt_rank_holder_name);
            pointsText = view.findViewById(R.id.txt_points);
            medalImage = view.findViewById(R.id.img_medal);
            avatarImage = view.findViewById(R.id.img_avatar_icon);


            // These assignments write the outer adapter's fields, not holder fields, so each new
            // holder reloads the same icons for all rows.
            coinDrawable = androidx.core.content.ContextCompat.getDrawable(view.getContext(), R.drawable.ic_coin);
            rubyDrawable = androidx.core.content.ContextCompat.getDrawable(view.getContext(), R.drawable.ic_ruby);
            referralDrawable = androidx.core.content.ContextCompat.getDrawable(view.getContext(), R.drawable.ic_referal_code_rank);
            copyDrawable = androidx.core.content.ContextCompat.getDrawable(view.getContext(), R.drawable.profile_copy_2);
        }
    }

    public RankAdapter(Context context, List<RankModel> rankList, Integer rankType) {
        this.rankType = rankType;
        this.context = context;
        this.rankList = rankList;
    }

    /**
     * Every view property set here is set in both branches of its condition, so a recycled holder
     * does not keep the previous row's background or medal.
     */
    public void bindRow(RankViewHolder holder, final int position) {


        // The rank is followed by a period, so rank 3 shows as "3.".
        holder.rankText.setText(rankList.get(position).getRank() + ".");
        // Concatenating with "" turns the value into its String form before setText.
        holder.nameText.setText("" + rankList.get(position).getUserName());
        holder.pointsText.setText("" + rankList.get(position).getValue());

        // Rows whose mdn flag is true get the edit_background colour; all others are reset to
        // white.
        if (rankList.get(position).getMdnFlag()){
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.edit_background));
        } else{
            holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        // Ranks 1, 2 and 3 show gold, silver and bronze medals; any other rank hides the medal
        // with GONE, so it takes no space.
        if (rankList.get(position).getRank() == 1) {
            holder.medalImage.setVisibility(View.VISIBLE);
            holder.medalImage.setImageResource(R.drawable.ic_medal_gold);
        } else if (rankList.get(position).getRank() == 2) {
            holder.medalImage.setVisibility(View.VISIBLE);
            holder.medalImage.setImageResource(R.drawable.ic_medal_silver);
        } else if (rankList.get(position).getRank() == 3) {
            holder.medalImage.setVisibility(View.VISIBLE);
            holder.medalImage.setImageResource(R.drawable.ic_medal_bronze);
        } else {
            holder.medalImage.setVisibility(View.GONE);
        }

        // The placeholder shows while the image loads and the same image is used on error, so the
        // avatar is never left blank.
        com.bumptech.glide.Glide.with(rowView.getContext())
                .load(rankList.get(position).getImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_profile_user)
                        .error(R.drawable.ic_profile_user))
                .into(holder.avatarImage);

        // Types 1, 2 and 3 put a coin, ruby or referral icon to the left of the value; any other
        // type leaves the icon as it was.
        if (rankType == 1) {
            holder.pointsText.setCompoundDrawablesWithIntrinsicBounds(coinDrawable, null, null, null);
        }
        if (rankType == 2) {
            holder.pointsText.setCompoundDrawablesWithIntrinsicBounds(rubyDrawable, null, null, null);
        }
        if (rankType == 3) {
            holder.pointsText.setCompoundDrawablesWithIntrinsicBounds(referralDrawable, null, null, null);
        }

    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only RankViewHolder instances are bound; this adapter only ever creates that type.
        if (holder instanceof RankViewHolder)
            bindRow((RankViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself; the row
        // is also kept in rowView for bindRow.
        rowView = LayoutInflater.from(context).inflate(R.layout.adapter_rank_row, parent, false);
        holder = new RankViewHolder(rowView);
        return holder;
    }
}
