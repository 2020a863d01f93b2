/*
 * Binds a list of plans into quota cards that show each plan's name, image and selected quota, and
 * reports changes through the listener given at construction. For each row, bindAddOnItem chooses
 * between the plus button and the quota badge. Once the sum of all selected quotas, computed by
 * getSelectedTotal, reaches the plan count in the defaults, it greys the icon and swaps the card's
 * click handler. Binding a row that has a quota also pushes the current total and the whole plan
 * list to the listener, so these callbacks fire as rows are bound.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.mixnmatch.ExtraDefaultDto;
import com.ixnelin.switchmobile.model.mixnmatch.PlanDto;

import java.util.List;

public class ExtraQuotaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the most recently inflated row; bindAddOnItem reads its context for image loading, so
     * onCreateViewHolder must have run before any bind.
     */
    private View rowView;
    private List<PlanDto> plans;
    private ExtraDefaultDto defaults;
    private ExtraQuotaListener listener;

    /**
     * Static, so one value is shared by every adapter instance; it is true only while the
     * limit-reached click handler reports the total, and it is passed as the listener's second
     * argument.
     */
    private static boolean updatingQuota = false;

    public ExtraQuotaAdapter(Context context, ExtraDefaultDto defaults, List<PlanDto> plans, ExtraQuotaListener listener) {
        this.context = context;
        this.defaults = defaults;
        this.plans = plans;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.plans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExtraQuotaViewHolder) {
            bindAddOnItem((ExtraQuotaViewHolder) holder, position);
        }
    }

    /**
     * Sums the selected quotas of all plans, skipping null plans and plans with no selected quota.
     * Each quota is a numeric string read with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. For quotas "2", null and "3" the total is 5.
     */
    public int getSelectedTotal() {
        int selectedTotal = 0;
        for (int i = 0; i < plans.size(); i++) {
            if (plans.get(i) != null) {
                if (plans.get(i).getSelectedQuota() != null) {
                    selectedTotal += Integer.parseInt(plans.get(i).getSelectedQuota());
                }
            }
        }
        return selectedTotal;
    }

    /**
     * Starts by resetting the icon filter, the plus image and the click handler, because a
     * recycled holder keeps whatever an earlier row set; the later steps then overwrite these
     * according to this row's quota and the overall total.
     */
    public void bindAddOnItem(final ExtraQuotaViewHolder holder, final int position) {

        holder.nameText.setText(plans.get(position).getPlanName());
        Glide.with(rowView.getContext()).load(plans.get(position).getImageUrl()).into(holder.iconImage);
        // Saturation 1 leaves the colours unchanged; the limit branch below uses saturation 0 to
        // draw the icon in greyscale.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        holder.iconImage.setColorFilter(filter);
        holder.addButton.setImageResource(R.drawable.ic_plus_addon_enable);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (defaults != null) {
                    listener.onPlanClicked(plans.get(position));
                }
            }
        });
        if (plans.get(position).getSelectedQuota() != null)
        {
            // The two comparisons together accept any non-negative quota, so "0" also shows the
            // badge at this point; a negative quota skips the block.
            if (Integer.parseInt(plans.get(position).getSelectedQuota()) > 0 || Integer.parseInt(plans.get(position).getSelectedQuota()) == 0) {
                holder.addButton.setVisibility(View.GONE);
                holder.quotaLayout.setVisibility(View.VISIBLE);
                holder.quotaText.setText(plans.get(position).getSelectedQuota());
                int selectedTotal = getSelectedTotal();
                if (listener != null)
                    listener.onQuotaTotalChanged(getSelectedTotal(), updatingQuota);
                listener.onPlansChanged(plans);
            }
        }

        // A visible badge is checked again here. A quota of zero hides it and brings back the plus
        // button, so only a positive quota keeps the badge. A null quota on a recycled holder
        // whose badge was left visible also falls back to the plus button.
        if (holder.quotaLayout.getVisibility() == View.VISIBLE)
        {
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (defaults != null) {
                        listener.onPlanClicked(plans.get(position));
                    }
                }
            });
            if(plans.get(position).getSelectedQuota() != null)
            {
                if (Integer.parseInt(plans.get(position).getSelectedQuota()) == 0) {
                    holder.quotaLayout.setVisibility(View.GONE);
                    holder.addButton.setVisibility(View.VISIBLE);
                }
            } else {
                holder.quotaLayout.setVisibility(View.GONE);
                holder.addButton.setVisibility(View.VISIBLE);
            }
        }

        // When the total reaches or passes the number of plans in the defaults, the icon turns
        // grey and the plus image is disabled. Tapping the card then only reports the total with
        // the flag set, instead of opening the plan. For example, with defaults allowing 5 and
        // quotas 2 and 3, every row takes this branch.
        if (getSelectedTotal() >= defaults.getNumberOfPlans()) {
            ColorMatrix matrixLimit = new ColorMatrix();
            matrixLimit.setSaturation(0);
            ColorMatrixColorFilter filterLimit = new ColorMatrixColorFilter(matrixLimit);
            holder.iconImage.setColorFilter(filterLimit);
            holder.addButton.setImageResource(R.drawable.ic_plus_add_on_disabled);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is raised only for the length of this call, so the listener can
                    // tell a tap at the limit from a report made while binding.
                    updatingQuota = true;
                    listener.onQuotaTotalChanged(getSelectedTotal(), updatingQuota);
                    updatingQuota = false;
                }
            });
            if (plans.get(position).getSelectedQuota() != null)
            {
                // Rows that already hold a positive quota keep full colour and the normal click
                // handler, so an existing selection can still be opened at the limit.
                if (Integer.parseInt(plans.get(position).getSelectedQuota()) > 0) {
                    matrix.setSaturation(1);
                    filter = new ColorMatrixColorFilter(matrix);
                    holder.iconImage.setColorFilter(filter);
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (defaults != null) {
                                listener.onPlanClicked(plans.get(position));
                            }
                        }
                    });
                }
            }
        } else {
            // Below the limit every row gets full colour again, which undoes a greyscale filter
            // left on a recycled holder.
            matrix.setSaturation(1);
            filter = new ColorMatrixColorFilter(matrix);
            holder.iconImage.setColorFilter(filter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rowView = LayoutInflater.from(context).inflate(R.layout.extra_quota_add_on_adapter, parent, false);
        ExtraQuotaViewHolder viewHolder = new ExtraQuotaViewHolder(rowView);
        return viewHolder;
    }

    /**
     * onPlansChanged receives the adapter's own plan list; onQuotaTotalChanged receives the sum of
     * the selected quotas and a flag that is true only when a tap at the limit triggered it.
     */
    public interface ExtraQuotaListener {
        public void onPlansChanged(List<PlanDto> plans);
        public void onPlanClicked(PlanDto plan);
        public void onQuotaTotalChanged(int total, boolean limit);
    }

    public class ExtraQuotaViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView quotaText;
        ImageView addButton;
        ImageView iconImage;
        ConstraintLayout quotaLayout;
        CardView cardView;

        public ExtraQuotaViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.add_on_name_txt);
            addButton = itemView.findViewById(R.id.add_quota_image);
            iconImage = itemView.findViewById(R.id.add_on_icon_image);
            quotaText = itemView.findViewById(R.id.quota_amount);
            TextView gbText = itemView.findViewById(R.id.gb_txt);
            quotaLayout = itemView.findViewById(R.id.gb_amount_layout);
            cardView = itemView.findViewById(R.id.card_item);
        }
    }
}
