/*
 * Shows the cart in one of two modes, chosen by whether mixNMatchPlans has entries. With entries,
 * the list has exactly one item of type 1. That item inflates a row per mix-and-match plan into a
 * LinearLayout and, when extra plans exist, shows an extra-plan summary. Otherwise, each
 * DataPlanOrderModel is its own type-0 row with a delete action. setOrders swaps the order list
 * and refreshes the list, while the mix-and-match list and extra plan stay as given to the
 * constructor. Removals and taps on the section title go to CartListener.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.DataPlanOrderModel;
import com.ixnelin.switchmobile.model.ServicePlan.ExtraPlanModel;
import com.ixnelin.switchmobile.model.ServicePlan.MixNMatchPlanModel;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DataPlanOrderModel> orders;
    private List<MixNMatchPlanModel> mixNMatchPlans;
    private Context context;
    CartListener listener;
    private ExtraPlanModel extraPlan;

    public CartAdapter(Context context, List<DataPlanOrderModel> orders,
                       CartListener listener, List<MixNMatchPlanModel> mixNMatchPlanModels,
                       ExtraPlanModel extraPlans) {
        this.context = context;
        this.listener = listener;
        this.orders = orders;
        this.mixNMatchPlans = mixNMatchPlanModels;
        this.extraPlan = extraPlans;
    }

    /**
     * The position argument is not used, because this single item renders the whole mix-and-match
     * list.
     */
    private void bindMixNMatch(MixNMatchViewHolder holder, int position) {
        holder.sectionTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExtraPlanClick();
            }
        });
        // Clearing the container first stops a rebound holder from appending a second copy of
        // every plan row.
        holder.mixNMatchContainer.removeAllViews();
        if (mixNMatchPlans != null && mixNMatchPlans.size() > 0) {
            for (MixNMatchPlanModel mixNMatchPlan : mixNMatchPlans) {
                // Each row is inflated without a parent and added to the container in list order.
                View row = View.inflate(context, R.layout.row_mix_n_match, null);
                TextView nameView = row.findViewById(R.id.textView112);
                // Prefixing an empty string forces text, so a null name appears as "null".
                nameView.setText("" + mixNMatchPlan.getPlanName());
                TextView amountView = row.findViewById(R.id.textView116);
                amountView.setText("Rp " + mixNMatchPlan.getBasePlanAmount());

                holder.mixNMatchContainer.addView(row);
            }
        }
        // The extra section is shown only for a non-empty extra list. Otherwise it is set to GONE,
        // so a reused holder does not keep an earlier summary.
        if (extraPlan != null && extraPlan.getExtraPlanList() != null
                && extraPlan.getExtraPlanList().size() > 0) {
            holder.extraPlanContainer.setVisibility(View.VISIBLE);
            holder.extraDescriptionView.setText("" + extraPlan.getDescription());
            holder.extraAmountView.setText("Rp " + extraPlan.getExtraPlanTotalAmount());
            if (extraPlan.getExtraPlanList() != null && extraPlan.getExtraPlanList().size() > 0) {
                List<String> planNames = new ArrayList<>();
                for (MixNMatchPlanModel mixNMatchPlan : extraPlan.getExtraPlanList()) {
                    planNames.add(mixNMatchPlan.getPlanName());
                }
                // The plan names are joined by AppUtils.joinStrings with ", " as the separator
                // argument and wrapped in parentheses.
                String extraProducts = "(" + AppUtils.joinStrings(", ", planNames) + ")";
                holder.extraPlansText.setText(extraProducts);
            }
        } else {
            holder.extraPlanContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one order. The last row hides its divider: with 3 orders, only position 2 satisfies
     * size == position + 1.
     */
    private void bindOrderRow(CartItemViewHolder holder, int position) {
        holder.planTitleView.setText(""+orders.get(position).getBasePlanTitle());
        holder.baseDescriptionView.setText(""+orders.get(position).getBasePlanDescription());
        holder.planNameView.setText(orders.get(position).getPlanName());
        holder.quantityView.setText(orders.get(position).getBasePlanQuantity()+"x");
        holder.amountView.setText("Rp "+orders.get(position).getBasePlanAmount());
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is looked up when the click happens, using the bound position, so it
                // reads whatever list setOrders last stored.
                listener.onRemoveOrder(orders.get(position));
            }
        });
        if (orders.size() == position + 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible item. In mix-and-match mode the count stays 1, so
     * new orders are not shown as rows.
     */
    public void setOrders(List<DataPlanOrderModel> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In mix-and-match mode the whole cart is one item. Otherwise there is one item per order.
        return mixNMatchPlans!=null && mixNMatchPlans.size()>0 ?
                1 : orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same condition applies to every position, so the list never mixes the two view
        // types.
        return mixNMatchPlans!=null && mixNMatchPlans.size()>0 ?
                1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a CartItemViewHolder is cast to MixNMatchViewHolder.
        // onCreateViewHolder creates only these two types.
        if (holder instanceof CartItemViewHolder) {
            bindOrderRow((CartItemViewHolder) holder, position);
        } else {
            bindMixNMatch((MixNMatchViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_row, parent, false);
            return new CartItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_row_mix_n_match, parent, false);
            return new MixNMatchViewHolder(view);
        }
    }

    /**
     * Implemented by the host to remove an order and to react to taps on the mix-and-match section
     * title.
     */
    public interface CartListener {

        void onRemoveOrder(DataPlanOrderModel dataPlanOrder);

        void onExtraPlanClick();

    }

    /**
     * deleteButton is a TextView that serves as the remove control.
     */
    public class CartItemViewHolder extends RecyclerView.ViewHolder {
        TextView planTitleView, baseDescriptionView, planNameView, quantityView, amountView, deleteButton;
        View divider;

        public CartItemViewHolder(View itemView) {
            super(itemView);
            planTitleView = itemView.findViewById(R.id.textView71);
            baseDescriptionView = itemView.findViewById(R.id.textView112);
            planNameView = itemView.findViewById(R.id.textView113);
            quantityView = itemView.findViewById(R.id.textView115);
            amountView = itemView.findViewById(R.id.textView116);
            deleteButton = itemView.findViewById(R.id.textView114);
            divider = itemView.findViewById(R.id.view21);
        }
    }

    /**
     * Ties the section title, extra-plan summary views and the container for generated
     * mix-and-match rows to the cart_row_mix_n_match layout.
     */
    public class MixNMatchViewHolder extends RecyclerView.ViewHolder {
        TextView sectionTitleView, extraDescriptionView, extraAmountView;
        TextView extraPlansText;
        ConstraintLayout extraPlanContainer;
        LinearLayout mixNMatchContainer;

        public MixNMatchViewHolder(View itemView) {
            super(itemView);
            sectionTitleView = itemView.findViewById(R.id.textView114);
            extraDescriptionView = itemView.findViewById(R.id.textView112);
            extraAmountView = itemView.findViewById(R.id.textView116);

            extraPlansText = itemView.findViewById(R.id.text_extraplans);
            extraPlanContainer = itemView.findViewById(R.id.constraint_extra_plan);
            mixNMatchContainer = itemView.findViewById(R.id.linear_mix_n_match);
        }
    }
}
