/*
 * Lists lines of weekly reward information, one string per row, each bound into text_container1 of
 * weekly_reward_info_adapter_item. The caller's list is held directly, and the row count and text
 * are read from it whenever the RecyclerView lays out or binds rows.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

import java.util.List;

public class WeeklyRewardInfoAdapter extends RecyclerView.Adapter<WeeklyRewardInfoAdapter.InfoViewHolder> {
    private Context context;
    private List<String> infoItems;

    public WeeklyRewardInfoAdapter(Context context, List<String> infoItems) {
        this.context = context;
        this.infoItems = infoItems;
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        // The text is set on every bind, so recycled rows never keep an earlier entry's text.
        holder.infoText.setText(infoItems.get(position));
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.weekly_reward_info_adapter_item, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count comes from the caller's list, so additions or removals show only after the
        // caller notifies the adapter.
        return infoItems.size();
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView infoText;

        public InfoViewHolder(View view) {
            super(view);

            infoText = view.findViewById(R.id.text_container1);
        }
    }
}
