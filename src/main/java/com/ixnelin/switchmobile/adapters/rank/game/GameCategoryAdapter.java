/*
 * Lists game categories vertically, one row per GameCategoryModel. Each row contains a nested
 * RecyclerView driven by a GameSectionAdapter for that category. On every bind the header, timer
 * and see-all views are hidden, and a new section adapter and layout manager are attached. The
 * ItemClickListener given to the constructor is passed down to each section adapter, so taps on
 * any game item reach the same caller.
 */
package com.ixnelin.switchmobile.adapters.rank.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.game.GameCategoryModel;

import java.util.List;

public class GameCategoryAdapter extends RecyclerView.Adapter<GameCategoryAdapter.CategoryViewHolder>
        implements View.OnClickListener {
    private final Context context;
    private final List<GameCategoryModel> categories;
    /**
     * Not used by this adapter directly; it is forwarded to every GameSectionAdapter created in
     * onBindViewHolder.
     */
    private final GameSectionAdapter.ItemClickListener clickListener;

    public GameCategoryAdapter(Context context, List<GameCategoryModel> categories, PaymentListener paymentListener, GameSectionAdapter.ItemClickListener clickListener) {
        this.context = context;
        this.categories = categories;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        GameCategoryModel category = categories.get(position);

        holder.headerLayout.setVisibility(View.GONE);
        holder.timerLayout.setVisibility(View.GONE);

        // A new adapter and layout manager are built on each bind, so a row scrolled back into
        // view rebuilds its nested items from the category.
        GameSectionAdapter sectionAdapter = new GameSectionAdapter(context, category, clickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        holder.seeAllText.setVisibility(View.GONE);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(sectionAdapter);

        // The click looks up the holder's current adapter position instead of the captured
        // position, so it stays correct after items move. It returns on NO_POSITION, which happens
        // when the row has been removed.
        holder.seeAllText.setOnClickListener((view) -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Toast.makeText(context, categories.get(holder.getAdapterPosition()).getCategoryName(), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated game_listing_adapter layout must contain the header, timer, see-all and
        // recycler_view ids that CategoryViewHolder looks up.
        View itemView = LayoutInflater.from(context).inflate(R.layout.game_listing_adapter, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Holds the row views that onBindViewHolder changes on each bind.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView recyclerView;
        final ConstraintLayout headerLayout;
        final ConstraintLayout timerLayout;
        final TextView seeAllText;

        CategoryViewHolder(View view) {
            super(view);

            headerLayout = view.findViewById(R.id.layout_header);
            timerLayout = view.findViewById(R.id.layout_timer);

            TextView categoryText = view.findViewById(R.id.txt_category);
            seeAllText = view.findViewById(R.id.txt_see_all);
            recyclerView = view.findViewById(R.id.recycler_view);
        }
    }
}
