/*
 * Shows balance plans in the same base_plan_row card layout as the add-on list and reports the
 * tapped plan. Each holder finds its views once and turns on strike-through for the list-price
 * label; after that, binds only change text and visibility. onBindViewHolder fills in the name,
 * description, prices, validity and reward counts from the plan at the position. It also logs a
 * list-view event under the balance-plan label and sets a card click. That click returns the
 * parent PlansModel, the position and the plan id through BalancePlanListener.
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
import com.ixnelin.switchmobile.model.ServiceBalancePlansModel;

import java.util.List;

public class BalancePlanAdapter extends RecyclerView.Adapter<BalancePlanAdapter.BalancePlanViewHolder> {
    private List<ServiceBalancePlansModel> plans;
    private Context context;
    private BalancePlanListener listener;
    /**
     * Not read by the adapter; it is forwarded unchanged to onBalancePlanSelected.
     */
    PlansModel plansModel;


    public BalancePlanAdapter(Context context, List<ServiceBalancePlansModel> plans, PlansModel plansModel, BalancePlanListener listener) {
        this.context = context;
        this.plans = plans;
        this.plansModel = plansModel;
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(final BalancePlanViewHolder holder, final int position) {
        // Logged on every bind, so rebinding the same row, for example after scrolling, records
        // another view.
        AppboyEvents.logListView(context, plans.get(position).getPlanName(), plans.get(position).getPriceAfterDiscount(), context.getResources().getString(R.string.txt_balance_plan));
        AppsFlyerEvents.trackListView(context, context.getResources().getString(R.string.txt_balance_plan), plans.get(position).getPlanName());
        holder.planName.setText(plans.get(position).getPlanName());
        holder.description.setText(plans.get(position).getDescription());
        holder.price.setText(plans.get(position).getPriceAfterDiscount());
        holder.validity.setText("Valid for: " + plans.get(position).getValidity() + " days");

        // A null count becomes "+0". Because both cases assign text, a recycled card cannot show
        // the previous plan's number.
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
        // The full price label is filled in for every plan, but only discounted plans make it
        // visible. With GONE it also takes no layout space.
        holder.priceStrike.setText("Rp "+plans.get(position).getPrice());
        if (plans.get(position).isDiscount()) {
            holder.priceStrike.setVisibility(View.VISIBLE);
        }else{
            holder.priceStrike.setVisibility(View.GONE);
        }

        // The position is fixed when bound, and the plan id is read from the list when the card is
        // tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBalancePlanSelected(plansModel, position, plans.get(position).getId());
            }
        });
    }

    @Override
    public BalancePlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_plan_row, parent, false);

        return new BalancePlanViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Returns zero rows when the constructor was given a null list.
        return plans != null ? plans.size() : 0;
    }

    public interface BalancePlanListener {
        /**
         * subsPlan carries the tapped plan's id; pos is its adapter position.
         */
        void onBalancePlanSelected(PlansModel plansModel, int pos, long subsPlan);
    }

    protected class BalancePlanViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView planName;
        TextView priceStrike;
        TextView description;
        TextView coins;
        TextView rubby;
        TextView coupon;
        TextView price;
        TextView validity;

        public BalancePlanViewHolder(View v) {
            super(v);

            TextView addToCart = v.findViewById(R.id.txt_add_to_cart);
            priceStrike = v.findViewById(R.id.textView72);
            // ORs the strike-through flag into the label's paint flags, leaving its other paint
            // settings as they were.
            priceStrike.setPaintFlags(priceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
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
