/*
 * Lists phone number prefixes and lets the user pick one. Each row shows one prefix from items,
 * and the prefix equal to selectedPrefix gets a check icon at its right edge. Tapping a row passes
 * that row's prefix to the PrefixSelectionListener supplied at construction.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

import java.util.List;

public class PrefixListAdapter extends RecyclerView.Adapter<PrefixListAdapter.PrefixViewHolder> {

    private Context context;
    private List<String> items;
    private PrefixSelectionListener listener;
    /**
     * Set once in the constructor. A null value equals no item, so no row is checked.
     */
    private String selectedPrefix;

    public PrefixListAdapter(Context context,
                             List<String> items,
                             String selectedPrefix,
                             PrefixSelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectedPrefix = selectedPrefix;
    }

    @Override
    public void onBindViewHolder(PrefixViewHolder holder, final int position) {

        holder.prefixText.setText(items.get(position));
        // The lambda reads the item at the position captured during this bind, so the listener
        // receives the prefix the row showed when it was bound.
        holder.prefixText.setOnClickListener(v -> listener.onPrefixSelected(items.get(position)));

        // Mark the currently selected prefix with a check icon
        if(items.get(position).equals(selectedPrefix)){
            Drawable dCheck = ContextCompat.getDrawable(context, R.drawable.ic_checklist);
            holder.prefixText.setCompoundDrawablesWithIntrinsicBounds(null, null,dCheck,null);
        } else {
            holder.prefixText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    @Override
    public PrefixViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptor_mdn_prefix_row, parent, false);
        return new PrefixListAdapter.PrefixViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // items must be non-null here, and its size is the row count.
        return items.size();
    }

    public class PrefixViewHolder extends RecyclerView.ViewHolder {

        TextView prefixText;

        public PrefixViewHolder(View itemView) {
            super(itemView);
            prefixText = itemView.findViewById(R.id.mdn_prefix);


        }


    }

    /**
     * Callback the host implements to receive the tapped prefix; the adapter itself never updates
     * selectedPrefix.
     */
    public interface PrefixSelectionListener {

        void onPrefixSelected(String prefix);

    }
}
