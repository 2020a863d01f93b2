/*
 * Shows a list of strings, with each row pairing the same task-mission icon with the string's
 * text. The caller's list is held as-is and read on each bind, so changes to it appear once the
 * caller notifies the adapter.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

import java.util.List;

public class ChallengePointsAdapter extends RecyclerView.Adapter<ChallengePointsAdapter.ChallengePointsViewHolder> {
    private Context context;
    private List<String> items;
    public ChallengePointsAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final ChallengePointsViewHolder holder, int position) {

        // The icon is set on every bind and does not depend on the row.
        holder.circleImage.setImageResource(R.drawable.ic_taskmission);
        holder.reachText.setText(items.get(position));
    }

    @Override
    public ChallengePointsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the RecyclerView can size the row from its
        // layout params and attach it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_your_challenge_adapter_item, parent, false);
        return new ChallengePointsAdapter.ChallengePointsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ChallengePointsViewHolder extends RecyclerView.ViewHolder {

        ImageView circleImage;
        TextView reachText;

        public ChallengePointsViewHolder(View view) {
            super(view);

            circleImage = view.findViewById(R.id.image_circle);
            reachText = view.findViewById(R.id.reach_3_star);
        }
    }
}
