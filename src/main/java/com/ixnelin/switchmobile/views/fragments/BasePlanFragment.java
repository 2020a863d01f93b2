package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.BasePlanAdapter;
import com.ixnelin.switchmobile.model.CartServicePlanModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.PlansViewModel;

import java.util.List;

/**
 * The base-plan tab of the plan catalogue: the base plans (after the mix-and-match card when the
 * catalogue has one) from the activity-shared PlansViewModel. Picking a plan opens its details
 * through the plan listener; the card opens the plan customizer; the button goes to checkout.
 */
public class BasePlanFragment extends BaseFragment implements BasePlanAdapter.BasePlanListener, View.OnClickListener {

    /** True from picking a base plan until its details sheet is closed. */
    public static boolean cartActionPending;

    private RecyclerView recyclerView;
    private Button checkoutButton;
    private List<CartServicePlanModel> cartPlans;

    public static BasePlanFragment newInstance() {
        return new BasePlanFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_plan_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_);
        checkoutButton = view.findViewById(R.id.button6);
        checkoutButton.setOnClickListener(this);
        showCartPlans(cartPlans);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PlansViewModel planViewModel = ViewModelProviders.of(activity).get(PlansViewModel.class);
        PlansModel plansModel = planViewModel.plansModel;
        if (plansModel != null) {
            BasePlanAdapter adapter = new BasePlanAdapter(activity, plansModel.getBasePlanList(), plansModel,
                    plansModel.getMixAndMatchCard(), this);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The cart as the host holds it now: the checkout button reads as enabled while the cart has
     * plans.
     */
    public void showCartPlans(List<CartServicePlanModel> plans) {
        cartPlans = plans;
        if (checkoutButton != null && isAdded()) {
            boolean hasPlans = plans != null && !plans.isEmpty();
            checkoutButton.setTextColor(getResources().getColor(hasPlans ? R.color.colorWhite : R.color.button_disable_text_color));
        }
    }

    @Override
    public void onPlanSelected(PlansModel plansModel, int position, long id) {
        cartActionPending = true;
        baseListener.onPlanSelected(AppScreen.ADD_TO_CART, "BasePlan", plansModel, position, id, -1);
    }

    @Override
    public void onMixAndMatchClick(Bundle bundle) {
        navigator.onPaymentResult(AppScreen.CUSTOMIZE_PLAN, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button6) {
            navigator.onPaymentStarted(AppScreen.SERVICE_PLAN_CHECKOUT);
        }
    }
}
