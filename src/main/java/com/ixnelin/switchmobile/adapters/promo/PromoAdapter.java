/*
 * Shows a list of promo plans as cards and hands card taps to a PromoSelectionListener.
 * onCreateViewHolder inflates one promo_tab_row per card, and the holder looks up its views once.
 * onBindViewHolder fills those views from the PromoModel at that position and logs two analytics
 * list-view events. A tap passes back the PlansModel given to the constructor, the bound position
 * and that promo's id. The list is held by reference, and a null list gives an empty adapter.
 */
package com.ixnelin.switchmobile.adapters.promo;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServicePlan.PromoModel;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

    private List<PromoModel> promoList;
    private Context context;
    /**
     * Handed back unchanged on every card tap, whichever promo was tapped.
     */
    PlansModel plans;
    private PromoSelectionListener listener;

    public PromoAdapter(Context context, List<PromoModel> promoList, PlansModel model, PromoSelectionListener listener) {
        this.context = context;
        this.promoList = promoList;
        this.plans = model;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final PromoAdapter.PromoViewHolder holder, final int i) {

        // Both events fire on every bind, so a row that scrolls off screen and back is logged
        // again.
        AppboyEvents.logListView(context,promoList.get(i).getPlanName(),promoList.get(i).getPriceAfterDiscount(),context.getResources().getString(R.string.txt_promo_plan));
        AppsFlyerEvents.trackListView(context,context.getResources().getString(R.string.txt_promo_plan),promoList.get(i).getPlanName());

        holder.planName.setText(promoList.get(i).getPlanName());
        holder.description.setText(promoList.get(i).getDescription());
        holder.price.setText(promoList.get(i).getPriceAfterDiscount());
        // A validity of 30 is shown as "Valid for: 30 days".
        holder.validity.setText("Valid for: "+promoList.get(i).getValidity()+" days");
        // A null coin count shows "+0" rather than "+null". A count of 50 shows "+50". Rubies
        // below follow the same rule.
        if(promoList.get(i).getCoins() != null) {
            holder.coins.setText("+"+promoList.get(i).getCoins());
        } else {
            holder.coins.setText("+0");
        }
        if(promoList.get(i).getRubby() != null) {
            holder.rubies.setText("+"+promoList.get(i).getRubby());

        } else {
            holder.rubies.setText("+0");
        }
        // The benefits text is shown as the button's label. With no benefits the button is GONE,
        // so it takes no space. The VISIBLE branch is needed because a recycled holder may still
        // have it hidden.
        if(promoList.get(i).getBenifits() != null) {
            holder.addToCartButton.setText(promoList.get(i).getBenifits());
            holder.addToCartButton.setVisibility(View.VISIBLE);

        } else {
            holder.addToCartButton.setVisibility(View.GONE);
        }

        holder.coupon.setText(promoList.get(i).getCoupon());

        // The listener captures i as it was at bind time, and that index is passed to
        // onPlanSelected.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlanSelected(plans,i,promoList.get(i).getId());
            }
        });


    }

    @Override
    public PromoAdapter.PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_tab_row, parent, false);

        return new PromoAdapter.PromoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return promoList != null ? promoList.size() : 0;
    }

    protected class PromoViewHolder extends RecyclerView.ViewHolder {
        TextView planName, description, validity, price, coins, rubies, originalPrice, coupon;
        Button addToCartButton;
        CardView cardView;


        public PromoViewHolder(View itemView) {
            super(itemView);

            TextView addToCartText = itemView.findViewById(R.id.txt_add_to_cart);
            originalPrice = itemView.findViewById(R.id.textView72);
            // The strike-through is ORed into the existing paint flags once, when the holder is
            // created, so it stays set across rebinds.
            originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            planName = itemView.findViewById(R.id.textView68);
            description = itemView.findViewById(R.id.textView70);
            price = itemView.findViewById(R.id.textView78);
            validity = itemView.findViewById(R.id.textView69);
            coins = itemView.findViewById(R.id.textView74);
            rubies = itemView.findViewById(R.id.textView75);
            coupon = itemView.findViewById(R.id.textView76);
            addToCartButton = itemView.findViewById(R.id.button7);
            cardView = itemView.findViewById(R.id.cardview);

        }
    }

    /**
     * Receives the shared PlansModel, the adapter position and the id of the tapped promo.
     */
    public interface PromoSelectionListener {
        public void onPlanSelected(PlansModel plansModels, int position, long planId);
    }
}
