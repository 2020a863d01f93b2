/*
 * Shows a plan's usage breakdown as a RecyclerView list with an optional header. When plan details
 * are given, position 0 is a header that lists each of the plan's detail entries in a container of
 * inflated rows, and every later position binds the sub-plan one index lower. Without plan
 * details, positions map straight to sub-plans. Each row shows a name, description lines, days
 * left and a progress bar, and picks a leading icon from the sub-plan's category. The icon
 * drawables are adapter fields loaded by the holder constructors, so a holder must exist before
 * its type is bound, which RecyclerView's create-then-bind order provides.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.homeDashboard.DataPlanDetailsModel;
import com.ixnelin.switchmobile.model.homeDashboard.SubPlanModel;

import java.util.List;

public class DataUsageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Entertainment
    Drawable tiktokIcon;
    /**
     * These icon fields start null and are filled, then replaced, each time a holder is
     * constructed. Item-row icons come from PlanViewHolder and header icons from TopViewHolder.
     */
    Drawable viuIcon;
    Drawable youtubeIcon;
    Drawable netflixIcon;

    // Social Media
    Drawable whatsappIcon;
    Drawable instagramIcon;
    Drawable lineIcon;

    // Productivity
    Drawable zoomIcon;
    Drawable ruangguruIcon;

    // Music
    Drawable jooxIcon;

    // Remaining Quota
    Drawable remainingQuotaIcon;
    Drawable remainingQuotaAltIcon;

    // Calls and Messages
    Drawable callsIcon;
    Drawable messagesIcon;
    Drawable callsAltIcon;

    // Balance and speed priority
    Drawable coinIcon;
    /**
     * Loaded by both holder types, so the header and the "Speed Priority" category share whichever
     * drawable the latest constructed holder loaded.
     */
    Drawable speedPriorityIcon;

    /**
     * Held by reference. Its size, plus one when a header exists, is the row count.
     */
    private List<SubPlanModel> subPlans;
    /**
     * May be null. Its presence alone decides whether a header row exists, in getItemCount,
     * getItemViewType and the position shift in onBindViewHolder.
     */
    private DataPlanDetailsModel planDetails;
    private Context context;
    private View headerView;
    /**
     * Boxed constants. Comparisons with the int viewType unbox them, so == compares values.
     */
    private static final Integer VIEW_TYPE_HEADER = 0;
    private static final Integer VIEW_TYPE_ITEM = 1;

    public DataUsageDetailAdapter(Context context, List<SubPlanModel> subPlans, DataPlanDetailsModel planDetails) {
        // Used to inflate rows, to build the header's detail rows and to resolve the hint color
        // for their second description.
        this.context = context;
        this.subPlans = subPlans;
        this.planDetails = planDetails;
    }

    /**
     * The position here is already an index into subPlans, shifted past the header by
     * onBindViewHolder. Concatenating with "" turns each value into a String before setText.
     */
    public void bindItem(PlanViewHolder holder, int position) {
        if(subPlans.get(position).getName() != null)
            holder.planNameView.setText("" + subPlans.get(position).getName());

        if(subPlans.get(position).getDescOne() != null)
            holder.detailsView.setText("" + subPlans.get(position).getDescOne());

        if(subPlans.get(position).getDescTwo() != null)
            holder.continueDetailsView.setText("" + subPlans.get(position).getDescTwo());

        // Rounded to the nearest whole number before the cast, so a scale of 42.6 sets progress
        // 43.
        if(subPlans.get(position).getScale() != null)
            holder.progressBar.setProgress((int)Math.round(subPlans.get(position).getScale()));

        // TextUtils.isEmpty treats null and "" alike. Both detail lines show together when either
        // description has text, and both hide together when both descriptions are null or empty.
        if(!TextUtils.isEmpty(subPlans.get(position).getDescTwo()) || !TextUtils.isEmpty(subPlans.get(position).getDescOne())) {
            holder.detailsView.setVisibility(View.VISIBLE);
            holder.continueDetailsView.setVisibility(View.VISIBLE);
        } else {
            holder.detailsView.setVisibility(View.GONE);
            holder.continueDetailsView.setVisibility(View.GONE);
        }

        // Bind Days Left View
        if(subPlans.get(position).getDaysLeft() != null){

            // If details (desc1 | desc2) are available, use the regular days-left view,
            if( subPlans.get(position).getDescOne() != null && !subPlans.get(position).getDescOne().equalsIgnoreCase("") && !subPlans.get(position).getDescOne().isEmpty() ||
                    subPlans.get(position).getDescTwo() != null && !subPlans.get(position).getDescTwo().equalsIgnoreCase("") && !subPlans.get(position).getDescTwo().isEmpty()){

                // Example: descOne "2 GB", descTwo null and daysLeft 5 land here, putting 5 in the
                // regular view beside the details.
                holder.daysLeftView.setText("" + subPlans.get(position).getDaysLeft());
                holder.daysLeftNewView.setVisibility(View.GONE);
                holder.daysLeftView.setVisibility(View.VISIBLE);

            } else { // else use the alternate one
                // With no description text, only the alternate view shows the count, so exactly
                // one days-left view is visible whenever daysLeft is non-null.
                holder.daysLeftNewView.setText("" + subPlans.get(position).getDaysLeft());
                holder.daysLeftNewView.setVisibility(View.VISIBLE);
                holder.daysLeftView.setVisibility(View.GONE);
            }
        } else {
            // A null days-left value hides both views, which also clears any visibility left on
            // this recycled holder by an earlier bind.
            holder.daysLeftNewView.setVisibility(View.GONE);
            holder.daysLeftView.setVisibility(View.GONE);
        }

        // A null category is treated as unknown, since switching on a null String throws NullPointerException.
        String value = subPlans.get(position).getCategory();
        if (value == null) value = "";

        // Matching is exact and case-sensitive. An unknown or empty category, such as "calls" in
        // lower case, falls to the default calls icon.
        switch (value) {
            case "Speed Priority":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(speedPriorityIcon, null, null, null);
                break;

            // Both call categories share the calls icon, which is also the default below.
            case "Calls":
            case "Freecalls":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(callsIcon, null, null, null);
                break;

            case "Messages":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(messagesIcon, null, null, null);
                break;

            case "Joox":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(jooxIcon, null, null, null);
                break;

            case "Netflix":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(netflixIcon, null, null, null);
                break;

            case "Tiktok":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(tiktokIcon, null, null, null);
                break;

            case "Ruangguru":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(ruangguruIcon, null, null, null);
                break;

            case "Viu":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(viuIcon, null, null, null);
                break;

            case "Youtube":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(youtubeIcon, null, null, null);
                break;

            case "Whatsapp":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(whatsappIcon, null, null, null);
                break;

            case "Zoom":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(zoomIcon, null, null, null);
                break;

            case "Instagram":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(instagramIcon, null, null, null);
                break;

            case "Balance":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(coinIcon, null, null, null);
                break;

            case "Line":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(lineIcon, null, null, null);
                break;

            // Whole-plan categories use the remaining-quota icon rather than an app icon.
            case "Unlimited Plan":
            case "Student Plan":
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(remainingQuotaIcon, null, null, null);
                break;

            default:
                holder.planNameView.setCompoundDrawablesWithIntrinsicBounds(callsIcon, null, null, null);
                break;

        }

    }

    /**
     * Header binding ignores position and reads only planDetails, which is non-null whenever this
     * header type exists.
     */
    public void bindHeader(TopViewHolder header, int position) {

        header.planNameView.setText(planDetails.getName());
        // Uses the drawable loaded by TopViewHolder's constructor, so it is set before this bind
        // runs.
        header.planNameView.setCompoundDrawablesWithIntrinsicBounds(speedPriorityIcon, null, null, null);

        try {
            // Clearing first keeps a recycled header from stacking a second copy of its detail
            // rows on top of the old ones.
            header.detailsContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for(SubPlanModel model : planDetails.getDetails()) {
            // Each detail row is inflated with no parent and then added to the container, so every
            // header bind creates one new row per detail entry.
            View view = View.inflate(context, R.layout.linear_layout_data_usage, null);
            TextView detailsText = view.findViewById(R.id.data_left_details);
            // A null description counts as empty, because their lengths are read for the span
            // bounds. Example: "5 GB" and "of 10 GB" give "5 GB of 10 GB". The span runs from 5 to
            // 13, which covers exactly the second description after the space.
            String descOne = model.getDescOne() != null ? model.getDescOne() : "";
            String descTwo = model.getDescTwo() != null ? model.getDescTwo() : "";
            SpannableString ss = new SpannableString(descOne + " " + descTwo);
            ss.setSpan(new RelativeSizeSpan(0.75f), descOne.length() + 1, descOne.length() + descTwo.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
            ss.setSpan(new ForegroundColorSpan(context.getColor(R.color.colorHint)), descOne.length() + 1, descOne.length() + descTwo.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// set color
            detailsText.setText(ss);
            TextView daysLeft = view.findViewById(R.id.textView48_days_left);
            daysLeft.setText(model.getDaysLeft());
            ProgressBar progress = view.findViewById(R.id.progressBar);
            // As in bindItem, a null scale skips setProgress.
            if (model.getScale() != null)
                progress.setProgress((int)Math.round(model.getScale()));
            header.detailsContainer.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        // Example: three sub-plans with plan details give four rows, the header plus three;
        // without plan details they give three.
        return planDetails != null? subPlans.size() + 1: subPlans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only when plan details exist.
        if (position == 0 && planDetails != null) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlanViewHolder) {
            // Shifts back past the header, so with plan details position 2 binds subPlans index 1.
            bindItem((PlanViewHolder) holder, planDetails != null? position - 1: position);
        } else if (holder instanceof TopViewHolder) {
            bindHeader((TopViewHolder)holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from the adapter's context. The parent is passed for layout parameters
        // but the row is not attached, because RecyclerView attaches it.
        if (viewType == VIEW_TYPE_HEADER) {
            headerView = LayoutInflater.from(context).inflate(R.layout.layout_data_usage_detail_topview, parent, false);
            return new TopViewHolder(headerView);
        } else {
            headerView = LayoutInflater.from(context).inflate(R.layout.data_usage_detail_adapter_item, parent, false);
            return new PlanViewHolder(headerView);
        }
    }


    /**
     * Besides finding its views, each construction reloads the item icons into the adapter fields
     * that bindItem reads.
     */
    private class PlanViewHolder extends RecyclerView.ViewHolder {

        TextView planNameView;
        TextView daysLeftView;
        TextView daysLeftNewView;
        ProgressBar progressBar;
        TextView detailsView;
        TextView continueDetailsView;

        public PlanViewHolder(View itemView){
            super(itemView);
            ConstraintLayout dataLeftContainer = itemView.findViewById(R.id.constraintLayout_data_usage);
            planNameView = itemView.findViewById(R.id.textView47_plan_name);
            daysLeftView = itemView.findViewById(R.id.textView48_days_left);
            daysLeftNewView = itemView.findViewById(R.id.textView48_days_left_new);
            detailsView = itemView.findViewById(R.id.data_left_details);
            continueDetailsView = itemView.findViewById(R.id.continue_data_left_details);
            progressBar = itemView.findViewById(R.id.progressBar);

            remainingQuotaIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_icon_remaining_quota);
            speedPriorityIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_speed_priority);


            // Calls and Messages
            callsIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_calls);
            callsAltIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_calls);
            messagesIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_messages);

            // Balance
            coinIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_coin_image);

            // Entertainment and social media
            instagramIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_instagram);
            youtubeIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_youtube);
            netflixIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_netflix);
            tiktokIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_tiktok);

            // Social Media
            whatsappIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_whatsapp);
            lineIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_line);

            // Productivity, video and music
            zoomIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_zoom);
            viuIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_viu);
            jooxIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_joox);
            ruangguruIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_ruangguru);
        }

    }

    /**
     * Loads the header's drawables into the adapter fields. speedPriorityIcon is shared with item
     * rows.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder {

        // Data Left Container
        LinearLayout detailsContainer;
        TextView planNameView;

        public TopViewHolder(View itemView){
            super(itemView);
            planNameView = itemView.findViewById(R.id.text_plan_name);
            remainingQuotaAltIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_icon_remaining_quota);
            // The container that bindHeader empties and refills with one inflated row per plan
            // detail.
            detailsContainer = itemView.findViewById(R.id.linear_layout_data_usage_topview);
            speedPriorityIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_speed_priority);

        }

    }
}
