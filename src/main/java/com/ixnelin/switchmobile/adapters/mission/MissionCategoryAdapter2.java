/*
 * Builds a vertical list of sections. Row 0 is a horizontal strip of CategoryOrchastratorModel
 * deals, and each later row shows one MissionCategoryModel with its own nested list of missions.
 * getItemCount adds one to the mission category count to make room for that first row, and
 * onBindViewHolder maps row n to missionCategories index n-1. Each bind creates a new child
 * adapter (DealsAdapter or MissionsAdapter) and a new LinearLayoutManager. All child adapters
 * share the same QuestListener, so taps in any section and the "see all" text reach one callback.
 * Every row inflates common_mession_layout.
 */
package com.ixnelin.switchmobile.adapters.mission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.QuestListener;
import com.ixnelin.switchmobile.model.missions.CategoryOrchastratorModel;
import com.ixnelin.switchmobile.model.missions.MissionCategoryModel;

import java.util.List;

public class MissionCategoryAdapter2 extends RecyclerView.Adapter<MissionCategoryAdapter2.MissionCategoryViewHolder> implements View.OnClickListener {

    private Context context;
    private List<CategoryOrchastratorModel> categories;
    private List<MissionCategoryModel> missionCategories;
    private QuestListener listener;

    public MissionCategoryAdapter2(Context context, List<CategoryOrchastratorModel> categories, List<MissionCategoryModel> missionCategories, QuestListener listener){
        this.context=context;
        this.categories=categories;
        this.missionCategories=missionCategories;
        this.listener=listener;
    }


    @Override
    public void onBindViewHolder(@NonNull MissionCategoryViewHolder holder, int position) {
        // For row 0, an empty categories list leaves everything unchanged except the browse-deals
        // text, which is hidden.
        if(position==0){
            if(categories.size()!=0){
                // Row 0 gets a new zero-margin copy of parentLayout's params. Mission rows put the
                // saved defaultParentParams back, because a recycled holder may still carry this
                // copy.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(holder.parentLayout.getLayoutParams());
                params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
                holder.parentLayout.setLayoutParams(params);
                holder.parentLayout.setVisibility(View.VISIBLE);
                holder.headerLayout.setVisibility(View.VISIBLE);
                // Row 0 always uses the choose_missions string as its title and hides "see all".
                holder.categoryTitle.setText(context.getString(R.string.choose_missions));
                holder.seeAllText.setVisibility(View.GONE);
                DealsAdapter adapter = new DealsAdapter(context,categories,listener);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclerView.setLayoutManager(linearLayoutManager);
                holder.recyclerView.setAdapter(adapter);
            }
            holder.browseDealsText.setVisibility(View.GONE);
        }else {

            // The index is offset by one because row 0 is the deals strip. With three mission
            // categories, getItemCount is 4 and row 3 reads index 2.
            MissionCategoryModel missionCategory = missionCategories.get(position-1);
            holder.parentLayout.setLayoutParams(holder.defaultParentParams);
            // A category with an empty name, or with no missions, hides both its header and its
            // body. The nested adapter is still attached below.
            if(missionCategory.getCategoryName().isEmpty()){
                holder.headerLayout.setVisibility(View.GONE);
                holder.parentLayout.setVisibility(View.GONE);
            }else {
                if(missionCategory.getMissionsList().size()==0){
                    holder.headerLayout.setVisibility(View.GONE);
                    holder.parentLayout.setVisibility(View.GONE);
                }else {
                    holder.categoryTitle.setText(missionCategory.getCategoryName());
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.parentLayout.setVisibility(View.VISIBLE);
                }
            }

            MissionsAdapter adapter = new MissionsAdapter(context,missionCategory,listener);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // Category id 2 is laid out vertically without "see all". Every other id scrolls
            // horizontally, shows "see all" and hides the browse-deals text.
            if(missionCategory.getCategoryId()!=2){
                holder.seeAllText.setVisibility(View.VISIBLE);
                holder.browseDealsText.setVisibility(View.GONE);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            }else {
                holder.seeAllText.setVisibility(View.GONE);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            }
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            holder.recyclerView.setAdapter(adapter);

            // "see all" sends onMissionUpdated the category id and name, read again from
            // missionCategories at click time using the position bound here.
            holder.seeAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMissionUpdated(missionCategories.get(position-1).getCategoryId(),missionCategories.get(position-1).getCategoryName());
                }
            });

            holder.browseDealsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    @NonNull
    @Override
    public MissionCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_mession_layout,parent,false);
        return new MissionCategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the deals strip at position 0, so an empty missionCategories
        // list still gives one row.
        return missionCategories.size()+1;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * defaultParentParams is the params object parentLayout had when inflated. Mission rows
     * restore it after row 0 has swapped in its zero-margin copy.
     */
    public class MissionCategoryViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout parentLayout,headerLayout;
        ViewGroup.LayoutParams defaultParentParams;
        TextView categoryTitle,seeAllText,browseDealsText;
        RecyclerView recyclerView;

        public MissionCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            headerLayout = itemView.findViewById(R.id.layout_header);
            parentLayout = itemView.findViewById(R.id.parent);
            defaultParentParams = parentLayout.getLayoutParams();
            categoryTitle = itemView.findViewById(R.id.txt_category);
            seeAllText = itemView.findViewById(R.id.txt_see_all);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            browseDealsText = itemView.findViewById(R.id.txt_browse_deals);
        }
    }
}
