/*
 * Binds the deals screen as a vertical list of sections, giving each AllDealsModel a header, an
 * optional countdown and a nested list of its deals built by CategoryDealsAdapter. Section 2 is
 * the timed one: its holder hands its own broadcast receiver to the SectionListener. That receiver
 * writes the remaining hours, minutes and seconds into the row until a non-running state arrives,
 * and then drops the section from the shared list and redraws everything. The timer status is a
 * static field, so every instance and refresh share the latest value. See-all and browse taps go
 * to the ItemActionListener with the section currently at that row.
 */
package com.ixnelin.switchmobile.adapters.deals;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.broadCastReceiver.TimerBroadcastReceiver;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryDetailsModel;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.SectionViewHolder> implements View.OnClickListener{

    private Context context;
    CategoryDealsAdapter.ItemActionListener listener;
    SectionListener sectionListener;
    List<AllDealsModel> sections;
    /**
     * Static, so a value set by any CategoryAdapter, through the constructor or refresh, is what
     * every holder's bindTimer reads.
     */
    public static String timerStatus;
    CountDownTimer timer;


    public interface SectionListener{
        void onTimerState(TimerBroadcastReceiver timerReceiver,String timerStatus,AllDealsModel model);
        // Declared for the deals screen, which opens the points history (selectedHistory 0) from it.
        void onTreasureHistoryClick();
    }

    public CategoryAdapter(Context context, List<CategoryDetailsModel> categoryList, List<AllDealsModel> allDeals, String timerStatus, PaymentListener paymentListener,  CategoryDealsAdapter.ItemActionListener itemActionListener,CategoryListener categoryListener ,SectionListener SectionListener) {
        this.context = context;
        this.sections = allDeals;
        CategoryAdapter.timerStatus = timerStatus;
        this.listener = itemActionListener;
        this.sectionListener=SectionListener;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_section, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SectionViewHolder holder, final int position) {


        AllDealsModel section = sections.get(position);

        // A blank category name hides the whole header row, so a section named "" shows only its
        // deals.
        if(section.getCategoryName().isEmpty()){
            holder.headerLayout.setVisibility(View.GONE);
        }else {
            holder.categoryText.setText(section.getCategoryName());
            holder.headerLayout.setVisibility(View.VISIBLE);
        }
        // Only category id 2 shows a countdown; restartTimer may hide it again when no timer
        // status is set.
        if(section.getCategoryId() == 2){
            holder.timerLayout.setVisibility(View.VISIBLE);
            holder.restartTimer(section,holder,position,holder.rootLayout);
        }else{
            holder.timerLayout.setVisibility(View.GONE);
        }




        // A new child adapter is made on every bind, so the nested list always shows the deals of
        // the section now at this position, even in a recycled holder.
        CategoryDealsAdapter dealsAdapter = new CategoryDealsAdapter(context, section, this.listener);
        final LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context);

        // Category -1 is the browse section: its deals stack vertically and it offers the browse
        // link instead of see-all; every other category scrolls sideways.
        if (section.getCategoryId() != -1) {
            holder.seeAllText.setVisibility(View.VISIBLE);
            holder.browseDealsText.setVisibility(View.GONE);
            horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            holder.seeAllText.setVisibility(View.GONE);
            holder.browseDealsText.setVisibility(View.VISIBLE);
            horizontalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }


        holder.dealsRecycler.setLayoutManager(horizontalLayoutManager);
        holder.dealsRecycler.setAdapter(dealsAdapter);

        holder.seeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, so after removals
                // the tap reaches the section now shown; NO_POSITION means the row is being
                // removed or is not laid out yet, and the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onSeeAllClick(sections.get(holder.getAdapterPosition()));
            }
            });
        holder.browseDealsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onBrowseClick(sections.get(holder.getAdapterPosition()));
            }
        });

    }

    /**
     * Replaces the section list and the shared timer status, then redraws every row.
     */
    public void refresh(List<CategoryDetailsModel> categoryList, List<AllDealsModel> allDeals,String timerStatus){
        this.sections = allDeals;
        CategoryAdapter.timerStatus = timerStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onClick(View v) {

    }




    /**
     * Inner rather than static, so its receiver and timer methods can reach the adapter's
     * sections, sectionListener, timerStatus and notifyDataSetChanged.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout headerLayout, timerLayout, rootLayout;
        TextView categoryText, seeAllText, hoursText, minutesText, secondsText, browseDealsText;
        RecyclerView dealsRecycler;


        /**
         * Section last passed to bindTimer; the receiver checks and removes this one, so it
         * follows the holder as it is recycled.
         */
        AllDealsModel section;

        /**
         * One receiver per holder, handed out only from bindTimer after section has been set.
         */
        private TimerBroadcastReceiver timerReceiver = new TimerBroadcastReceiver() {
            @Override
            protected void onTimerTick(String timerState, int hours, int minutes, int seconds) {
                // Any state other than "running", ignoring case, ends the countdown. Values are
                // padded to two digits, so 5 hours, 3 minutes and 9 seconds show as 05, 03 and 09.
                if(timerState.equalsIgnoreCase("running")){
                    hoursText.setText(String.format("%02d",hours));
                    minutesText.setText(String.format("%02d",minutes));
                    secondsText.setText(String.format("%02d",seconds));
                }else {
                    if(section.getCategoryId()==2){
                        // Removing the section from the list the adapter counts lowers
                        // getItemCount by one, and the full redraw rebinds the rows below it at
                        // their new positions.
                        sections.remove(section);
                        notifyDataSetChanged();
                    }
                }
            }
        };

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.layout_header);
            timerLayout = itemView.findViewById(R.id.layout_timer);
            categoryText = itemView.findViewById(R.id.txt_category);
            seeAllText = itemView.findViewById(R.id.txt_see_all);
            hoursText = itemView.findViewById(R.id.txt_timer_hr);
            minutesText = itemView.findViewById(R.id.txt_timer_min);
            secondsText = itemView.findViewById(R.id.txt_timer_sec);
            dealsRecycler = itemView.findViewById(R.id.recycler_view);
            browseDealsText = itemView.findViewById(R.id.txt_browse_deals);
            rootLayout = itemView.findViewById(R.id.parent);

        }

        private void bindTimer(AllDealsModel dealSection, SectionViewHolder holder, int pos, ConstraintLayout rootView) {
             this.section = dealSection;

            // A null or empty status keeps the countdown hidden and hands no receiver to the
            // listener, so no ticks arrive for this row.
            if (timerStatus == null || timerStatus.isEmpty()) {
                timerLayout.setVisibility(View.GONE);
            }else{
                timerLayout.setVisibility(View.VISIBLE);
                sectionListener.onTimerState(timerReceiver,timerStatus,dealSection);
          }
        }

        private void restartTimer(AllDealsModel model,SectionViewHolder viewHolder, int position, ConstraintLayout rootLayout){
            // Clears the adapter's timer before each bind, then binds the new section.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            bindTimer(model,viewHolder,position,rootLayout);
        }
    }
}
