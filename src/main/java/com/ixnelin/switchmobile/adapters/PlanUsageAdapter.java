/*
 * Shows a scrollable list of plan quota entries. RecyclerView calls onCreateViewHolder to inflate
 * plan_usage_cell rows, and each row is wrapped in a PlanUsageViewHolder that caches its text and
 * image views. onBindViewHolder then fills those views from the PlanDetailsModel at the given
 * position and picks an icon from the entry's app name. getItemCount reports zero for a null list,
 * so no binding is attempted then.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.DataUsage.PlanDetailsModel;

import java.util.List;

public class PlanUsageAdapter extends RecyclerView.Adapter<PlanUsageAdapter.PlanUsageViewHolder> {

    /**
     * Stored by reference, not copied, so later changes to the caller's list show only after the
     * adapter is notified of them.
     */
    private List<PlanDetailsModel> plans;


    public PlanUsageAdapter(Context context, List<PlanDetailsModel> plans) {
        this.plans = plans;
    }

    @Override
    public PlanUsageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_usage_cell, parent, false);
        return new PlanUsageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanUsageViewHolder holder, final int position) {
        // Concatenating with an empty string turns each getter result into a String, so the
        // CharSequence form of setText is used; a bare int would be read as a string resource id
        // instead.
        holder.usageText.setText(plans.get(position).getQuotaUsage() + "");
        holder.validityText.setText(plans.get(position).getQuotaValidity() + "");
        holder.quotaText.setText(plans.get(position).getQuota() + "");
        holder.appsNameText.setText(plans.get(position).getQuotaApps() + "");

        // Pick the icon matching the plan's app category
        switch (plans.get(position).getQuotaApps()){
            // Keys must match the app name exactly, including case and spelling. A null app name
            // makes the String switch throw NullPointerException, and a name matching no case
            // clears the icon.
            case "Stay Connected":
                holder.iconView.setImageResource(R.drawable.ic_homescreen_data_plan);
                break;
            case "unlimitted":
                holder.iconView.setImageResource(R.drawable.ic_speed_priority);
                break;
            case "freeCalls":
                holder.iconView.setImageResource(R.drawable.ic_homescreen_data_plan);
                break;
            case "voiceCalls":
                holder.iconView.setImageResource(R.drawable.ic_calls);
                break;
            case "dataRoaming":
                holder.iconView.setImageResource(R.drawable.ic_homescreen_data_plan);
                break;
            case "netflix":
                holder.iconView.setImageResource(R.drawable.ic_netflix);
                break;
            case "youTube":
                holder.iconView.setImageResource(R.drawable.ic_youtube);
                break;
            case "instagram":
                holder.iconView.setImageResource(R.drawable.ic_instagram);
                break;
            case "tikTok":
                holder.iconView.setImageResource(R.drawable.ic_tiktok);
                break;
            case "whatsApp":
                holder.iconView.setImageResource(R.drawable.ic_whatsapp);
                break;
            case "line":
                holder.iconView.setImageResource(R.drawable.ic_line);
                break;
            case "zoom":
                holder.iconView.setImageResource(R.drawable.ic_zoom);
                break;
            case "VIU":
                holder.iconView.setImageResource(R.drawable.ic_viu);
                break;
            case "JOOX":
                holder.iconView.setImageResource(R.drawable.ic_joox);
                break;
            case "ruangGuru":
                holder.iconView.setImageResource(R.drawable.ic_ruangguru);
                break;
            case "sms":
                holder.iconView.setImageResource(R.drawable.ic_icon_sms);
                break;
            // View holders are recycled, so every branch sets the icon; this keeps a row from
            // showing the icon of a plan bound to it earlier.
            default:
                holder.iconView.setImageDrawable(null);
                break;
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked to index into it.
        if (plans == null)
            return 0;
        return plans.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row only sets
     * new values.
     */
    public class PlanUsageViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private final TextView validityText, usageText, quotaText,appsNameText;

        public PlanUsageViewHolder(View itemView) {
            super(itemView);
            validityText = itemView.findViewById(R.id.tvDataValidity);
            usageText = itemView.findViewById(R.id.tvDatausage);
            quotaText = itemView.findViewById(R.id.tvQuota);
            appsNameText = itemView.findViewById(R.id.tvAppsName);
            iconView = itemView.findViewById(R.id.imageView14);

        }

    }
}
