/*
 * Lists the sections of a GamesDetailsModel's message list, each drawn as a header with the
 * section title above a nested RecyclerView of that section's points. Every bind hides the timer
 * and see-all views and shows the header. It then gives the nested list a new HowToJoinAdapter
 * over that section's MessageListModel and a new LinearLayoutManager. The layout manager is
 * horizontal for the section at position 1 and vertical for all others.
 */
package com.ixnelin.switchmobile.adapters.howtojoin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.model.game.MessageListModel;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> implements View.OnClickListener {

    private final Context context;
    /**
     * Its message list gives one section per entry; both the row count and each bind read it
     * directly.
     */
    private GamesDetailsModel gameDetails;


    public SectionAdapter(Context context, GamesDetailsModel gameDetails, PaymentListener listener) {
        this.context = context;
        this.gameDetails = gameDetails;
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {


        // All three visibilities are set on every bind because holders are recycled, so no state
        // from an earlier section can carry over.
        holder.timerLayout.setVisibility(View.GONE);
        holder.seeAllText.setVisibility(View.GONE);
        holder.headerLayout.setVisibility(View.VISIBLE);


        MessageListModel messageData = gameDetails.getMessageList().get(position);

        holder.categoryText.setText(messageData.getTitle());

        // A fresh adapter and layout manager on each bind mean a recycled holder never keeps the
        // previous section's items or orientation.
        HowToJoinAdapter itemListData = new HowToJoinAdapter(context, messageData);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        // With three sections, positions 0 and 2 scroll vertically and position 1 scrolls
        // horizontally; orientation follows position, not content.
        if(position==1){
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }
       else{
            layoutManager.setOrientation(RecyclerView.VERTICAL);
        }

        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(itemListData);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View to be returned
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_section, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return gameDetails.getMessageList().size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the views of layout_common_section once at creation, so binding does no view
     * lookups.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView recyclerView;
        final ConstraintLayout headerLayout;
        final ConstraintLayout timerLayout;
        final TextView categoryText;
        final TextView seeAllText;

        SectionViewHolder(View itemView) {

            super(itemView);

            headerLayout = itemView.findViewById(R.id.layout_header);
            timerLayout = itemView.findViewById(R.id.layout_timer);
            categoryText = itemView.findViewById(R.id.txt_category);
            seeAllText = itemView.findViewById(R.id.txt_see_all);
            recyclerView = itemView.findViewById(R.id.recycler_view);

        }
    }

}
