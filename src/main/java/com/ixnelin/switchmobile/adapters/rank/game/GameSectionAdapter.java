/*
 * Lays out the items of one GameCategoryModel, one row per item. The holder and layout for a row
 * are chosen by view type. getItemViewType stores its result in the viewType field, and
 * onBindViewHolder switches on that field rather than on the holder it receives. Creation and
 * binding therefore only match while every position has the same type. Every holder reports taps
 * through the nested ItemClickListener.
 */
package com.ixnelin.switchmobile.adapters.rank.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.rank.game.holder.FeaturedViewHolder;
import com.ixnelin.switchmobile.adapters.rank.game.holder.ItemViewHolder;
import com.ixnelin.switchmobile.adapters.rank.game.holder.SectionViewHolder;
import com.ixnelin.switchmobile.model.game.GameCategoryModel;
import com.ixnelin.switchmobile.model.game.GameItemModel;

public class GameSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final GameCategoryModel category;
    private final ItemClickListener clickListener;
    /**
     * Written by getItemViewType and read by onBindViewHolder; it holds the last type computed,
     * not the type of the holder being bound.
     */
    private int viewType = 0;

    public GameSectionAdapter(final Context context, GameCategoryModel allSections, ItemClickListener itemClick) {
        this.context = context;
        this.category = allSections;
        this.clickListener = itemClick;
    }

    @Override
    public int getItemCount() {
        return category.getItems().size();
    }

    /**
     * Always 0, so every row is created as a FeaturedViewHolder over game_section4 and bound
     * through case 0.
     */
    @Override
    public int getItemViewType(int position) {
        viewType = 0;
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder d, int position) {
        // Each cast must match the holder onCreateViewHolder builds for that type: 0 is
        // FeaturedViewHolder, 4 is ItemViewHolder, and 1, 2, 3 and 5 are SectionViewHolder. A
        // mismatch throws ClassCastException.
        switch (viewType) {
            case 0:
                ((FeaturedViewHolder) d).bindItem(category, position, clickListener);
                break;
            case 1:

                ((SectionViewHolder) d).bindItem(category, position, clickListener);
                break;
            case 2:
                ((SectionViewHolder) d).bindItem(category, position, clickListener);
                break;
            case 3:
                ((SectionViewHolder) d).bindItem(category, position, clickListener);
                break;
            case 4:
                // Type 4 hands the holder only the item itself; the other types pass the whole
                // category and the position.
                GameItemModel specialItemModel = category.getItems().get(position);
                ((ItemViewHolder) d).bindItem(specialItemModel, clickListener);
                break;
            case 5:
                ((SectionViewHolder) d).bindItem(category, position, clickListener);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Type 1 has no case of its own and falls to the default, game_section1. Types 0 and 5
        // inflate the same game_section4 layout but wrap it in different holders.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.game_section4, viewGroup, false);
                return new FeaturedViewHolder(view);
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.game_section2, viewGroup, false);
                return new SectionViewHolder(view);
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.game_section3, viewGroup, false);
                return new SectionViewHolder(view);
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.game_section4, viewGroup, false);
                return new SectionViewHolder(view);
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.specialitem_adapter_item, viewGroup, false);
                return new ItemViewHolder(view);
            default:
                view = LayoutInflater.from(context).inflate(R.layout.game_section1, viewGroup, false);
                return new SectionViewHolder(view);
        }
    }

    /**
     * Callback that receives the tapped GameItemModel; it is shared by the featured, section and
     * item holders.
     */
    public interface ItemClickListener {
        void onItemClick(GameItemModel item);
    }
}
