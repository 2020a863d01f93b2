/*
 * Shows the add-on plans of the first base plan held in the shared plans view model, and hands a
 * chosen add-on to the host as an add-to-cart step. The host supplies the cart contents and the
 * selected plan ids through setData. The plan data comes from the activity-scoped view model in
 * onActivityCreated. The dashboard JSON cached in user preferences decides whether add-ons may be
 * offered. refreshContent builds the list only once both the view and the plan data exist, so a
 * setData call made before the view is bound just stores its inputs for onActivityCreated to use.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.AddOnPlanAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.BasicPlanModelNew;
import com.ixnelin.switchmobile.model.CartServicePlanModel;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServiceAddOnPlansModel;
import com.ixnelin.switchmobile.model.ServicePlanDashboardModel;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.utills.AppScreen;

import java.util.ArrayList;
import java.util.List;

public class AddOnFragment extends BaseFragment implements AddOnPlanAdapter.AddOnPlanListener, PaymentListener, View.OnClickListener {

    View rootView54;
    private Button continueButton;
    private PlansModel planModel;
    /**
     * Cart entries set by setData. setupAddOnList walks them whenever selectedPlanIds is non-null.
     */
    List<CartServicePlanModel> cartServicePlans;
    /**
     * Service-plan section of the cached dashboard. It keeps its previous value when the stored
     * JSON parses to null.
     */
    private ServicePlanDashboardModel servicePlanDashboard;
    private com.ixnelin.switchmobile.viewmodel.PlansViewModel addOnViewModel;
    private List<Long> selectedPlanIds;
    RecyclerView recyclerView;


    /**
     * Parses the dashboard JSON stored in user preferences with Gson. servicePlanDashboard is
     * replaced only when the parse yields a model.
     */
    private void loadDashboard() {

        String dashboardData = (UserPreferences.getInstance(activity)).getDashboardData();
        Gson gson = new Gson();
        DashboardResponseModel dashboardResponseModel = gson.fromJson(dashboardData,DashboardResponseModel.class);

        if(dashboardResponseModel !=null)
            servicePlanDashboard = dashboardResponseModel.getServicePlanDetails();


    }

    public static AddOnFragment newInstance() {
        return new AddOnFragment();
    }

    /**
     * Decides whether add-ons may be offered, then rebuilds the adapter. isAvailable becomes true
     * when a selected id matches a base plan id, or when the cart holds an entry with service plan
     * type 5 or plan type PromoPlan (case ignored). With a null id list none of these checks run
     * and isAvailable stays false.
     */
    private void setupAddOnList(List<Long> selectedPlanIds) {

        boolean isAvailable = false;
        if (selectedPlanIds != null) {

            if (selectedPlanIds.size() != 0) {
                for (Long planId : selectedPlanIds
                ) {
                    // The break below only leaves this base-plan loop. The outer loop still visits
                    // the remaining selected ids, and the flag is never reset once true.
                    for (BasicPlanModelNew basePlans : planModel.getBasePlanList()) {
                        if (basePlans.getId() == planId) {
                            isAvailable = true;
                            break;
                        }
                        // Inside this loop and the matching one below, planModel names the cart
                        // entry and hides the field of the same name.
                        for (CartServicePlanModel planModel : cartServicePlans) {
                            if (planModel.getServicePlanTypeId() == 5 || planModel.getPlanType().equalsIgnoreCase("PromoPlan")) {
                                isAvailable = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                for (CartServicePlanModel planModel : cartServicePlans) {
                    if (planModel.getServicePlanTypeId() == 5 || planModel.getPlanType().equalsIgnoreCase("PromoPlan")) {
                        isAvailable = true;
                        break;
                    }
                }
            }

        }

        // Add-ons are listed when a matching plan is in the cart, or the current plan is active and has details
        List<ServiceAddOnPlansModel> adOnPlansList = new ArrayList<>();
        // Worked case: with isAvailable false, a dashboard that is not expired but has isDetails
        // false fails here, while the same dashboard with isDetails true passes both checks. When
        // isAvailable is true, both checks pass whatever the dashboard holds.
        if (isAvailable || servicePlanDashboard == null || servicePlanDashboard.isExpired() || servicePlanDashboard.isDetails()) {
            if (isAvailable || (servicePlanDashboard != null && !servicePlanDashboard.isExpired())) {

                if (planModel.getBasePlanList() != null && planModel.getBasePlanList().size() > 0) {
                    if (planModel.getBasePlanList().get(0).getAddOnPlanDetails() != null) {

                        for (ServiceAddOnPlansModel addOnPlan : planModel.getBasePlanList().get(0).getAddOnPlanDetails()
                        ) {
                            // Each add-on object from the model is stamped in place with the first
                            // base plan's id. No copy is made here, so the stamp stays on the view
                            // model's objects.
                            addOnPlan.setBasePLaneId(planModel.getBasePlanList().get(0).getId());
                            adOnPlansList.add(addOnPlan);

                        }
                    }

                }
            }
        }


        // Every refresh attaches a new adapter and layout manager, replacing the previous ones.
        // The list is empty when the checks above fail.
        AddOnPlanAdapter adapter = new AddOnPlanAdapter(activity, this, adOnPlansList,planModel);
        RecyclerView.LayoutManager    layoutManager = new LinearLayoutManager(activity);






        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }


    private void bindViews(View rootView54) {

        recyclerView = rootView54.findViewById(R.id.recycler_);
        continueButton = rootView54.findViewById(R.id.button6);

        continueButton.setOnClickListener(this);
        TextView pageTitle = rootView54.findViewById(R.id.textView82);


        continueButton.setTextColor(activity.getResources().getColor(R.color.button_disable_text_color));




    }
    /**
     * Reloads the dashboard on each call. The list is built only after onActivityCreated has
     * copied planModel from the view model.
     */
    private void refreshContent(){
        loadDashboard();
        if(planModel!=null)
            setupAddOnList(selectedPlanIds);
    }


    @Override
    public void onAddOnPlanSelected(PlansModel planModel, int position, long adOnPlanId, long addOnPriceId) {
        // Forwards the selection to the host with the ADD_TO_CART screen and the AddOnPlan tag,
        // passing the plan, position, add-on plan id and price id through unchanged.
        baseListener.onPlanSelected(AppScreen.ADD_TO_CART, "AddOnPlan", planModel, position, adOnPlanId, addOnPriceId);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this fragment reads the same PlansViewModel instance as other
        // fragments of that activity. planModel keeps the reference held in plansModel at this
        // moment, and a later reassignment of that field is not seen here.
        addOnViewModel = ViewModelProviders.of(activity).get(com.ixnelin.switchmobile.viewmodel.PlansViewModel.class);
        planModel = addOnViewModel.plansModel;
        refreshContent();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button6:
                // Continue hands control to the host navigator to open the service-plan checkout.
                navigator.onPaymentStarted(AppScreen.SERVICE_PLAN_CHECKOUT);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView54 = inflater.inflate(R.layout.add_on_fragment, container, false);
        bindViews(rootView54);
        return rootView54;

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Stores the cart and the selected ids. continueButton is non-null only after bindViews, so
     * the refresh runs here only once the view exists; otherwise onActivityCreated does it.
     */
    public void setData(List<CartServicePlanModel> cartServicePlanModels, List<Long> selectedPlanIds, Integer planTypeId) {
        cartServicePlans = cartServicePlanModels;
        this.selectedPlanIds = selectedPlanIds;

        if (continueButton != null) {
            refreshContent();
        }


    }

    @Override
    public void onPaymentStarted(AppScreen screen) {

    }

    @Override
    public void onPaymentResult(AppScreen screen, Bundle paymentResultBundle) {

    }
}
