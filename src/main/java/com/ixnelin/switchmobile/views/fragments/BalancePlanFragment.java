/*
 * Shows the balance plans held in the activity-scoped PlansViewModel as a list and passes user
 * actions on. onCreateView inflates the layout and wires the checkout button. Then
 * onActivityCreated fetches the shared view model and fills the recycler only when a PlansModel is
 * present, so a null model leaves the list empty. A plan picked in the adapter comes back through
 * onBalancePlanSelected and goes to the base listener for the add-to-cart screen. A checkout tap
 * starts payment for the service-plan checkout screen through the navigator.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.BalancePlanAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.CartServicePlanModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.PlansViewModel;

import java.util.List;

/**
 * Acts as its own adapter listener, payment listener and click listener, so every callback wired
 * here lands on this one instance.
 */
public class BalancePlanFragment extends BaseFragment implements BalancePlanAdapter.BalancePlanListener, PaymentListener, View.OnClickListener {

    private RecyclerView planRecycler;
    private PlansViewModel planViewModel;
    /**
     * Set from the shared view model in onActivityCreated; it is null before that, or when the
     * view model holds no plans.
     */
    PlansModel selectedPlans;
    Button checkoutButton;

    public static BalancePlanFragment newInstance() {
        return new BalancePlanFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentBalancePlan = inflater.inflate(R.layout.balance_plan_fragment, container, false);
        initViews(fragmentBalancePlan);
        return fragmentBalancePlan;
    }

    private void initViews(View view) {
        planRecycler = view.findViewById(R.id.recycler_);
        checkoutButton = view.findViewById(R.id.button6);
        checkoutButton.setOnClickListener(this);

        TextView termsOfUse = view.findViewById(R.id.textView82);
        TextView privacyPolicy = view.findViewById(R.id.textView81);

        // The button starts with the disabled text color and nothing in this class changes it
        // later, though its click listener is already active.
        checkoutButton.setTextColor(activity.getResources().getColor(R.color.button_disable_text_color));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity rather than the fragment, so this reads the same PlansViewModel
        // instance as anything else scoped to that activity.
        planViewModel = ViewModelProviders.of(activity).get(PlansViewModel.class);
        selectedPlans = planViewModel.plansModel;
        if (selectedPlans != null) {
            BalancePlanAdapter adapter = new BalancePlanAdapter(activity, selectedPlans.getBalancePlanList(), selectedPlans, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            planRecycler.setLayoutManager(linearLayoutManager);
            planRecycler.setItemAnimator(new DefaultItemAnimator());
            planRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBalancePlanSelected(@Nullable PlansModel plansModel, int position, long days) {
        // The string tag marks this screen as the source and -1 fills the last argument; plan,
        // position and days pass through from the adapter unchanged.
        baseListener.onPlanSelected(AppScreen.ADD_TO_CART, "BalancePlan", plansModel, position, days, -1);
    }

    public void setCartServices(List<CartServicePlanModel> cartItems) {

    }

    @Override
    public void onPaymentStarted(AppScreen appScreen) {

    }

    @Override
    public void onPaymentResult(AppScreen appScreen, Bundle bundle) {

    }

    @Override
    public void onClick(View view) {
        // Only the checkout button is registered with this listener, but the id is still checked
        // before payment starts.
        if (view.getId() == R.id.button6) {
            navigator.onPaymentStarted(AppScreen.SERVICE_PLAN_CHECKOUT);
        }
    }
}
