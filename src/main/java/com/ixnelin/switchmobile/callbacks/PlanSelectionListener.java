/*
 * Plan-flow callbacks: a plan pick with its screen, network, quantity and two long amounts, then a
 * cart update with an error string, then a loaded full service plan.
 */
package com.ixnelin.switchmobile.callbacks;

import com.ixnelin.switchmobile.model.CartServicePlanModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServicePlanFullModel;
import com.ixnelin.switchmobile.utills.AppScreen;

public interface PlanSelectionListener {
    void onPlanSelected(AppScreen screen, String network, PlansModel plan, int quantity, long amount, long regPrice);

    void onCartUpdated(CartServicePlanModel cart, String error);

    void onServicePlanLoaded(ServicePlanFullModel servicePlan);

}
