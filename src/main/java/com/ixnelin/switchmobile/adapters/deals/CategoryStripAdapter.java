/*
 * Each row is inflated with DataBindingUtil, which resolves the layout through the app's binder
 * mapper to a DealDetailsBinding. onBindViewHolder then sets the row's category and the shared
 * listener as layout variables by their BR ids and flushes them at once. One listener object
 * serves every row.
 */
package com.ixnelin.switchmobile.adapters.deals;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.BR;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.databinding.DealDetailsBinding;
import com.ixnelin.switchmobile.model.deals.CategoryDetailsModel;

import java.util.List;

/**
 * The deals screen's category strip: one deal_details cell per category, bound through
 * DealDetailsBinding, whose tap hands the category to the listener. The list is kept by reference,
 * so the caller refills it and calls notifyDataSetChanged.
 */
public class CategoryStripAdapter extends RecyclerView.Adapter<CategoryStripAdapter.CategoryViewHolder> {

    /**
     * Held by reference and never copied, so getItemCount and onBindViewHolder always read the
     * caller's current contents.
     */
    private final List<CategoryDetailsModel> categories;
    private final CategoryListener listener;

    public CategoryStripAdapter(List<CategoryDetailsModel> categories, CategoryListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself when it lays it
        // out.
        DealDetailsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.deal_details, parent, false);
        return new CategoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // BR.details (4) and BR.adapter (7) must name variables declared in deal_details;
        // setVariable returns false for an unknown id, and that result is ignored here.
        holder.binding.setVariable(BR.details, categories.get(position));
        holder.binding.setVariable(BR.adapter, listener);
        // Applies the new values immediately rather than on the next frame, so a recycled row
        // never draws with the previous category's data.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final DealDetailsBinding binding;

        CategoryViewHolder(DealDetailsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
