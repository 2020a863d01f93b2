/*
 * Shows roaming plans as cards in a RecyclerView, one base_plan_row per ServiceRoamingPlansModel.
 * Each bind fills in the name, description, prices, validity and reward counts, and logs a
 * list-view event with two analytics trackers. A card tap reports to OnPlanAddToCartListener with
 * the plan given to the constructor, the row position and that row's product id.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServiceRoamingPlansModel;

import java.util.List;

/**
 * Adapter class to display Roaming plans
 */
public class RoamingPlansAdapter extends RecyclerView.Adapter<RoamingPlansAdapter.PlanViewHolder> {

	private List<ServiceRoamingPlansModel> plans;

	private OnPlanAddToCartListener listener;

	private Context context;
	PlansModel selectedPlan;

	public interface OnPlanAddToCartListener {
		void onAddToCart(PlansModel plan, int posn, long productId);
	}

	public RoamingPlansAdapter(Context context,
							   List<ServiceRoamingPlansModel> plans,
							   PlansModel selectedPlan,
							   OnPlanAddToCartListener listener) {
		this.context = context;
		this.plans = plans;
		this.selectedPlan = selectedPlan;
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(@NonNull PlanViewHolder holder, final int position) {
		// Runs on every bind, so a row scrolled back into view is logged again.
		AppboyEvents.logListView(context, plans.get(position).getPlanName(), plans.get(position).getPriceAfterDiscount(),context.getResources().getString(R.string.txt_roaming));
		AppsFlyerEvents.trackListView(context, context.getResources().getString(R.string.txt_roaming), plans.get(position).getPlanName());
		holder.planNameText.setText(plans.get(position).getPlanName());
		holder.descriptionText.setText(plans.get(position).getDescription());
		holder.priceText.setText(plans.get(position).getPriceAfterDiscount());
		holder.validityText.setText("Valid for: " + plans.get(position).getValidity() + " days");
		// Missing coin or rubby counts show as +0.
		if (plans.get(position).getCoins() != null) {
			holder.coinsText.setText("+" + plans.get(position).getCoins());
		} else {
			holder.coinsText.setText("+" + "0");
		}

		if (plans.get(position).getRubby() != null) {
			holder.rubbyText.setText("+" + plans.get(position).getRubby());
		} else {
			holder.rubbyText.setText("+" + "0");
		}

		// setting coupen
		holder.couponText.setText(plans.get(position).getCoupon());

		// displaying original price
		holder.originalPriceText.setText("Rp " + plans.get(position).getPrice());

		// The original price is visible only for discounted plans.
		if (plans.get(position).isDiscount()) {
			holder.originalPriceText.setVisibility(View.VISIBLE);
		} else {
			holder.originalPriceText.setVisibility(View.GONE);
		}

		// position is captured when the row is bound. Every row sends the same selectedPlan
		// object; only the position and the id differ.
		holder.cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAddToCart(selectedPlan, position, plans.get(position).getId());
			}
		});

	}

	@NonNull
	@Override
	public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_plan_row, parent, false);
		return new PlanViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// A null plan list counts as empty.
		return plans != null ? plans.size() : 0;
	}

	protected class PlanViewHolder extends RecyclerView.ViewHolder {
		TextView planNameText, descriptionText, priceText, validityText;
		TextView coinsText, rubbyText, couponText, originalPriceText;
		CardView cardView;

		public PlanViewHolder(@NonNull View itemView) {
			super(itemView);

			TextView addToCartText = itemView.findViewById(R.id.txt_add_to_cart);

			originalPriceText = itemView.findViewById(R.id.textView72);
			// The strike-through is set once, when the holder is created; the flag stays on the
			// view through recycling.
			originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			planNameText = itemView.findViewById(R.id.textView68);
			descriptionText = itemView.findViewById(R.id.textView70);
			priceText = itemView.findViewById(R.id.textView78);
			validityText = itemView.findViewById(R.id.textView69);
			coinsText = itemView.findViewById(R.id.textView74);
			rubbyText = itemView.findViewById(R.id.textView75);
			couponText = itemView.findViewById(R.id.textView76);
			cardView = itemView.findViewById(R.id.cardview);
		}
	}
}
