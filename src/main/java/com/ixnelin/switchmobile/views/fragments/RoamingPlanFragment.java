/*
 * Lists roaming plans from the activity-wide PlansViewModel in a vertical RecyclerView, and
 * forwards add-to-cart taps and the checkout button to the host. Because the view model is scoped
 * to the activity, the PlansModel that other screens of that activity put there feeds this list.
 * If it is still null when onActivityCreated runs, no adapter is attached and the list stays
 * empty.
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
import com.ixnelin.switchmobile.adapters.RoamingPlansAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.CartServicePlanModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.PlansViewModel;

import java.util.List;

public class RoamingPlanFragment extends BaseFragment implements RoamingPlansAdapter.OnPlanAddToCartListener, PaymentListener, View.OnClickListener {

    private PlansViewModel planViewModel;
    PlansModel plansModel;
    private View rootView;
    private RecyclerView recyclerView;
    Button checkoutButton;

    public RoamingPlanFragment() {
    }

    public static RoamingPlanFragment newInstance() {
        return new RoamingPlanFragment();
    }

    /**
     * The checkout text starts in the disabled text colour, but its listener is set, so taps still
     * reach onClick.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_);
        checkoutButton = view.findViewById(R.id.button6);
        checkoutButton.setOnClickListener(this);
        TextView textView82 = view.findViewById(R.id.textView82);
        TextView textView81 = view.findViewById(R.id.textView81);
        int color = activity.getResources().getColor(R.color.button_disable_text_color);
        checkoutButton.setTextColor(color);

    }

    @Override
    public void onAddToCart(PlansModel myPlan, int position, long numOfPlans) {
        baseListener.onPlanSelected(AppScreen.ADD_TO_CART, "RoamingPlan", myPlan, position, numOfPlans, -1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity scope shares one PlansViewModel with the host's other fragments. recyclerView
        // is already bound here because onCreateView runs before onActivityCreated.
        planViewModel = ViewModelProviders.of(activity).get(PlansViewModel.class);
        this.plansModel = planViewModel.plansModel;
        if (this.plansModel != null) {
            // The adapter gets the roaming list, the whole model, and this fragment as its
            // add-to-cart listener.
            RoamingPlansAdapter plansAdapter = new RoamingPlansAdapter(activity, plansModel.getRoamingList(), plansModel, this);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(plansAdapter);
            plansAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button6:
                // Goes through navigator rather than baseListener to open the service plan
                // checkout screen.
                navigator.onPaymentStarted(AppScreen.SERVICE_PLAN_CHECKOUT);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.roaming_plan_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    public void showCartServicePlans(List<CartServicePlanModel> planModels) {

    }

    @Override
    public void onPaymentStarted(AppScreen from) {

    }

    @Override
    public void onPaymentResult(AppScreen from, @Nullable Bundle data) {


    }
}
