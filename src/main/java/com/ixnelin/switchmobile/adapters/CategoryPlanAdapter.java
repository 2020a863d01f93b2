/*
 * Lists plan categories as selectable cards and reports the chosen one to a listener. The
 * selection lives in selectedIndex, which starts at -1 for none. It is set while binding a
 * category whose default flag is true, and again when the user taps another card. A tap clears the
 * default flag of the previously selected category, so on later binds that card is drawn as an
 * ordinary one. Only the tapped row is recolored at click time; other rows take on the new state
 * when they are bound again.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.databinding.CategoryItemBinding;
import com.ixnelin.switchmobile.markers.Marker;
import com.ixnelin.switchmobile.model.mixnmatch.CategoryPlanDto;

import java.util.List;

public class CategoryPlanAdapter extends RecyclerView.Adapter<CategoryPlanAdapter.PlanCategoryViewHolder> {
    private Context context;
    private List<CategoryPlanDto> categories;
    private int selectedIndex = -1;
    /**
     * Holds the most recently inflated binding; each holder keeps and uses its own binding.
     */
    private CategoryItemBinding binding;
    private OnCategorySelectedListener listener;


    public interface OnCategorySelectedListener {
        void onCategorySelected(CategoryPlanDto categoryPlanDto);
    }

    public CategoryPlanAdapter(List<CategoryPlanDto> categories,Context applicationContext, Marker marker, OnCategorySelectedListener listener) {
        this.categories = categories;
        this.context = applicationContext;
        this.selectedIndex =  -1;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(PlanCategoryViewHolder holder, int position) {
        holder.bind(categories.get(position));
        holder.binding.title.setText(categories.get(position).getName());
        if (categories.get(position).getImageUrl()!= null){
            Glide.with(context).load(categories.get(position).getImageUrl()).into(holder.binding.icon);
        }

        // A default category is drawn selected and made unclickable. Binding it moves
        // selectedIndex to its position, so the result depends on which rows have already been
        // bound.
        if(categories.get(position).isDefaultFlag()){
            holder.binding.container.setBackgroundResource(R.drawable.card_background_with_border);
            holder.binding.title.setTextColor(this.context.getColor(R.color.color_link));
            selectedIndex = position;
            holder.binding.container.setOnClickListener(null);
        }else{
            holder.binding.container.setBackgroundResource(R.drawable.customize_plan_category_card_view);
            CategoryPlanDto viewModel = categories.get(position);
            viewModel.setDataPlanDto(viewModel.getDataPlanDto());

            if (position == selectedIndex){
                holder.binding.title.setTextColor(this.context.getColor(R.color.color_link));
            }else{
                holder.binding.title.setTextColor(this.context.getColor(R.color.dark_gray));
            }

            holder.binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: the default card is at 2 and the user taps 4. Category 2 loses its
                    // default flag and selectedIndex becomes 4, so when row 2 is next bound it
                    // gets the plain background and a gray title.
                    if (selectedIndex!=-1){
                        categories.get(selectedIndex).setDefaultFlag(false);
                    }

                    selectedIndex = position;
                    listener.onCategorySelected(categories.get(position));

                    if (position == selectedIndex){
                        holder.binding.title.setTextColor(context.getColor(R.color.color_link));
                    }else{
                        holder.binding.title.setTextColor(context.getColor(R.color.dark_gray));
                    }
                }
            });
        }

        // Runs after both branches, so the card at selectedIndex gets the border even when it is
        // not a default category.
        if (selectedIndex == position){
            holder.binding.container.setBackgroundResource(R.drawable.card_background_with_border);
            holder.binding.title.setTextColor(this.context.getColor(R.color.color_link));
        }
    }

    @Override
    public PlanCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.plan_category, parent, false
        );
        return new PlanCategoryViewHolder(binding);
    }

    public class PlanCategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryItemBinding binding;
        public PlanCategoryViewHolder(CategoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        public void bind(Object category){
            // Sets the category as the binding variable with id 8 and runs pending bindings at
            // once, so they finish before onBindViewHolder sets the title and colors after this
            // call.
            binding.setVariable(8, category);
            binding.executePendingBindings();
        }
    }
}
