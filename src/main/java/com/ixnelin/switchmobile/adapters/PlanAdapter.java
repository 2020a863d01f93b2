/*
 * Lists plans as rows whose title shows an amount in bold followed by the first attribute's
 * description. The amount is the selected quota when one is set and the plan's quantity otherwise.
 * Each row uses a data-binding layout whose pending bindings are run before the title is written.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.databinding.ExtraPlansHeadBinding;
import com.ixnelin.switchmobile.model.mixnmatch.PlanDto;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    private ExtraPlansHeadBinding binding;
    private List<PlanDto> plans;

    public PlanAdapter(List<PlanDto> plans, Context context) {
        this.plans = plans;
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {

        final PlanDto item = plans.get(position);
        holder.bind(item);

        // get(0) means every plan must hold at least one attribute. With a selected quota of "2"
        // the title renders as a bold "2GB " followed by that attribute's description; with a null
        // quota the quantity takes its place.
        if (plans.get(position).getSelectedQuota() != null && !plans.get(position).getSelectedQuota().equals(null)) {
            holder.binding.title.setText(Html.fromHtml(" <font><b>" + plans.get(position).getSelectedQuota() + "GB </b></font>" + plans.get(position).getAttributesDto().get(0).getDescription()));
        } else {
            holder.binding.title.setText(Html.fromHtml(" <font><b>" + plans.get(position).getQuantity() + "GB </b></font>" + plans.get(position).getAttributesDto().get(0).getDescription()));
        }
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The field keeps only the most recent binding; each holder keeps its own binding for
        // later binds.
        binding = (ExtraPlansHeadBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.extra_layout, parent, false);
        return new PlanViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public ExtraPlansHeadBinding binding;

        public PlanViewHolder(ExtraPlansHeadBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Ignores its argument and only applies the binding's pending changes immediately.
         */
        public void bind(Object obj) {
            binding.executePendingBindings();
        }


    }

}
