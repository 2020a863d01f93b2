/*
 * Shows the deals of one AllDealsModel section as a nested list whose row layout depends on the
 * section's category id. Id 2 uses the flash layout, 3 the special-item layout, -1 the browse
 * layout with a DealItemViewHolder, and every other id the default layout. Card holders get the
 * deal, its position, the section size and the context, while browse holders get only the deal and
 * the section. Both kinds also receive the listener and the current mdnActive preference.
 */
package com.ixnelin.switchmobile.adapters.deals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.deals.holders.DealCardViewHolder;
import com.ixnelin.switchmobile.adapters.deals.holders.DealItemViewHolder;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.utills.UserPreferences;

public class CategoryDealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    AllDealsModel section;
    public ItemActionListener listener;
    /**
     * Holds the type last computed by getItemViewType; since that type depends only on the
     * section, it is the same for every row of one adapter, so onBindViewHolder can rely on it.
     */
    int viewType =0;

    public interface ItemActionListener {
        void onDealClick(DealOrchastratorNoMessageModel deal,AllDealsModel model);
        void showMessage(String message, Boolean isFromPurchase);
        void onSeeAllClick(AllDealsModel model);
        void onBrowseClick(AllDealsModel model);
    }

    public CategoryDealsAdapter(Context context, AllDealsModel section, ItemActionListener listener) {
        this.context = context;
        this.section = section;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return section.getDeals().size();
    }



   @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, because only the section's category id is read.
        int sectionId=section.getCategoryId();

        switch (sectionId){
            case 2:
                 viewType=2;
                break;
            case 3:
                 viewType=3;
                break;
            case -1:
                 viewType=-1;
                 break;
            default:
                 viewType=1;
                break;
        }

       return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Read on each bind, so a change to the preference shows on rows bound afterwards.
        final Boolean mdnActive = UserPreferences.getInstance(context).getBooleanPreference(UserPreferences.mdnActiveKey);


        // The cast must match the holder onCreateViewHolder built for this type: -1 made a
        // DealItemViewHolder and every other type a DealCardViewHolder.
        if(viewType !=-1){
            DealCardViewHolder icon_holder= (DealCardViewHolder) holder;

            icon_holder.bindDeal(section.getDeals().get(position), mdnActive,
                    listener,
                    position,
                    section.getDeals().size(),
                    context,
                    section);
        }
        else{
            ((DealItemViewHolder) holder).bindDeal(section.getDeals().get(position), mdnActive,
                    listener,section);
        }
        }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View view;

        switch(viewType)
        {
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.deals_flash_section, parent, false);
                holder= new DealCardViewHolder(view,false);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.specialitem_adapter_item, parent, false);
                // The true flag is passed only for category 3.
                holder= new DealCardViewHolder(view,true);
                break;
            case -1:
                view = LayoutInflater.from(context).inflate(R.layout.browse_deals, parent, false);
                holder=new DealItemViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.deals_default_section, parent, false);
                holder= new DealCardViewHolder(view,false);
                break;

        }

        return holder;

    }

}
