/*
 * Supplies plan tabs to a ViewPager from fragments built once in the constructor. There are four
 * (base, add-on, balance, roaming), or five with a promo tab first when the PlansModel has promo
 * models. getItem hands out those instances and records each in a typed field. setCartPlans then
 * pushes the current cart to every fragment recorded so far, and setSelectedIds forwards ids to
 * the add-on fragment with selectedId. getCount returns the tab count from the caller, not the
 * list size.
 */
package com.ixnelin.switchmobile.adapters;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnelin.switchmobile.model.CartServicePlanModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.views.fragments.AddOnFragment;
import com.ixnelin.switchmobile.views.fragments.BalancePlanFragment;
import com.ixnelin.switchmobile.views.fragments.BasePlanFragment;
import com.ixnelin.switchmobile.views.fragments.RoamingPlanFragment;
import com.ixnelin.switchmobile.views.fragments.promotab.PromoTabFragment;

import java.util.ArrayList;
import java.util.List;

public class PlanPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments;
    /**
     * Must not exceed the number of fragments built (4 or 5), or getItem returns null for the
     * extra positions.
     */
    private int pageCount;
    PlansModel plansModel;

    BasePlanFragment planFragment;
    AddOnFragment discountFragment;
    BalancePlanFragment voucherFragment;
    RoamingPlanFragment summaryFragment;
    PromoTabFragment promoFragment;

    /**
     * The latest cart list, pushed to fragments as they are handed out and on each setCartPlans
     * call.
     */
    List<CartServicePlanModel> cartPlans = new ArrayList<>();
    List<Long> selectedIds = new ArrayList<>();
    /**
     * Stored by setSelectedId and sent to the add-on fragment only on the next setData call.
     */
    Integer selectedId = 0;

    @SuppressLint("WrongConstant")
    public PlanPagerAdapter(FragmentManager fm, PlansModel plans, int tabCount) {
        // With this behaviour flag, only the page on screen reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Bundle data;
        data = new Bundle();
        pageCount = tabCount;
        plansModel = plans;

        Bundle bundle= new Bundle();
        // Only the promo fragment receives the plans model, under the key "Plan".
        bundle.putSerializable("Plan", plansModel);

        fragments = new ArrayList<>();
        // The same promo test appears in getItem and setCartPlans. All three must agree, or
        // positions will map to the wrong fragment class.
        if (plansModel.getPromoModels() != null && plansModel.getPromoModels().size() > 0) {
            fragments.add(0, PromoTabFragment.newInstance(bundle));
            fragments.add(1, BasePlanFragment.newInstance());
            fragments.add(2, AddOnFragment.newInstance());
            fragments.add(3, BalancePlanFragment.newInstance());
            fragments.add(4, RoamingPlanFragment.newInstance());
        } else {
            fragments.add(0, BasePlanFragment.newInstance());
            fragments.add(1, AddOnFragment.newInstance());
            fragments.add(2, BalancePlanFragment.newInstance());
            fragments.add(3, RoamingPlanFragment.newInstance());
        }
        cartPlans = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        if (plansModel.getPromoModels() != null && plansModel.getPromoModels().size() > 0) {
            switch (position) {
                case 0:
                    promoFragment = (PromoTabFragment) fragments.get(0);
                    // Calling setCartPlans with the stored list sends the latest cart to every
                    // recorded fragment, including the one just handed out.
                    setCartPlans(cartPlans);
                    return promoFragment;
                case 1:
                    planFragment = (BasePlanFragment) fragments.get(1);
                    setCartPlans(cartPlans);
                    return planFragment;
                case 2:
                    discountFragment = (AddOnFragment) fragments.get(2);
                    setCartPlans(cartPlans);
                    return discountFragment;
                case 3:
                    voucherFragment = (BalancePlanFragment) fragments.get(3);
                    setCartPlans(cartPlans);
                    return voucherFragment;
                case 4:
                    summaryFragment = (RoamingPlanFragment) fragments.get(4);
                    setCartPlans(cartPlans);
                    return summaryFragment;
            }
        } else {
            switch (position) {
                case 0:
                    planFragment = (BasePlanFragment) fragments.get(0);
                    setCartPlans(cartPlans);
                    return planFragment;
                case 1:
                    discountFragment = (AddOnFragment) fragments.get(1);
                    setCartPlans(cartPlans);
                    return discountFragment;
                case 2:
                    voucherFragment = (BalancePlanFragment) fragments.get(2);
                    setCartPlans(cartPlans);
                    return voucherFragment;
                case 3:
                    summaryFragment = (RoamingPlanFragment) fragments.get(3);
                    setCartPlans(cartPlans);
                    return summaryFragment;
            }
        }
        // Reached for positions outside the four- or five-tab layout.
        return null;
    }

    /**
     * The ids are stored even when the add-on fragment has not been handed out yet, and reach it
     * on the next setCartPlans call.
     */
    public void setSelectedIds(List<Long> selectedIds) {
        this.selectedIds = selectedIds;
        if (cartPlans != null && discountFragment != null) {
            discountFragment.setData(cartPlans, selectedIds, selectedId);
        }
    }

    /**
     * A null list replaces the stored one but nothing is forwarded, and later setSelectedIds calls
     * skip the add-on fragment until a list is set.
     */
    public void setCartPlans(List<CartServicePlanModel> plans) {
        cartPlans = plans;
        if (plans != null) {
            // The promo fragment is notified only in the promo layout, where it exists.
            if (plansModel.getPromoModels() != null && plansModel.getPromoModels().size() > 0) {
                if (promoFragment != null) {
                    promoFragment.onCartPlansLoaded(plans);
                }
            }
            if (planFragment != null) {
                planFragment.showCartPlans(plans);
            }
            if (discountFragment != null) {
                discountFragment.setData(plans, selectedIds, selectedId);
            }
            if (voucherFragment != null) {
                voucherFragment.setCartServices(cartPlans);
            }
            if (summaryFragment != null) {
                summaryFragment.showCartServicePlans(plans);
            }
        }
    }

    public void setSelectedId(Integer selectedPlanId) {
        this.selectedId = selectedPlanId;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Defers entirely to FragmentStatePagerAdapter's saved state.
     */
    @Override
    public Parcelable saveState() {
        return super.saveState();
    }
}
