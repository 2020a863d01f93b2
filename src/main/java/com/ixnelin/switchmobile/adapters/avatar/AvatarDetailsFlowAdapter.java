/*
 * Shows a list of strings, one per row, each placed in the reach_3_star text view of the
 * layout_avatar_deatils_flow_b_adapter_item row layout.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

import java.util.List;

public class AvatarDetailsFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View inflatedView;
    private Context context;
    private List<String> items;

    public AvatarDetailsFlowAdapter(Context context, List<String> items, int type) {
        this.context = context;
        this.items = items;
    }

    public class FlowViewHolder extends RecyclerView.ViewHolder {

        TextView reachText;

        public FlowViewHolder(View view) {
            super(view);
            ImageView imageView = view.findViewById(R.id.star);
            reachText =  view.findViewById(R.id.reach_3_star);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only FlowViewHolder rows are bound, and onCreateViewHolder creates no other kind of row.
        if(holder instanceof FlowViewHolder) {
            bindItem((FlowViewHolder)holder, position);
        }
    }

    public void bindItem(FlowViewHolder holder, int position) {
        // Concatenating with an empty string turns a null item into the text "null" instead of
        // passing null to setText.
        holder.reachText.setText(""+items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflatedView keeps only the most recently inflated row, because each call overwrites it.
        inflatedView  = LayoutInflater.from(context).inflate(R.layout.layout_avatar_deatils_flow_b_adapter_item, parent, false);
        return new FlowViewHolder(inflatedView);
    }
}
