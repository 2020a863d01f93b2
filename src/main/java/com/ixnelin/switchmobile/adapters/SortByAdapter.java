/*
 * Renders a single-choice list for a sort bottom sheet from one of three sources: categories if
 * non-empty, else filters if non-empty, else sort options. The same priority decides the row
 * count, the label and what a tap reports, so the three checks must stay in step across
 * getItemCount, onBindViewHolder and the click handler. For categories and filters, a tap sets the
 * selectedItem flag on the tapped model and clears it on the rest, and bind redraws the row's
 * check icon from that flag. Options keep no selection state here.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.deals.CategoryDetailsModel;
import com.ixnelin.switchmobile.model.deals.FilterModel;
import com.ixnelin.switchmobile.views.fragments.SortByBottomSheet;

import java.util.ArrayList;
import java.util.List;

public class SortByAdapter extends RecyclerView.Adapter<SortByAdapter.SortByViewHolder> {

    private Context context;
    private SortByListener listener;
    /**
     * May be empty but not null, since its size is read without a null check in getItemCount,
     * onBindViewHolder and the click handler.
     */
    ArrayList<CategoryDetailsModel> categories;
    ArrayList<FilterModel> filters;
    /**
     * Set only by the second constructor. With the first constructor, at least one of categories
     * or filters must be non-empty, or getItemCount reaches options.size() on null.
     */
    private List<SortByBottomSheet.SortOption> options;

    private List<View> containerViews = new ArrayList<>();
    private List<View> selectedIconViews = new ArrayList<>();

    public SortByAdapter(Context context, ArrayList<CategoryDetailsModel> categories, ArrayList<FilterModel> filters, SortByListener listener) {
        this.context = context;
        this.listener =  listener;
        this.categories =  categories;
        this.filters =  filters;
    }

    public SortByAdapter(Context context, List<SortByBottomSheet.SortOption> options, SortByListener listener) {
        this.context = context;
        this.listener =  listener;
        this.options =  options;
        // Empty lists so that the options list is used
        this.categories = new ArrayList<>();
        this.filters = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull SortByViewHolder holder, int position) {

        String nameText = "";
        // Example: with two categories and three filters there are two rows labelled from
        // categories, and the filters are ignored while categories is non-empty.
        if(categories.size() != 0) {
            nameText = categories.get(position).getName();
        } else if(filters.size() != 0) {
            nameText = filters.get(position).getName();
        } else {
            nameText = options.get(position).getName();
        }
        holder.labelText.setText(nameText);

        // A fresh listener is set on each bind and replaces the one left from the holder's
        // previous row.
        holder.labelText.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Shows this row's icon at once; other rows' icons change only when they are rebound.
            holder.selectedIcon.setVisibility(View.VISIBLE);
            if(categories.size() != 0) {
                // Example: tapping row 1 of three categories leaves the flags as false, true,
                // false.
                for(int i= 0 ; i<categories.size() ; i++) {
                    if(i == position) {
                        categories.get(i).setSelectedItem(true);
                    } else {
                        categories.get(i).setSelectedItem(false);
                    }
                }
                // In category mode the filter argument is null, and filter mode below mirrors
                // this.
                listener.onSortSelected(categories.get(holder.getAdapterPosition()), null, position);
            } else if(filters.size() != 0) {
                for(int i= 0 ; i<filters.size() ; i++) {
                    if(i == position) {
                        filters.get(i).setSelectedItem(true);
                    } else {
                        filters.get(i).setSelectedItem(false);
                    }
                }
                listener.onSortSelected(null, filters.get(holder.getAdapterPosition()), position);
            } else {
                // An option is neither a category nor a filter: only its position is passed.
                listener.onSortSelected(null, null, position);
            }
        });


        // Holders are recycled, so the INVISIBLE branch is needed to keep a reused row from
        // showing the previous row's icon. In options mode neither branch runs, so the icon keeps
        // whatever state the recycled holder had.
        if(categories.size() != 0) {
            if (categories != null && categories.get(position).getSelectedItem()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        } else if(filters.size() != 0) {
            if (filters != null && filters.get(position).getSelectedItem()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if(categories.size() != 0) {
            return categories.size();
        } else if(filters.size() != 0) {
            return filters.size();
        } else {
            return options.size();
        }
    }

    @NonNull
    @Override
    public SortByViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sort_by_adapter, parent, false);
        return new SortByViewHolder(view);
    }

    public class SortByViewHolder extends RecyclerView.ViewHolder {

        ImageView selectedIcon;
        TextView labelText;
        ConstraintLayout container;

        /**
         * Runs once per inflated row, and each holder appends its icon and container to the
         * adapter's two lists, which grow with every holder created.
         */
        public SortByViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.constarint);
            labelText = itemView.findViewById(R.id.txt_label);
            selectedIcon = itemView.findViewById(R.id.selected);

            BottomSheetDialog bottomSheetDialog = new  BottomSheetDialog (context);

            selectedIconViews.add(selectedIcon);
            containerViews.add(container);

        }
    }

    public interface SortByListener{
        /**
         * Receives the tapped category or filter, with the other argument null, plus the row's
         * bound position.
         */
        void onSortSelected(CategoryDetailsModel categoryDetailsModel, FilterModel filterModel, int position);
    }
}
