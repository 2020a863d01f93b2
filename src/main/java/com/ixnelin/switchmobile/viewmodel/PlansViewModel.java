/*
 * Loads the plan catalogue through ApiRequests and caches it in public fields, split into base,
 * promo, balance and roaming lists; it also holds a cart list. fetchPlans is the only method that
 * fills the plan fields, so they keep their constructor values until a call succeeds.
 * fetchServicePlan forwards a cart submission without touching any field. getCartCount and
 * updateCartQuantity work only on cartItems.
 */
package com.ixnelin.switchmobile.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.ixnelin.switchmobile.model.BasicPlanModelNew;
import com.ixnelin.switchmobile.model.CartDTO;
import com.ixnelin.switchmobile.model.CartServicePlanModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServiceBalancePlansModel;
import com.ixnelin.switchmobile.model.ServicePlan.PromoModel;
import com.ixnelin.switchmobile.model.ServicePlanFullModel;
import com.ixnelin.switchmobile.model.ServiceRoamingPlansModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class PlansViewModel extends ViewModel {
    /**
     * These lists and balancePlans start as null and are set only when fetchPlans succeeds with a
     * non-null model.
     */
    public List<BasicPlanModelNew> basePlans;
    public List<PromoModel> promoPlans;
    public List<ServiceRoamingPlansModel> roamingPlans;

    public List<ServiceBalancePlansModel> balancePlans;
    /**
     * Starts as an empty PlansModel and is overwritten by each fetchPlans success, even when the
     * result is null.
     */
    public PlansModel plansModel;
    /**
     * Starts empty and is public, so callers add items directly; getCartCount and
     * updateCartQuantity read it.
     */
    public List<CartServicePlanModel> cartItems;


    /**
     * Only plansModel and cartItems end up assigned; the four plan lists stay null.
     */
    public PlansViewModel() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        plansModel = new PlansModel();
        new PlansModel();
        new ArrayList<>();
        cartItems = new ArrayList<>();
    }

    public void fetchServicePlan(ApiService apiClient, Activity activity, CartDTO cartDTO, CryptoHelper cryptoHelper, DisposableSingleObserver<ServicePlanFullModel> callback) {
        ApiRequests.submitCart(apiClient, activity, cartDTO, cryptoHelper, new DisposableSingleObserver<ServicePlanFullModel>() {
            @Override
            public void onSuccess(ServicePlanFullModel obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    public void fetchPlans(ApiService apiClient, CryptoHelper cryptoHelper, DisposableSingleObserver<PlansModel> callback) {
        ApiRequests.fetchPlans(apiClient, cryptoHelper, new DisposableSingleObserver<PlansModel>() {
            @Override
            public void onSuccess(PlansModel plansModel1) {
                // If the result is null, the four list fields keep their previous values while
                // plansModel becomes null, and that null is passed to callback.
                plansModel = plansModel1;
                if (plansModel != null) {
                    basePlans = plansModel.getBasePlanList();
                    promoPlans = plansModel.getPromoModels();
                    balancePlans = plansModel.getBalancePlanList();
                    roamingPlans = plansModel.getRoamingList();
                }
                callback.onSuccess(plansModel);
            }

            @Override
            public void onError(Throwable e) {
                // The clear runs before the error is forwarded; no fields change on failure.
                ApiRequests.clearDisposables();
                callback.onError(e);
            }
        });
    }

    public int getCartCount() {
        return cartItems.size();
    }

    /**
     * Sets the quantity on every item whose id equals id, so duplicates all change, and nothing
     * happens when there is no match. Example: with items whose ids are 7, 9 and 7, id 7 updates
     * the first and third items.
     */
    public void updateCartQuantity(long id, int quantity) {
        for (int i = 0; i < cartItems.size(); i++) {
            CartServicePlanModel plansModel = cartItems.get(i);
            if (plansModel.getId() == id) {
                cartItems.get(i).setQuantity(quantity);
            }
        }
    }
}
