/*
 * Shows add-on plans as RecyclerView cards and reports which one the user taps. The constructor
 * keeps the plan list, a parent PlansModel and a listener. onCreateViewHolder inflates
 * base_plan_row, and the holder looks up its text views once. onBindViewHolder fills those views
 * from the plan at the given position, logs a list-view event to two analytics helpers and sets
 * the card's click handler. A tap sends the parent PlansModel, the position and the plan's base
 * and own ids through AddOnPlanListener. The list reference is kept as passed in, so its entries
 * are read at bind and click time rather than copied.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServiceAddOnPlansModel;

import java.util.List;

public class AddOnPlanAdapter extends RecyclerView.Adapter<AddOnPlanAdapter.AddOnPlanViewHolder> {
    private List<ServiceAddOnPlansModel> plans;
    private Context context;
    private AddOnPlanListener listener;
    /**
     * Passed back unchanged with every selection; the adapter itself never reads it.
     */
    PlansModel plansModel;

    public AddOnPlanAdapter(Context context, AddOnPlanListener listener, List<ServiceAddOnPlansModel> plans, PlansModel plansModel) {
        this.context = context;
        this.listener = listener;
        this.plansModel = plansModel;
        this.plans = plans;
    }

    @Override
    public void onBindViewHolder(final AddOnPlanViewHolder holder, final int position) {
        // Both analytics events fire on every bind, so a row that scrolls off and back into view
        // is logged again.
        AppboyEvents.logListView(context, plans.get(position).getPlanName(), plans.get(position).getPriceAfterDiscount(), context.getResources().getString(R.string.txt_add_on));
        AppsFlyerEvents.trackListView(context, context.getResources().getString(R.string.txt_add_on), plans.get(position).getPlanName());
        holder.planName.setText(plans.get(position).getPlanName());
        holder.description.setText(plans.get(position).getDescription());
        holder.price.setText(plans.get(position).getPriceAfterDiscount());
        // Validity is shown as a day count, so a value of 30 reads "Valid for: 30 days".
        holder.validity.setText("Valid for: "+plans.get(position).getValidity() + " days");
        // Missing coin or rubby values show as "+0" instead of "+null". Both branches set text so
        // that a recycled row never keeps an earlier count.
        if (plans.get(position).getCoins() != null) {
            holder.coins.setText("+" + plans.get(position).getCoins());
        }else{
            holder.coins.setText("+0");
        }
        if (plans.get(position).getRubby() != null) {
            holder.rubby.setText("+" + plans.get(position).getRubby());
        }else {
            holder.rubby.setText("+0");
        }
        holder.coupon.setText(plans.get(position).getCoupon());
        // The undiscounted price is always written with an "Rp " prefix but is shown only for
        // discounted plans; GONE also removes it from the layout.
        holder.priceStrike.setText("Rp "+plans.get(position).getPrice());
        if (plans.get(position).isDiscount()) {
            holder.priceStrike.setVisibility(View.VISIBLE);
        }else{
            holder.priceStrike.setVisibility(View.GONE);
        }

        // The handler captures the bound position and reads plans again when tapped, so the list
        // must still hold that index at that moment.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddOnPlanSelected(plansModel, position, plans.get(position).getBasePLaneId(), plans.get(position).getId());
            }
        });
    }

    @Override
    public AddOnPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_plan_row, parent, false);

        return new AddOnPlanViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
       // A null list gives zero rows instead of failing.
       return plans!=null? plans.size():0;
    }



    /**
     * pos is the adapter position, basePlanId comes from getBasePLaneId and subPlanId is the
     * add-on's own id.
     */
    public interface AddOnPlanListener {
        void onAddOnPlanSelected(PlansModel plansModel, int pos, long basePlanId, long subPlanId);
    }

    protected class AddOnPlanViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView priceStrike;
        TextView description;
        TextView coins;
        TextView rubby;
        TextView coupon;
        TextView planName;
        TextView price;
         TextView validity;
        public AddOnPlanViewHolder(View v) {
            super(v);

            TextView addToCart = v.findViewById(R.id.txt_add_to_cart);
            priceStrike = v.findViewById(R.id.textView72);
            // Strike-through is added to the existing paint flags once per holder, so every later
            // bind of the list price reuses it.
            priceStrike.setPaintFlags(priceStrike.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
            planName = v.findViewById(R.id.textView68);
            description = v.findViewById(R.id.textView70);
            price = v.findViewById(R.id.textView78);
            validity = v.findViewById(R.id.textView69);
            coins = v.findViewById(R.id.textView74);
            rubby = v.findViewById(R.id.textView75);
            coupon = v.findViewById(R.id.textView76);
            cardView = v.findViewById(R.id.cardview);
        }
    }

}
