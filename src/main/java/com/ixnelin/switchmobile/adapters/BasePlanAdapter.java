/*
 * Shows base plans in a RecyclerView list, optionally headed by a single mix-and-match banner card
 * at position 0. getItemViewType returns 0 for that header and 2 for plan rows, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder subtracts one from the adapter
 * position before indexing the plan list when the header exists. Clicks go to a BasePlanListener:
 * the banner reports a mix-and-match tap, and each row's add-to-cart card reports the chosen plan
 * with the shared PlansModel, its list index and its id. Binding a plan row also logs list-view
 * analytics events.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.BasicPlanModelNew;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.homeDashboard.MixAndMatchCard;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.List;

public class BasePlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case getItemCount counts only the header, if any.
     */
    private List<BasicPlanModelNew> plans;
    BasePlanListener listener;
    private Context context;
    PlansModel plansModel;
    /**
     * Null means no header. When set, it takes adapter position 0 and every plan row moves down by
     * one.
     */
    private MixAndMatchCard mixAndMatchCard;

    public BasePlanAdapter(Context context, List<BasicPlanModelNew> orders,
                           PlansModel plansModel, MixAndMatchCard mixAndMatchCard,
                           BasePlanListener listener) {
        this.context = context;
        this.plansModel = plansModel;
        this.plans = orders;
        this.listener = listener;
        this.mixAndMatchCard = mixAndMatchCard;
    }

    /**
     * The position argument is not used. This is reached only for a MixAndMatchViewHolder, which
     * is created only for view type 0, and that type requires mixAndMatchCard to be non-null.
     */
    public void bindMixAndMatchCard(MixAndMatchViewHolder holder, int position) {
        holder.titleView.setText(mixAndMatchCard.getTitle().trim());
        holder.mixDescriptionView.setText(mixAndMatchCard.getDescription());
        AppUtils.loadDefaultImage(holder.bannerView, mixAndMatchCard.getImageUrl());
        holder.bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The listener always receives a new, empty Bundle.
                listener.onMixAndMatchClick(bundle);
            }
        });
    }

    /**
     * The position here is already an index into plans, because onBindViewHolder has removed the
     * header offset. Both analytics calls run on every bind, so scrolling a row off screen and
     * back logs it again.
     */
    public void bindPlanRow(BasePlanViewHolder holder, int position) {
        AppboyEvents.logListView(context, plans.get(position).getPlanName(),
                plans.get(position).getPriceAfterDiscount(),
                context.getResources().getString(R.string.txt_base_plan));
        AppsFlyerEvents.trackListView(context, context.getResources().getString(R.string.txt_base_plan),
                plans.get(position).getPlanName());
            // The original price is always filled in and is struck through by the view holder. It
            // is shown only for discounted plans.
            holder.originalPriceView.setText("Rp "+plans.get(position).getActualPrice());
            if (plans.get(position).isDiscount()) {
                holder.originalPriceView.setVisibility(View.VISIBLE);
            } else {
                holder.originalPriceView.setVisibility(View.GONE);
            }
            holder.planNameView.setText(plans.get(position).getPlanName());
            holder.descriptionView.setText(plans.get(position).getDescription());
            holder.priceView.setText(plans.get(position).getPriceAfterDiscount());
            holder.validityView.setText("Valid for: "+plans.get(position).getValidity()+" days");
        // A null coin or ruby count shows as "+0" rather than the text "+null" that string
        // concatenation would give.
        if (plans.get(position).getCoins() != null) {
            holder.coinsView.setText("+" + plans.get(position).getCoins());
        } else {
            holder.coinsView.setText("+0");
        }
        if (plans.get(position).getRubby() != null) {
            holder.rubyView.setText("+" + plans.get(position).getRubby());
        } else {
            holder.rubyView.setText("+0");
        }
            holder.couponView.setText(plans.get(position).getCoupon());
            holder.addToCartCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click captures the list index, not the adapter position. For example,
                    // with the header present, adapter position 3 reports index 2.
                    listener.onPlanSelected(plansModel, position, plans.get(position).getId());
                }
            });
    }

    @Override
    public int getItemCount() {
        // With 5 plans and a card this gives 6. With null plans and a card it gives 1. With null
        // plans and no card it gives 0.
        return plans != null ? plans.size() + (mixAndMatchCard!=null ? 1 : 0) : 0 + (mixAndMatchCard!=null ? 1 : 0) ;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a card present is the header type. Every other position is type 2.
        if (mixAndMatchCard!=null && position == 0) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BasePlanViewHolder) {
            // the mix-and-match card, when present, occupies the first position
            bindPlanRow((BasePlanViewHolder) holder, position - (mixAndMatchCard != null ? 1 : 0));
        } else if (holder instanceof MixAndMatchViewHolder) {
            bindMixAndMatchCard((MixAndMatchViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 and any unrecognised type both get the plan row layout.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_plan_row, parent, false);
            return new BasePlanViewHolder(view);
        } else if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_plan_mix_n_match_card, parent, false);
            return new MixAndMatchViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_plan_row, parent, false);
            return new BasePlanViewHolder(view);
        }
    }

    /**
     * Receives the plan selection and mix-and-match taps from the rows this adapter binds.
     */
    public interface BasePlanListener {
        void onPlanSelected(PlansModel plansModel, int i, long id);

        void onMixAndMatchClick(Bundle bundle);
    }

    /**
     * Looks up the row views once. The strike-through flag on the original price is applied here,
     * so it persists through every rebind of the holder.
     */
    public class BasePlanViewHolder extends RecyclerView.ViewHolder {
        TextView originalPriceView;
        TextView planNameView;
        TextView descriptionView;
        TextView priceView;
        TextView validityView;
        TextView coinsView;
        TextView rubyView;
        TextView couponView;
        CardView addToCartCard;

        public BasePlanViewHolder(@NonNull View itemView) {
            super(itemView);
            TextView addToCartText = itemView.findViewById(R.id.txt_add_to_cart);
            originalPriceView = itemView.findViewById(R.id.textView72);
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            planNameView = itemView.findViewById(R.id.textView68);
            descriptionView = itemView.findViewById(R.id.textView70);
            priceView = itemView.findViewById(R.id.textView78);
            validityView = itemView.findViewById(R.id.textView69);
            coinsView = itemView.findViewById(R.id.textView74);
            rubyView = itemView.findViewById(R.id.textView75);
            couponView = itemView.findViewById(R.id.textView76);
            addToCartCard = itemView.findViewById(R.id.cardview);
        }
    }

    /**
     * Holds the banner image, title and description of the header card.
     */
    public class MixAndMatchViewHolder extends RecyclerView.ViewHolder{
        ImageView bannerView;
        TextView titleView, mixDescriptionView;

        public MixAndMatchViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.img_mix_n_match);
            titleView = itemView.findViewById(R.id.card_mnm_title);
            mixDescriptionView = itemView.findViewById(R.id.card_mnm_description);
        }
    }
}
