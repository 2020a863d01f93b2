/*
 * Wraps a single message in a one-row list. That row shows the message title and nests a
 * MissionProgressAdapter built from the message's points list. The nested adapter gets no listener
 * and claimable set to false, so any SubMission items inside it use challenge rows.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.game.MessageListModel;
import com.ixnelin.switchmobile.views.custom.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
    private Context context;
    private List<MessageListModel> messages = new ArrayList<>();


    public SectionAdapter(Context context, MessageListModel messageModel) {
        this.context = context;

        // The list only ever holds this one message, which is why getItemCount returns a fixed 1.
        messages.add(messageModel);

    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        holder.categoryText.setText(messages.get(position).getTitle());
        // The see-all link is always hidden for this section.
        holder.seeAllText.setVisibility(View.GONE);


        // Without a points list, the inner list gets no adapter on this bind.
        if (messages.get(position).getPointsList() != null) {
            // The items are copied into a List<Object> because MissionProgressAdapter takes a list
            // of mixed item types.
            List<Object> arrayList = new ArrayList<>();
            arrayList.addAll(messages.get(position).getPointsList());

            // A new inner adapter and a new layout manager are created on every bind.
            MissionProgressAdapter missionProgressAdapter = new MissionProgressAdapter(context, arrayList, null, false);
            holder.recyclerView.setLayoutManager(new CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false));
            holder.recyclerView.setAdapter(missionProgressAdapter);
        }


    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_section, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView categoryText, seeAllText;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            categoryText = itemView.findViewById(R.id.txt_category);
            seeAllText = itemView.findViewById(R.id.txt_see_all);
        }
    }
}
